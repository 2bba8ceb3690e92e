/*
 * Shows the user's bound bank card, or an add-card prompt when no card is bound. The account data
 * is read from preferences under "open_account_data" and deserialized into an OpenSuccessModel.
 * onCreateView loads that model, the UI configuration and the bank icon list before calling
 * initViews, which depends on all three. initViews looks for payments with paytype "1", fills the
 * card row from the first card and matches its bank code against the icon list. initReplaceBank
 * then shows or hides the change-bank entry according to a switch in the UI configuration, and
 * onResume and onPause report page start and end to analytics.
 */
package com.dalrilor.views.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.api.model.UiModel;
import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.dalrilor.base.model.gson.OpenSuccessCardDataModel;
import com.dalrilor.base.model.gson.OpenSuccessModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.CommonUtils;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.utils.image.ImageLoader;
import com.dalrilor.views.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinancialAccountFragment extends Fragment
{
	private View rootView;
	private LinearLayout bankLayout;
	private LinearLayout addBankLayout;
	private LinearLayout replaceBankLayout;
	private SimpleDraweeView bankImage;
	private TextView bankName;
	private TextView bankNumber;
	private LinearLayout noDataLayout;

	private ServerDataFetcher apiClient;
	private TextView replaceBankText;

	/**
	 * 开户信息
	 */
	private OpenSuccessModel openSuccessData;

	/**
	 * 银行图标链接
	 */
	private List<HashMap<String , String>> bankList;
	
	UiModel uiModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		rootView = inflater.inflate(R.layout.fragment_financialaccount, container, false);
		getArguments();
		String datas = PreferenceStore.getString(getActivity(), "open_account_data");

		// The stored string holds a serialized object, and the cast assumes it is an
		// OpenSuccessModel.
		openSuccessData = (OpenSuccessModel) DalriLorUtil.stringToObject(datas);
		
		apiClient = new ServerDataFetcher(getActivity());
	    uiModel = apiClient.getUi();

		// A fresh fetcher replaces the first one, which has already supplied uiModel.
		apiClient = new ServerDataFetcher(getActivity());
		bankList = apiClient.getBanks();
		initViews();
		return rootView;
	}

	private void initViews()
	{
		bankLayout = (LinearLayout) rootView.findViewById(R.id.financial_bank_layout);
		addBankLayout = (LinearLayout) rootView.findViewById(R.id.add_bank_layout);
		bankImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_bank_img);
		bankName = (TextView) rootView.findViewById(R.id.tv_bank_name);
		bankNumber = (TextView) rootView.findViewById(R.id.tv_bank_number);
		noDataLayout = (LinearLayout) rootView.findViewById(R.id.not_data);
		replaceBankLayout = (LinearLayout) rootView.findViewById(R.id.cpreplacebank_layout);
		replaceBankText = (TextView) rootView.findViewById(R.id.cpreplacebank_Tv);


		// Each payment with paytype "1" is handled in turn, so if several exist, the last one
		// decides which layout stays visible.
		for (int i = 0; i < openSuccessData.getData().getPayments().size(); i++)
		{
			if ("1".equals(openSuccessData.getData().getPayments().get(i).getPaytype()))
			{
				// Only the card at index 0 is displayed; with two bound cards, for example, the
				// second is never shown.
				List<OpenSuccessCardDataModel> listModel = openSuccessData.getData().getPayments().get(i).getBankcards();
				if (listModel.size() > 0)
				{
					initReplaceBank();
					addBankLayout.setVisibility(View.GONE);
					bankLayout.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);
					for(int j = 0; j < bankList.size(); j++){
						HashMap<String , String> map = bankList.get(j);
						// Every bank entry whose code matches loads its icon into the same view,
						// so the last match wins.
						if(map.get("bankcode").equals(listModel.get(0).getBankcode())){
							ImageLoader loader = new ImageLoader();
							loader.loadImage(map.get("icon"), bankImage, getActivity());
						}
					}
					bankName.setText(listModel.get(0).getBankname());
					// The card number is shown with its middle digits masked.
					bankNumber.setText(CommonUtils.maskMiddleDigits(listModel.get(0).getBankcardno()));
				}
				else
				{
					bankLayout.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
					addBankLayout.setVisibility(View.VISIBLE);
					// With no card bound, the add-card row takes clicks instead of the card row.
					addBankLayout.setOnClickListener(new MoneybagsClickListener(this));
				}

			}
		}
	}

	/**
	 * 变更银行
	 */
	private void initReplaceBank(){
        // Each map in links3 is keyed by action name, and only the "cpreplacebank" key is used
        // here. If links3 is null or has no such key, the layout keeps whatever visibility it was
        // inflated with.
        List<Map<String ,MarketingTypeOneItemModel>> marketingOne = uiModel.getLinks3();
        if(marketingOne!=null){
            for (int i = 0;i<marketingOne.size();i++){
                Map<String ,MarketingTypeOneItemModel> items = marketingOne.get(i);
                for (String actions :items.keySet()){
                    if("cpreplacebank".equals(actions)){
                    	// Any switch value other than "on" hides the entry.
                    	if("on".equals(items.get(actions).getSwitchs())){
                    		replaceBankText.setText(items.get(actions).getTitle());
                    		replaceBankLayout.setVisibility(View.VISIBLE);
                        	// The listener receives the whole map and the matched key.
                        	replaceBankLayout.setOnClickListener(new FinancialAccountActionListener(this,items,actions));
                    	}else{
                    		replaceBankLayout.setVisibility(View.GONE);
                    	}
                    }

                }
            }
        }
		
	}


	@Override
	public void onResume()
	{
		super.onResume();
		// Paired with onPageEnd in onPause, so each visible period is reported as one page
		// session.
		MobclickAgent.onPageStart("FinancialAccountFragment");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("FinancialAccountFragment");
	}

}
