/*
 * Shows a screen of question-and-answer entries that are handed over through the launching Intent,
 * with an optional title. onCreate stores the entries in the list field, and the inner adapter
 * reads that same field to build one row per entry, reusing row views through a ViewHolder kept in
 * each view's tag.
 */
package com.dalrilor.views.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.base.api.model.Help_Content;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

public class QuestionAct extends BaseActivityTopBar {

	private String title;
	private List<Help_Content> list;
	private ListView lv_question;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);
		PushAgent.getInstance(this).onAppStart();
		// The entries arrive as a Serializable extra under "list". If that extra is absent the
		// field stays null, and getCount reports that as zero rows.
		list = (List<Help_Content>) getIntent().getSerializableExtra("list");
		// Without a "title" extra, title stays null and is passed to setTitle as is.
		if (getIntent().hasExtra("title")) {
			title = getIntent().getStringExtra("title");
		}
		setTitle(title);
		lv_question = (ListView) findViewById(R.id.lv_question);
		adapter = new MyAdapter();
		lv_question.setAdapter(adapter);

	}
	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one in onPause so the analytics start and end events pair
		// up.
		MobclickAgent.onPageStart("QuestionAct");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("QuestionAct");
		MobclickAgent.onPause(this);
	}

	private class MyAdapter extends BaseAdapter {
		/**
		 * A single holder field is overwritten on each getView call, so it only describes the row
		 * currently being bound.
		 */
		private ViewHolder holder;

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			// Inflation and the findViewById lookups happen only for new rows. Recycled rows get
			// their cached views back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(QuestionAct.this).inflate(R.layout.question_item, viewGroup, false);

				holder.tv_ans = (TextView) convertView.findViewById(R.id.tv_ans);
				holder.tv_ques = (TextView) convertView.findViewById(R.id.tv_ques);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Spanned ans_sb = Html.fromHtml(list.get(i).getA());
			Spanned ques_sb = Html.fromHtml(list.get(i).getQ());
			// Concatenating with the label turns each Spanned into plain text. HTML entities end
			// up decoded, but markup styling is not kept.
			holder.tv_ans.setText("A：" + ans_sb);
			holder.tv_ques.setText("Q：" + ques_sb);

			return convertView;
		}
	}

	private class ViewHolder {
		private TextView tv_ans, tv_ques;
	}

}
