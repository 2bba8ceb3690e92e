/*
 * Feeds a list of AppInfo entries to a list view, with each row showing an app's name and icon
 * from the popup_share_item layout. Rows are recycled through a holder kept as the view's tag, so
 * inflation and view lookup happen only for new rows.
 */
package com.dalrilor.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilor.base.api.model.AppInfo;
import com.dalrilor.views.R;

import java.util.List;

public class ShareItemAdapter extends BaseAdapter{

    private List<AppInfo> appInfos;
    private int popupMode;
    private Context context;
    /**
     * Shared across calls; each getView call overwrites it before use, so it only ever refers to
     * the row being bound.
     */
    private ShareItemHolder holder;
    public ShareItemAdapter(Context context, List<AppInfo> appInfos, int popupMode){
        this.appInfos=appInfos;
        this.popupMode=popupMode;
        this.context=context;
    }

    @Override
    public int getCount() {
        return appInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return appInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView==null){
            holder=new ShareItemHolder();
            // Inflating against parent with attachToRoot false applies the parent's layout params
            // without adding the view to it.
            convertView=LayoutInflater.from(context).inflate(R.layout.popup_share_item,parent,false);
            holder.nameView=(TextView)convertView.findViewById(R.id.share_item_name);
            holder.iconView=(ImageView)convertView.findViewById(R.id.share_item_icon);
            convertView.setTag(holder);
        }else {
            holder=(ShareItemHolder)convertView.getTag();
        }
        // Name and icon are set on every call, because a recycled view still shows the previous
        // row's data.
        holder.nameView.setText(appInfos.get(position).getAppName());
        holder.iconView.setImageDrawable(appInfos.get(position).getAppIcon());
        return convertView;
    }

    private class ShareItemHolder{
        private TextView nameView;
        private ImageView iconView;
    }

}
