/*
 * Shows one image per banner model, loading each model's image name into a reused row through
 * Picasso. While an image loads, or if it fails, the noimages drawable is shown instead. Rows are
 * inflated from categorybanneritems, and their image view is kept in a ViewHolder tag so recycled
 * rows skip the lookup.
 */
package com.Bridetix;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class CategoryAdapter extends BaseAdapter
{

	Activity mContext;
	ArrayList<BannerModel> mArrayListBaneer;

	public CategoryAdapter(Context context, ArrayList<BannerModel> mArrayListBaneer)
	{
		// The cast requires an Activity, whose layout inflater getView uses; any other Context
		// throws ClassCastException.
		mContext = (Activity) context;
		this.mArrayListBaneer = mArrayListBaneer;
	}

	@Override
	public int getCount()
	{
		return mArrayListBaneer.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	static class ViewHolder
	{
		ImageView nImageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder viewHolder;
		View rowView;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			rowView = mContext.getLayoutInflater().inflate(R.layout.categorybanneritems, null);
			viewHolder.nImageView = (ImageView) rowView.findViewById(R.id.imageView1);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			rowView = convertView;
		}

		// Picasso is given the model's image name as the load target, and each bind reloads the
		// image into the reused view.
		Picasso.with(mContext).load(mArrayListBaneer.get(position).getImageName()).placeholder(R.drawable.noimages).error(R.drawable.noimages).into(viewHolder.nImageView);
		return rowView;
	}

}
