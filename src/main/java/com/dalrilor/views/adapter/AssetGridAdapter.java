/*
 * Grid adapter for asset types. Like the account grid, its count is padded to a multiple of five,
 * with blank padding cells. Icon URLs have "https" replaced by "http". When an asset type is
 * selected, each item whose comma-separated acctypes list lacks that type gets its icon loaded
 * with flag true; matching items load normally.
 */
package com.dalrilor.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilor.base.api.model.AssettypesModel;
import com.dalrilor.base.utils.image.ImageLoader;
import com.dalrilor.views.R;

import java.util.ArrayList;
import java.util.List;

public class AssetGridAdapter extends BaseAdapter{
	private Context context;		
	private LayoutInflater inflater;
	/**
	 * Replaced wholesale by setAssettypes; a null list gives a count of zero.
	 */
	private List<AssettypesModel> assettypes = new ArrayList<AssettypesModel>();
	private String assetType = "";

	public AssetGridAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setAssettypes(List<AssettypesModel> assettypes) {
		this.assettypes = assettypes;
		this.notifyDataSetChanged();
	}

	/**
	 * No refresh is triggered here, so the change shows on the next redraw.
	 */
	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}

	@Override
	public int getCount() {
		if(assettypes!=null){
			int count = assettypes.size();
			// Rounds the size up to a multiple of five. Example: 12 items stop at i = 3 (15 > 12)
			// and return 12 + 3 = 15.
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
		return assettypes.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		AssetGridViewHolder holder = null;
		if (convertView == null) {
			// Inflated against the parent without attaching, so the item's layout params are kept.
			convertView = inflater.inflate(R.layout.accounttypes_grid, parent, false);
			// 实例化一个封装类ViewHolder
			holder = new AssetGridViewHolder();
			// 初始化
			holder.name = (TextView) convertView.findViewById(R.id.itemText);
			holder.icon = (ImageView) convertView.findViewById(R.id.itemImage);
			// 设置标签对象
			convertView.setTag(holder);
		} else {
			holder = (AssetGridViewHolder) convertView.getTag();
		}
		if(position < assettypes.size()){
			holder.name.setText(assettypes.get(position).getName());
			//https 替换为 http
			String urlStr = assettypes.get(position).getIcon();
			// Every "https" substring in the URL is replaced, not just the scheme.
			String displayUrl = urlStr.replace("https", "http");
			ImageLoader imageLoader = new ImageLoader();

			//已选择资产类型时
			if(assetType != null && !"".equals(assetType)){
				//查找asssettype
				String acctypeStr = assettypes.get(position).getAcctypes();
				// Example: acctypes "a,b" with assetType "b" is found and loads normally; with
				// assetType "c" it is not found and gets flag true.
				String [] acctypes = acctypeStr.split(",");
				boolean isExist = false;
				for(int i=0; i<acctypes.length ;i++){
					if(acctypes[i].equals(assetType)){
						isExist = true;
						break;
					}
				}
				if(!isExist){
					imageLoader.showImageUriWithFlag(displayUrl,holder.icon, context,true);
				}else{
					imageLoader.showImageUri(displayUrl,holder.icon, context);
				}
			}else{
				imageLoader.showImageUri(displayUrl,holder.icon, context);
			}
		}else{
			holder.name.setText("");
			holder.icon.setImageDrawable(null);
		}
		return convertView;
	}

	static class AssetGridViewHolder {
		public TextView name;
		public ImageView icon;
	}
}
