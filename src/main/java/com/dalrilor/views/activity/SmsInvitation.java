/*
 * Shows SendContactsActivity inside this screen by starting it through a LocalActivityManager and
 * placing its window's decor view in the layout container. Host lifecycle calls are forwarded, so
 * the embedded activity is created, resumed, paused and destroyed along with this one.
 */
package com.dalrilor.views.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dalrilor.base.activity.SendContactsActivity;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;

public class SmsInvitation extends BaseActivityTopBar {
	private LinearLayout layout;
	private LocalActivityManager manager = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smsinvitation);
		
		setTitle("邀请手机通讯录联系人");
		layout = (LinearLayout) findViewById(R.id.layout);
		 // True selects single mode, in which the manager keeps one embedded activity active at a
		 // time.
		 manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		 LinearLayout ll = (LinearLayout) findViewById(R.id.layout);
		// "A" is the id the manager tracks the embedded activity by.
		ll.addView(manager.startActivity("A",
				new Intent(SmsInvitation.this, SendContactsActivity.class))
				.getDecorView());

	}
	
	 @Override
     protected void onResume() {
             super.onResume();
             manager.dispatchResume();

     }
     @Override
     protected void onPause() {
             super.onPause();
             // isFinishing tells the embedded activity whether this pause precedes the host's end.
             manager.dispatchPause(isFinishing());

     }
     @Override
     protected void onDestroy() {
             super.onDestroy();
             manager.dispatchDestroy(isFinishing());

     }
}
