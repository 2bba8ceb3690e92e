/*
 * Adapter that lists station types by name. The list passed to the constructor replaces the empty
 * default and is used by reference. Each row is a single TextView kept in a holder tag, so
 * recycled rows skip the lookup.
 */
package com.dalrilor.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilor.base.api.model.StationTypeModel;
import com.dalrilor.views.R;

import java.util.ArrayList;
import java.util.List;

public class StationTypeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty default is replaced by the constructor argument, so a null argument makes getCount
     * throw.
     */
    private List<StationTypeModel> stations = new ArrayList<>();

    /**
     * The outer adapter writes the private nameView directly, which Java allows for an inner
     * class; other code reads it through getNameView.
     */
    public class StationTypeViewHolder {
        private TextView nameView;

        public TextView getNameView() {
            return this.nameView;
        }
    }

    public StationTypeAdapter(Context context, List<StationTypeModel> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.stations = list;
    }

    @Override
    public int getCount() {
        return this.stations.size();
    }

    @Override
    public Object getItem(int i) {
        return this.stations.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // With no items it returns null instead of a view; this branch is only reached if getView
        // is called while the list is empty.
        if (getCount() == 0) {
            return null;
        }
        StationTypeViewHolder stationTypeViewHolder;
        if (view == null) {
            // With a null parent, the layout_* attributes on the account_type_item root are not
            // applied.
            view = this.inflater.inflate(R.layout.account_type_item, null);
            stationTypeViewHolder = new StationTypeViewHolder();
            stationTypeViewHolder.nameView = (TextView) view.findViewById(R.id.tv_content1);
            view.setTag(stationTypeViewHolder);
        } else {
            stationTypeViewHolder = (StationTypeViewHolder) view.getTag();
        }
        stationTypeViewHolder.getNameView().setText(this.stations.get(i).getTypeName());
        return view;
    }
}
