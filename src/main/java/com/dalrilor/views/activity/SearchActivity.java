/*
 * Builds a search screen that filters a locally cached product list as the user types, shows saved
 * search history, and lists hot-item groups loaded from the network. Work that may block runs off
 * the main thread: history queries and the hot-item load run on a HandlerThread looper, and the
 * product list is parsed on a task executor. Results come back through mHandler or handlerAll. The
 * subtype extra read in initData decides which rows are kept, which history rows load and which
 * hot groups appear. Picking a hot item either returns it through setResult or jumps to the item's
 * action.
 */
package com.dalrilor.views.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrilor.base.api.FundTradeApi;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.HotItem;
import com.dalrilor.base.model.gson.ProductListResponse;
import com.dalrilor.base.model.gson.ProductsDataModel;
import com.dalrilor.base.model.gson.ProductsModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.widget.MyGridView;
import com.dalrilor.views.R;
import com.dalrilor.views.adapter.HotChildAdapter;
import com.dalrilor.views.adapter.SearchResultAdapter;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.dao.RecordManager;
import com.dalrilor.views.utils.MyAppUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivityTopBar {
	private TextView cancel_tv;
	public static final int RESULT_CODE = 200;
	private ScrollView content_layout;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted here may
	 * touch views.
	 */
	Handler mHandler = new Handler();// 主线程 Handler
	/**
	 * Looper of the worker thread started in onCreate; readHistory and initHot build handlers on
	 * it and need it set first.
	 */
	private Looper looper;// 子线程 Looper
	private ListView history_listview;
	private LinearLayout hot_layout;
	LinearLayout history_layout;
	private HotChildAdapter childadapter;
	private RelativeLayout search_layout;
	private View deleteHistoryView;

	/**
	 * Static, so it is shared by every instance of this screen and replaced each time initData
	 * runs.
	 */
	public static DbUtils dbutils;// 历史搜索数据库

	RecordManager dbHelper;
	List<ProductsDataModel> AllDataList;// 所有数据列表
	/**
	 * Null until readAllData finishes; filterData treats null as an empty list.
	 */
	private List<ProductsDataModel> SearchAllDateList;// 按 subtype 筛选后的数据列表
	List<ProductsDataModel> historyDataList;// 历史搜索列表
	SearchResultAdapter searchAllAdaper;
	SearchResultAdapter historyAdaper;
	EditText mClearEditText;
	ListView lv_search_all;
	private String type;
	private String tip = "输入代码、名称、简拼或拼音";
	String subtype = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search2);
		type = getIntent().getStringExtra("type");
		HandlerThread thread = new HandlerThread("search_HandlerThread");
		thread.start();
		// The looper must exist before initData and initHot, because both create handlers bound to
		// it.
		looper = thread.getLooper();
		// Views and adapters are created before initData, because the history and result callbacks
		// write into them.
		initView();
		initData();
		initHot();

	}

	private void initData() {
		if (getIntent().hasExtra("subtype")) {
			subtype = getIntent().getStringExtra("subtype");
		}
		dbutils = DbUtils.create(getApplicationContext(), "searchModels.db");
		dbutils.configAllowTransaction(true);
		dbutils.configDebug(true);

		dbHelper = RecordManager.getInstance(SearchActivity.this);

		readAllData();

		readHistory();

	}

	/**
	 * Message 0 refreshes the result list after a background load. Message 1 shows its text unless
	 * the text is null, empty or the login prompt.
	 */
	Handler handlerAll = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				searchAllAdaper.notifyDataSetChanged();
				lv_search_all.invalidate();
				break;
			case 1:
				if (msg.obj != null && !msg.obj.equals("")
						&& !msg.obj.equals("请先登录后再操作"))
					DalriLorUtil.logAndToast(SearchActivity.this,
							msg.obj.toString(), "SearchAll", "");
				break;
			}
		};
	};

	/**
	 * 初始化UI
	 */
	private void initView() {
		setTitle("搜索");

		mClearEditText = (EditText) findViewById(R.id.filter_edit);
		cancel_tv = (TextView) findViewById(R.id.cancel_tv);
		lv_search_all = (ListView) findViewById(R.id.lv_search_all);
		history_listview = (ListView) findViewById(R.id.history_listview);
		history_layout = (LinearLayout) findViewById(R.id.history_layout);
		content_layout = (ScrollView) findViewById(R.id.content_layout);
		search_layout = (RelativeLayout) findViewById(R.id.search_layout);
		hot_layout = (LinearLayout) findViewById(R.id.hot_layout);
		deleteHistoryView = getLayoutInflater().inflate(
				R.layout.search_bottom, lv_search_all, false);
		// The footer is added before setAdapter, because older platform versions require footers
		// to be added before the adapter.
		history_listview.addFooterView(deleteHistoryView);
		MainActivity.SEARCH_TYPE searchType;
		// A missing type falls back to DETAILS; both adapters share the chosen mode.
		if (MainActivity.SEARCH_TYPE.DETAILS.equals(type) || type == null) {
			searchType = MainActivity.SEARCH_TYPE.DETAILS;
		} else {
			searchType = MainActivity.SEARCH_TYPE.SEARCH;
		}
		searchAllAdaper = new SearchResultAdapter(this, searchType);

		lv_search_all.setAdapter(searchAllAdaper);

		historyAdaper = new SearchResultAdapter(this, searchType);
		history_listview.setAdapter(historyAdaper);

		mClearEditText.setHint(tip);
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filtering runs on every keystroke, so results follow the text with no submit
				// step.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		cancel_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty string, which hides the
				// results and shows the history and hot content again.
				mClearEditText.setText("");
			}
		});

		deleteHistoryView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					history_layout.setVisibility(View.GONE);
					// Removes every stored history row, whatever the current subtype.
					dbutils.deleteAll(ProductsDataModel.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 
	 * 输入关键字时,实时过滤
	 * 
	 * @param filterStr 传入被过滤的String
	 */
	@SuppressLint("DefaultLocale")
	final void filterData(String filterStr) {
		// Only the typed text is lower-cased; product fields are compared as stored.
		String filterString = filterStr.toLowerCase();
		List<ProductsDataModel> filterDateList = new ArrayList<ProductsDataModel>();

		// Empty input swaps back to the content panel and passes an empty list to the adapter,
		// which clears old results.
		if (TextUtils.isEmpty(filterString)) {
			search_layout.setVisibility(View.GONE);
			content_layout.setVisibility(View.VISIBLE);
		} else {
			search_layout.setVisibility(View.VISIBLE);
			content_layout.setVisibility(View.GONE);
			for (ProductsDataModel tempdata : SearchAllDateList == null ? new ArrayList<ProductsDataModel>() : SearchAllDateList) {
				// All four fields are joined into one string and searched with indexOf. For
				// example, a product with jp "abc" matches the input "bc".
				String name = tempdata.getPn() + tempdata.getPc()
						+ tempdata.getJp() + tempdata.getNn();
				if (name.indexOf(filterString.toString()) != -1) {
					filterDateList.add(tempdata);
				}

			}
		}
		searchAllAdaper.setData(filterDateList);
	}

	/**
	 * Reads history rows whose st column equals the given subtype. It returns null for any subtype
	 * other than the three handled, or when a query fails.
	 */
	final List<ProductsDataModel> searchCach(String subtype) {
		List<ProductsDataModel> mList = null;
		if (subtype.equals("11")) {
			// 查询
			try {
				mList = dbutils.findAll(Selector.from(ProductsDataModel.class).where("st", "=",
						"11"));
			} catch (DbException e) {
				e.printStackTrace();
			}
		} else if (subtype.equals("21")) {
			try {
				mList = dbutils.findAll(Selector.from(ProductsDataModel.class).where("st", "=",
						"21"));
			} catch (DbException e) {
				e.printStackTrace();
			}

		} else if (subtype.equals("22")) {
			try {
				mList = dbutils.findAll(Selector.from(ProductsDataModel.class).where("st", "=",
						"22"));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return mList;
	}

	/**
	 * Runs on the shared executor. It parses the JSON record stored under "products" and, when
	 * parsing yields data, narrows it by subtype and asks handlerAll to refresh the list.
	 */
	private void readAllData() {
		AppInitializer.getInstance().getTaskExecutor().execute(new Runnable() {
			@Override
			public void run() {
				String pdRecord = dbHelper.findName("products");
				Gson gson = new Gson();
				ProductsModel mProductsModel = null;
				mProductsModel = gson.fromJson(pdRecord, ProductsModel.class);
				// A missing record gives a null model, which leaves AllDataList null; no refresh
				// message is sent then.
				AllDataList = mProductsModel == null ? null : mProductsModel.getData();
				if (AllDataList != null) {
					searchData();
					handlerAll.sendEmptyMessage(0);
				}
			}
		});
	}


	/**
	 * Synchronized so the executor thread writes the filtered list under one lock.
	 */
	final synchronized void searchData() {
		SearchAllDateList = new ArrayList<ProductsDataModel>();
		// With a subtype such as "21", only rows whose st is "21" are kept. With no subtype, the
		// full list is shared by reference rather than copied.
		if (subtype != null && !"".equals(subtype)) {
			for (ProductsDataModel tempmodels : AllDataList) {
				if (subtype.equals(tempmodels.getSt())) {
					SearchAllDateList.add(tempmodels);
				}
			}
		} else {
			SearchAllDateList = AllDataList;
		}
	}

	private void initHot() {
		// The empty message only triggers handleMessage on the worker looper, so the network load
		// runs off the main thread. The response is then posted back to the main thread for view
		// work.
		new Handler(looper) {
			public void handleMessage(android.os.Message msg) {
				final ProductListResponse response = new FundTradeApi(
						SearchActivity.this)
						.loadIndexProducts(SearchActivity.this);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						hotResponse(response);
					}
				});
			};
		}.sendEmptyMessage(0);
	}

	final void hotResponse(final ProductListResponse response) {
		if (response.getData().getHot() != null) {
			final List<HotItem> list = new ArrayList<HotItem>();
			// Each of the three subtypes adds its single matching group. An empty subtype adds
			// every group in getAll. Any other subtype adds none.
			if ("11".equals(subtype)) {
				list.add(response.getData().getHot().getEleven());
			}
			if ("21".equals(subtype)) {
				list.add(response.getData().getHot().getTwenty_one());
			}
			if ("22".equals(subtype)) {
				list.add(response.getData().getHot().getTwenty_two());
			}
			if ("".equals(subtype)) {
				for (HotItem item : response.getData().getHot().getAll()) {
					list.add(item);
				}
			}

			for (int i = 0; i < list.size(); i++) {
				// A final copy of the index is needed so the click listeners below can capture it.
				final int j = i;
				View view = LayoutInflater.from(SearchActivity.this).inflate(
						R.layout.hotitem, hot_layout, false);
				TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
				TextView desc_tv = (TextView) view.findViewById(R.id.desc_tv);
				MyGridView gridView = (MyGridView) view
						.findViewById(R.id.gridview);
				title_tv.setText(list.get(i).getTitle());
				desc_tv.setText(list.get(i).getDesc());
				desc_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyAppUtils.jump(SearchActivity.this, list.get(j)
								.getAction());
					}
				});
				
				// The field is overwritten on each pass, so after the loop it holds the last
				// group's adapter.
				childadapter = new HotChildAdapter(SearchActivity.this,
						list.get(j).getList());
				gridView.setAdapter(childadapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// For the three subtypes, the picked code and name are wrapped in a model
						// and returned with RESULT_CODE 200 and type "add". The intent names
						// AccountAddFundAct but serves only as result data, since setResult and
						// finish return it to the caller. Other subtypes follow the item's actions
						// link instead.
						if ("11".equals(subtype) || "21".equals(subtype)
								|| "22".equals(subtype)) {
							ProductsDataModel modle = new ProductsDataModel();
							modle.setPc(list.get(j).getList().get(position)
									.getCode());
							modle.setPn(list.get(j).getList().get(position)
									.getProductname());
							Intent intent = new Intent(SearchActivity.this,
									AccountAddFundAct.class);
							intent.putExtra("type", "add");
							Bundle bundle = new Bundle();
							bundle.putSerializable("modle", modle);
							intent.putExtras(bundle);
							setResult(RESULT_CODE, intent);
							finish();
						} else {
							MyAppUtils.jump(SearchActivity.this, list.get(j)
									.getList().get(position).getActions());
						}
					}
				});
				hot_layout.addView(view, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

			}
		}
	}

	private void readHistory() {
		// Queries on the worker looper and posts the list to the main thread. With no subtype it
		// loads every row; otherwise it loads through searchCach.
		new Handler(looper) {
			public void handleMessage(android.os.Message msg) {
				if (subtype == null || subtype.length() == 0)
					try {
						historyDataList = dbutils.findAll(ProductsDataModel.class);
					} catch (DbException e) {
						e.printStackTrace();
					}// 根据类型，从数据库中取出历史搜索列表.
				else {
					historyDataList = searchCach(subtype);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A null or empty result hides the history section rather than showing an
						// empty list.
						if (historyDataList == null
								|| historyDataList.size() == 0) {
							history_layout.setVisibility(View.GONE);
						} else {
							history_layout.setVisibility(View.VISIBLE);
							historyAdaper.setData(historyDataList);
						}
					}
				});
			};
		}.sendEmptyMessage(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While results are showing, back closes them and returns to history and hot content
			// instead of leaving the screen.
			if (search_layout.getVisibility() == View.VISIBLE) {
				search_layout.setVisibility(View.GONE);
				content_layout.setVisibility(View.VISIBLE);
			} else
				onKeyDown = super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs after initData's read as well, so the history is fetched again each time the screen
		// resumes and picks up rows saved elsewhere.
		readHistory();// 读取历史搜索，并刷新UI
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
