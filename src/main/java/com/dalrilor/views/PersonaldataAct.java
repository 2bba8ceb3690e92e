/*
 * Edits the signed-in user's own member record ("mine") and the household gender and marital
 * status, all kept on the shared FamilyqueryModel singleton. onCreate copies the singleton's
 * members into list and picks the "mine" entry into menber. init then wires the occupation, sex,
 * marital and social-security controls and restores them, and seekbartype maps the two sliders
 * onto birth year and retirement age. init must run first, because the age slider's listener uses
 * rg_maritalstatus. On next, menber is merged into list and a trimmed copy is written back to the
 * singleton before the next screen opens.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrilor.views.api.model.FamilyqueryModel;
import com.dalrilor.views.api.model.MembersModel;
import com.dalrilor.views.api.model.OnlinehelpModel;
import com.dalrilor.views.utils.SeekBarUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 我的个人资料
 */
public class PersonaldataAct extends Activity {
	/**
	 * Shared singleton; gender and marital status are stored here rather than on the member
	 * record.
	 */
	private FamilyqueryModel model; // 家庭数据
	private ArrayList<MembersModel> list; // 成员数据
	/**
	 * When the singleton already holds a "mine" member, this is that same object, so every setter
	 * below edits the singleton's entry in place.
	 */
	private MembersModel menber; // 我的数据
	private TextView tvWeight, tvWeight1; // 我的年龄和退休年龄
	private Spinner spinner; // 职业选择
	private RadioGroup rg_sex, rg_maritalstatus, rg_socialsecurity; // 性别、婚姻、社保
	private SeekBar seekBar, seekBar1; // 我的年龄和退休年龄
	private ImageView logo_title; // 返回
	private Button next; // 下一步
	private TextView contract; // 联系方式
	/**
	 * Holds the most recently created instance of this screen, assigned in onCreate.
	 */
	public static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personaldata);
		activity = this;
		PushAgent.getInstance(this).onAppStart();
		menber = new MembersModel();
		model = FamilyqueryModel.getInstance();
		list = new ArrayList<MembersModel>();
		// 判断集合是否null
		if (model.getMenber() != null && model.getMenber().size() > 0) {
			for (int i = 0; i < model.getMenber().size(); i++) {
				// 判读是“我”的数据信息
				if (((MembersModel) model.getMenber().get(i)).getFmtype().equals("mine")) {
					menber = (MembersModel) model.getMenber().get(i);
				}
				list.add((MembersModel) model.getMenber().get(i));
			}
		} else {
			menber = new MembersModel();
		}
		init();
		seekbartype();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PersonaldataAct"); // 统计页面(仅有Activity的应用中加入)
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PersonaldataAct");
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 性别选择
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		// 职业选择
		spinner = (Spinner) findViewById(R.id.spinner);
		// 下拉内容填充
		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(
				this, R.array.career, android.R.layout.simple_spinner_item);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter1);
		// 联系客服
		contract = (TextView) findViewById(R.id.contract);
		OnlinehelpModel tips = OnlinehelpModel.getInstance();
		if (tips.getTips() != null) {
			if (tips.getTips().containsKey(10)) {
				contract.setText((CharSequence) tips.getTips().get(10));
			}
		}
		// 返回
		logo_title = (ImageView) findViewById(R.id.logo_title);
		logo_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 下一步
		next = (Button) findViewById(R.id.next);
		// The chosen marital status decides the route. Single keeps only "mine" and goes to
		// FamilyfinancialAct. The other two go to FamilymenberAct with the trimmed list attached.
		next.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				Intent intent;

				// 添加我的信息
				menber.setFmtype("mine");
				// Makes sure list contains menber, either by replacing the existing "mine" entry
				// or by appending it.
				addMenber("mine");

				for (int j = 0; j < list.size(); j++) {
					System.out.println("--0000000000000=====next======="
							+ list.get(j).getFmtype());
				}

				// A separate list, so trimming below leaves list untouched while the member
				// objects stay shared.
				ArrayList<MembersModel> list1 = new ArrayList<MembersModel>();
				for (int j = 0; j < list.size(); j++) {
					list1.add(list.get(j));
				}
				// 单身
				if (rg_maritalstatus.getCheckedRadioButtonId() == R.id.rb_single) {
					FamilyqueryModel family = FamilyqueryModel.getInstance();
					// 删除配偶和小孩信息
					for (int j = list1.size() - 1; j >= 0; j--) {
						if (!list1.get(j).getFmtype().equals("mine")) {
							list1.remove(j);
						}
					}

					for (int j = 0; j < list1.size(); j++) {
						System.out.println("--0000000000000=====单身======="
								+ list1.get(j).getFmtype());
					}

					family.setMenber(list1);
					intent = new Intent(getApplication(),
							FamilyfinancialAct.class);
				} else {
					FamilyqueryModel family = FamilyqueryModel.getInstance();
					intent = new Intent(getApplication(), FamilymenberAct.class);

					// 删除配偶信息
					if (rg_maritalstatus.getCheckedRadioButtonId() == R.id.rb_singlewithchildren) {
						// Removes "mate" entries from index 1 upward; index 0 is left in place.
						for (int j = list1.size() - 1; j > 0; j--) {
							if (list1.get(j).getFmtype().equals("mate")) {
								list1.remove(j);
							}
						}
						// Tells the next screen that this is the single-with-children case.
						intent.putExtra("isGone", true);

					}

					for (int j = 0; j < list1.size(); j++) {
						System.out.println("--0000000000000=====小孩======="
								+ list1.get(j).getFmtype());
					}

					family.setMenber(list1);
					intent.putExtra("member", list1);
				}

				startActivity(intent);
			}
		});

		// 系统刷新恢复数据 职业
		if (menber.getOccupation() != null) {
			// Occupation is stored as a string; a stored "9" is read back as spinner position 6.
			int occupation = Integer.valueOf(menber.getOccupation());
			spinner.setSelection(occupation == 9 ? 6 : occupation);
		} else {
			spinner.setSelection(0);
		}
		// 选择变后数据取值问题
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 to 5 are stored as their own number, and position 6 is stored as
				// "9", the reverse of the restore above. Any other position leaves the occupation
				// unchanged.
				switch (position) {
				case 0:
					menber.setOccupation("0");
					break;
				case 1:
					menber.setOccupation("1");
					break;
				case 2:
					menber.setOccupation("2");
					break;
				case 3:
					menber.setOccupation("3");
					break;
				case 4:
					menber.setOccupation("4");
					break;
				case 5:
					menber.setOccupation("5");
					break;
				case 6:
					menber.setOccupation("9");
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// 性别选择 男：male 女 ：female
		rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			// This listener is attached before the restore below, so restoring also writes the
			// gender to the model: "female" when stored, otherwise male.
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_male:
					model.setGender("male");
					break;
				case R.id.rb_female:
					model.setGender("female");
					break;
				}

			}
		});

		// 系统刷新恢复数据 性别
		if (model.getGender() != null && model.getGender().equals("female")) {
			((CompoundButton) rg_sex.getChildAt(1)).setChecked(true);
		} else {
			((CompoundButton) rg_sex.getChildAt(0)).setChecked(true);
		}

		// 婚姻状况 // 已婚 ：married； 单身：single; // 单身且有小孩 ：singlewithchildren
		rg_maritalstatus = (RadioGroup) findViewById(R.id.rg_maritalstatus);
		rg_maritalstatus
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					// Attached before the restore below, so restoring writes the status back. When
					// nothing or an unknown value is stored, the first button is checked and
					// "married" is written.
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						switch (checkedId) {
						case R.id.rb_married:
							model.setMarried("married");
							break;
						case R.id.rb_single:
							model.setMarried("single");
							break;
						case R.id.rb_singlewithchildren:
							model.setMarried("singlewithchildren");
							break;
						}

					}
				});

		// 系统刷新恢复数据 婚姻状态
		if (model.getMarried() != null && model.getMarried().equals("single")) {
			((CompoundButton) rg_maritalstatus.getChildAt(1)).setChecked(true);
		} else if (model.getMarried() != null
				&& model.getMarried().equals("singlewithchildren")) {
			((CompoundButton) rg_maritalstatus.getChildAt(2)).setChecked(true);
		} else {
			((CompoundButton) rg_maritalstatus.getChildAt(0)).setChecked(true);
		}

		// 社保:有0或无9
		rg_socialsecurity = (RadioGroup) findViewById(R.id.rg_socialsecurity);
		rg_socialsecurity
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					// Maps the yes/no buttons onto codes "0" and "9". Because it is attached
					// before the restore, a member with no code gets "0".
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_yes:
							menber.setSitype("0");
							break;
						case R.id.rb_no:
							menber.setSitype("9");
							break;
						}
					}
				});

		// 系统刷新恢复数据 社保
		if (menber.getSitype() != null && menber.getSitype().equals("9")) {
			((CompoundButton) rg_socialsecurity.getChildAt(1)).setChecked(true);
		} else {
			((CompoundButton) rg_socialsecurity.getChildAt(0)).setChecked(true);
		}
	}

	/**
	 * 添加用户集合
	 * 
	 * @param fmtype
	 */
	private void addMenber(String fmtype) {
		// When an entry with this fmtype exists, it is replaced for "mine" and the loop stops.
		// When the loop reaches the last entry without a match, menber is appended for "mine".
		// With list ["mate","child"] and "mine", nothing matches until index 1, so menber is
		// appended as a third entry. Other fmtypes change nothing on a non-empty list.
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// 判断集合中是不是有该数据
				if (list.get(i).getFmtype().equals(fmtype)) {
					if (fmtype.equals("mine")) {
						list.set(i, this.menber);
					}
					break;
				} else {
					// 判断集合中没有该数据
					if (i == list.size() - 1
							&& !list.get(i).getFmtype().equals(fmtype)) {
						if (fmtype.equals("mine")) {
							list.add(this.menber);
						}
					}
				}
			}
		} else {
			// On an empty list, menber is added whatever fmtype was passed.
			list.add(this.menber);
		}
	}

	/**
	 * 拉动条
	 */
	private void seekbartype() {

		// 获取到SeekBar控件
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		tvWeight = (TextView) findViewById(R.id.tvWeight);
		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		tvWeight1 = (TextView) findViewById(R.id.tvWeight1);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int p;

			// 进度变化时触发的事件
			// fromUser 表示这个变化是否是用户触发。
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				p = progress;
				// Offset 6 matches the age formula below: progress 0 stands for age 6.
				SeekBarUtils.getInstance(getApplicationContext())
						.setseekbartext(p, PersonaldataAct.this.seekBar,
								tvWeight, 6);

				// 获取当前年份减progress得到当前用户出生年份
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
				Date curDate = new Date(System.currentTimeMillis());
				String yearText = formatter.format(curDate);
				// Birth year is the current year minus the age. For example, progress 19 gives age
				// 25, so the birth year is the current year minus 25.
				int year = Integer.valueOf(yearText) - (p + 6);

				System.out.println("------person-------" + year);

				menber.setBirthyear(year + "");
				// The month is fixed at "5"; only the year follows the slider.
				menber.setBirthmonth("5");

				// 小于16只能是单身
				if (seekBar.getProgress() < 10) {
					rg_maritalstatus.getChildAt(0).setClickable(false);
					rg_maritalstatus.getChildAt(2).setClickable(false);
					((CompoundButton) rg_maritalstatus.getChildAt(1))
							.setChecked(true);
				} else {
					// Re-enables the other choices but keeps whatever status is currently checked.
					rg_maritalstatus.getChildAt(0).setClickable(true);
					rg_maritalstatus.getChildAt(2).setClickable(true);
				}

			}

			// 开始拖动事件
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// 停止拖动事件
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// 刷新恢复数据的情况
		if (menber.getBirthyear() != null) {
			// 当前年份减出生年份得到用户年龄
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
			Date curDate = new Date(System.currentTimeMillis());
			String yearText = formatter.format(curDate);
			// Age is recomputed from the stored birth year. A birth year 30 years back gives age
			// 30 and progress 24, and setting the progress then rewrites the birth year through
			// the listener.
			int age = Integer.valueOf(yearText)
					- Integer.valueOf(menber.getBirthyear());

			seekBar.setProgress(age - 6);
			// Age 6 means progress 0, which may equal the bar's current value and raise no change
			// event, so the label is set directly.
			if (age == 6) {
				tvWeight.setText(age + "岁");
			}
		} else {
			// 无数据给默认进度数据
			seekBar.setProgress(19);
		}

		// 退休年龄
		seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// 进度变化时触发的事件
			// fromUser 表示这个变化是否是用户触发。
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				SeekBarUtils.getInstance(getApplicationContext())
						.setseekbartext(progress, PersonaldataAct.this.seekBar1,
								tvWeight1, 40);
				// Retirement age is progress plus 40, so progress 20 is stored as "60".
				menber.setRetirementage((progress + 40) + "");
			}

			// 开始拖动事件
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// 停止拖动事件
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// 刷新恢复数据的情况
		if (menber.getRetirementage() != null) {
			int age = Integer.valueOf(menber.getRetirementage());

			// Reverses the +40 offset, so a stored "60" restores progress 20.
			seekBar1.setProgress(age - 40);

			// As with the age bar, progress 0 may trigger no change event, so the label is filled
			// in here.
			if (age == 40) {
				tvWeight1.setText(age + "岁");
			}
		} else {
			// 无数据给默认进度数据
			seekBar1.setProgress(20);
		}
	}
}
