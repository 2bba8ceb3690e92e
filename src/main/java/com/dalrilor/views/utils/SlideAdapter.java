/*
 * An adapter backing a swipeable product list whose rows are grouped by category code, with a
 * header shown on the first row of each group. The hosting activity's type decides whether a row
 * shows a delete control or a "more" link. Buy and delete actions run network calls on background
 * threads and post their results to handlers created with the adapter, which then start screens,
 * show toasts, or remove the row, rewrite the "fav" cache and refresh. getCount stays 0 until
 * setInfoList runs, and setAllList supplies the full list passed on by the "more" link.
 */
package com.dalrilor.views.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.views.Dalrilor;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.AuthenticationActivity;
import com.dalrilor.views.activity.FavoritesActivity;
import com.dalrilor.views.activity.MatchingproductsAct;
import com.dalrilor.views.activity.ProductMoreAct;
import com.dalrilor.views.activity.SubscriptionsActivity;
import com.dalrilor.views.activity.UserLoginAct;
import com.dalrilor.views.api.OpenAccountPost;
import com.dalrilor.views.api.ProductListPost;
import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.api.model.ProductListModel;
import com.dalrilor.views.conn.db.DBHelper;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlideAdapter extends BaseAdapter {
	private List<ProductListModel>list;
	/**
	 * Full list handed to ProductMoreAct by the "more" link; it stays null until setAllList is
	 * given a non-null list.
	 */
	private List<ProductListModel>list2;
    private Activity context=null;
    /**
     * Reassigned on every getView call, so the click listeners capture the row's model and
     * position rather than this field.
     */
    private ViewHolder holder;
    /**
     * Row count returned by getCount; only setInfoList sets it, so the adapter reports no rows
     * until that call.
     */
    private int count=0;
	/**
	 * setInfoList writes a false entry here for each index from 0 to count-1.
	 */
	private Map<Integer,Boolean>mapViewDelete=new HashMap<Integer, Boolean>();
	/**
	 * Set only by the two-argument constructor; savefav needs it, so the delete path relies on
	 * that constructor.
	 */
	private  DBHelper dbHelper;
	private SwipeListView fav_list;
	private  ProgressBarDialog dialog ;
	
	/**
	 * Leaves dbHelper and fav_list null, so rows can be shown but a completed deletion cannot be
	 * cached.
	 */
	public SlideAdapter(Activity context) {
		this.context = context;
		
	}
    public SlideAdapter(Activity context, SwipeListView fav_list2) {
		this.context = context;
		dbHelper=DBHelper.getInstance(context);
		this.fav_list=fav_list2;
	}
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.fav_list_item, viewGroup, false);
			holder.tv_productname = (TextView) view.findViewById(R.id.tv_productname);
			holder.tv_earning = (TextView) view.findViewById(R.id.tv_earning);
			holder.tv_minamount = (TextView) view.findViewById(R.id.tv_minamount);
			holder.tv_redeemtplus = (TextView) view.findViewById(R.id.tv_redeemtplus);
			holder.tv_fundtype = (TextView) view.findViewById(R.id.tv_fundtype);
			holder.layout_fundtype=(LinearLayout) view.findViewById(R.id.layout_fundtype);
			holder.layout_toast=(LinearLayout) view.findViewById(R.id.layout_toast);
			holder.btn_buy = (Button) view.findViewById(R.id.btn_buy);
			holder.btn_delete=(TextView) view.findViewById(R.id.btn_delete);
			holder.tv=(TextView) view.findViewById(R.id.tv);
			holder.tv_more=(TextView) view.findViewById(R.id.tv_more);
			holder.view=view.findViewById(R.id.view);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		final ProductListModel model = list.get(position);
		
		// The category header is shown only on the first item of each category
		if (Whetherthesame(position)==position){
			// Only codes "0" to "4" set a label; any other code keeps whatever text the recycled
			// row last had.
			String str=model.getCailinitype();
			if (str.equals("0")) {
				holder.tv_fundtype.setText("未分类");
			}else if (str.equals("1")){
				holder.tv_fundtype.setText("货币基金(宝类)");
			}else if (str.equals("2")){
				holder.tv_fundtype.setText("债券债权类");
			}else if (str.equals("3")){
				holder.tv_fundtype.setText("股票股权类");
			}else if (str.equals("4")){
				holder.tv_fundtype.setText("另类投资");
			}
			holder.layout_fundtype.setVisibility(View.VISIBLE);
		}else{
			holder.layout_fundtype.setVisibility(View.GONE);
		}
		if ("1".equals(model.getFundtype())) {
			holder.tv.setText("7日年化");
		}else{
			holder.tv.setText("近一年收益");
		}
		// Favorites rows swap the "more" link for a delete control, and every other host shows the
		// link instead.
		if (context instanceof FavoritesActivity) {
			holder.tv_more.setVisibility(View.GONE);
			holder.btn_delete.setVisibility(View.VISIBLE);
		}else{
			holder.btn_delete.setVisibility(View.GONE);
			holder.tv_more.setVisibility(View.VISIBLE);
		}
		// The divider under the last row is hidden only in MatchingproductsAct; every other row
		// and host keeps it visible.
		if (position==list.size()-1) {
			if (context instanceof MatchingproductsAct) {
				holder.view.setVisibility(View.GONE);
			}else{
				holder.view.setVisibility(View.VISIBLE);
			}
			
		}else{
			holder.view.setVisibility(View.VISIBLE);
		}
		holder.tv_more.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		holder.tv_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ProductMoreAct.class);
				// Passes the full list from setAllList together with this row's category code.
				intent.putExtra("list",  (Serializable)list2);
				intent.putExtra("type", model.getCailinitype());
				context.startActivity(intent);
			}
		});
		holder.tv_earning.setText(model.getEarning());
		// An empty amount clears the field. Amounts of 1 or more are cut to whole yuan, so
		// "1000.50" shows "1000元起购". Smaller amounts such as "0.01" show as given.
		if (!model.getMinamount().equals("")) {
			if (Double.valueOf(model.getMinamount())>=1) {
				double money=Double.valueOf(model.getMinamount());
				holder.tv_minamount.setText((int)money+"元起购");
			}else{
				holder.tv_minamount.setText(model.getMinamount()+"元起购");
			}
		}else{
			holder.tv_minamount.setText("");
		}
		holder.tv_productname.setText(model.getProductname());
		holder.tv_redeemtplus.setText(model.getRedeemtplus() + "天赎回");
		// A focusable button inside a ListView row stops the row itself from receiving item
		// clicks, so focus is turned off here.
		holder.btn_buy.setFocusable(false);
		holder.btn_buy.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// An empty stored login response means no session, so the user is sent to log in;
				// otherwise doQuery checks the account before buying.
				String	openstate = AccessSSOKeeper
						.red(context, "login_response");
				if (openstate.equals("")) {
					DalriLorUtil.toastMessage(context, "请登录后再操作 !", "","");
					Intent login = new Intent(context, UserLoginAct.class);
					context.startActivity(login);
				}else{
				    doQuery(model);
				}
			}
		});
		// Captures the position at bind time; Cancellation later sends it back to collecthandler
		// as the index to remove.
		final int pos=position;
		holder.btn_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				HashMap<String,String> map=new HashMap<String,String>();
				map.put("cancelcollect","取消收藏");
				MobclickAgent.onEventValue(context,"cancelcollect",map,2300);
				// The progress dialog is shown only while the activity is alive; collecthandler
				// dismisses it whatever the server answers.
				if (!context.isFinishing()) {
					dialog = new ProgressBarDialog(context, R.style.MyDialogTheme); 
					dialog.show();
				}
				Cancellation(model.getProductcode(),pos);
			}
		});
		holder.layout_toast.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Category codes "1" to "4" map to tip keys 5 to 8, so "3" opens tip 7; code "0"
				// shows no tip.
				String str=model.getCailinitype();
				if (str.equals("1")) {
					clickdialog(5);
				}else if (str.equals("2")){
					clickdialog(6);
				}else if (str.equals("3")){
					clickdialog(7);
				}else if (str.equals("4")){
					clickdialog(8);
				}
			}
		});
		return view;
	}
	/**
	 * Queries the account-opening status off the main thread and reports one of three outcomes: 1
	 * with the model when an ID card is on file, 3 when the query succeeds without one, and 2 with
	 * the error text when it fails.
	 */
	private void doQuery(final ProductListModel model) {
		new Thread(new Runnable() {
			public void run() {
				// Gives the worker a Looper so the Handler below can be created; the quit posted
				// to it ends loop() and lets the thread finish.
				Looper.prepare();
				OpenAccountPost post=new OpenAccountPost(context);
				if (post.doqueryopenstatue()) {
					OpensuccessDataModel opensucessData = post.getOpensucessData();
					if (opensucessData!=null&&opensucessData.getIdcard()!=null&&!opensucessData.getIdcard().equals("")) {
						AccessSSOKeeper.write(context,"open_account_data",
								DalriLorUtil.objectToString(opensucessData));
						Intent sen=new Intent("updateaccountdata.action");
						context.sendBroadcast(sen);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = model;
						handlerquery.sendMessage(msg);
					}else{
						handlerquery.sendEmptyMessage(3);
					}
				}else{
					Message msg = new Message();
					msg.what = 2;
					msg.obj = post.clnHttp.geterror_desc();
					handlerquery.sendMessage(msg);
					AccessSSOKeeper.write(context, "open_account_statue", "false");
				}
				// The quit is queued before loop() starts, so the loop handles it straight away
				// and returns; without it the thread would block forever.
				new Handler().post(new Runnable() {
					public void run() {
						Looper.myLooper().quit();
					}
				});
				Looper.loop();
			}
		}).start();
	}
	 /**
	  * A Handler built without a Looper binds to the thread that constructs the adapter, so that
	  * must be the main thread for these callbacks to touch views and start activities.
	  */
	 private Handler handlerquery = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					ProductListModel model=(ProductListModel) msg.obj;
					if (model!=null) {
						Intent intent = new Intent(context, SubscriptionsActivity.class);
						Bundle bundle = new Bundle();
						intent.putExtra("code", model.getProductcode());
						intent.putExtra("min", model.getMinamount());
						intent.putExtra("name", model.getProductname());
						intent.putExtra("zlfee", model.getZlfee());
						intent.putExtra("fee",model.getFee());
						intent.putExtra("trusteename",model.getTrusteename());
						intent.putExtra("cailinitype",model.getCailinitype());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
					break;
				case 2:
					// Error toasts are skipped for a null or empty message and for the server's
					// own login prompt text.
					if (msg.obj != null && !msg.obj.equals("")&&!msg.obj.equals("请先登录后再操作")){
							DalriLorUtil.toastMessage(context, msg.obj.toString(), "", "");
						}
					break;
				case 3:
					Intent buy = new Intent(context, AuthenticationActivity.class);
					context.startActivity(buy);
					break;
				default:
					break;
				}
			}
		};
	/**
	 * Returns the index of the first item sharing this row's category, found by a linear scan. For
	 * categories [1,1,2], position 1 returns 0, so no header is shown, and position 2 returns 2,
	 * so a header is shown. The result is never -1 because the row matches itself.
	 */
	private int Whetherthesame(int position){
		String str=list.get(position).getCailinitype();
		int sameposition=-1;
		for(int i=0;i<list.size();i++){
			if (list.get(i).getCailinitype().equals(str)) {
				sameposition=i;
				break;
			}
		}
		return sameposition;
		
	}

	/**
	 * A null list is ignored; otherwise the list reference is kept as it is and the count is
	 * reset. Callers must still call notifyDataSetChanged themselves.
	 */
	public void setInfoList(List<ProductListModel> list) {
		if(list!=null){
			this.list = list;
			setInfoList();
		}
	}

	private void setInfoList() {
		count = list.size();
			for (int i = 0; i < count; i++) {
				mapViewDelete.put(i, false);
			}
	}

    public List<ProductListModel> getInfoList() {
		return list;
	}
    /**
     * Only after the server confirms deletion does collecthandler change the local list, rewrite
     * the "fav" cache, recompute the count and refresh the UI.
     */
    private void Cancellation(final String code,final int position){
		new Thread(new Runnable() {
			
			public void run() {
				ProductListPost post=new ProductListPost(context);
				if (post.Trade_favmng(code, "delete")) {
					collecthandler.sendMessage(collecthandler.obtainMessage(1, position, 0));
				}else{
					Message msg = new Message();
					msg.what = 2;
					msg.obj = post.clnHttp.geterror_desc();
					collecthandler.sendMessage(msg);
				}
			}
		}).start();
	}
    private Handler collecthandler =new Handler(){
    	// Handles messages through dispatchMessage rather than handleMessage; both outcomes end by
    	// dismissing the progress dialog.
    	public void dispatchMessage(android.os.Message msg) {
    		switch (msg.what) {
			case 1:
				list.remove(msg.arg1);
				savefav();
				// Resyncs count with the shortened list; without this, getCount would exceed the
				// list size and getView would throw on the last index.
				setInfoList(list);
				SlideAdapter.this.notifyDataSetChanged();
				if(fav_list!=null){
					fav_list.closeOpenedItems();
				}
				notifyDataSetChanged();
				DalriLorUtil.toastMessage(context, "取消收藏成功", "Asset_DetailsActivity","");
				// Broadcasts the removal so other components can react to the change.
				Intent intent = new Intent("remove_collection");
				context.sendBroadcast(intent);
				break;
			case 2:
				if (msg.obj != null && !msg.obj.equals("")&& !msg.obj.equals("请先登录后再操作")) {
					DalriLorUtil.toastMessage(context, msg.obj.toString(),"Asset_DetailsActivity", "");
				}
				break;
			default:
				break;
			}
    		if (dialog!=null) {
				dialog.dismiss();
			}
    	};
    };
    /**
     * Refreshes after getFavorites has already replaced the list on its worker thread.
     */
    private Handler handlerfav =new Handler(){
    	public void dispatchMessage(android.os.Message msg) {
    		switch (msg.what) {
			case 1:
				if(fav_list!=null){
					fav_list.closeOpenedItems();
				}
				notifyDataSetChanged();
				break;
			default:
				break;
			}
    	};
    };
     /**
      * Writes the remaining list as {"data":[...]} with 11 fields per product and stores it under
      * cache type "fav". Fee and trustee name are not among them. A JSONException is only printed,
      * and nothing is saved in that case.
      */
     private void savefav() {
 		JSONObject data = new JSONObject();
 		JSONArray array = new JSONArray();
 		try {
 			for (int i = 0; i < list.size(); i++) {
 				JSONObject obj = new JSONObject();
 				obj.put("fundtype", list.get(i).getFundtype());
 				obj.put("productcode", list.get(i).getProductcode());
 				obj.put("productname", list.get(i).getProductname());
 				obj.put("buytplus", list.get(i).getBuytplus());
 				obj.put("redeemtplus", list.get(i).getRedeemtplus());
 				obj.put("cailinitype", list.get(i).getCailinitype());
 				obj.put("cailinilevel", list.get(i).getCailinilevel());
 				obj.put("minamount", list.get(i).getMinamount());
 				obj.put("zlfee", list.get(i).getZlfee());
 				obj.put("earning", list.get(i).getEarning());
 				obj.put("producttype", list.get(i).getProducttype());
 				array.put(obj);
 			}
 			data.put("data", array);
 			Dalrilor dalrilor = new Dalrilor();
 			dalrilor.setCachetype("fav");
 			dalrilor.setCachevalue(data.toString());
 			dbHelper.saveCaChe(dalrilor);
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 	}
    /**
     * Rounds half-up to one decimal place, so "3.45" becomes "3.5" and "2" becomes "2.0";
     * non-numeric input makes BigDecimal throw NumberFormatException.
     */
    private String Transformation(String one) {
   	 BigDecimal bd=new BigDecimal(one);
		  bd=bd.setScale(1, BigDecimal.ROUND_HALF_UP);
		  return bd+"";
     }
    /**
     * Fetches the "fav" list on a worker thread and, on success, replaces the adapter's list there
     * before asking handlerfav to refresh the view.
     */
    private void getFavorites() {
   		new Thread(new Runnable() {
   			
   			public void run() {
   				Looper.prepare();
   				final ProductListPost post=new ProductListPost(context);
   				if (post.doPost("fav")) {
   					setInfoList(post.getFavRespone());
   					handlerfav.sendEmptyMessage(1);
   				}
   				Looper.loop();
   			}
   		}).start();
   	}
    /**
     * A null argument leaves any earlier list in place.
     */
    public void setAllList(List<ProductListModel>list2){
    	if(list2!=null){
    		this.list2=list2;
    	}
    }
    private class ViewHolder {
		public TextView tv_productname;
		public TextView tv_earning;
		public TextView tv_minamount;
		public TextView tv_redeemtplus;
		public TextView tv_fundtype;
		private Button btn_buy;
		private TextView btn_delete;
		private TextView tv_more;
		private LinearLayout layout_fundtype,layout_toast;
		public TextView tv;
		private View view;
	}
    /**
     * Looks up the tip text in the shared OnlinehelpModel; a null map or a missing key shows
     * nothing, and the dialog closes on an outside touch.
     */
    private void clickdialog(int key) {
    	OnlinehelpModel model=OnlinehelpModel.getInstance();
		if (model.getTips()!=null&&model.getTips().containsKey(key)) {
			android.app.AlertDialog dialog=new android.app.AlertDialog.Builder(context).setMessage((CharSequence) model.getTips().get(key)).show();
			dialog.setCanceledOnTouchOutside(true);
		}
	}
}
