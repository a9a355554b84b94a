/*
 * Shows a list of strings, one per row. Each row is inflated from riwitems with its string placed
 * in the stringName view. The row count follows the list size, and getItem and getItemId return
 * fixed values.
 */
package com.Bridetix;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter
{

	Activity mContext;
	 ArrayList<String> msearchdata;

	ListAdapter(Context ctx, ArrayList<String> collectionList)
	{
		// The cast requires an Activity; any other Context fails here with ClassCastException.
		mContext = (Activity) ctx;
        msearchdata = collectionList;


	}

	@Override
	public int getCount()
	{
		return msearchdata.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Create custom layout

		View v = mContext.getLayoutInflater().inflate(R.layout.riwitems, null);


		TextView stringname = (TextView) v.findViewById(R.id.stringName);
		stringname.setText(msearchdata.get(position));

		return v;

	}


}
