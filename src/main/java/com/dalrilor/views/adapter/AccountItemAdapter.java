/*
 * Shows a list of account name strings in a list view, one text row per string. Row views are
 * recycled through a holder kept in each view's tag, and setItems swaps the backing list and asks
 * the list to redraw.
 */
package com.dalrilor.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilor.views.R;

import java.util.List;

public class AccountItemAdapter extends BaseAdapter{

	/**
	 * Held by reference, not copied. getCount and getView read it directly, so it must be non-null
	 * before the list is first drawn.
	 */
	private List<String> items = null;  
    private Context context;  
    
    public AccountItemAdapter(Context c, List<String> list){    
          this.context = c;   
          this.items = list;
    }  
            
    public void setItems(List<String> accounts) {
		this.items = accounts;
		notifyDataSetChanged();
	}
	@Override
    public int getCount() {    
        return items.size();    
    }    
    @Override   
    public Object getItem(int position) {   
        return items.get(position);   
    }  
    @Override   
    public long getItemId(int position) {   
        // The row position doubles as its id, so an id does not follow a string after setItems
        // replaces the list.
        return position;   
    }    
        
    static final class TitleHolder{    
        TextView title;    
    }
    @Override    
    public View getView(final int position, View convertView, ViewGroup parent) {    
        TitleHolder holder = null;    
            
        if (convertView == null) {    
                holder = new TitleHolder();    
                    
                convertView = LayoutInflater.from(context).inflate(R.layout.account_item_wx, null);    
                    
                holder.title = (TextView) convertView.findViewById(R.id.title);   
                  
                convertView.setTag(holder);    
        } else {    
                holder = (TitleHolder) convertView.getTag();    
        }    
            
        holder.title.setText(items.get(position));   
             
        return convertView;    
    }
	
}
