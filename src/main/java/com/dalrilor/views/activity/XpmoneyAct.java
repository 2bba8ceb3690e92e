/*
 * Inflates the xpmoney layout and looks up six text views for total and available amounts,
 * yesterday's and total income, and start and end times. The lookups happen once in onCreate.
 * Later code can then write values into these views through the fields.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dalrilor.views.R;

/**
 * 蠢财  我的蠢财详情
 *
 *
 */
public class XpmoneyAct extends Activity {
	private TextView tv_endtime;
	private TextView tv_starttime;

	private TextView tv_totalincome;//总收益
	private TextView tv_yestodayincome;//昨日收益 
	private TextView tv_availableamount;
	private TextView tv_totalamount;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.xpmoney);
		
		tv_totalamount = (TextView) this.findViewById(R.id.tv_totalamount);
		tv_availableamount = (TextView) this.findViewById(R.id.tv_availableamount);	
		tv_starttime = (TextView) this.findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) this.findViewById(R.id.tv_endtime);
		tv_yestodayincome = (TextView) this.findViewById(R.id.tv_yestodayincome);
		tv_totalincome = (TextView) this.findViewById(R.id.tv_totalincome);
	}


}
