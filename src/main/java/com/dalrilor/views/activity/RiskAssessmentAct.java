/*
 * Runs a risk-assessment questionnaire: it loads the questions, restores answers saved earlier,
 * and lets the user pick one of A–E for each question. On submit it sends three uploads one after
 * another, each on its own thread: family data, then investment data, then the joined answers.
 * After the third succeeds it starts three queries at once, and a shared atomic counter plus a
 * volatile flag decide when to report completion. Worker threads never touch the UI directly; they
 * post to the exit handler, where message 1 means success and message 2 carries an error text.
 */
package com.dalrilor.views.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalrilor.base.api.FamilyPlanClient;
import com.dalrilor.base.api.PlanApi;
import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.api.model.FamilyqueryModel;
import com.dalrilor.base.api.model.PlanresultqueryModel;
import com.dalrilor.base.api.model.RiskAssessmentModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 风险评测问卷页面
 */
@SuppressLint("HandlerLeak")
public class RiskAssessmentAct extends BaseActivityTopBar {
	private ListView listView;
	private MyAdapter adapter;
	/**
	 * Questions in display order; each model also holds the currently chosen letter, so the
	 * adapter and the submit button share this state.
	 */
	List<RiskAssessmentModel> list;
	FamilyPlanClient post;
	private Button btn_commit;
	ProgressBarDialog dialog;
	/**
	 * Counts the three post-submit queries still running; it is set to 3 before they start and
	 * lowered once by each.
	 */
	private final AtomicInteger pendingQueries = new AtomicInteger();
	/**
	 * Set only by the plan-result query on success; volatile so that whichever query thread
	 * finishes last sees it.
	 */
	private volatile boolean personQueryOk;
	LoginModel login;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.risk_assessment);
		setTitle("风险评测问卷");
		PushAgent.getInstance(this).onAppStart();
		listView=(ListView)findViewById(R.id.listView);
		post=new FamilyPlanClient(this);
		ServerDataFetcher fetcher=new ServerDataFetcher(this);		
		list=fetcher.getRiskQuestions();
		//当界面为修改状态时，获取问卷已选的选项
		FamilyqueryModel model=FamilyqueryModel.getInstance();
		// Saved answers are comma-separated, and entry i belongs to question i.
		if(model.getCheckanswers()!=null&&!model.getCheckanswers().equals("")){
			// Example: "B,,A" gives ["B","","A"], so question 2 gets an empty answer. String.split
			// drops trailing empties, so "A,B," gives two entries, and the loop stops at the
			// shorter of the two lengths.
			answers=model.getCheckanswers().split(",");	
			for(int i=0;i<list.size()&&i<answers.length;i++){
				if(answers[i]!=null){
					list.get(i).setAnswer(answers[i]);
				}
			}
		}
		adapter=new MyAdapter();
		listView.setAdapter(adapter);
		login=AppInitializer.getInstance().getLoginSession().getLoginModel();
	   btn_commit=(Button)findViewById(R.id.btn_commit);
	   btn_commit.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			  HashMap<String, String> map = new HashMap<String, String>();
			map.put("Individualization", "个性化");
			MobclickAgent.onEventValue(RiskAssessmentAct.this, "Individualization", map,2300);
			   StringBuffer buffer=new StringBuffer();
			   // Checks questions in order and stops at the first one left empty, showing its
			   // 1-based number. The upload starts only when the last index is reached, so an
			   // empty answer anywhere prevents it.
			   for(int i=0;i<list.size();i++){
				   int j=i+1;
				   System.out.println("------getAnswer-----------------"+list.get(i).getAnswer());
				   if(list.get(i).getAnswer().equals("")){
					   DalriLorUtil.showMessage(RiskAssessmentAct.this, "第"+j+"题未选", "", "");
				   break;
				   }
				   if(i==list.size()-1){
					   // Only the last answer has no trailing comma; answers A, C, B build
					   // "A,C,B".
					   buffer.append(list.get(i).getAnswer());
						// A dialog cannot be shown on a finishing activity, so the progress dialog
						// is skipped then, while the upload still starts.
						if (!isFinishing()) {
							dialog = new ProgressBarDialog(
									RiskAssessmentAct.this,
									R.style.MyDialogTheme);
							dialog.show();
						}
					   commitfamilydata(buffer.toString());					
				   }else{
					buffer.append(list.get(i).getAnswer()+",");
				}
			}
		}
	});
	   
	}
	
	private class ViewHolder {
		private RadioGroup rg;
		private TextView tv_title;
		private RadioButton rb_A;
		private RadioButton rb_B;
		private RadioButton rb_C;
		private RadioButton rb_D;
		private RadioButton rb_E;
		}
	
	/**
	 * Binds each question to a row with five radio buttons and writes the user's choice back into
	 * that question's model.
	 */
	class MyAdapter extends BaseAdapter{
		
		private ViewHolder holder;

		private MyAdapter() {
		}

		@Override
		public int getCount() {
			return list==null?0:list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RiskAssessmentModel model = (RiskAssessmentModel) getItem(position);

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplication()).inflate(
						R.layout.risk_assessment_item, parent,
						false);
				holder.rg = (RadioGroup) convertView
						.findViewById(R.id.rg);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.rb_A = (RadioButton) convertView
						.findViewById(R.id.rb_A);
				holder.rb_B = (RadioButton) convertView
						.findViewById(R.id.rb_B);
				holder.rb_C = (RadioButton) convertView
						.findViewById(R.id.rb_C);
				holder.rb_D = (RadioButton) convertView
						.findViewById(R.id.rb_D);
				holder.rb_E = (RadioButton) convertView
						.findViewById(R.id.rb_E);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_title.setText(list.get(position).getSubject());
			holder.rb_A.setText(list.get(position).getA());
			holder.rb_B.setText(list.get(position).getB());
			holder.rb_C.setText(list.get(position).getC());
			holder.rb_D.setText(list.get(position).getD());
			holder.rb_E.setText(list.get(position).getE());
			// The group's id is set to the row position so the listener below can find the right
			// question with group.getId(), even after a view is recycled for another row.
			holder.rg.setId(position);
			// 清空以前的是否选中状态
			holder.rg.setOnCheckedChangeListener(null);// 清空以前的监听，否则会有冲突
			// Only the letters A to E select a button; an empty or any other answer leaves the
			// group with nothing checked.
			if (!TextUtils.isEmpty(model.getAnswer())) {
				if (model.getAnswer().equals("A")) {
					holder.rg.check(R.id.rb_A);
				} else if (model.getAnswer().equals("B")) {
					holder.rg.check(R.id.rb_B);
				} else if (model.getAnswer().equals("C")) {
					holder.rg.check(R.id.rb_C);
				} else if (model.getAnswer().equals("D")) {
					holder.rg.check(R.id.rb_D);
				} else if (model.getAnswer().equals("E")) {
					holder.rg.check(R.id.rb_E);
				} else {
					holder.rg.clearCheck();
				}
			} else {
				holder.rg.clearCheck();
			}
			//监听状态改变
			holder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// clearCheck reports a checkedId of -1, which falls through to default and
					// leaves the stored answer unchanged.
					RiskAssessmentModel data=list.get(group.getId());
					if(data!=null){
						switch (checkedId) {
						case R.id.rb_A:
							data.setAnswer("A");
							break;
						case R.id.rb_B:
							data.setAnswer("B");
							break;
						case R.id.rb_C:
							data.setAnswer("C");
							break;
						case R.id.rb_D:
							data.setAnswer("D");
							break;
						case R.id.rb_E:
							data.setAnswer("E");
							break;

						default:
							break;
						}
					}
				}
			});

			return convertView;

		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RiskAssessmentAct");  
		MobclickAgent.onResume(this); //统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RiskAssessmentAct");	
		MobclickAgent.onPause(this);
	}
	/**
	 * 已保存的问卷答案
	 */
	private String[] answers;
	/**
	 * @param answer
	 * 提交家庭数据，成功后继续提交投资数据
	 */
	final void commitfamilydata(final String answer){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// First link of the upload chain; on success the next upload starts from this same
				// worker thread.
				if(post.postFamilyData()){
					commitinvestment(answer);
				}else{
					Message msg=new Message();
					msg.what=2;
					msg.obj=post.httpHelper.getErrorMessage();
					exit.sendMessage(msg);
				}
			}
		}).start();
	}
	/**
	 * @param answer
	 * 提交风险评测数据
	 */
