/*
 * Shows a list of multiple-choice risk questions, pre-selects answers restored from a saved
 * comma-separated string, and records one letter per question as the user picks. On commit it
 * joins the answers in question order and runs a chain of background posts: family data, then
 * investment, then the risk answers, each started only after the previous one succeeds. After the
 * risk post, three queries run in parallel and count down a shared counter, and the last one to
 * finish triggers the completion dialog if the personal query succeeded. A failed step posts
 * message 2 to the exit handler, which dismisses the progress dialog and shows the error text.
 */
package com.dalrilor.views;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalrilor.views.api.FamilyDataPost;
import com.dalrilor.views.api.FamilyqueryPost;
import com.dalrilor.views.api.RiskAssessmentPost;
import com.dalrilor.views.api.model.FamilyqueryModel;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.api.model.PlanresultqueryModel;
import com.dalrilor.views.api.model.RiskAssessmentModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("HandlerLeak")
public class RiskAssessmentAct extends Activity {
	private ListView listView;
	private MyAdapter adapter;
	private List<RiskAssessmentModel> list;
	private Button btn_commit;
	private LoginResponseModel login;
	private String[] answers;
	private FamilyDataPost post;
	private ProgressBarDialog dialog;
	private ImageView back;
	/**
	 * Number of the three follow-up queries still running; it is set to 3 before they start, and
	 * each one decrements it in queryFinished.
	 */
	private final AtomicInteger pendingQueries = new AtomicInteger();
	/**
	 * Written by the personal query thread and read by whichever query thread finishes last, so it
	 * is volatile to be seen across threads.
	 */
	private volatile boolean personQueryOk;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.risk_assessment);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		listView = (ListView) findViewById(R.id.listView);
		post = new FamilyDataPost(RiskAssessmentAct.this);
		RiskAssessmentPost ppost = new RiskAssessmentPost(RiskAssessmentAct.this);
		list = ppost.getLoginResponse() ;
		FamilyqueryModel model=FamilyqueryModel.getInstance();
		// Saved answers are one comma-separated string applied by position, so "A,C,B" gives
		// question 1 answer A, question 2 answer C and question 3 answer B.
		if (model.getCheckanswers()!=null&&!model.getCheckanswers().equals("")) {
			answers = model.getCheckanswers().split(",");
			for (int i = 0; i < list.size(); i++) {
				if (answers[i] != null) {
					list.get(i).setAnswer(answers[i]);
				}
			}
		}
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		// The stored login supplies the uid and token that the three follow-up queries send.
		login=(LoginResponseModel)DalriLorUtil.stringToObject(AccessSSOKeeper.red(RiskAssessmentAct.this, "login_response"));
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HashMap<String, String> maps1 = new HashMap<>();
				maps1.put("Individualization", "个性化");
				MobclickAgent.onEventValue(RiskAssessmentAct.this, "Individualization", maps1, 2300);
				
				// Collects the answers in question order, with a comma after each but the last. An
				// unanswered question stops the loop with a toast naming it by its 1-based number,
				// and nothing is sent.
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < list.size(); i++) {
					System.out.println("------getAnswer-----------------"
							+ list.get(i).getAnswer());
					if (list.get(i).getAnswer().equals("")) {
						DalriLorUtil.toastMessage(RiskAssessmentAct.this, "第" + (i + 1) + "题未选",
								"", "");
						break;
					} else if (i == list.size() - 1) {
						buffer.append(list.get(i).getAnswer());
						// The progress dialog is shown only while the activity is not finishing.
						// It is dismissed when message 1 or 2 arrives or in onDestroy.
						if (!RiskAssessmentAct.this.isFinishing()) {
							dialog = new ProgressBarDialog(RiskAssessmentAct.this,
									R.style.MyDialogTheme);
							dialog.show();
						}
						// The post chain starts only after the last question has been appended, so
						// three answers are sent as "A,B,C".
						commitfamilydata(buffer.toString());
					} else {
						buffer.append(list.get(i).getAnswer() + ",");
					}
				}
			}
		});
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RiskAssessmentAct");
		MobclickAgent.onResume(this);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RiskAssessmentAct");
		MobclickAgent.onPause(this);
	}
	private class MyAdapter extends BaseAdapter {
		/**
		 * Shared across getView calls, so it holds whichever row was bound most recently.
		 */
		private ViewHolder holder;

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			RiskAssessmentModel item = (RiskAssessmentModel) getItem(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplication()).inflate(
						R.layout.risk_assessment_item, parent, false);
				holder.rg = (RadioGroup) convertView.findViewById(R.id.rg);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.rb_A = (RadioButton) convertView.findViewById(R.id.rb_A);
				holder.rb_B = (RadioButton) convertView.findViewById(R.id.rb_B);
				holder.rb_C = (RadioButton) convertView.findViewById(R.id.rb_C);
				holder.rb_D = (RadioButton) convertView.findViewById(R.id.rb_D);
				holder.rb_E = (RadioButton) convertView.findViewById(R.id.rb_E);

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
			// The group's id is set to the row position so the listener below can find its
			// question even after the row view is recycled.
			holder.rg.setId(position);
			// The listener is detached first so that the check or clearCheck below, which restores
			// the saved answer, does not fire a listener left from the row's previous position and
			// overwrite that question's answer.
			holder.rg.setOnCheckedChangeListener(null);
			if (!TextUtils.isEmpty(item.getAnswer())) {
				if (item.getAnswer().equals("A")) {
					holder.rg.check(R.id.rb_A);
				} else if (item.getAnswer().equals("B")) {
					holder.rg.check(R.id.rb_B);

				} else if (item.getAnswer().equals("C")) {
					holder.rg.check(R.id.rb_C);

				} else if (item.getAnswer().equals("D")) {
					holder.rg.check(R.id.rb_D);

				} else if (item.getAnswer().equals("E")) {
					holder.rg.check(R.id.rb_E);

				} else {
					// An answer other than A to E shows no selection.
					holder.rg.clearCheck();
				}
			} else {
				holder.rg.clearCheck();
			}
			holder.rg
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// The group's id is the row position set in getView, so it indexes the
							// list directly.
							RiskAssessmentModel item = list.get(group.getId());
							if (item != null) {
								// An id other than the five buttons, such as the -1 that
								// clearCheck reports, leaves the answer unchanged.
								switch (checkedId) {
								case R.id.rb_A:
									item.setAnswer("A");
									break;
								case R.id.rb_B:
									item.setAnswer("B");
									break;
								case R.id.rb_C:
									item.setAnswer("C");
									break;
								case R.id.rb_D:
									item.setAnswer("D");
									break;
								case R.id.rb_E:
									item.setAnswer("E");
									break;
								}
							}
						}

					});
			return convertView;
		}
	}

	private class ViewHolder {
		private RadioGroup rg;
		private RadioButton rb_A;
		private RadioButton rb_B;
		private RadioButton rb_C;
		private RadioButton rb_D;
		private RadioButton rb_E;
		private TextView tv_title;
	}

	/**
	 * 提交多人投资分析数据
	 */
	private void commitfamilydata(final String answer) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// First step of the chain. The answer string is only passed along here until
				// commitriskassessment posts it.
				if (post.dopostfamilydata()) {
					commitinvestment(answer);
				}else {
					Message msg=new Message();
					msg.what=2;
					msg.obj=post.clnHttp.geterror_desc();
					exit.sendMessage(msg);
				}
			}
		}).start();
	}
	/**
	 * 提交风险评估数据
	 */
	private void commitriskassessment(final String answer){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (post.dopostriskassessment(answer)) {
					// Clears earlier plan results before the queries fill them again.
					PlanresultqueryModel.getInstance().clear();
					personQueryOk = false;
					// The flag and counter are reset before any query thread starts, so no thread
					// can decrement a stale count or read the previous run's flag.
					pendingQueries.set(3);
					querypersondata();
					queryfanilydata();
					simpleplanquery();
				}else {
					Message msg=new Message();
					msg.obj=post.clnHttp.geterror_desc();
					msg.what=2;
					exit.sendMessage(msg);
				}
			}
		}).start();
	}
	/**
	 * 生成精简版方案请求接口
	 */
	private void simpleplanquery(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				FamilyqueryPost post = new FamilyqueryPost(RiskAssessmentAct.this);
				// Success or failure, this query still counts down, and it never posts message 2.
				if (post.doPostsimpleplanquery(login.getUid(), login.getToken())) {
					post.getfsimpleplanquery();
				}
				queryFinished();
				
			}
		}).start();
	}
	/**
	 * 单机补充问题登录接口请求
	 */
	private void queryfanilydata() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				FamilyqueryPost post = new FamilyqueryPost(RiskAssessmentAct.this);
				// A failure here only reads the error text. Like the plan query, it does not stop
				// message 1.
				if (post.doPostquery(login.getUid(), login.getToken())) {
					post.getfamilyquery();
				} else {
					post.clnHttp.geterror_desc();
				}
				queryFinished();
			}
		}).start();
	}
	/**
	 * 投资心理风险评估生成方案提交数据
	 */
	private void commitinvestment(final String answer){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (post.dopostinvestment()) {
					commitriskassessment(answer);
				}else {
					Message msg=new Message();
					msg.obj=post.clnHttp.geterror_desc();
					msg.what=2;
					exit.sendMessage(msg);
				}
			}
		}).start();
	}
	/**
	 * 个人补充问题登录接口请求
	 */
	private void querypersondata() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				FamilyqueryPost post = new FamilyqueryPost(
						RiskAssessmentAct.this);
				if (post.doPost(login.getUid(),
						login.getToken())) {
					post.getplanresultquery();
					// Set before queryFinished, so if this is the last query to finish it already
					// sees its own success.
					personQueryOk = true;
				} else {
					// A failure sends message 2, and because personQueryOk stays false, message 1
					// is never sent for this run.
					Message msg=new Message();
					msg.what=2;
					msg.obj=post.clnHttp.geterror_desc();
					exit.sendMessage(msg);
				}
				queryFinished();
			}
		}).start();
	}
	/**
	 * Sends message 1 once all three queries have finished and the personal query succeeded.
	 */
	private void queryFinished() {
		// Only the call that takes the counter from 1 to 0 can send. With three queries, the third
		// to finish sends message 1, but only if the personal query had succeeded.
		if (pendingQueries.decrementAndGet() == 0 && personQueryOk) {
			exit.sendEmptyMessage(1);
		}
	}
	private Handler exit = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (dialog!=null) {
					dialog.dismiss();
				}
				// Two broadcasts announce the new data before the completion dialog is shown.
				Intent intent1=new Intent("adddata");
				sendBroadcast(intent1);
				Intent intent=new Intent("updatafamilydata.action");
				sendBroadcast(intent);
				AlertDialog.Builder builder=new AlertDialog.Builder(RiskAssessmentAct.this);
				builder.setMessage("您的个性化理财方案已完成，请查看");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming opens MainAct with index 1 and closes this screen.
						Intent intent=new Intent(RiskAssessmentAct.this,MainAct.class);
						intent.putExtra("index", 1);
						startActivity(intent);
						finish();
					}
				});
				builder.create().show();
				break;

			case 2:
				if (dialog!=null) {
					dialog.dismiss();
				}
				// No toast is shown for a null or empty error text, or for the message asking the
				// user to log in first.
				if (msg.obj!=null&&!msg.obj.equals("")&&!msg.obj.equals("请先登录后再操作")) {
					DalriLorUtil.toastMessage(RiskAssessmentAct.this, msg.obj.toString(), "RiskAssessmentAct", "");
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog!=null) {
			dialog.dismiss();
		}
	}
}
