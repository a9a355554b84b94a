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

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return 0L;
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return null;
    }

    /**
     * context must be an Activity because getView needs its layout inflater; any other Context
     * throws ClassCastException here.
     */
    public AreaAdapter(Context context, ArrayList<String> arrayList) {
        this.mContext = (Activity) context;
        this.mArrayListArea = arrayList;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.mArrayListArea.size();
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, ignoring the view passed in, so rows never carry
        // old text.
        View inflate = this.mContext.getLayoutInflater().inflate(R.layout.spinneritem, (ViewGroup) null);
        ((TextView) inflate.findViewById(R.id.spinnertxt)).setText(this.mArrayListArea.get(i));
        return inflate;
    }
}