final void commitriskassessment(final String answer){
	new Thread(new Runnable() {
		
		@Override
		public void run() {
			if(post.postRiskCheck(answer)){
				PlanresultqueryModel.getInstance().clear();
				// These three queries run concurrently. Completion is reported once all three
				// have finished and the plan-result query succeeded.
				personQueryOk = false;
				// The counter and flag must be reset before any query thread starts, or an early
				// finisher could decrement a stale count.
				pendingQueries.set(3);
				querypersondata();
				queryfanilydata();
			    simpleplanquery();
			}else{
				Message msg=new Message();
				msg.obj=post.httpHelper.getErrorMessage();
				msg.what=2;
				exit.sendMessage(msg);
			}
		}
	}).start();
}
/**获取理财产品列表
 * 
 */
final void simpleplanquery(){
	new Thread(new Runnable() {
		
		@Override
		public void run() {
			PlanApi api=new PlanApi(RiskAssessmentAct.this);
			if(api.fetchSimplePlanQuery(login.getData().getUid(), login.getData().getToken())){
				api.parseUserFinance();			
			}
			// Counts as finished whether or not the fetch succeeded, so a failure here does not
			// block completion.
			queryFinished();
		}
	}).start();
}
/**
 * 家庭数据查询
 */
final void queryfanilydata(){
	new Thread(new Runnable() {
		
		@Override
		public void run() {
			PlanApi api=new PlanApi(RiskAssessmentAct.this);
			if(api.fetchFamilyQuery(login.getData().getUid(), login.getData().getToken())){
				api.parseFamilyQuery();
			}else{
				api.http.getErrorMessage();
			}
			// Also counted whether or not the fetch succeeded.
			queryFinished();
		}
	}).start();
}
	/**
	 * @param answer
	 * 提交投资数据
	 */
	final void commitinvestment(final String answer){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Second upload; only its success moves on to the risk-check upload.
				if(post.postFinanceData()){
					commitriskassessment(answer);
				}else{
					Message msg=new Message();
					msg.obj=post.httpHelper.getErrorMessage();
					msg.what=2;
					exit.sendMessage(msg);
				}
			}
		}).start();
	}
	/**
	 * 获取个人数据
	 */
	final void querypersondata(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				PlanApi api=new PlanApi(RiskAssessmentAct.this);
				if(api.fetchPlanResult(login.getData().getUid(), login.getData().getToken())){
					api.parsePlanResult();	
					// The flag is set before queryFinished in this thread, so the success is
					// visible no matter which query ends last.
					personQueryOk = true;
				}else{
					// A failure here reports an error and leaves the flag false, so message 1 is
					// never sent for this submission.
					Message msg=new Message();
					msg.obj=api.http.getErrorMessage();
					msg.what=2;
					exit.sendMessage(msg);
				}
				queryFinished();
			}
		}).start();
	}
	/**
	 * Sends message 1 once all three queries have finished and the plan-result query succeeded.
	 */
	private void queryFinished() {
		// decrementAndGet is atomic, so exactly one thread sees 0. Example: family, plan and
		// person finish in that order, giving counts 2, 1, 0; at 0 the flag is true, so message 1
		// is sent once.
		if (pendingQueries.decrementAndGet() == 0 && personQueryOk) {
			exit.sendEmptyMessage(1);
		}
	}
	/**
	 * Created as a field while the activity is being constructed, so it posts to the UI thread's
	 * looper and the dialogs below run there.
	 */
	Handler exit=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(dialog!=null){
					dialog.dismiss();
				}
				//处理完成，通知刷新数据
				Intent update=new Intent("adddata");
				// Both broadcasts go out before the finishing check, so listeners are told to
				// refresh even if this screen is closing.
				sendBroadcast(update);
				
				//处理完成，通知刷新数据
				Intent update2=new Intent("updatafamilydata.action");
				sendBroadcast(update2);
				
				
				if (isFinishing()) {
					break;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(RiskAssessmentAct.this);
				builder.setMessage("您的个性化理财方案已完成，请查看");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming closes the earlier screens of the planning flow, opens the
						// results screen and then finishes this one.
						PersonaldataAct.activity.finish();
						if(FamilymenberAct.activity!=null){
							FamilymenberAct.activity.finish();
						}
						FamilyfinancialAct.activity.finish();
						HaveinvestmentAct.activity.finish();
						Intent it = new Intent(RiskAssessmentAct.this,ShowCatAct.class);
						startActivity(it);
						finish();
					}	
				});
				builder.create().show();
				break;
			case 2:
				// Shows the error text unless it is null, empty, or exactly the "please log in
				// first" message; the progress dialog is dismissed either way.
				if (msg.obj != null&&!msg.obj.equals("")&&!msg.obj.equals("请先登录后再操作")) {
					DalriLorUtil.showMessage(RiskAssessmentAct.this,
							msg.obj.toString(), "RiskAssessmentAct", "");
				}
				if(dialog!=null){
					dialog.dismiss();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a progress dialog that may still be showing if the activity is destroyed
		// before a result message arrives.
		if(dialog!=null){
			dialog.dismiss();
		}
	}
}
