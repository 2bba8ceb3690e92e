/*
 * Adapts the contact list for a ListView and lets it jump by letter. Each row shows a name, number
 * and tick image, and the first row of each letter group also shows the letter as a heading.
 * Sections are the character code of a model's first sort letter, which the scroll and side-bar
 * listeners also use. updateData takes the caller's list as is, so later changes to that list show
 * after the next notify.
 */
package com.dalrilor.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dalrilor.base.R;
import com.dalrilor.base.api.model.SortModel;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<SortModel> sortModels = null;

    static final class ViewHolder {
        TextView nameText;
        TextView numberText;
        TextView catalogText;
        ImageView checkImage;
        ImageView iconImage;

    }

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        sortModels = list;
    }

    public void updateData(List<SortModel> models) {
        this.sortModels = models;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sortModels.size();
    }

    @Override
    public Object getItem(int position) {
        return sortModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        final SortModel model = sortModels.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.sendcontacts_item, null);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_user_item_name);
            viewHolder.numberText = (TextView) view.findViewById(R.id.tv_user_item_number);
            viewHolder.catalogText = (TextView) view.findViewById(R.id.catalog);
            viewHolder.checkImage = (ImageView) view.findViewById(R.id.iv_user_item_check);
            viewHolder.iconImage = (ImageView) view.findViewById(R.id.iv_user_item_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Example: for rows sorted A, A, B, row 2 has section 66 and is the first with it, so it
        // shows "B"; row 1 maps back to row 0 and hides its heading.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.catalogText.setVisibility(View.VISIBLE);
            viewHolder.catalogText.setText(model.getSortLetters());
        } else {
            viewHolder.catalogText.setVisibility(View.GONE);
        }

        // 群发短信时的选择框
        SortModel model1 = sortModels.get(position);
        viewHolder.checkImage.setVisibility(View.VISIBLE);
        // The tick image is set on every bind, since a recycled row may carry another contact's
        // state.
        if (model1.isChecked()) {
            viewHolder.checkImage.setImageResource(R.drawable.point_yes);
        } else {
            viewHolder.checkImage.setImageResource(R.drawable.point_no);
        }

        viewHolder.nameText.setText(model1.getName());
        viewHolder.numberText.setText(model1.getNumber());
        return view;

    }

    @Override
    public int getSectionForPosition(int position) {
        // An empty list gives section 0 rather than reading a missing row.
        if (sortModels.size() == 0) {
            return 0;
        } else {
            return (int) sortModels.get(position).getSortLetters().charAt(0);
        }
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan from the top, so the first matching row wins; the letter is upper-cased
        // before the compare, unlike in getSectionForPosition.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = sortModels.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        // -1 when no row has that letter; SideBarTouchListener checks for it.
        return -1;
    }

    public String getSortLetter(String name) {
        // Uses only the first character left after trimming the name; a letter gives itself
        // upper-cased, anything else gives "#".
        String sortStr = name.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
