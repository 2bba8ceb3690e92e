/*
 * Collects a household's spouse and children for a family form. The member list arrives in the
 * intent under "member". The spouse record (fmtype "mate") is edited in place through an age
 * slider, a social-security radio pair and an occupation dialog. Up to three child rows each hold
 * an age slider whose birth year goes into the map field, keyed child1 to child3. The isGone extra
 * hides the spouse section and leaves menber null, so every spouse write is guarded. The next
 * button merges menber and the map back into the list through addMenber, stores it in
 * FamilyqueryModel and opens FamilyfinancialAct.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.dalrilor.base.api.model.FamilyqueryModel;
import com.dalrilor.base.api.model.MembersModel;
import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.utils.SeekBarUtils;
import com.dalrilor.views.widget.MyDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilymenberAct extends BaseActivityTopBar {

	private Button next;

	private TextView contract;

	private ArrayAdapter<String> adapter;
	
	private LinearLayout spinner;
	
	//单选框，是否有社保
	private RadioGroup rg_socialsecurity;
	private RadioButton rb_yes, rb_no;
	private List<CheckBox> list;
	
	/**
	 * Holds the most recently created instance, assigned in onCreate.
	 */
	public static Activity activity;

	/**
	 * Member list received from the intent; child rows and addMenber read and change it in place.
	 */
	List<MembersModel> model;
	/**
	 * Birth years as strings keyed "child1" to "child3", written by child sliders and removed by a
	 * row's delete button; next only adds children whose key is present.
	 */
	HashMap<String, String> map;
	/**
	 * True hides the spouse section, leaves menber null and skips the mate entry on next.
	 */
	boolean isGone;
	
	private ImageView tv_add;// 添加孩子
	LinearLayout layout_child;
	private LinearLayout layout_isgone;
	/**
	 * Spouse record being edited, either the existing "mate" entry or a new one.
	 */
	MembersModel menber;
	private ImageView tv_reduce;// 删除孩子
	TextView tvWeight;
	SeekBar seekBar;
	TextView select_tv;
	List<Map<String,Object>> itemlist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.familymenber);
		PushAgent.getInstance(this).onAppStart();
		
		activity = this;
		setTitle("家庭成员");
		model = (List<MembersModel>) getIntent().getSerializableExtra("member");
		isGone = getIntent().getBooleanExtra("isGone", false);
		layout_isgone = (LinearLayout) findViewById(R.id.layout_isgone);
		// If no entry has fmtype "mate", or the list is empty so the loop never runs, menber ends
		// up as a fresh MembersModel.
		if (!isGone) {
			//查找配偶对象，没有则新建
			for (int i = 0; i < model.size(); i++) {
				if (model.get(i).getFmtype().equals("mate")) {
					menber = model.get(i);
					break;
				}else if (i == model.size()-1 && !model.get(i).getFmtype().equals("mate")) {
					menber = new MembersModel();
				}
			}
			if (menber==null) {
				menber = new MembersModel();
			}
		}
		map = new HashMap<String, String>();
		contract = (TextView) findViewById(R.id.contract);
		OnlinehelpModel model = OnlinehelpModel.getInstance();
		// Tip text is looked up under key 11 and shown only when present.
		if (model.getTips()!=null&&model.getTips().containsKey(11)) {
			contract.setText((CharSequence) model.getTips().get(11));
		}
		// init must come before initView because it looks up layout_child, which the child rows
		// are added to.
		init();
		radiogroup();
		initView();
		if (isGone) {
			layout_isgone.setVisibility(View.GONE);
			//没有孩子时默认添加一个
			if (layout_child.getChildCount() <= 0) {
				addchildren("", -1, layout_child.getChildCount());
			}
		}else {
			layout_isgone.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 初始化添加/删除孩子按钮，并显示已有的孩子
	 */
	private void initView() {
		// 添加孩子
		tv_add = (ImageView) findViewById(R.id.tv_add);

		// Each child entry in the list gets a row preset to its age, up to the three-row limit
		// enforced in resettype.
		for (int i = 0; i < model.size(); i++) {
			if (model.get(i).getFmtype().equals("child1")
					||model.get(i).getFmtype().equals("child2")
					||model.get(i).getFmtype().equals("child3")) {
				//获取对象年龄
				resettype(model.get(i).getFmtype(), i);
			}
		}
		tv_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (layout_child.getChildCount() < 3) {
					addchildren("", -1, layout_child.getChildCount());
				} else {
					SingleToast.getInstance().showToast("最多只能添加三个");
				}
			}
		});
		
		// 删除最后一个
		tv_reduce = (ImageView) findViewById(R.id.tv_reduce);
		tv_reduce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int childCount = layout_child.getChildCount();
				// Triggers the last row's own delete button so its map entry and list entries are
				// cleared the same way as a manual delete.
				if (childCount > 0)
					layout_child.getChildAt(childCount - 1).findViewById(R.id.delete).performClick();
			}
		});
	}

	/**
	 * Age is the current year minus the stored birth year, e.g. 2024 − 2016 gives progress 8. The
	 * map entry is written after the row is added, so it keeps the stored year as-is.
	 */
	private void resettype(String type, int i) {
		// 获取年龄
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		int year = Integer.valueOf(formatter.format(curDate));
		int birthyear = year
				- Integer.valueOf(model.get(i).getBirthyear());
		model.get(i).setFmtype(type);
		
		if (layout_child.getChildCount() < 3) {
			addchildren(type, birthyear, i);
			//记录孩子出生年份
			map.put(type, model.get(i).getBirthyear());
		}
	}

	/**
	 * 添加孩子
	 */
	final void addchildren(final String fmtype, int progress, final int id) {

		final View view = LayoutInflater.from(this).inflate(R.layout.child_add,
				null, false);
		final SeekBar bar = (SeekBar) view.findViewById(R.id.seekBar);
		final TextView weightView = (TextView) view
				.findViewById(R.id.tvWeight);
		// The bar's tag is the first child number not yet in the map and becomes the map key
		// suffix of rows added without a type. The row's own tag is 0-based and is read before
		// addView, so it reflects this row's position.
		bar.setTag(freeChildSlot());
		view.setTag(layout_child.getChildCount());

		// The delete listener matches this exact inflated view rather than an index, since indexes
		// shift as earlier rows are removed.
		ImageView delete = (ImageView) view.findViewById(R.id.delete);
		delete.setTag(layout_child.getChildCount() + 1);
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (layout_child != null) {
					// 遍历
					for (int i = 0; i < layout_child.getChildCount(); i++) {
						if (layout_child.getChildAt(i) == view) {
							// A row without a type uses the key fixed in the bar's tag at
							// creation, the same key its slider writes to, so the right map and
							// list entries are dropped.
							String child = fmtype.equals("") ? "child" + bar.getTag() : fmtype;
							layout_child.removeViewAt(i);
							map.remove(child);
							// Iterates backwards so removals don't skip the next element.
							for (int j = model.size() - 1; j >= 0; j--) {
								if (model.get(j).getFmtype()
										.equals(child)) {
									model.remove(j);
								}
							}
						}
					}
				}
			}
		});
		bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// 设置滑动条上显示的年龄文字
				SeekBarUtils.getInstance(getApplicationContext()).setseekbartext(progress, bar, weightView, 0);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				// Birth year is the current year minus the slider age, e.g. age 5 in 2024 stores
				// "2019".
				int year = Integer.valueOf(formatter.format(curDate))
						- progress;
				if (fmtype.equals("")) {
					map.put("child" + seekBar.getTag(), "" + year);
				} else {
					map.put(fmtype, "" + year);
				}
			}
		});
		// 设置默认为5岁
		if (progress == -1) {
			bar.setProgress(5);
		} else {
			bar.setProgress(progress);
		}
		// Added last, so the view and delete tags taken above read the count before this row.
		layout_child.addView(view);
	}

	private void radiogroup() {
		rg_socialsecurity = (RadioGroup) findViewById(R.id.rg_socialsecurity);
		rb_yes = (RadioButton) findViewById(R.id.rb_yes);
		rb_no = (RadioButton) findViewById(R.id.rb_no);
		setDrawablePadding(rb_yes);
		setDrawablePadding(rb_no);
		rg_socialsecurity
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// Social security is stored as "0" for yes and "9" for no.
						switch (checkedId) {
						case R.id.rb_yes:
							if (menber!=null) {
								menber.setSitype("0");
							}
							break;

						case R.id.rb_no:
							if (menber!=null) {
								menber.setSitype("9");
							}
							break;
						}
					}
				});

		// The listener is already attached, so checking rb_yes for a spouse with no sitype also
		// writes "0" into it.
		if (menber!=null&&menber.getSitype()!=null&&menber.getSitype()
				.equals("9")) {
			rb_no.setChecked(true);
		}else {
			rb_yes.setChecked(true);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		map.clear();
	}
	private void init() {
		list = new ArrayList<CheckBox>();
		layout_child = (LinearLayout) findViewById(R.id.layout_child);
		tvWeight = (TextView) findViewById(R.id.tvWeight);
		// 配偶年龄滑动条
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// 设置滑动条上显示的年龄文字
				SeekBarUtils.getInstance(getApplicationContext()).setseekbartext(progress, FamilymenberAct.this.seekBar, tvWeight, 16);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				// E.g. progress 9 means age 25, so in 2024 the birth year becomes "1999".
				int year = Integer.valueOf(formatter.format(curDate))
						- (progress + 16);
				if (menber!=null) {	
					menber.setBirthyear(""+year);
				}
			}
		});
		if (menber!=null&&menber.getBirthyear()!=null) {
			//设置seekBar显示
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			int year = Integer.valueOf(formatter.format(curDate))
					- Integer.valueOf(menber.getBirthyear());
			// Stored age converts back to progress by subtracting 16.
			seekBar.setProgress(year - 16);
			// At age 16 the progress is 0, matching the bar's start value, so the change listener
			// may not fire and the label is set here directly.
			if (year==16) {
				tvWeight.setText(year+"岁");
			}
		}else {
			// With no known spouse birth year the slider starts at progress 9, i.e. age 25.
			seekBar.setProgress(9);
		}

		/**
		 * 设置职业
		 */
		String[] career = getResources().getStringArray(R.array.career);
		select_tv = (TextView) findViewById(R.id.select_tv);
		String index = "0";
		if (menber!=null&&menber.getOccupation()!=null) {
			// Occupation code "9" is list position 6; other codes are used directly as the
			// position. A code matching no position leaves nothing highlighted.
			index = menber.getOccupation().equals("9")?"6":menber.getOccupation();
		}
		itemlist = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < career.length; i++) {
			// This local map holds one dialog row's text and marker image; it shadows the
			// birth-year field of the same name.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", career[i]);
			if (i==Integer.parseInt(index)) {
				MyDialog.balanceIndex = i;
				map.put("img", R.drawable.point_yes);
				select_tv.setText(career[i]);
			}else {
				map.put("img", R.drawable.point_no);
			}
			itemlist.add(map);
		}
		
		spinner = (LinearLayout) findViewById(R.id.spinner);
		spinner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				MyDialog.showDialog(FamilymenberAct.this, "请选择职业", MyDialog.balanceIndex, itemlist, false, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						select_tv.setText(MyDialog.name);
						// Maps the chosen position back to a code: positions 0 to 5 keep their
						// number and 6 becomes "9", the reverse of the mapping in init.
						switch (MyDialog.balanceIndex) {
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
							if (menber!=null) {
								menber.setOccupation(MyDialog.balanceIndex+"");
							}
							break;
						case 6:
							if (menber!=null) {
								menber.setOccupation("9");
							}
							break;
						}
						MyDialog.hideDialog();
					}
				}, null);
			}
		});
		
		// 设置按钮，添加监听事件
		next = (Button) findViewById(R.id.next_btn);
		next.setText(getString(R.string.next));
		next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				// 添加对象
				if (!isGone) {
					// Spouse birth month is always set to "5" before merging.
					if (menber!=null){
						menber.setFmtype("mate");
						menber.setBirthmonth("5");
						addMenber("mate");
					}
				}
				
				// Only children whose keys survive in the map are merged; deleted rows were
				// already removed from the list by their delete button.
				if (map.containsKey("child1")) {
					addMenber("child1");
				}
				if (map.containsKey("child2")) {
					addMenber("child2");
				}
				if (map.containsKey("child3")) {
					addMenber("child3");
				}
				// The merged list is handed to the next screen through the FamilyqueryModel
				// singleton.
				FamilyqueryModel.getInstance().setMenber(model);
				Intent intent = new Intent(FamilymenberAct.this,
						FamilyfinancialAct.class);
				startActivity(intent);
				
			}
		});
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end events go to Umeng analytics in onResume and onPause.
		MobclickAgent.onPageStart("FamilymenberAct");
		//友盟统计
        MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FamilymenberAct");
		//友盟统计
        MobclickAgent.onPause(this);
	}
	/**
	 * 添加或更新成员（配偶、子女）
	 * @param type
	 */
	final void addMenber(String type) {
		// For an empty list, a first entry with the requested type is added, so the loop below
		// finds it at index 0 and fills it in.
		if (model.isEmpty()) {
			MembersModel first = type.equals("mate") ? menber : new MembersModel();
			first.setFmtype(type);
			model.add(first);
		}
		for (int j = 0; j < model.size(); j++) {
			// A matching mate entry is replaced by menber. A matching child gets the map's birth
			// year plus the fixed defaults month "5", occupation "4" and sitype "9".
			if (model.get(j).getFmtype().equals(type)) {
				if (type.equals("mate")) {
					model.set(j, menber);
				}else {
					model.get(j).setBirthyear(map.get(type));
					model.get(j).setFmtype(type);	
					//设置默认月份
					model.get(j).setBirthmonth("5");
					//设置默认职业
					model.get(j).setOccupation("4");
					//无社保
					model.get(j).setSitype("9");
				}
				break;
			} else if (j == model.size()-1&&!model.get(j).getFmtype().equals(type)) {
				if (type.equals("mate")) {
					model.add(menber);
				}else {
					MembersModel model1 = new MembersModel();
					model1.setBirthyear(map.get(type));
					model1.setFmtype(type);
					//设置默认月份
					model1.setBirthmonth("5");
					//设置默认职业
					model1.setOccupation("4");
					//无社保
					model1.setSitype("9");
					model.add(model1);
				}
			}
		}
		
	}

	/**
	 * 返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The birth-year map is cleared on back before the default key handling runs.
			map.clear();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Returns the first of child1 or child2 not yet in the map, otherwise 3 without checking
	 * child3. E.g. with child1 taken it returns 2; with child1 and child2 taken it returns 3.
	 */
	private int freeChildSlot() {
		int k = 1;
		while (k < 3 && map.containsKey("child" + k)) {
			k++;
		}
		return k;
	}
	private void setDrawablePadding(RadioButton rb){
		Drawable drawable = getResources().getDrawable(R.drawable.btn_select);
		// setCompoundDrawables draws nothing unless bounds are set, so they are taken from the
		// drawable's minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		rb.setCompoundDrawables(drawable, null, null, null);
		rb.setCompoundDrawablePadding(10);
	}
}
