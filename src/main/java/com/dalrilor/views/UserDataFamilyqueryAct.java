/*
 * Builds a household-member screen: a ListView that starts with one fixed entry, radio groups for
 * sex and marital status, add and delete buttons, and a next button that opens
 * UserDataFinancePageAct. The marriage string set by its radio group gates the add button and is
 * passed into every HouseholdDialog, whether the dialog adds a member or edits a tapped row. Each
 * change to the list runs notifyDataSetChanged and then SetListViewHeight, so the ListView's
 * height is recomputed after its adapter data changes. mDialog is a single shared field, so the
 * dialog callbacks act on whichever dialog was opened last.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.dalrilor.views.adapter.HouseHoldAdapter;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.api.model.UserBasicDataModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.SetListViewHeight;
import com.dalrilor.views.widget.HouseholdDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类描述：家庭数据类型
 */
public class UserDataFamilyqueryAct extends Activity {
	private ListView mListView;
	private HouseHoldAdapter mAdapter;
	/**
	 * Backing list handed to HouseHoldAdapter; addData appends to it directly.
	 */
	public List<UserBasicDataModel> mlist;
	private Context mContext;
	/**
	 * Holds the string written by the sex radio listener; it starts as the sexNan value before any
	 * change.
	 */
	private String sex = "男";
	/**
	 * Holds the string written by the marriage radio listener; the add handler compares it, and
	 * each HouseholdDialog receives it.
	 */
	private String marriage = "未婚";
	private Button nextBut;
	private Button mAddBut, mDelBut;
	private HouseholdDialog mDialog;
	private RadioGroup mSexRG;
	private RadioGroup mMarriageRG;
	/**
	 * Deserialized in onCreate from the stored login_response string.
	 */
	private LoginResponseModel login = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android throws if a window feature is
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_userdata_page);
	    PushAgent.getInstance(this).onAppStart();
		mContext = this;
		login = (LoginResponseModel) DalriLorUtil
				.stringToObject(AccessSSOKeeper.red(this, "login_response"));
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
		this.findViewById(R.id.logo_title).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nextBut = (Button)findViewById(R.id.nextBut);
		nextBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UserDataFinancePageAct.class);
				startActivity(intent);
			}
		});

		//性别
		mSexRG = (RadioGroup)findViewById(R.id.sexRadoGroup);
		mSexRG.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				// A checked id other than the two buttons leaves sex unchanged.
				switch(checkId){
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
		//婚姻
		mMarriageRG = (RadioGroup)findViewById(R.id.wyRadioGroup);
		mMarriageRG.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				switch(checkId){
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
		//增加
		mAddBut = (Button)findViewById(R.id.addBut);
		mAddBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens only when marriage holds the string set by yesMarriage; in the
				// default state a tap does nothing.
				if(marriage.equals("已婚")){
					mDialog = new HouseholdDialog(mContext, R.style.MyDialogTheme, marriage, null);
					mDialog.show();
					// Each newly built dialog has its add button given this listener.
					mDialog.getAddBut().setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// A member is added only while the stored PEIOU value is the empty
							// string; otherwise the dialog stays open and a toast is shown.
							if(AccessSSOKeeper.red(mContext, "PEIOU").equals("")){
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
		//删除
		mDelBut = (Button)findViewById(R.id.delBut);
		mDelBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing through the iterator avoids the ConcurrentModificationException that
				// list.remove would raise mid-iteration; rows whose getIsDel is true are dropped.
				Iterator<UserBasicDataModel> sourceIt = mAdapter.list.iterator();  
		        while (sourceIt.hasNext()){  
		        	UserBasicDataModel model = sourceIt.next();  
		            if(model.getIsDel()){  
		                sourceIt.remove();  
		            }  
		        }
		        mAdapter.notifyDataSetChanged();
		        // The height is recomputed after the adapter is notified, so it matches the new
		        // row count.
		        new SetListViewHeight().setListViewHeightBasedOnChildren(mListView);
			}
		});
		
		mlist = new ArrayList<UserBasicDataModel>();
		// This seed row is shown on first open and can be edited through the item click handler.
		UserBasicDataModel model = new UserBasicDataModel("本人","1991-6-12", "学生", "个人", "无");
		mlist.add(model);
		mListView = (ListView)findViewById(R.id.listView);
		mAdapter = new HouseHoldAdapter(mContext, mlist);
		mListView.setAdapter(mAdapter);
		new SetListViewHeight().setListViewHeightBasedOnChildren(mListView);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The dialog gets the tapped model itself; no list entry is replaced afterward, so
				// refreshing the adapter is the only step taken once update returns true.
				mDialog = new HouseholdDialog(mContext, R.style.MyDialogTheme, marriage, mAdapter.list.get(position));
				mDialog.show();
				mDialog.getAddBut().setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// When update returns false, the dialog stays open and the list is left as
						// it is.
						if(mDialog.update()){
							mAdapter.notifyDataSetChanged();
							new SetListViewHeight().setListViewHeightBasedOnChildren(mListView);
							mDialog.dismiss();
						}
					}
				});
			}
		});
	}
	
	/**
	 * Shared add path: append to mlist, refresh the adapter, then resize the ListView to its rows.
	 */
	private void addData(UserBasicDataModel model){
		mlist.add(model);
		mAdapter.notifyDataSetChanged();
		new SetListViewHeight().setListViewHeightBasedOnChildren(mListView);
	}
}
