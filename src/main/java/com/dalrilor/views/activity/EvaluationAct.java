/*
 * Shows a list of risk-assessment questions, each with five radio choices, and submits the chosen
 * answers. The question list from RiskAssessmentPost is shared state: the adapter writes each
 * selection into it, and the commit button reads it back. Answers from an earlier visit are
 * restored from shared preferences. On commit, the answers are joined into a comma-separated
 * string, saved, and posted on a worker thread. The handler then opens a web page built from the
 * server's reply, or shows the error text.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.dalrilor.views.R;
import com.dalrilor.views.api.FamilyDataPost;
import com.dalrilor.views.api.RiskAssessmentPost;
import com.dalrilor.base.api.model.EvaluationModel;
import com.dalrilor.base.api.model.RiskAssessmentModel;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.SystemConfig;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**风险评估页面**/
public class EvaluationAct extends Activity {

	private EvaluationModel evaluation;
	private ProgressBarDialog dialog;
	private ImageView back;
	private Button btn_commit;
	private ListView listView;
	/**
	 * Questions in display order; row position, answer index and group id all refer to the same
	 * index here.
	 */
	private List<RiskAssessmentModel> list;
	private MyAdapter adapter;
	/**
	 * Saved answers split on commas, one entry per question.
	 */
	private String[] str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation);
		//获取信息
		evaluation = (EvaluationModel) getIntent().getSerializableExtra("model");
		PushAgent.getInstance(this).onAppStart();
		listView = (ListView) findViewById(R.id.listView);
		adapter = new MyAdapter();
		// The adapter is attached before the list is assigned, so getCount must tolerate a null
		// list.
		listView.setAdapter(adapter);
		RiskAssessmentPost test = new RiskAssessmentPost(EvaluationAct.this);
		list = test.getLoginResponse();
		SharedPreferences pref = getSharedPreferences("first_pref", Context.MODE_PRIVATE);
		// A null model skips restoration, leaving every question unanswered.
		EvaluationModel model = (EvaluationModel) DalriLorUtil.stringToObject(pref.getString("EVALUATION", ""));
		if (model != null) {
			if (model.getAnswers() != null
					&& !model.getAnswers().equals("")) {
				str = model.getAnswers().split(",");
				// Both bounds apply, so extra or missing saved entries are ignored. For example,
				// "A,C" with three questions fills only the first two.
				for (int i = 0; i < list.size() && i < str.length; i++) {
					if (str[i] != null) {
						list.get(i).setAnswer(str[i]);
					}
				}
			}

		}
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuffer as = new StringBuffer();
				// Answers are appended with a trailing comma except the last. For example, A, B, C
				// gives "A,B,C".
				for (int i = 0; i < list.size(); i++) {
					System.out
							.println("------getAnswer-----------------"
									+ list.get(i).getAnswer());
					// The first unanswered question stops the loop with a toast giving its 1-based
					// number, so i=2 reports question 3.
					if (list.get(i).getAnswer().equals("")) {
						DalriLorUtil.toastMessage(EvaluationAct.this, "第" + (i + 1)
								+ "题未选", "", "");
						break;
					} else {

						// This branch is reached only when every earlier question was answered, so
						// saving and posting happen once per complete set.
						if (i == list.size() - 1) {
							as.append(list.get(i).getAnswer());
							// Showing a dialog on a finishing activity would fail, so the check
							// comes first.
							if (!isFinishing()) {
								dialog = new ProgressBarDialog(EvaluationAct.this,
										R.style.MyDialogTheme);
								dialog.show();
							}
							evaluation.setAnswers(as.toString());
							SharedPreferences pref = getSharedPreferences(
									"first_pref", 0);
							// commit writes synchronously before the post starts, so the answers
							// are restored on the next visit even if the post fails.
							pref.edit()
									.putString("EVALUATION",
											DalriLorUtil.objectToString(evaluation))
									.commit();

							commitevaluationdata(evaluation);
						} else {
							as.append(list.get(i).getAnswer() + ",");
						}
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

	
	 /**
	  * The network call runs off the main thread. Success sends what=1 with the reply info, and
	  * failure sends what=2 with the error description; the handler acts on these.
	  */
	 private void commitevaluationdata(final EvaluationModel
			 evaluation) {
	 
	 new Thread(new Runnable() {
	 
	 @Override public void run() {
		 FamilyDataPost thread=new FamilyDataPost(EvaluationAct.this);
		 if(thread.commitevaluation(evaluation)) { 
			 String info=thread.getEvaluationInfo();
			 Message msg = new Message(); 
			 msg.what = 1;
			 msg.obj=info;
			 handler.sendMessage(msg); } else { Message msg = new
			 Message(); msg.what = 2; msg.obj =
			 thread.clnHttp.geterror_desc(); handler.sendMessage(msg); } } })
			 .start();
	 
	 }
	 
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking is paired with onPageEnd in onPause under the same name.
		MobclickAgent.onPageStart("EvaluationAct");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EvaluationAct");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a progress dialog that is still showing when the activity is destroyed.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private class MyAdapter extends BaseAdapter {

		/**
		 * Shared across getView calls, but reassigned at the start of each call before use.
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
			final RiskAssessmentModel item = (RiskAssessmentModel) getItem(position);
			if (convertView == null) {
				// Views are looked up once per inflated row, then reused through the tag.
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
			final int num = position;
			// the group id carries the row position for the listener below
			holder.rg.setId(num);
			// Detaching the listener first stops the check and clearCheck calls below from writing
			// back into the model.
			holder.rg.setOnCheckedChangeListener(null);
			// An empty answer, or any value other than A to E, shows no selection.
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
					holder.rg.clearCheck();
				}

			} else {
				holder.rg.clearCheck();
			}
			holder.rg
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkId) {
							// Resolves the question from the id set in getView, not from a
							// captured variable.
							RiskAssessmentModel e = list.get(group.getId());
							if (e != null) {
								switch (checkId) {
								case R.id.rb_A:
									e.setAnswer("A");
									break;

								case R.id.rb_B:
									e.setAnswer("B");
									break;

								case R.id.rb_C:
									e.setAnswer("C");
									break;
								case R.id.rb_D:
									e.setAnswer("D");
									break;

								case R.id.rb_E:
									e.setAnswer("E");
									break;
								// Any other id, such as -1 when the selection is cleared, leaves
								// the stored answer unchanged.
								default:
									break;
								}
							}
						}
					});

			return convertView;
		}

	}

	/**
	 * 提交风险评估结果
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(android.os.Message msg) {
			// what=1 carries the server info string; what=2 carries the error description.
			switch (msg.what)
			{
			case 1:
				Intent intent = new Intent(EvaluationAct.this, WebViewAct.class);
				String url=SystemConfig.instance().getValue("ex_yiiserverURL");
				JSONObject infoJson=new JSONObject();
				try {
					infoJson.put("info", msg.obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The base URL from config is followed by the route and p, the URL-encoded JSON
				// {"info": info}. For info "x", p becomes %7B%22info%22%3A%22x%22%7D.
				String infoURL=url+ "r=plan/xp" + "&p="
			              +URLEncoder.encode(infoJson.toString());	
				intent.putExtra("url", infoURL);
				intent.putExtra("title", "");
				startActivity(intent);

				break;

			case 2:
				// A null or empty error shows no toast.
				if(msg.obj != null && !msg.obj.equals("")){					
					DalriLorUtil.toastMessage(EvaluationAct.this, msg.obj.toString(), "", "");
				}
				break;
			}
			// Runs after every message, so the dialog from the commit is closed on both outcomes.
			if (dialog != null) {
				dialog.dismiss();
			}
			
		};
	};

	private class ViewHolder {
		private RadioGroup rg;
		private TextView tv_title;
		private RadioButton rb_A;
		private RadioButton rb_B;
		private RadioButton rb_C;
		private RadioButton rb_D;
		private RadioButton rb_E;

	}

}
