/*
 * Shows the phone's contacts as a pinyin-sorted, letter-sectioned list from which several can be
 * ticked and sent one SMS. onCreate registers a receiver for the message text and starts an
 * asynchronous query on the phone data table. When the query returns, one SortModel per contact is
 * built, sorted and handed to SortAdapter. The package-private fields are state shared with the
 * separate listener classes, so search, clicks, side bar and scroll header all work on the same
 * lists and views.
 */
package com.dalrilor.base.activity;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.base.R;
import com.dalrilor.base.adapter.SortAdapter;
import com.dalrilor.base.api.model.SortModel;
import com.dalrilor.views.utils.PinyinUtils;
import com.dalrilor.views.utils.PinyinComparator;
import com.dalrilor.base.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendContactsActivity extends Activity {

	private static final String TAG = "syp";
	LinearLayout topLayout;
	TextView topChar;
	ListView listView;
	TextView selectedCountText;
	private SideBar sideBar;
	private TextView dialogText;
	private TextView sendButton;// 群发按钮
	SortAdapter adapter;// 对ListView排序的适配器
	private EditText filterEdit;// 进入输入查询的EditText
	int lastPosition = -1;// 当前ListView下标

	/**
	 * Keyed by CONTACT_ID so that only the first phone row of each contact becomes a list entry.
	 */
	private Map<Integer, SortModel> contactsById = null;
	List<String> selectedNumbers = new ArrayList<>();// 选中号码
	/**
	 * Holds the same SortModel objects as sortModels, so checked flags survive a change of filter;
	 * once any filter has run it is also the list the adapter shows.
	 */
	List<SortModel> filteredModels = new ArrayList<SortModel>();// 查询出来的联系人
	private List<SortModel> queriedModels;// 查询出来的联系人
	private PinyinUtils characterParser;// 对汉字转化为拼音的类
	/**
	 * Stays null until the contacts query returns rows, which filterContacts checks for.
	 */
	List<SortModel> sortModels;
	private PinyinComparator pinyinComparator;// 根据拼音来排列ListView中的数据类

	private SmsContentReceiver receiver;
	private AsyncQueryHandler queryHandler;

	String smsContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendcontacts);

		receiver = new SmsContentReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("dalrilor.base.broadcast");
		registerReceiver(receiver, filter);

		// The handler must exist before initViews, because initViews ends by starting the query
		// through it.
		queryHandler = new ContactsQueryHandler(getContentResolver());
		initViews();

	}

	/**
	 * 初始化布局文件
	 */
	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = new PinyinUtils();
		pinyinComparator = new PinyinComparator();

		topLayout = (LinearLayout) this.findViewById(R.id.top_layout);
		topChar = (TextView) this.findViewById(R.id.top_char);
		sideBar = (SideBar) this.findViewById(R.id.sidrbar);
		dialogText = (TextView) this.findViewById(R.id.dialog);
		sendButton = (TextView) this.findViewById(R.id.send);
		selectedCountText = (TextView) this.findViewById(R.id.select_number);
		sendButton.setOnClickListener(new SendSmsClickListener(this));
		sideBar.setTextView(dialogText);

		// 查询输入框
		filterEdit = (EditText) this.findViewById(R.id.filter_edit);
		filterEdit.addTextChangedListener(new FilterTextWatcher(this));

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener(this));

		listView = (ListView) this.findViewById(R.id.country_lvcountry);
		listView.setOnItemClickListener(new ContactItemClickListener(this));
		queryContacts();
	}

	private void queryContacts() {
		Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// onQueryComplete reads these columns by index (1 name, 2 number, 3 sort key, 4 contact
		// id, 5 photo id, 6 lookup key), so changing this order breaks it.
		String[] PHONES_PROJECTION = new String[] { ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY };
		String order = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc";
		// The result arrives later in ContactsQueryHandler.onQueryComplete, on the thread that
		// created the handler.
		queryHandler.startQuery(0, null, CONTENT_URI, PHONES_PROJECTION, null, null, order);
	}

	private void setupAdapter() {
		// 根据a-z进行排序源数据
		Collections.sort(sortModels, pinyinComparator);
		adapter = new SortAdapter(this, sortModels);
		listView.setAdapter(adapter);
		// The scroll listener is attached only here, after the adapter exists, because it calls
		// the adapter on every scroll.
		listView.setOnScrollListener(new ContactScrollListener(this));
	}

	// 根据输入框中的值来过滤数据并更新ListView
	final void filterContacts(String filterStr) {
		// Typing before the query has returned does nothing, since there is no list to filter yet.
		if (sortModels == null || adapter == null) {
			return;
		}
		filteredModels.clear();
		if (!TextUtils.isEmpty(filterStr)) {
			for (SortModel sortModel : sortModels) {
				String name = sortModel.getName();
				String number = sortModel.getNumber();
				// A contact matches if its name contains the text, its getPingYin result starts
				// with it, or its number contains it; all three tests are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getPingYin(name).startsWith(filterStr.toString()) || number.contains(filterStr)) {
					filteredModels.add(sortModel);
				}
			}
		} else {
			filteredModels.addAll(sortModels);
		}
		Collections.sort(filteredModels, pinyinComparator);
		if (filteredModels.size() == 0) {
			// With no matches the pinned header is hidden; otherwise it shows the letter of the
			// first result, which is at the top after sorting.
			topLayout.setVisibility(View.GONE);
		} else {
			topLayout.setVisibility(View.VISIBLE);
			topChar.setText(filteredModels.get(0).getSortLetters());
		}
		// The adapter keeps this very list, so the next call's clear() empties what it shows until
		// updateData runs again.
		adapter.updateData(filteredModels);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	class SmsContentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The latest broadcast wins; an intent without a "content" extra sets smsContent to
			// null.
			smsContent = intent.getStringExtra("content");
			Log.e(TAG, "接收到广播" + smsContent);
		}

	}

	private class ContactsQueryHandler extends AsyncQueryHandler {
		public ContactsQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty cursor leaves sortModels null and the list without an adapter.
			if (cursor != null && cursor.getCount() > 0) {
				contactsById = new HashMap<Integer, SortModel>();
				queriedModels = new ArrayList<SortModel>();
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sortKey = cursor.getString(3);
					int contactId = cursor.getInt(4);
					Long photoId = cursor.getLong(5);
					String lookUpKey = cursor.getString(6);
					// Later rows for a contact already seen, such as its second number, are
					// skipped.
					if (!contactsById.containsKey(contactId)) {
						SortModel sortModel = new SortModel();
						sortModel.setName(name);
						// Spaces are stripped from the number before it is shown, searched and
						// sent.
						sortModel.setNumber(number.replace(" ", ""));

						// 通过姓名该到拼音和首字母
						String pinyin = characterParser.getPingYin(name);
						// The first pinyin character, upper-cased, becomes the section letter;
						// anything other than A to Z goes into the "#" section.
						String sortString = pinyin.substring(0, 1).toUpperCase();
						if (sortString.matches("[A-Z]")) {
							sortModel.setSortLetters(sortString.toUpperCase());
						} else {
							sortModel.setSortLetters("#");
						}
						queriedModels.add(sortModel);
						contactsById.put(contactId, sortModel);
					}
				}
				if (queriedModels.size() > 0) {
					sortModels = queriedModels;
					setupAdapter();
				} else {
					topLayout.setVisibility(View.GONE);
				}
			}
			super.onQueryComplete(token, cookie, cursor);
		}
	}
}
