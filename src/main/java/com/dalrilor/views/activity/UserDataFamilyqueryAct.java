/*
 * Collects the user's family members. Two radio groups keep the chosen sex and marriage status as
 * strings, and a ListView backed by HouseHoldAdapter shows member rows, starting with one preset
 * entry for the user. Adding and editing both go through a HouseholdDialog held in the shared
 * mDialog field, and its confirm button is wired only after the dialog is shown. Deleting drops
 * every row flagged for deletion. After each change the adapter is notified and SetListViewHeight
 * recomputes the list height. The next button opens the finance page without passing any entered
 * data.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dalrilor.views.R;
import com.dalrilor.views.adapter.HouseHoldAdapter;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.base.api.model.UserBasicDataModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.SetListViewHeight;
import com.dalrilor.views.widget.HouseholdDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//个人资料之家庭成员录入页
public class UserDataFamilyqueryAct extends Activity{
	private Context mContext;
	
	private RadioGroup mSexRG;
	/**
	 * Mirrors the checked sex button; holds 男 until a change event fires.
	 */
	private String sex = "男";
	private RadioGroup mMarriageRG;
	/**
	 * Read by the add button; only the 已婚 value lets the add dialog open.
	 */
	private String marriage = "未婚";
	
	private Button mAddBut;
	private Button mDelBut;
	private ListView mListView;
	private HouseHoldAdapter mAdapter;
	private HouseholdDialog mDialog;
	//下一步
	private Button nextBut;
	//数据模型
	public List<UserBasicDataModel> mlist;
	private LoginResponseModel login=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_userdata_page);
		PushAgent.getInstance(this).onAppStart();//友盟消息推送
		mContext =this;
		// Turns the stored login response string back into an object; the cast assumes it was
		// stored as a LoginResponseModel.
		login = (LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(this, "login_response"));
		initView();
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserDataFamilyqueryAct");
		MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserDataFamilyqueryAct");
		MobclickAgent.onResume(this); 
    }
	
	private void initView(){
		findViewById(R.id.logo_title).setOnClickListener( new View.OnClickListener() {//logo菜单
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//下一步按钮
		nextBut = (Button) findViewById(R.id.nextBut);
		nextBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UserDataFinancePageAct.class);
				startActivity(intent);
			}
		});
		//性别选择
		mSexRG = (RadioGroup) findViewById(R.id.sexRadoGroup);
		mSexRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup fileViewGroup,
					int radioButtonId) {
				// An id other than these two buttons leaves sex unchanged.
				switch (radioButtonId) {
				case R.id.sexNan:
					mSexRG.check(R.id.sexNan);
					sex = "男";
					break;
				case R.id.sexNv:
					mSexRG.check(R.id.sexNv);
					sex = "女";
					break;
				}
			}
		});
		//婚姻状态选择
		mMarriageRG = (RadioGroup) findViewById(R.id.wyRadioGroup);
		mMarriageRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup fileViewGroup,int radioButtonId) {
				switch (radioButtonId) {
				case R.id.noMarriage:
					mMarriageRG.check(R.id.noMarriage);
					marriage = "未婚";
					break;
				case R.id.yesMarriage:
					mMarriageRG.check(R.id.yesMarriage);
					marriage = "已婚";
					break;
				}
			}
		});
		//添加按钮
		mAddBut = (Button) findViewById(R.id.addBut);
		mAddBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// With any other marriage value the click does nothing.
				if (marriage.equals("已婚")) {
					mDialog = new HouseholdDialog(mContext, R.style.MyDialogTheme,marriage,null);
					mDialog.show();
					mDialog.getAddBut().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The member is added only when the value stored under PEIOU is empty;
							// otherwise a toast is shown and the dialog stays open.
							if (AccessSSOKeeper.red(mContext, "PEIOU").equals("")) {
								addData(mDialog.getModelData());
								mDialog.dismiss();
							}else {
								Toast.makeText(mContext, "您以有一位配偶!", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		});
		//删除按钮
		mDelBut = (Button) findViewById(R.id.delBut);
		mDelBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing through the iterator allows deleting while walking the list;
				// list.remove inside a for-each loop would throw ConcurrentModificationException.
				Iterator<UserBasicDataModel> sourceIt = mAdapter.list.iterator();
				while(sourceIt.hasNext()){
					UserBasicDataModel model = sourceIt.next();
					if (model.getIsDel()) {
						sourceIt.remove();
					}
				}
				mAdapter.notifyDataSetChanged();
				new SetListViewHeight().setListViewHeightBasedOnChildren(mListView);//listview重新设置高度
			}
		});
		//初始化模型
		mlist = new ArrayList<UserBasicDataModel>();
		// Seed row for the user, so the list opens with one entry.
		UserBasicDataModel dm = new UserBasicDataModel("本人", "1991-6-12", "学生", "个人", "无");
		mlist.add(dm);
		//家庭具备信息   条目列表显示生成
		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new HouseHoldAdapter(mContext, mlist);
		mListView.setAdapter(mAdapter);
		new SetListViewHeight().setListViewHeightBasedOnChildren(mListView);//设置listview高度
		//条目点击监听
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The dialog receives the tapped row's model, so edits apply to that entry; here
				// position indexes the adapter list directly.
				mDialog = new HouseholdDialog(mContext, R.style.MyDialogTheme,marriage,mAdapter.list.get(position));
				mDialog.show();
				mDialog.getAddBut().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The list is refreshed and the dialog closed only when update() returns
						// true; otherwise the dialog stays open.
						if (mDialog.update()) {
							mAdapter.notifyDataSetChanged();
							new SetListViewHeight().setListViewHeightBasedOnChildren(mListView);//listview重新设置高度
							mDialog.dismiss();
						}
					}
				});
			}
		});
	}
	//添加条目列表
	private void addData(UserBasicDataModel f){
		// Adds to mlist, the list the adapter was built with, then refreshes the rows and
		// recomputes the height.
		mlist.add(f);
		mAdapter.notifyDataSetChanged();
		new SetListViewHeight().setListViewHeightBasedOnChildren(mListView);//listview重新设置高度
	}
}
