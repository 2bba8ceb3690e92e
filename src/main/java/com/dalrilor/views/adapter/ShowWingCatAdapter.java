/*
 * Fills a grid of topic categories, with each cell showing a CatModel's name and an image loaded
 * through a FinalBitmap instance kept on DalriLorUtil. The constructor must run before getView,
 * because it creates that loader when none exists yet. getView recycles cells and rebinds them by
 * position.
 */
package com.dalrilor.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.views.api.model.CatModel;
import com.dalrilor.views.utils.DalriLorUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 展翅进阶话题列表适配器
 *
 */
public class ShowWingCatAdapter extends BaseAdapter{

	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Shared with the caller by reference and appended to by add.
	 */
	public List<CatModel> list;
	
	public ShowWingCatAdapter(Context context, List<CatModel> list){
		this.list = list;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		// The FinalBitmap loader is a static shared through DalriLorUtil. The first adapter creates
		// it, and later ones reuse it. Its placeholder is set only at that creation.
		if (DalriLorUtil.finalBitmap == null) {
			DalriLorUtil.finalBitmap = FinalBitmap.create(this.context);
			DalriLorUtil.finalBitmap.configLoadingImage(R.drawable.avatar_placeholder);
		}
	}
	@Override
	public int getCount() {
		// A null list shows as an empty grid.
		return list != null ? list.size() : 0;
	}

	@Override
	public CatModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void add(CatModel obj) {
		// Needs a non-null list, and the grid only shows the new item after notifyDataSetChanged
		// is called.
		this.list.add(obj);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.gridview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The shared loader fills catBg from the model's icon value, using the placeholder set
		// when the loader was created.
		DalriLorUtil.finalBitmap.display(holder.catBg, this.list.get(position).getIcon());
		
		holder.catName.setText(this.list.get(position).getCatName());
		return convertView;
	}
	
	static class ViewHolder{
		private ImageView catBg;
		private TextView catName;
		public ViewHolder(View convertView){
			// The lookups use the ids topicBg and topicName, so gridview_item must contain both
			// views.
			this.catBg = (ImageView)convertView.findViewById(R.id.topicBg);
			this.catName = (TextView)convertView.findViewById(R.id.topicName);
		}
	}
	
}
