/*
 * Opens WebViewAct for one category, passing its info value as the "http" extra and its catname as
 * the "title" extra. ClassifyAdapter attaches this listener only when info is not an empty string.
 */
package com.dalrilor.views.adapter;

import android.content.Intent;
import android.view.View;

import com.dalrilor.views.activity.WebViewAct;

class InfoClickListener implements View.OnClickListener {
    final ClassifyAdapter adapter;
    final int position;

    InfoClickListener(ClassifyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity, WebViewAct.class);
        intent.putExtra("http", this.adapter.getClassify(this.position).getInfo());
        intent.putExtra("title", this.adapter.getClassify(this.position).getCatname());
        this.adapter.activity.startActivity(intent);
    }
}
