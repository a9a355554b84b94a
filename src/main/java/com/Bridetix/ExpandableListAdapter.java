/*
 * Supplies group and child rows for an expandable menu from a list of MenuItemHeader groups and a
 * map from each header to its Childmodel list. Each group row shows the header's image through
 * Picasso, its title, and an arrow icon. The arrow is hidden for groups without children and
 * switches between up and down as the group expands. Child rows show only the category name. Every
 * lookup goes from a header in listDataHeader into listDataChild, so the two collections must be
 * kept in step.
 */
package com.Bridetix;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

class ExpandableListAdapter extends BaseExpandableListAdapter 
{
	 
    private Context _context;
    ArrayList<MenuItemHeader> listDataHeader; // header titles
    // child data in format of header title, child title
    HashMap<MenuItemHeader, ArrayList<Childmodel>> listDataChild;
 
    public ExpandableListAdapter(Context context, ArrayList<MenuItemHeader> listDataHeader,
            HashMap<MenuItemHeader, ArrayList<Childmodel>> listChildData) {
        this._context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
    }
 
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                .get(childPosititon);
    }
 
    /**
     * Ids are plain positions, and hasStableIds returns false to match.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
 
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
 
        ArrayList<Childmodel> childModel = (ArrayList<Childmodel>) this.listDataChild.get(this.listDataHeader.get(groupPosition));
 
     
        // A recycled view is reused as it is; only a null convertView leads to a fresh inflate,
        // done without a parent.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.childlayout, null);
        }
        final TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);
        txtListChild.setText(childModel.get(childPosition).getCategoryname());
 
        return convertView;
    }
 
    @Override
    public int getChildrenCount(int groupPosition) {
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                .size();
    }
 
    @Override
    public Object getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }
 
    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }
 
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
 
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        MenuItemHeader headerTitle = (MenuItemHeader) this.listDataHeader.get(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.drawer_list_item, null);
        }
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
        // Both the placeholder and the error image are noimages, so that drawable shows while
        // loading and when loading fails.
        Picasso.with(_context).load(listDataHeader.get(groupPosition).getImagepath()).placeholder(R.drawable.noimages).error(R.drawable.noimages).into(imgIcon);
      
        ImageView im= (ImageView) convertView.findViewById(R.id.counterimage);
        if (listDataChild.get(this.listDataHeader.get(groupPosition)).isEmpty())
        {
        	im.setVisibility(View.GONE);
        }
        else
        {
        	  im.setVisibility(View.VISIBLE);
        }
      
        txtTitle.setTextColor(Color.BLACK);
        txtTitle.setText(headerTitle.getMainCollection());
        
        // The arrow background is set whether or not the icon is visible: up when expanded, down
        // when collapsed.
        if(isExpanded)
        {
        	 
        	 im.setBackgroundResource(R.drawable.arrowup);
        	
        }
        else
        {
        	   im.setBackgroundResource(R.drawable.arrowdown);
        }
        return convertView;
    }
 
    @Override
    public boolean hasStableIds() {
        return false;
    }
 
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }



}
