/*
 * Collects a purchase amount for one fund and forwards it to Purchase_confirmationActivity. The
 * fund's code, name, minimum, fees, trustee and type arrive as intent string extras, and onCreate
 * reads them before any view uses them. Both the top-bar next action and the signup button go
 * through clickOk, which checks the amount against the minimum and attaches a computed cost. The
 * coupon row is hidden when there is no marketing data or its tickets switch is not "on". Page
 * analytics are started in onResume and ended in onPause.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.model.gson.MarketingBaseModel;
import com.dalrilor.base.utils.DecimalMathUtils;
import com.dalrilor.base.widget.VioletTextEdit;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class SubscriptionsActivity extends BaseActivityTopBar implements View.OnClickListener {
	
	private LinearLayout layout_coupon;
	private ImageView iv_coupon, delete_text;
	private Button signupBut;
	private VioletTextEdit et_enter_psd;//输入框总额
	private String code, min, name, fee, trusteename, zlfee, cailinitype;
	private TextView tv_productname, tv_minamount, tv_zlfee, tv_descript, purchase_bank, tv_fund, tv_discount, 
	tv_the_SFC;
	/**
	 * Static reference to the most recently created instance, set in onCreate so other code can
	 * reach this screen.
	 */
	public static Activity activity;
	EditText et_coupon;
	/**
	 * Index of the last coupon chosen; the dialog preselects it, starting at 0.
	 */
	int items;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.subscriptions);

		PushAgent.getInstance(this).onAppStart();

		setTitle("申购");
		addRightLayoutView(getString(R.string.next), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickOk();
			}
		});
		activity = this;
		if(getIntent() != null){
			code    = getIntent().getStringExtra("code");
			min     = getIntent().getStringExtra("min");
			name    = getIntent().getStringExtra("name");
			fee     = getIntent().getStringExtra("fee");
			zlfee   = getIntent().getStringExtra("zlfee");
			trusteename = getIntent().getStringExtra("trusteename");
			cailinitype = getIntent().getStringExtra("cailinitype");
		}
		tv_descript     = (TextView)findViewById(R.id.tv_descript);
		iv_coupon       = (ImageView)findViewById(R.id.iv_coupon);
		layout_coupon   = (LinearLayout) findViewById(R.id.layout_coupon);
		et_coupon       = (EditText)findViewById(R.id.et_coupon);
		et_enter_psd    = (VioletTextEdit)findViewById(R.id.et_enter_psd);
		purchase_bank   = (TextView)findViewById(R.id.purchase_bank);

		et_enter_psd.setMyHint("不小于起购金额" + min);
		delete_text     = (ImageView)findViewById(R.id.delete_text);
		signupBut       = (Button)findViewById(R.id.signupBut);
		tv_fund         = (TextView)findViewById(R.id.tv_fund);
		purchase_bank.setText("由银行" + trusteename + "托管");

		// The fee text "0%" exactly selects the free-fee message; zlfee must be non-null here.
		if(zlfee.equals("0%")){
			tv_fund.setText("本基金免申购费");
		}else if (isNumeric(fee)&&fee.matches("\\d+\\.?\\d*|\\.\\d+")&&(Double.valueOf(fee)>=1.5)){
			tv_fund.setText("本基金申购费仅需4折");
		} else{
			tv_fund.setText("本基金申购费4折起");
		}

		delete_text.setOnClickListener(this);
		signupBut.setOnClickListener(this);
		iv_coupon.setOnClickListener(this);

		tv_productname    = (TextView)findViewById(R.id.tv_productname);
		tv_minamount      = (TextView)findViewById(R.id.tv_minamount);
		tv_zlfee          = (TextView)findViewById(R.id.tv_zlfee);
		tv_productname.setText(name);
		tv_minamount.setText(min+"元");
		tv_zlfee.setText(zlfee);


		ServerDataFetcher sSF = new ServerDataFetcher(this);
		// When marketing data exists but has no tickets, the row keeps its layout visibility.
		if(sSF.getMarketing()!= null){
			MarketingBaseModel marketingTickets= sSF.getMarketing().getData().getTickets();
			if(marketingTickets!= null){
				if(marketingTickets.getSwitchs().equals("on")){
					layout_coupon.setVisibility(View.VISIBLE);
				}else{
					layout_coupon.setVisibility(View.GONE);
				}
			}
		}else{
			layout_coupon.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.signupBut:
			clickOk();
			break;
		case R.id.delete_text:
			et_enter_psd.setText("");
			break;
		case R.id.iv_coupon:
			// Fixed choices; the one picked is copied into the coupon field.
			final String[] ss = new String[] {"java", ".net", "php"};
			new AlertDialog.Builder(this).setSingleChoiceItems(ss,items, 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					items = which;
					et_coupon.setText(ss[which]);
					dialog.cancel();;
				}
			}).show();
			break;
		default:
			break;
		}	
	}

	final void clickOk(){
		String money=et_enter_psd.getEditText();

		if(!money.equals("")){
			// The regex accepts "12", "12.", "12.5" and ".5" but not signs or exponents, so
			// Double.valueOf below gets only plain decimals. The amount is then compared
			// numerically with min.
			if(!money.matches("\\d+\\.?\\d*|\\.\\d+")){
				et_enter_psd.setError("请输入有效的数字");
			}else if(Double.valueOf(money)>=Double.valueOf(min))
			{
				Intent it = new Intent(this,Purchase_confirmationActivity.class);
				it.putExtra("much", money);
				it.putExtra("code", code);
				it.putExtra("name", name);
				// The cost is zlfee after formatAmount, divided by 100 at scale 5, times the
				// amount. If formatAmount yields "0.6", then 1000 × 0.006 gives 6.
				it.putExtra("cost",DecimalMathUtils.multiply2(money, DecimalMathUtils.divideFormatted(DecimalMathUtils.formatAmount(zlfee), "100", 5)));
				it.putExtra("cailinitype",cailinitype);
				startActivity(it);
			}else
			{
				et_enter_psd.setError("输入金额小于"+min);
			}
		}else{
			et_enter_psd.setError("输入金额不能为空");
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		//友盟页面统计
		MobclickAgent.onPageStart("SubscriptionsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SubscriptionsActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 判断是否只由数字和小数点组成
	 */
	public static boolean isNumeric(String str){
		// An empty string passes, and so does more than one dot, which is why callers also apply
		// the decimal regex.
		for (int i=0;i<str.length();i++){
			if( !"0123456789.".contains("" + str.charAt(i))){
				return false;
			}
		}
		return true;
	}
}
