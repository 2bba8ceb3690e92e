/*
 * Shows the signed-in user's personal messages in a paged list, loaded from the server when online
 * and from a local cache when offline. onCreateView inflates the layout, sets up the list with an
 * empty adapter, registers the network-change and message-delete receivers, then calls
 * loadMessages. loadMessages resets paging and clears the adapter, then either starts a background
 * load task, reads cached messages, or shows the not-logged-in text. showMessages appends the
 * current messages batch to the adapter, and uploadMessages saves the adapter's contents as a JSON
 * cache entry. The receivers registered on the activity are unregistered in onDestroy.
 */
package com.dalrilor.views.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrilor.base.api.MessageApi;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.DataEntity;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.XListView;
import com.dalrilor.views.CacheEntry;
import com.dalrilor.views.R;
import com.dalrilor.views.adapter.MessageAdapter;
import com.dalrilor.views.dao.RecordManager;
import com.dalrilor.views.service.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人消息页面
 */
public class Message_Personal extends Fragment implements XListView.IXListViewListener {
    private View rootView;
    RecordManager recordManager;
    XListView listView;
    MessageAdapter messageAdapter;
    ProgressBarDialog progressDialog;
    LoginModel loginModel;
    /**
     * Both the page size and the message type go into the request as strings.
     */
    private final String pageSize = "10", type = "group";
    /**
     * The page number sent with a request starts at 1 and is reset to 1 by loadMessages.
     */
    int page = 1;
    /**
     * Holds the batch that showMessages appends; loadMessages fills it from the cache when
     * offline.
     */
    List<DataEntity> messages = null;
    public final String category = "personal";
    /**
     * Delays the refresh and load-more tasks by 500 ms.
     */
    private Handler refreshHandler = new Handler();
    private TextView notLoginText;

    Handler handler = new PersonalMessageHandler(this);
    /**
     * Both receivers hold this fragment. They are registered on the activity in registerReceivers
     * and must be unregistered in onDestroy so that each registration has a matching removal.
     */
    BroadcastReceiver networkReceiver = new PersonalRefreshReceiver(this);//网络变化刷新
    BroadcastReceiver deleteReceiver = new PersonalMessageRemovedReceiver(this);//删除个人消息

    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_personal, container, false);
        recordManager = RecordManager.getInstance(getActivity());
        initViews();
        // Receivers are registered before the first load, so broadcasts sent while it runs are
        // already handled.
        registerReceivers();
        loadMessages();//加载个人消息
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        notLoginText = (TextView) rootView.findViewById(R.id.notlogin_tv);
        listView = (XListView) rootView.findViewById(R.id.streamListView);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        // Load-more is on and pull-to-refresh is off, so the list gesture triggers onLoadMore
        // only.
        listView.setPullRefreshEnable(false);
        messageAdapter = new MessageAdapter(getActivity(), new ArrayList<DataEntity>(), category);
        listView.setAdapter(messageAdapter);
    }

    /**
     * 注册监听器
     */
    private void registerReceivers() {
        IntentFilter netFilter = new IntentFilter("connect.network.update");
        getActivity().registerReceiver(networkReceiver, netFilter);
        IntentFilter delFilter = new IntentFilter("message.delete");
        getActivity().registerReceiver(deleteReceiver, delFilter);
    }

    /**
     * 加载消息
     */
    final void loadMessages() {
        // A reload starts again from the first page instead of adding the same pages twice.
        page = 1;
        // Clearing the adapter list first makes showMessages fill an empty list instead of
        // appending to old rows.
        messageAdapter.entities.clear();
        loginModel = AppInitializer.getInstance().getLoginSession().getLoginModel();
        // Both a login model and a uid are required; otherwise the not-logged-in text replaces the
        // list.
        if (loginModel != null && loginModel.getData().getUid() != null) {
            if (MyApplication.getInstance().isNetworkAvailable(getActivity())) {
                // The progress dialog is skipped while the activity is finishing.
                if (!getActivity().isFinishing()) {
                    progressDialog = new ProgressBarDialog(getActivity(), R.style.MyDialogTheme);
                    progressDialog.show();
                }
                // The page goes out as a string, e.g. "1" after the reset above.
                requestMessages(loginModel.getData().getUid(), type, page + "", pageSize, loginModel.getData().getToken());
            } else {
                // Offline, cached messages are shown; an empty or missing cache leaves the cleared
                // list in place.
                messages = new MessageApi(getActivity()).getCachedMessages();
                if (messages != null && messages.size() > 0) {
                    showMessages();
                }
            }
        } else {
            notLoginText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * 请求消息数据
     */
    final void requestMessages(String uid, String type, String page, String pagesize, String token) {

        // Each call starts a new thread that runs the load task, which holds this fragment and the
        // request values.
        new Thread(new PersonalMessageLoadTask(this, uid, type, page, pagesize, token)).start();
    }

    /**
     * 显示消息
     */
    final void showMessages() {
        // A batch with messages is appended to the adapter; a null or empty batch hides the whole
        // list.
        if (messages != null && messages.size() > 0) {
            messageAdapter.addEntities(messages);
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Both pull actions post a task that runs 500 ms later on this handler.
        refreshHandler.postDelayed(new PersonalRefreshTask(this), 500);
    }

    //加载更多
    @Override
    public void onLoadMore() {
        refreshHandler.postDelayed(new PersonalLoadMoreTask(this), 500);
    }

    /**
     * 停止加载
     */
    final void stopLoading() {
        // Ends both list indicators and sets the refresh time label to "刚刚".
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    /**
     * 缓存消息数据
     */
    final void uploadMessages() {
        // Each adapter entry is written with seven fields into an array under "data". With no
        // entries, "data" holds an empty string instead, e.g. zero messages gives {"data":""}. The
        // result is saved through recordManager as a cache entry of type "message".
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject jsonData = null;
        try {

            if (messageAdapter.entities != null && messageAdapter.entities.size() > 0) {
                for (int a = 0; a < messageAdapter.entities.size(); a++) {
                    jsonData = new JSONObject();
                    jsonData.put("pmid", messageAdapter.entities.get(a).getPmid());
                    jsonData.put("type", messageAdapter.entities.get(a).getType());
                    jsonData.put("sender", messageAdapter.entities.get(a).getSender());
                    jsonData.put("title", messageAdapter.entities.get(a).getTitle());
                    jsonData.put("message", messageAdapter.entities.get(a).getMessage());
                    jsonData.put("time", messageAdapter.entities.get(a).getTime());
                    jsonData.put("read", messageAdapter.entities.get(a).getRead());
                    array.put(jsonData);
                }
                jsonObject.put("data", array);
            } else {
                jsonObject.put("data", "");
            }

            CacheEntry cache = new CacheEntry();
            cache.setCacheType("message");
            cache.setCacheValue(jsonObject.toString());

            recordManager.save(cache);

        } catch (JSONException e) {
            // A JSON error is only printed, and no cache entry is saved for that call.
            e.printStackTrace();
        }
    }

    /**
     * 销毁广播
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers from the same activity they were registered on in
        // onCreateView.
        getActivity().unregisterReceiver(networkReceiver);
        getActivity().unregisterReceiver(deleteReceiver);
    }
}
