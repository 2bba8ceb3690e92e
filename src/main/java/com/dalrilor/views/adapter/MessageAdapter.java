/*
 * Adapter for a list of messages, read or unread. Each row is tinted grey or black based on the
 * entity's read flag. It also hides the bottom divider on the last row, using flags that getCount
 * rebuilds every time it is called. Each bind attaches a click listener, which opens the details
 * and marks the message read, and a long-click listener, which offers deletion through
 * deleteMessage. System messages are deleted locally by recording their pmid in preferences. Other
 * types are deleted on the server by a DeleteMessageTask on the shared executor. Both paths end in
 * a "message.delete" broadcast.
 */
package com.dalrilor.views.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.DataEntity;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.views.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends BaseAdapter {
    /**
     * Created with no Looper, so it binds to the Looper of the thread that builds the adapter;
     * that thread must have one.
     */
    private Handler handler = new MessageHandler(this);
    Context context;
    public List<DataEntity> entities;
    public LayoutInflater inflater;
    /**
     * Maps each position to whether it is the last row; only refreshLastFlags fills it.
     */
    private Map<Integer, Boolean> lastItemFlags;
    String messageType;

    /**
     * The constructor wires messageLayout's own listeners once per inflated view; itemContainer's
     * listeners are set on every bind instead.
     */
    static class MessageViewHolder {
        public LinearLayout itemContainer;
        public LinearLayout messageLayout;
        public TextView messageView;
        public TextView dateView;
        private ImageView dotView;
        private View bottomView;
        public TextView titleView;

        public MessageViewHolder(View view) {
            this.titleView = (TextView) view.findViewById(R.id.messageTitle);
            this.messageView = (TextView) view.findViewById(R.id.messageText);
            this.dateView = (TextView) view.findViewById(R.id.messageDate);
            this.messageLayout = (LinearLayout) view.findViewById(R.id.messageLayout);
            this.itemContainer = (LinearLayout) view.findViewById(R.id.pa_item_container);
            this.dotView = (ImageView) view.findViewById(R.id.pa_item_o);
            this.bottomView = view.findViewById(R.id.view_bottom);
            this.messageLayout.setOnLongClickListener(new ViewHolderLongClickListener(this));
            this.messageLayout.setOnClickListener(new ViewHolderClickListener(this));
        }
    }

    public MessageAdapter(Context context, List<DataEntity> list, String str) {
        this.context = context;
        this.entities = list;
        this.messageType = str;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the caller's list in place, so that list must be mutable; the notify call then
     * triggers a redraw.
     */
    public void addEntities(List<DataEntity> list) {
        this.entities.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Example: with 3 entities the map becomes {0:false, 1:false, 2:true}. An empty list gives an
     * empty map.
     */
    private void refreshLastFlags() {
        this.lastItemFlags = new HashMap<>();
        for (int i = 0; i < this.entities.size(); i++) {
            if (i == this.entities.size() - 1) {
                this.lastItemFlags.put(i, true);
            } else {
                this.lastItemFlags.put(i, false);
            }
        }
    }

    @Override
    public int getCount() {
        if (this.entities != null) {
            // Rebuilding here keeps the flags in step with the list size whenever the list view
            // asks for the count. getView reads the flags and needs this to have run first.
            refreshLastFlags();
            return this.entities.size();
        }
        return 0;
    }

    public DataEntity getEntity(int i) {
        return this.entities.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getEntity(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MessageViewHolder messageViewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.activity_message_item, null);
            messageViewHolder = new MessageViewHolder(view);
            view.setTag(messageViewHolder);
        } else {
            messageViewHolder = (MessageViewHolder) view.getTag();
        }
        // getRead must not be null. Only the exact text "yes" counts as read; any other value
        // takes the unread styling.
        if (this.entities.get(i).getRead().equals("yes")) {
            messageViewHolder.titleView.setTextColor(Color.parseColor("#828282"));
            messageViewHolder.messageView.setTextColor(Color.parseColor("#828282"));
            messageViewHolder.dateView.setTextColor(Color.parseColor("#828282"));
            messageViewHolder.dotView.setBackgroundResource(R.drawable.grey_point);
        } else {
            // -16777216 is 0xFF000000, opaque black.
            messageViewHolder.titleView.setTextColor(-16777216);
            messageViewHolder.messageView.setTextColor(-16777216);
            messageViewHolder.dateView.setTextColor(-16777216);
            messageViewHolder.dotView.setBackgroundResource(R.drawable.red_point);
        }
        // The position is stored in the divider's tag on every bind, so a recycled view carries
        // the row it now shows.
        messageViewHolder.bottomView.setTag(Integer.valueOf(i));
        messageViewHolder.titleView.setText(this.entities.get(i).getTitle());
        messageViewHolder.messageView.setText(this.entities.get(i).getMessage());
        messageViewHolder.dateView.setText(this.entities.get(i).getTime());
        // Listeners are made again on each bind, so a recycled view acts on its current position,
        // not an earlier one.
        messageViewHolder.itemContainer.setOnClickListener(new MessageItemClickListener(this, i));
        messageViewHolder.itemContainer.setOnLongClickListener(new MessageItemLongClickListener(this, i));
        if (this.lastItemFlags.get(i).booleanValue()) {
            messageViewHolder.bottomView.setVisibility(View.INVISIBLE);
        } else {
            messageViewHolder.bottomView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    final void deleteMessage(String str, int i) {
        if ("system_message".equals(this.messageType)) {
            String string = PreferenceStore.getString(this.context, "system_message");
            // Appends ",pmid" to the stored list. For example, "a" with pmid 7 becomes "a,7". The
            // broadcast follows at once, with no server call.
            PreferenceStore.putString(this.context, "system_message", string + "," + this.entities.get(i).getPmid());
            Intent intent = new Intent("message.delete");
            intent.putExtra("pos", i);
            intent.putExtra("message_type", this.messageType);
            this.context.sendBroadcast(intent);
        } else {
            // str is the action passed on to the server. The broadcast happens later, and only if
            // the server call succeeds.
            AppInitializer.getInstance().getTaskExecutor().execute(new DeleteMessageTask(this, i, str));
        }
    }
}
