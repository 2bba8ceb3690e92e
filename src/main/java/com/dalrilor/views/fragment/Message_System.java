/*
 * Shows a read-only list of system messages taken from the "model" argument passed to the
 * fragment. Messages whose pmid appears in the comma-separated id list stored under
 * SYSTEM_MESSAGE_KEY are left out, and those whose pmid appears under READ_SYSTEM_MESSAGE_KEY get
 * their read flag set to "yes". A receiver for the "message.delete" action is registered on the
 * host activity while the view is created and unregistered in onDestroy.
 */
package com.dalrilor.views.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrilor.base.model.gson.DataEntity;
import com.dalrilor.base.model.gson.MarketingModel;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.XListView;
import com.dalrilor.views.R;
import com.dalrilor.views.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class Message_System extends Fragment
{
    private View rootView;
    private XListView listView;
    MessageAdapter adapter;
    private MarketingModel model;
    public final static String SYSTEM_MESSAGE_KEY = "system_message";
    public final static String READ_SYSTEM_MESSAGE_KEY = "read_system_message";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_system, container, false);
        // Must run before loadSystemMessages, because it creates the adapter that the loaded
        // messages are added to.
        initViews();
        registerReceiver2();
        loadSystemMessages();
        return rootView;
    }

    private void initViews() {
        listView = (XListView) rootView.findViewById(R.id.streamListView);
        // Pull-to-load and pull-to-refresh are both turned off, so the list is filled once from
        // the fragment arguments.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        adapter = new MessageAdapter(getActivity(), new ArrayList<DataEntity>(), SYSTEM_MESSAGE_KEY);
        listView.setAdapter(adapter);
    }

    BroadcastReceiver receiver = new SystemMessageRemovedReceiver(Message_System.this);
    private void registerReceiver2() {
        IntentFilter filter = new IntentFilter("message.delete");
        getActivity().registerReceiver(receiver, filter);
    }

    private void loadSystemMessages() {
        model = (MarketingModel) this.getArguments().getSerializable("model");
        // The stored value is a comma-separated list of ids, for example "a,b" becomes ["a","b"].
        String[] ids = PreferenceStore.getString(getActivity(), SYSTEM_MESSAGE_KEY).split(",");
        List<DataEntity> messages = model.getData().getMessage().getData();
        List<DataEntity> filteredData = new ArrayList<DataEntity>();
        for (DataEntity message : messages
                ) {
            for (String id : ids
                    ) {
                // The inner loop stops at the first matching id, so a message is collected at most
                // once even if its id is stored twice.
                if (message.getPmid().equals(id)) {
                    filteredData.add(message);
                    break;
                }
            }

        }
        // removeAll is applied to the list the model returns, not to a new list.
        messages.removeAll(filteredData);
        adapter.addEntities(markReadMessages(messages));
    }

    private List<DataEntity> markReadMessages(List<DataEntity> messages) {
        // The read-id list uses the same comma-separated format as SYSTEM_MESSAGE_KEY. A message
        // whose pmid matches is flagged in place, and the same list is returned.
        String[] ids = PreferenceStore.getString(getActivity(), READ_SYSTEM_MESSAGE_KEY).split(",");
        for (int i = 0; i < messages.size(); i++) {
            for (String id : ids
                    ) {
                if (messages.get(i).getPmid().equals(id)) {
                    messages.get(i).setRead("yes");
                    break;
                }
            }
        }
        return messages;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

}
