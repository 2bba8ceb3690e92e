/*
 * Lists the bank cards of the user's opened account, with an add-card footer below the cards. Card
 * data is deserialized from the stored "open_account_data" string in onResume, and again whenever
 * the "updateaccountdata.action" broadcast arrives. Both paths assign the shared field list, which
 * the adapter reads for its count and rows. Bank names and icons come from a catalogue fetched
 * once in onCreate and matched to each card by bankcode.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.views.api.RiskAssessmentPost;
import com.dalrilor.views.img.MyImageLoader;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.OpensuccessCardDataModel;
import com.dalrilor.views.utils.OpensuccessDataModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class My_Bank_CardActivity extends Activity
{

	private ImageView logo_title;
	private LinearLayout add_layout;
	
	private ListView lv_bank;
	private MyAdapter adapter;
	private ProgressDialog dialog;
	/**
	 * Card rows shared with MyAdapter; it is reassigned in onResume and the receiver, and getCount
	 * replaces null with an empty list.
	 */
	private List<OpensuccessCardDataModel> list;
	private OpensuccessDataModel model;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_bank_card);
		
		//友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		
		lv_bank=(ListView)findViewById(R.id.lv_bank);
		
		//注册广播
		IntentFilter filter=new IntentFilter("updateaccountdata.action");
		// The receiver is registered in onCreate and unregistered in onDestroy, so updates are
		// received for the activity's whole life, including while it is paused.
		registerReceiver(broadcastReceiver,filter);
		
		logo_title=(ImageView)findViewById(R.id.logo_title);
		logo_title.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		// The footer is inflated separately and added with addFooterView, so it always sits after
		// the card rows.
		View v=LayoutInflater.from(getApplication()).inflate(R.layout.add_bank_card, null);
		add_layout=(LinearLayout)v.findViewById(R.id.add_layout);
		add_layout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The null check comes first, so the add screen opens only when the stored
				// "open_account_statue" value is exactly "true"; otherwise a toast asks the user
				// to open an account.
				if(AccessSSOKeeper.red(My_Bank_CardActivity.this, "open_account_statue")!=null&&AccessSSOKeeper.red(My_Bank_CardActivity.this, "open_account_statue").equals("true"))
				{
					Intent intent=new Intent(My_Bank_CardActivity.this,AddBankCardAct.class);
					startActivity(intent);
				}else{
					DalriLorUtil.toastMessage(My_Bank_CardActivity.this, "请先开户", "My_Bank_CardActivity", "");
				}
			}
		});
		lv_bank.addFooterView(v);
		
		//获取支持的银行列表
		RiskAssessmentPost post=new RiskAssessmentPost(this);
		// This local list is the bank catalogue and shadows the field list, which holds the user's
		// cards.
		List<HashMap<String, String>> list=post.getBankcodeResponse();
		adapter=new MyAdapter(list);
		lv_bank.setAdapter(adapter);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("My_Bank_CardActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("My_Bank_CardActivity");
		MobclickAgent.onResume(this);
		// The data is re-read on every resume, so a card added on AddBankCardAct shows up on
		// return; if nothing is deserialized, list keeps its previous value.
		model=(OpensuccessDataModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(this, "open_account_data"));
		if(model!=null)
		{
			list=model.getModel();
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		unregisterReceiver(broadcastReceiver);
		if(dialog!=null)
		{
			dialog.dismiss();
		}
	}
	
	//MyAdapter适配器
	private class MyAdapter extends BaseAdapter
	{
		/**
		 * Bank catalogue maps with "bankcode", "bankname" and "icon" keys; the row count comes
		 * from the outer card list, not from this one.
		 */
		private List<HashMap<String, String>> list1;
		private ViewHolder holder;
		public MyAdapter(List<HashMap<String, String>> list)
		{
			this.list1=list;
			
		}
		@Override
		public int getCount()
		{
			// Replacing null with an empty list lets the adapter show just the footer before any
			// card data is loaded.
			if(list==null)
			{
				list=new ArrayList<OpensuccessCardDataModel>();
			}
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(convertView==null)
			{
				convertView=LayoutInflater.from(getApplication()).inflate(R.layout.my_bank_card_items, parent, false);
				holder=new ViewHolder();
				holder.iv_bank=(ImageView)convertView.findViewById(R.id.iv_bank);
				holder.tv_bank_name=(TextView)convertView.findViewById(R.id.tv_bank_name);
				holder.tv_bank_number=(TextView)convertView.findViewById(R.id.tv_bank_number);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			// Scans the whole catalogue, and for each entry whose bankcode matches the card it
			// loads that entry's icon and sets its name.
			for(int i=0;i<list1.size();i++)
			{
				HashMap<String, String> map=list1.get(i);
				if(map.get("bankcode").equals(list.get(position).getBankcode()))
				{
					MyImageLoader loader=new MyImageLoader();
					loader.downLoad(map.get("icon"), holder.iv_bank, My_Bank_CardActivity.this);
					holder.tv_bank_name.setText(map.get("bankname"));
				}
			}
			String bank_card=list.get(position).getBankcardno();
			// For "1234567890123456" the middle "56789012" is replaced with eight asterisks,
			// giving "1234********3456", which is shown as "1234 **** **** 3456". Card numbers of
			// 5 characters or fewer are shown unchanged.
			if(bank_card.length()>5)
			{
				// 隐藏卡号中间部分，按4位一组显示
				String text=bank_card.substring(4, bank_card.length()-4);
				String 	number=bank_card.replace(text, "********");
				StringBuffer buffer=new StringBuffer();
				buffer.append(number.substring(0, 4)+" ");
				buffer.append(number.substring(4, 8)+" ");
				buffer.append(number.substring(8, 12)+" ");
				buffer.append(number.substring(12, 16));
				holder.tv_bank_number.setText(buffer);
			}else{
				holder.tv_bank_number.setText(bank_card);
			}
			return convertView;
		}
		
	}
	
	/**
	 * Cached in the row view's tag, so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder 
	{
		private TextView tv_bank_number;
		private TextView tv_bank_name;
		private ImageView iv_bank;
	}
	
	
	/**
	 * Re-reads the stored account data when the update broadcast arrives and refreshes the list.
	 */
	BroadcastReceiver broadcastReceiver=new BroadcastReceiver()
	{
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			model=(OpensuccessDataModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(My_Bank_CardActivity.this, "open_account_data"));
			list=model.getModel();
			adapter.notifyDataSetChanged();
		}
	};
}
