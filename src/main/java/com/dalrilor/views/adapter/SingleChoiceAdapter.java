/*
 * Shows a list of items in which one row at a time is checked, and also acts as the list's
 * item-click listener. selectedPosition is the only selection state: getView checks the box of the
 * row whose index matches it, and a click or setSelectedPosition moves it and triggers a redraw.
 * Items that are a CharSequence are shown as they are, and other items are shown through toString.
 */
package com.dalrilor.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalrilor.views.R;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener{

    private Context context;
    private LayoutInflater inflater;
    private List<T> items=new ArrayList<T>();
    /**
     * Zero keeps the layout's default checkbox drawable; any other value is applied as a resource
     * id to each newly inflated row.
     */
    private int buttonDrawable=0;
    /**
     * Starts at 0, so the first row shows as checked as soon as one exists, even before the user
     * picks anything.
     */
    private int selectedPosition=0;
    public SingleChoiceAdapter(Context context, int buttonDrawable){
        init(context,buttonDrawable);
    }
    public SingleChoiceAdapter(Context context,List<T> items,int buttonDrawable){
        init(context,buttonDrawable);
        if(items!=null){
            // The caller's list is kept by reference, so later outside changes show up after the
            // next notifyDataSetChanged.
            this.items=items;
        }
    }
    private void init(Context context,int buttonDrawable){
        this.context=context;
        this.inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.buttonDrawable=buttonDrawable;
    }
    public void setItems(List<T> items){
        if(items!=null){
            this.items=items;
            // Resets the selection to the first row. If the new list is empty, the range check
            // fails, so the old index stays; the view is still told that the data changed.
            setSelectedPosition(0);
            notifyDataSetChanged();
        }
    }
    public void setSelectedPosition(int selectedPosition){
        // Out-of-range values are ignored; for example, with 3 items, both 3 and -1 leave the old
        // selection in place.
        if(selectedPosition>=0 && selectedPosition<items.size()){
            this.selectedPosition=selectedPosition;
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition(){
        return this.selectedPosition;
    }

    public void clearItems(){
        // Empties the list in place, which also empties a list handed in by a caller;
        // selectedPosition is not reset.
        this.items.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }
    public int indexOfItem(T t){
        return this.items.indexOf(t);
    }
    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are unique but follow rows as they shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceItemHolder holder=null;
        if(convertView==null){
            final int resId= R.layout.choice_list_item_layout;
            // Inflated with a null parent, so layout params on the XML root are not applied.
            convertView=inflater.inflate(resId,null);
            holder=new ChoiceItemHolder();
            holder.textView=(TextView)convertView.findViewById(R.id.textView);
            holder.checkBox=(CheckBox)convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);
            // The drawable is set only once per inflated view, and recycled views keep it.
            if(buttonDrawable!=0){
                holder.checkBox.setButtonDrawable(this.buttonDrawable);
            }
        }else{
            holder=(ChoiceItemHolder)convertView.getTag();
        }
        //设置是否选中
        holder.checkBox.setChecked(this.selectedPosition==position);
        final T t=this.getItem(position);
        if(t instanceof CharSequence){
            holder.textView.setText((CharSequence)t);
        }else{
            // Items that are not text rely on their toString output for the label.
            holder.textView.setText(t.toString());
        }
        return convertView;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking the row that is already selected skips the redraw; unlike setSelectedPosition,
        // this path does not check the range.
        if(position!=this.selectedPosition){
            this.selectedPosition=position;
            notifyDataSetChanged();
        }
    }
    /*
     *存放列表项控件句柄
     */
   public static class ChoiceItemHolder{
        public TextView textView;
        public CheckBox checkBox;
    }
}
