/*
 * Adapter for a list of coupon tickets. Each row shows name, amount, status text and summary, plus
 * a time line. The ticket's numeric status picks the colour scheme and the label before the expiry
 * date. Views are recycled through a holder stored as the tag, so every bind must set all the
 * styled fields again.
 */
package com.dalrilor.views.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.base.model.gson.TicketDataTypeModel;
import com.dalrilor.views.R;

import java.util.List;

public class PrivilegeAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Backing list, used by reference and never copied; getCount and getTicket read it directly.
     */
    private List<TicketDataTypeModel> tickets;

    /**
     * Holds the row's views so recycled rows skip findViewById. colorLayout is the block whose
     * background colour shows the status.
     */
    public static class PrivilegeViewHolder {
        public RelativeLayout colorLayout;
        public TextView descView;
        public TextView moneyView;
        public TextView nameView;
        public TextView statusView;
        public TextView timeView;
    }

    @Override
    public Object getItem(int i) {
        return getTicket(i);
    }

    public PrivilegeAdapter(List<TicketDataTypeModel> list, Activity activity) {
        this.tickets = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.tickets.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PrivilegeViewHolder privilegeViewHolder;
        if (view == null) {
            privilegeViewHolder = new PrivilegeViewHolder();
            // Inflated against the parent without attaching, so the item layout's params apply.
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_privilege, viewGroup, false);
            privilegeViewHolder.colorLayout = (RelativeLayout) view.findViewById(R.id.color_layout);
            privilegeViewHolder.nameView = (TextView) view.findViewById(R.id.name1);
            privilegeViewHolder.moneyView = (TextView) view.findViewById(R.id.money);
            privilegeViewHolder.statusView = (TextView) view.findViewById(R.id.status);
            privilegeViewHolder.descView = (TextView) view.findViewById(R.id.desc);
            privilegeViewHolder.timeView = (TextView) view.findViewById(R.id.time);
            view.setTag(privilegeViewHolder);
        } else {
            privilegeViewHolder = (PrivilegeViewHolder) view.getTag();
        }
        TicketDataTypeModel ticket = getTicket(i);
        privilegeViewHolder.nameView.setText(ticket.getName());
        privilegeViewHolder.moneyView.setText(ticket.getTicketamount());
        privilegeViewHolder.statusView.setText(ticket.getStatustext());
        privilegeViewHolder.descView.setText(ticket.getSummary());
        // getStatus must be numeric text. Anything else makes parseInt throw a
        // NumberFormatException, and null fails too.
        switch (Integer.parseInt(ticket.getStatus())) {
            // Status 1 uses the bright scheme: white name and amount on an orange-named
            // background, with an expiry label.
            case 1:
                privilegeViewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.white));
                privilegeViewHolder.moneyView.setTextColor(this.activity.getResources().getColor(R.color.white));
                privilegeViewHolder.descView.setTextColor(this.activity.getResources().getColor(R.color.acxount_text_color));
                privilegeViewHolder.statusView.setTextColor(this.activity.getResources().getColor(R.color._FF8417));
                privilegeViewHolder.timeView.setTextColor(this.activity.getResources().getColor(R.color.text_color2));
                privilegeViewHolder.colorLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.FF8A00));
                privilegeViewHolder.timeView.setText("截止:" + ticket.getExpiredate());
                break;
            // Status 2 greys the name, amount and text and uses its own background. It puts a
            // different label before the same expiredate value.
            case 2:
                privilegeViewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color._D5D5D5));
                privilegeViewHolder.moneyView.setTextColor(this.activity.getResources().getColor(R.color._D5D5D5));
                privilegeViewHolder.descView.setTextColor(this.activity.getResources().getColor(R.color.silver));
                privilegeViewHolder.statusView.setTextColor(this.activity.getResources().getColor(R.color.text_color2));
                privilegeViewHolder.timeView.setTextColor(this.activity.getResources().getColor(R.color.silver));
                privilegeViewHolder.colorLayout.setBackgroundColor(this.activity.getResources().getColor(R.color._945000));
                privilegeViewHolder.timeView.setText("使用时间:" + ticket.getExpiredate());
                break;
            // Status 3 uses the same grey text as 2, with the text_color2 background and the
            // expiry label of status 1.
            case 3:
                privilegeViewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color._D5D5D5));
                privilegeViewHolder.moneyView.setTextColor(this.activity.getResources().getColor(R.color._D5D5D5));
                privilegeViewHolder.descView.setTextColor(this.activity.getResources().getColor(R.color.silver));
                privilegeViewHolder.statusView.setTextColor(this.activity.getResources().getColor(R.color.text_color2));
                privilegeViewHolder.timeView.setTextColor(this.activity.getResources().getColor(R.color.silver));
                privilegeViewHolder.colorLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.text_color2));
                privilegeViewHolder.timeView.setText("截止:" + ticket.getExpiredate());
                // A status other than 1, 2 or 3 changes no colours or time text. A recycled row
                // keeps what its previous ticket set, and a new row keeps the layout defaults.
                break;
        }
        return view;
    }

    /**
     * Throws IndexOutOfBoundsException outside 0..size-1.
     */
    public TicketDataTypeModel getTicket(int i) {
        return this.tickets.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }
}
