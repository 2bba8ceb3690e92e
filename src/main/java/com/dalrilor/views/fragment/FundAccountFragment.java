/*
 * Shows the bank cards of the opened account, read from a serialized OpenSuccessModel saved in
 * preferences under "open_account_data". initViews scans its payments for those with paytype "0".
 * For a matching payment with no cards it hides the list and shows the empty layout; otherwise it
 * fills the list through a BankCardAdapter. Each row finds its bank icon by bank code in the list
 * from ServerDataFetcher and shows the card number through CommonUtils.maskMiddleDigits. The
 * add-bank layout gets a FundAccountClick listener, and openAuthentication starts
 * AuthenticationActivity.
 */
package com.dalrilor.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.model.gson.OpenSuccessCardDataModel;
import com.dalrilor.base.model.gson.OpenSuccessModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.CommonUtils;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.utils.image.ImageLoader;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.AuthenticationActivity;
import com.dalrilor.views.widget.MyListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FundAccountFragment extends Fragment {

	private View rootView;
	private MyListView bankList;
    private LinearLayout addBankLayout;
	private LinearLayout notDataLayout;
	private OpenSuccessModel openSuccessModel;
	List<OpenSuccessCardDataModel> bankCards;
	private BankCardAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_fundaccount, container, false);
		// Rebuilt from the stored string each time the view is created. initViews reads it
		// directly, so the saved data must exist.
		openSuccessModel = (OpenSuccessModel) DalriLorUtil.stringToObject(PreferenceStore.getString(getActivity(), "open_account_data"));
		initViews();
		return rootView;
	}

	private void initViews() {
		bankList=(MyListView) rootView.findViewById(R.id.lv_bank);
        notDataLayout = (LinearLayout) rootView.findViewById(R.id.not_data);
        addBankLayout = (LinearLayout) rootView.findViewById(R.id.add_bank_layout);
        addBankLayout.setOnClickListener(new FundAccountClick(this));
		// Every payment with paytype "0" is handled in turn, so if several match, the last one
		// decides what is shown. If none matches, both layouts keep the visibility set in the
		// layout file.
		for(int i=0;i<openSuccessModel.getData().getPayments().size();i++){
			if("0".equals(openSuccessModel.getData().getPayments().get(i).getPaytype())){
				bankCards=openSuccessModel.getData().getPayments().get(i).getBankcards();
				if(bankCards.size()==0){
					bankList.setVisibility(View.GONE);
					notDataLayout.setVisibility(View.VISIBLE);
				}else{
					adapter = new BankCardAdapter(bankCards);
					bankList.setAdapter(adapter);
					notDataLayout.setVisibility(View.GONE);
				}
			}
		}

	}

    /**
     * Package-private, so other classes in this package, such as FundAccountClick, can call it.
     */
    final void openAuthentication() {
        Intent accountIntent = new Intent(getActivity(), AuthenticationActivity.class);
        startActivity(accountIntent);
    }
	private class BankCardAdapter extends BaseAdapter{
		private List<OpenSuccessCardDataModel> bankCards;
		public BankCardAdapter(List<OpenSuccessCardDataModel> datas){
			this.bankCards=datas;
		}
		@Override
		public int getCount() {
			// A null list is replaced by an empty one, so the adapter reports 0 rows instead of
			// throwing.
			if(bankCards==null) bankCards=new ArrayList<OpenSuccessCardDataModel>();
			String countText = "" + bankCards.size();
			return bankCards.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BankCardViewHolder holder;
			if (convertView == null) {
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.my_bank_card_items, parent, false);
				holder=new BankCardViewHolder();
				SimpleDraweeView simpleDraweeView=(SimpleDraweeView)convertView.findViewById(R.id.iv_bank);
				holder.bankIcon=simpleDraweeView;
				holder.bankName=(TextView)convertView.findViewById(R.id.tv_bank_name);
				holder.bankNumber=(TextView)convertView.findViewById(R.id.tv_bank_number);
				convertView.setTag(holder);
			}else{
				holder = (BankCardViewHolder) convertView.getTag();
			}
			// For every row bound, this fetches the bank list and loads the icon of each entry
			// whose bankcode equals the card's bank code.
			ServerDataFetcher serverDataFetcher=new ServerDataFetcher(getActivity());
			List<HashMap<String, String>> banks=serverDataFetcher.getBanks();
			for (int j=0;j<banks.size();j++){
				HashMap<String, String> bank = banks.get(j);
				if((bank.get("bankcode")).equals(bankCards.get(position).getBankcode())){
					ImageLoader imageLoader=new ImageLoader();
					imageLoader.loadImage(bank.get("icon"),holder.bankIcon,getActivity());
				}
			}
			holder.bankName.setText(bankCards.get(position).getBankname());
			holder.bankNumber.setText(CommonUtils.maskMiddleDigits(bankCards.get(position).getBankcardno()));
			return convertView;
		}
		
	}
	/**
	 * Caches the icon and the two text views of one my_bank_card_items row and is stored as that
	 * row's tag.
	 */
	private class BankCardViewHolder{
		private TextView bankName;
		private TextView bankNumber;
		private SimpleDraweeView bankIcon;
	}
	@Override
	public void onResume() {
		super.onResume();
		// The page name here must match the one passed to onPageEnd in onPause, so that
		// MobclickAgent can pair the two calls.
		MobclickAgent.onPageStart("FundAccountFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FundAccountFragment");
	}
}
