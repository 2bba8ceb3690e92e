/*
 * Grid adapter for account types. Its count is padded up to a multiple of five, so the last row is
 * always full; the extra cells are blanked. When an account type has been set through
 * setAccountType, every icon is loaded through showImageUriWithFlag with flag true instead of the
 * plain loader.
 */
package com.dalrilor.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilor.base.api.model.AccounttypesModel;
import com.dalrilor.base.utils.image.ImageLoader;
import com.dalrilor.views.R;

import java.util.ArrayList;
import java.util.List;

/** 资产类型【账户类型】adapter */
public class AccountGridAdapter extends BaseAdapter{
	private Context context;		
	private LayoutInflater inflater;
	/**
	 * Starts empty and is replaced wholesale by setAccounttypes; a null list gives a count of
	 * zero.
	 */
	private List<AccounttypesModel> accounttypes = new ArrayList<AccounttypesModel>();
    private String accountType = "";

    public AccountGridAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setAccounttypes(List<AccounttypesModel> accounttypes) {
		this.accounttypes = accounttypes;
		this.notifyDataSetChanged();
	}

    /**
     * No refresh is triggered here, so a new value takes effect on the next redraw.
     */
    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

	@Override
	public int getCount() {
		if(accounttypes!=null){
			int count = accounttypes.size();
			// Finds the first multiple of five at or above the size. Example: size 7 passes i = 1
			// (5 < 7) and stops at i = 2, returning 7 + 3 = 10. Size 10 returns 10, and size 0
			// returns 0 at i = 0.
			for(int i=0;i<Integer.MAX_VALUE;i++){
				if(i*5 == count){
					return count;
				}else if(i*5 > count){
					int remainder = count;
					int complement_count = i*5 - remainder;
					return count + complement_count;
				}
			}
			return 0;
		}else{
			return 0;
		}
	}
	@Override
	public Object getItem(int position) {
		return accounttypes.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountGridViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent, so layout params from the item root are not applied.
			convertView = inflater.inflate(R.layout.accounttypes_grid, null);
			// 实例化一个封装类ViewHolder
			holder = new AccountGridViewHolder();
			// 初始化
			holder.name = (TextView) convertView.findViewById(R.id.itemText);
			holder.icon = (ImageView) convertView.findViewById(R.id.itemImage);
			// 设置标签对象
			convertView.setTag(holder);
		} else {
			holder = (AccountGridViewHolder) convertView.getTag();
		}
		// Padding positions show no name or icon.
		if(position < accounttypes.size()){
            holder.name.setText(accounttypes.get(position).getName());
            ImageLoader imageLoader = new ImageLoader();
            // A null or empty account type uses the plain loader.
            if(accountType != null && !"".equals(accountType)){
                imageLoader.showImageUriWithFlag(accounttypes.get(position).getIcon(),holder.icon, context,true);
            }else{
                imageLoader.showImageUri(accounttypes.get(position).getIcon(),holder.icon, context);
            }
		}else{
			holder.name.setText("");
			holder.icon.setImageDrawable(null);
		}
		return convertView;
	}

	static class AccountGridViewHolder {
		public TextView name;
		public ImageView icon;
	}
}
