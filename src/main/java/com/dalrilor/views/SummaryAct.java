/*
 * Shows an asset allocation as a pie chart and lets the user switch between the suggested split
 * (from PlanresultqueryModel) and the initial split (its Originalinvests). The chart is drawn only
 * from the switch click or from the "updatafamilydata.action" broadcast; both go through setdata,
 * which turns amounts into rounded percentages, and then add, which builds the PieChartView. The
 * static flag records which split is shown (true means suggested). Tapping the understand layout
 * starts location updates and queries family data on a worker thread. The handler then opens
 * PersonaldataAct or toasts the error, and a logged-out error makes refresh wait for a new token
 * before it queries again.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClientOption;
import com.dalrilor.views.api.FamilyqueryPost;
import com.dalrilor.views.api.RiskAssessmentPost;
import com.dalrilor.views.api.model.EventsModel;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.api.model.OriginalinvestsModel;
import com.dalrilor.views.api.model.PlanresultqueryModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.MApplication;
import com.dalrilor.views.utils.PieChartView;
import com.dalrilor.views.utils.SystemConfig;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SummaryAct extends Activity {
	private LinearLayout chartview,understand_layout;//饼状图布局
	private PieChartView pieChartView;//饼状图
	/**
	 * 0 draws solid sectors; a positive value draws ring segments in strokeColor.
	 */
	private int strokeWidth = 0;//空心扇形的宽度，如果要实心的将此值设为0即可
	private String strokeColor = "#000000";//空心扇形的颜色
	private float animSpeed = 2.0f;//动画速度
	/**
	 * Set from display metrics in onCreate and used by add to size and place the chart, so add
	 * must not run before onCreate.
	 */
	private int ScrWidth, ScrHeight;//屏幕宽度、高度
	private TextView tv_title;
	private ImageView tv_switch,iv_simpleexplain;
	/**
	 * Static, so it outlives a single instance; the switch click flips it and the broadcast sets
	 * it to true.
	 */
	public static boolean flag = false;
	private PlanresultqueryModel model;
	private LoginResponseModel login;
	/**
	 * Token captured on the understand click; refresh loops until the stored login holds a
	 * different token.
	 */
	private String token;
	private ProgressBarDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化屏幕高度、宽度
    	DisplayMetrics dm = getResources().getDisplayMetrics(); 
    	ScrHeight = dm.heightPixels;
    	ScrWidth = dm.widthPixels;  
		setContentView(R.layout.summary);
		PushAgent.getInstance(this).onAppStart();
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_switch = (ImageView)findViewById(R.id.tv_switch);
		iv_simpleexplain = (ImageView)findViewById(R.id.iv_simpleexplain);
		
		//获取用户登录信息
		login = (LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper
				.red(this, "login_response"));
		
		//监听家庭数据更新广播
		IntentFilter intentFilter = new IntentFilter("updatafamilydata.action");
		// Must stay paired with unregisterReceiver in onDestroy; the receiver redraws the
		// suggested split.
		registerReceiver(broadcastReceiver, intentFilter);// 注册监听函数
		tv_switch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//友盟统计
		        HashMap<String,String> map=new  HashMap<String,String>();
		        map.put("switch","切换");
		        MobclickAgent.onEventValue(SummaryAct.this, "switch",map,2300);
				// If the suggested split is showing, switch to the initial one, and the other way
				// round, flipping flag after each redraw.
				if(flag==true){
					tv_title.setText("初始资产配置比例");
					getItems();
					flag = false;
				}else{
					tv_title.setText("建议资产配置比例");
					getmachItems();
					flag = true;
				}
			}
		});
		
		//简易解读
		RiskAssessmentPost assesspost = new RiskAssessmentPost(this);
		// The explain icon follows the marketing response's plan switch; when the response exists
		// but plan is null, the layout's visibility is kept.
		if(assesspost.getmarketingRespone() != null){
			EventsModel plan = assesspost.getmarketingRespone().getPlan();
			if(plan != null){
				if (plan.getSwitchs().equals("on")) {
					iv_simpleexplain.setVisibility(View.VISIBLE);
				} else {
					iv_simpleexplain.setVisibility(View.GONE);
				}
			}
		}else{
			iv_simpleexplain.setVisibility(View.GONE);
		}
		
		iv_simpleexplain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The page URL is the configured base plus the token and a URL-encoded JSON object
				// with uid and type "simpleexplain"; without a login holding both uid and token,
				// the click does nothing.
				String yiiserverURL = SystemConfig.instance().getValue("ex_yiiserverURL");
				Intent intent = new Intent(SummaryAct.this,WebViewAct.class);
				if(login != null){
					if(login.getUid() != null && login.getToken() != null){
						JSONObject ob = new JSONObject();
						try {
							ob.put("uid", login.getUid());
							ob.put("type", "simpleexplain");
							String www = yiiserverURL+"r=plan/view&token="+login.getToken()+"&p="+URLEncoder.encode(ob.toString());
							intent.putExtra("url", www);
							intent.putExtra("title", "简易解读");
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		understand_layout = (LinearLayout)findViewById(R.id.understand_layout);
		understand_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If no login was cached at creation, re-read it from storage; with still none
				// there is nothing to query, so return.
				if(login != null){
					token = login.getToken();
				}else{
					login = (LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper
							.red(SummaryAct.this, "login_response"));
					if(login == null){
						return;
					}
					token = login.getToken();
				}
				// The options must be applied before start so the client starts with them.
				InitLocation();
				MApplication.getInstance().mLocationClient.start();
		        
				//判断网络连接
				if(MApplication.getInstance().isNetworkAvailable(getApplicationContext())){
					// Avoids showing a dialog on an activity that is already finishing; the
					// handler dismisses it.
					if(!isFinishing()){
						dialog = new ProgressBarDialog(SummaryAct.this, R.style.MyDialogTheme);
						dialog.show();
					}
					queryfanilydata();
				}else{
					DalriLorUtil.toastMessage(SummaryAct.this, "连接网络再试！", "SummaryAct", "");
				}
			}
		});
	}
	@Override
	protected void onStop() {
		MApplication.getInstance().mLocationClient.stop();
		super.onStop();
	}
	// 查询家庭库数据
	private void queryfanilydata() {
		// The network call runs off the main thread, and results reach the UI only through handler
		// messages.
		new Thread(new Runnable() {
			public void run() {
				FamilyqueryPost familyquery = new FamilyqueryPost(SummaryAct.this);
				if (familyquery != null) {
					if (login != null
							&& login.getUid() != null
							&& login.getToken() != null) {
						if (familyquery
								.doPostquery(
										login.getUid(),
										login.getToken())) {
							//查询家庭库，并保存
							familyquery.getfamilyquery();
							handler.sendEmptyMessage(1);
						} else {
							String error_msg = familyquery.clnHttp.geterror_desc();
							// This message means the session expired, so refresh waits for a new
							// token instead of showing an error; the progress dialog stays up
							// meanwhile.
							if (error_msg.equals("请先登录后再操作")) {
								refresh();
							} else {
								Message msg = new Message();
								msg.what = 2;
								msg.obj = error_msg;
								handler.sendMessage(msg);
							}
						}
					}
				}
			}
		}).start();
	}
	/**
	 * Created on the main thread as a field, so messages from the worker thread are handled there.
	 * It overrides dispatchMessage, and after every message, including unknown ones, it dismisses
	 * the progress dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:// 跳转到个人数据页面
				Intent intent = new Intent(SummaryAct.this,
						PersonaldataAct.class);
				startActivity(intent);
				break;
			case 2:// 提示error_msg错误信息
				// Empty messages and the session-expired text are not toasted.
				if (msg.obj != null && !msg.obj.equals("")
						&& !msg.obj.equals("请先登录后再操作")) {
					Toast.makeText(SummaryAct.this,
							msg.obj.toString(), Toast.LENGTH_LONG)
							.show();
				}
				break;
			default:
				break;
			}
			if(dialog != null){
				dialog.dismiss();
			}
		}
	};
	// 等待登录信息中的token更新后重新查询
	private void refresh() {
		new Thread(new Runnable() {
			public void run() {
				// Every second it reloads the stored login and compares tokens; the loop ends only
				// when the stored token differs from the one captured on the click, and then the
				// query reruns.
				while (token.equals(login.getToken())) {
					try {
						Thread.sleep(1000);
						login = (LoginResponseModel) DalriLorUtil
								.stringToObject(AccessSSOKeeper.red(
										SummaryAct.this,
										"login_response"));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				queryfanilydata();
			}
		}).start();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SummaryAct");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SummaryAct");
		MobclickAgent.onPause(this);
	}
	private void InitLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		option.setCoorType("gcj02");//设置返回的坐标类型
		// A new location request is made every 1000 ms until onStop stops the client.
		option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);//需要地址信息
		MApplication.getInstance().mLocationClient.setLocOption(option);
	}
    //三个参数：每一块的大小、每一块的颜色、每一块的文字标识
    private void add(float[] items, String[] color, String[] category) {
    	chartview = (LinearLayout)findViewById(R.id.chartview);
    	chartview.removeAllViews();
    	View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.chartview, null);//饼状图的布局文件
    	// Height is H/5 + H/6 + 140 px; for example, H = 1920 gives 384 + 320 + 140 = 844.
    	int chartview_height = ScrHeight/5+ScrHeight/6+140;
    	chartview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, chartview_height));
    	pieChartView = (PieChartView)view.findViewById(R.id.pieChartView);
    	pieChartView.setRotateSpeed(animSpeed);
    	pieChartView.setItemsSizes(items);
    	pieChartView.setRaduis(ScrHeight/6);
    	pieChartView.setStrokeWidth(strokeWidth);
    	pieChartView.setStrokeColor(strokeColor);
    	pieChartView.setRotateWhere(-1);
    	pieChartView.setSeparateDistence(0);
    	// The centre sits at half the width and a fifth of the height, with radius H/6, so the pie
    	// fits in the height set above.
    	pieChartView.setCirclecoordinate(ScrWidth/2, ScrHeight/5, ScrWidth, ScrHeight);
    	pieChartView.setItemsColors(color);
    	pieChartView.setTagging(category);
    	chartview.addView(view);
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			// Closing the back stack also needs the static MainAct.activity to be set; the key
			// event still goes on to super.
			MainAct.activity.finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void getmachItems(){
		// Empty strings count as 0, and the fields are read only when cash is non-null; total
		// comes from the plan amount, not from the sum, so the slices may not add up to 100%.
		model = PlanresultqueryModel.getInstance();
		String str ="";
		float cash = 0;
		float moneyfund = 0;
		float fixedincomeinvest = 0;
		float equityinvest = 0;
		float otherinvest = 0;
		float total = 0;
		if(model.getCash() != null ){
			str = model.getCash();
			if(!str.equals("")){
				cash = Float.valueOf(str);	
			}
			str = model.getMoneyfund();
			if(!str.equals("")){				
				moneyfund = Float.valueOf(str);	
			}
			str = model.getFixedincomeinvest();
			if(!str.equals("")){
				fixedincomeinvest = Float.valueOf(str);
			}
			str = model.getEquityinvest();
			if(!str.equals("")){				
				equityinvest = Float.valueOf(str);	
			}
			str = model.getOtherinvest();
			if(!str.equals("")){				
				otherinvest = Float.valueOf(str);
			}
			str = model.getPlanamount();
			if(!str.equals("")){				
				total = Float.valueOf(str);	
			}
		}
		setdata (cash,moneyfund,fixedincomeinvest,equityinvest,otherinvest,total);
	}
	private void  getItems(){
		String str ="";
		float cash = 0;
		float moneyfund = 0;
		float fixedincomeinvest = 0;
		float equityinvest = 0;
		float otherinvest = 0;
		float total = 0;
		//初始资产配置-----------------------------------------------------------------------------
		if(model == null){
			model = PlanresultqueryModel.getInstance();
		}
		// Here total is the sum of the five parts, so the percentages add up to about 100, apart
		// from rounding.
		OriginalinvestsModel Originalinvests = model.getOriginalinvests();
		if(Originalinvests != null){
			if(Originalinvests.getCash() != null ){
				str = Originalinvests.getCash();
				if(!str.equals("")){
					cash = Float.valueOf(str);	
				}
				str = Originalinvests.getBuymoneyfund();
				if(!str.equals("")){				
					moneyfund = Float.valueOf(str);	
				}
				str = Originalinvests.getBuyfixedincomeinvest();
				if(!str.equals("")){
					fixedincomeinvest = Float.valueOf(str);
				}
				str = Originalinvests.getBuyequityinvest();
				if(!str.equals("")){				
					equityinvest = Float.valueOf(str);	
				}
				str = Originalinvests.getBuyotherinvest();
				if(!str.equals("")){				
					otherinvest = Float.valueOf(str);
				}
			}
		}
		total = cash+moneyfund+fixedincomeinvest+equityinvest+otherinvest;
		setdata (cash,moneyfund,fixedincomeinvest,equityinvest,otherinvest,total);
	}
	
	private void setdata (float cash,float moneyfund,float fixedincomeinvest,float equityinvest,float otherinvest,float total){
		List<Float> list = new ArrayList<Float>();
		List<String> color = new ArrayList<String>();
		List<String> category = new ArrayList<String>();
		// When total is 0 or less, no slices are added and add draws an empty chart. Each part
		// becomes part/total*100 rounded to one decimal, for example 250 of 1000 gives 25.0. A
		// part that rounds to 0.0, such as 0.04%, is left out.
		if(total > 0){				    
			float num = cash/total*100;
			String s = String.valueOf(num);
			float per = Float.valueOf(Transformation(s));
			if(per > 0){					
				list.add(per);
				color.add("#cb70d7");
				category.add("现金");	
			}
			 num = moneyfund/total*100;
			s = String.valueOf(num);
			per = Float.valueOf(Transformation(s));
			if(per > 0){					
				list.add(per);
				color.add("#ff0000");
				category.add("宝类");	
			}
			 num = equityinvest/total*100;
			s = String.valueOf(num);
			per = Float.valueOf(Transformation(s));
			if(per > 0){					
				list.add(per);
				color.add("#5bd999");
				category.add("权益类");	
			}
			 num = otherinvest/total*100;
			s = String.valueOf(num);
			per = Float.valueOf(Transformation(s));
			if(per > 0){					
				list.add(per);
				color.add("#7658f8");
				category.add("另类");	
			}
			num = fixedincomeinvest/total*100;
			s = String.valueOf(num);
			per = Float.valueOf(Transformation(s));
			if(per > 0){				    				
				list.add(per);
				color.add("#CD7F32");
				category.add("固定收益类");	
			}
		}		
		//先将数据放入数组，为组装做准备
		float[] items = new float[list.size()];
		String[] colos = new String[list.size()];
		String[] categorys = new String[list.size()];
		for(int i = 0;i < list.size();i++){
			items[i] = list.get(i);
			colos[i] = color.get(i);
			categorys[i] = category.get(i);
		}
		add(items, colos, categorys);	
	}	
	
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("-----broadcastReceiver----");
			// After a family data update, the suggested split is always shown and flag is set to
			// match.
			tv_title.setText("建议资产配置比例");
			//跟新数据后，默认显示	建议资产配置比例
			getmachItems();
			flag = true;	
		}
	};
	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the registration in onCreate; the dialog is dismissed so
		// it does not outlive the window.
		unregisterReceiver(broadcastReceiver);
		if(dialog != null){
			dialog.dismiss();
		}
		super.onDestroy();
	}
	/**
	 * BigDecimal accepts the scientific notation that String.valueOf(float) can give, such as
	 * "1.0E-5", which rounds to "0.0". With half-up rounding at scale 1, "33.333332" becomes
	 * "33.3" and "12.35" becomes "12.4".
	 */
	public static String Transformation(String s){
		BigDecimal bd = new BigDecimal(s);  
		bd = bd.setScale(1,BigDecimal.ROUND_HALF_UP);  
		return bd+"";
	}
}
