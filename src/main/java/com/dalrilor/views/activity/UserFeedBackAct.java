/*
 * Shows a feedback form whose category choices come from ReleaseModel, and submits the chosen
 * category, the text and, for guests, a contact value. onCreate decides once whether a login
 * session exists, using the stored login response. That choice hides or shows the contact fields
 * and picks the values doPostMessage sends. The submission runs on the app's task executor, and
 * its outcome comes back to the main thread as a Message to handlerMessag. A `what` of 1 shows the
 * server status in a dialog that closes the screen, and 2 toasts the response.
 */
package com.dalrilor.views.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalrilor.base.api.FeedbackApi;
import com.dalrilor.base.api.model.ReleaseModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.FlowRadioGroup;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class UserFeedBackAct extends BaseActivityTopBar {

	EditText mFeedBackText,mContactText;
	FlowRadioGroup rg_select;
	RadioButton btn;
	private Context mContext;
	private TextView tv_contact;
	private LinearLayout contact_layout;
	/**
	 * Null means guest mode; initView and the submit click both read it to decide between the
	 * logged-in and guest paths.
	 */
	LoginModel login = null;
	private Button mConfirmBut;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		PushAgent mPushAgent = PushAgent.getInstance(UserFeedBackAct.this);
		mPushAgent.onAppStart();
		mContext = this;
		
		// An empty stored login response means no session, so login stays null and the contact
		// fields stay visible.
		if(!PreferenceStore.getString(UserFeedBackAct.this, "login_response").equals("")){
			login = AppInitializer.getInstance().getLoginSession().getLoginModel();
		}
		initView();
	}

	@Override  
	protected void onPause() {  
		super.onPause();
		MobclickAgent.onPageEnd("UserFeedBackAct");
		MobclickAgent.onPause(this);
	}  
	@Override  
	protected void onResume() {  
		super.onResume();
		MobclickAgent.onPageStart("UserFeedBackAct");
		MobclickAgent.onResume(this);
	}  
	
	private void initView() {
		setTitle("意见反馈");
		
		
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		mFeedBackText = (EditText) findViewById(R.id.feedbackText);
		mContactText = (EditText) findViewById(R.id.contactEdit);
		contact_layout = (LinearLayout) findViewById(R.id.contact_layout);
		if(login != null){
			tv_contact.setVisibility(View.GONE);
			contact_layout.setVisibility(View.GONE);
			mContactText.setVisibility(View.GONE);
		}
		
		
		mConfirmBut = (Button) findViewById(R.id.next_btn);
		mConfirmBut.setText(getString(R.string.submit));
		rg_select = (FlowRadioGroup) findViewById(R.id.rg_select);
	    
		ReleaseModel model = ReleaseModel.getInstance();
		
		// A null type list adds no buttons, so no category is selected and the submitted title
		// ends up empty.
		if(model.getType()!=null){
	        for (int i = 0; i < model.getType().size(); i++) {
		        // setCompoundDrawables draws with the bounds the drawable already has, unlike the
		        // WithIntrinsicBounds variant, so the bounds are taken from its minimum size
		        // first.
		        Drawable drawable = getResources().getDrawable(R.drawable.btn_select);
		        // 这一步必须要做,否则不会显示.
		        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
		                drawable.getMinimumHeight());
		        RadioButton rb = (RadioButton) LayoutInflater.from(
		                getApplicationContext()).inflate(
		                R.layout.select_bank_card, null);
		        // Ids run from 0 to n-1 so the checked id can be resolved back to its button on
		        // submit; for types ["A","B"], button "B" gets id 1.
		        rb.setId(i);
		        rb.setTag(i);
		        rb.setText(model.getType().get(i));
		        rb.setCompoundDrawables(drawable, null, null, null);
		        rb.setCompoundDrawablePadding(20);
		        rg_select.addView(rb);
	        }
	        ((CompoundButton)rg_select.getChildAt(0)).setChecked(true);
		}
        mConfirmBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With nothing checked the id is -1 and btn can come back null, which the title
				// line turns into an empty title.
				btn = (RadioButton) rg_select.findViewById(rg_select
						.getCheckedRadioButtonId());
				if(checkConfirm()){
					String title = btn != null ? btn.getText().toString().trim() : "";
					// Logged-in users send uid and token with the trimmed text and no contact;
					// guests send empty credentials, the untrimmed text and the contact field.
					if(login != null){
						doPostMessage(login.getData().getUid(), login.getData().getToken(),title, mFeedBackText.getText().toString().trim(), "");
					}else{
						doPostMessage("", "",title, mFeedBackText.getText().toString(), mContactText.getText().toString());
					}
					
				}

			}
		});	
	}

	/**
	 * Only the feedback text is required; an empty field gets an inline error and the method
	 * returns false, so nothing is sent.
	 */
	final Boolean checkConfirm(){
		Boolean checkInfo = true;
		if(mFeedBackText.getText().toString().equals("")){
			mFeedBackText.setError("请填写您的意见!");
			checkInfo = false;
		}
		return checkInfo;
	}
	
	/**
	 * Runs the network call off the main thread; its results reach the UI only through
	 * handlerMessag, since views must not be touched from the executor thread.
	 */
	final void doPostMessage(final String uid,final String token,final String title,final String message ,final String contact) {
		AppInitializer.getInstance()
				.getTaskExecutor().execute(new Runnable() {

			@Override
			public void run() {
				FeedbackApi feedbackApi = new FeedbackApi(
						UserFeedBackAct.this);
				if (feedbackApi.submitFeedback(uid, token, title,message, contact)) {
					Message msgMessage = new Message();
					msgMessage.what = 1;
					msgMessage.obj = feedbackApi.getLastStatus();
					handlerMessag.sendMessage(msgMessage);
				} else {
					Message msgMessage = new Message();
					msgMessage.what = 2;
					msgMessage.obj = feedbackApi.getLastResponse();
					handlerMessag.sendMessage(msgMessage);
				}
			}
		}); 
	}

	/**
	 * Created without a looper argument while the activity is built on the main thread, so its
	 * messages are handled there.
	 */
	Handler handlerMessag = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				
				// A null or empty status shows nothing, and no dialog is built once the activity
				// is finishing.
				if(msg.obj!=null&&!msg.obj.equals("")&&!isFinishing()){
					AlertDialog.Builder builder = new AlertDialog.Builder(UserFeedBackAct.this);
					builder.setMessage(msg.obj.toString());
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only confirming the dialog closes the feedback screen; after a
							// failure the screen stays open so the user can send again.
							UserFeedBackAct.this.finish();
						}
					});
					builder.create().show();
				}
			
				break;
			case 2:
				if(msg.obj!=null&&!msg.obj.equals("")){
					DalriLorUtil.logAndToast(UserFeedBackAct.this, msg.obj.toString(), "UserFeedBackAct", "");
				}
				break;
			default:
				break;
			}
		}
	};

}
