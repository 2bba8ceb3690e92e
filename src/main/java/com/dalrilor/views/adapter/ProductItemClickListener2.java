/*
 * Handles a tap on one search result row. When the adapter's searchType is DETAILS, it opens
 * DetailsActivity with the row's code and types in a bundle and waits for a result with request
 * code 1. Otherwise it hands the row back to the calling activity with result code 200 and type
 * "add", then finishes that activity. In both branches, when adapter.showFlag is set, the row is
 * first saved through the static SearchActivity.dbutils, which must be ready before any click.
 */
package com.dalrilor.views.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalrilor.views.activity.AccountAddFundAct;
import com.dalrilor.views.activity.DetailsActivity;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.SearchActivity;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;

class ProductItemClickListener2 implements OnClickListener{
    final int position;
    final SearchResultAdapter adapter;
    ProductItemClickListener2(final SearchResultAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

	@Override
	public void onClick(View v) {

        if (adapter.searchType.equals(MainActivity.SEARCH_TYPE.DETAILS)) {
            Intent intent = new Intent(adapter.activity, DetailsActivity.class);
            Bundle bundle=new Bundle();
            bundle.putSerializable("code", adapter.dataList.get(position).getPc());
            // producttype falls back to an empty string when getSt() is null, while subtype below
            // gets the raw value, which may be null.
            bundle.putSerializable("producttype", adapter.dataList.get(position).getSt()!=null?adapter.dataList.get(position).getSt():"");
            bundle.putSerializable("subtype", adapter.dataList.get(position).getSt());
            intent.putExtras(bundle);
            intent.putExtra("flag", true);
            if(adapter.showFlag){//保存搜索历史数据
                try {
                    // A database failure is only printed, and navigation goes ahead either way.
                    SearchActivity.dbutils.saveOrUpdate(adapter.dataList.get(position));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            adapter.activity.startActivityForResult(intent, 1);
        } else {//添加可交易货币
            Intent intent = new Intent(adapter.activity, AccountAddFundAct.class);
            intent.putExtra("type", "add");
            Bundle mBundle = new Bundle();
            // The row object is cast to Serializable, so its model type must implement it or the
            // cast throws at runtime.
            mBundle.putSerializable("modle", (Serializable) adapter.dataList.get(position));
            intent.putExtras(mBundle);
            if(adapter.showFlag){//保存搜索历史数据
                try {
                    SearchActivity.dbutils.saveOrUpdate(adapter.dataList.get(position));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            // The caller reads result code 200 and the row in the intent; finish() closes this
            // screen so control returns there.
            adapter.activity.setResult(200, intent);
            adapter.activity.finish();
        }

	}
}
