/*
 * Lists help questions and answers passed in the launching Intent as a serializable "list" of
 * Help_Content, with an optional "title" shown in the header. MyAdapter renders each entry by
 * converting its question and answer from HTML and prefixing them with "Q：" and "A：". The back
 * image finishes the screen, and onResume/onPause report page start and end to analytics.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.views.api.model.Help_Content;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

public class QuestionAct extends Activity{

	private ImageView logo_title;
	private ListView lv_question;
	private TextView tv_title;
	private List<Help_Content> list;
	private MyAdapter adapter;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);
		PushAgent.getInstance(this).onAppStart();
		list=(List<Help_Content>) getIntent().getSerializableExtra("list");
		if (getIntent().hasExtra("title")) {
			title=getIntent().getStringExtra("title");
		}
		logo_title = (ImageView) findViewById(R.id.logo_title);
		logo_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				QuestionAct.this.finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		lv_question = (ListView) findViewById(R.id.lv_question);
		adapter=new MyAdapter();
		lv_question.setAdapter(adapter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("QuestionAct");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("QuestionAct");
		MobclickAgent.onPause(this);
	}
	private class MyAdapter extends BaseAdapter{
		/**
		 * Reassigned on every getView call, either to a new holder or to the one stored on the
		 * recycled row.
		 */
		private ViewHolder holder;
		@Override
		public int getCount() {
			// A missing "list" extra gives zero rows, so getItem and getView are never called on a
			// null list.
			return list==null?0:list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// A new row stores its holder in the view tag; a recycled row reuses it, so
			// findViewById runs once per row view.
			if (arg1==null) {
				holder=new ViewHolder();
				arg1=LayoutInflater.from(QuestionAct.this).inflate(R.layout.question_item, arg2,false);
				holder.tv_ans=(TextView) arg1.findViewById(R.id.tv_ans);
				holder.tv_ques=(TextView) arg1.findViewById(R.id.tv_ques);
				arg1.setTag(holder);
			}else {
				holder=(ViewHolder) arg1.getTag();
			}
			Spanned sp_a=Html.fromHtml(list.get(arg0).getA());
			Spanned sp_b=Html.fromHtml(list.get(arg0).getQ());
			// Concatenating with a String turns each Spanned into plain text, so only the text of
			// the HTML is shown, without its styling.
			holder.tv_ans.setText("A："+sp_a);
			holder.tv_ques.setText("Q："+sp_b);
			return arg1;
		}
		
	}
	private class ViewHolder{
		private TextView tv_ans;
		private TextView tv_ques;
	}
}
