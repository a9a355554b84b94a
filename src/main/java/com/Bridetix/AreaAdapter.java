/*
 * Feeds a list of strings to an adapter-backed view: for each position it inflates a spinneritem
 * row and sets that row's spinnertxt text to the string at the same index.
 */
package com.Bridetix;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AreaAdapter extends BaseAdapter {
    ArrayList<String> mArrayListArea;
    Activity mContext;

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    public AreaAdapter(Context context, ArrayList<String> arrayList) {
        // The context must be an Activity, because getView uses its layout inflater; passing any
        // other Context throws ClassCastException here.
        this.mContext = (Activity) context;
        this.mArrayListArea = arrayList;
    }

    @Override
    public int getCount() {
        return this.mArrayListArea.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = this.mContext.getLayoutInflater().inflate(R.layout.spinneritem, null);
        ((TextView) row.findViewById(R.id.spinnertxt)).setText(this.mArrayListArea.get(position));
        return row;
    }
}
