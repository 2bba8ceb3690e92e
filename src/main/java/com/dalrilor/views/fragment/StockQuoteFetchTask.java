/*
 * Fetches live quotes for the index list held by UiModel and turns the reply into IndexPkModel
 * entries in fragment.indexPkModels. It then sends what 3 to fragment.refreshHandler so the grid
 * can be laid out. The OkHttp call is synchronous, so the task has to run off the main thread,
 * where Android rejects network access.
 */
package com.dalrilor.views.fragment;


import com.dalrilor.base.api.model.IndexPkModel;
import com.dalrilor.base.api.model.UiModel;
import com.dalrilor.base.net.OkHttpApiClient;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

class StockQuoteFetchTask implements Runnable {
	final FloatedFragment fragment;

	StockQuoteFetchTask(FloatedFragment d) {
		fragment = d;
	}

	public void run() {
		fragment.uiModel = UiModel.getInstance();
		System.out.println((new StringBuilder()).append("uiModel==")
				.append(fragment.uiModel.toString()).toString());
		if (fragment.uiModel != null && fragment.uiModel.getIndexPkList() != null) {
			List indexPkList = fragment.uiModel.getIndexPkList();
			String indexPkList_sb_str = "";
			IndexPkModel sz;
			// The update clause runs after each body step, so every stock code is appended with a
			// leading comma: codes A and B give ",A,B", and an empty list leaves the query empty.
			for (Iterator iterator = indexPkList.iterator(); iterator
					.hasNext(); indexPkList_sb_str = (new StringBuilder())
					.append(indexPkList_sb_str).append(",").append(sz.getStockcode())
					.toString())
				sz = (IndexPkModel) iterator.next();

			String url = (new StringBuilder()).append("http://hq.sinajs.cn/list=")
					.append(indexPkList_sb_str).toString();
			try {
				Response response = (new OkHttpApiClient("",
						fragment.getActivity())).getClient()
						.newCall((new Request.Builder()).url(url).build()).execute();
				if (response.isSuccessful()) {
					fragment.indexPkModels.clear();
					String str = response.body().string();
					if (str != null) {
						// Each semicolon-separated piece is searched for the text between its
						// first and last quote; the empty piece after a final semicolon yields no
						// match.
						fragment.tabTitles = str.split(";");
						String as[] = fragment.tabTitles;
						int i = as.length;
						for (int j = 0; j < i; j++) {
							String tabTitle = as[j];
							Matcher m = Pattern.compile("\"(.*)\"")
									.matcher(tabTitle);
							while (m.find()) {
								IndexPkModel indexPkModel = new IndexPkModel();
								String tabTitle_sa[] = m.group(1).toString()
										.split(",");
								Iterator iterator1 = indexPkList.iterator();
								while (iterator1.hasNext()) {
									IndexPkModel indexPkModel2 = (IndexPkModel) iterator1
											.next();
									// Field 0 is matched by name against the requested list, and
									// on a match fields 1 and 3 become key1 and key2. So "N,a,b,c"
									// yields name N, key1 a and key2 c; fewer than four fields
									// throws and is caught below.
									if (indexPkModel2.getName().equals(
											tabTitle_sa[0].toString())) {
										indexPkModel.setName(tabTitle_sa[0]
												.toString());
										indexPkModel.setPkid(indexPkModel2
												.getPkid());
										indexPkModel.setStockcode(indexPkModel2
												.getStockcode());
										indexPkModel.setKey1(tabTitle_sa[1]
												.toString());
										indexPkModel.setKey2(tabTitle_sa[3]
												.toString());
										fragment.indexPkModels.add(indexPkModel);
									}
								}

							}
						}

						fragment.refreshHandler.sendEmptyMessage(3);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
