/*
 * Adapts a list of SpinnerNavItem entries to an action-bar spinner. getView shows the selected
 * entry's title in the closed spinner, and getDropDownView shows each entry's icon and title in
 * the open list. On every call, getView also reads the shared AllDataManager to choose between two
 * title styles: a condensed style that adds a date line for the active day, and a taller title
 * that may wrap. Both view methods reuse convertView when one is passed and inflate a layout only
 * when it is null.
 */
package com.dordeto.CheckmarkCalendarLite.ActionBar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.ArrayList;
import java.util.Calendar;

public class TitleNavigationAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SpinnerNavItem> spinnerNavItem;
    /**
     * Public and reassigned on each getView call, so it holds the date view of the title row bound
     * most recently.
     */
    public TextView txtDateRange;
    private TextView txtTitle;
    private ImageView imgIcon;
 
    public TitleNavigationAdapter(Context context, ArrayList<SpinnerNavItem> spinnerNavItem){
        this.spinnerNavItem = spinnerNavItem;
        this.mContext = context;
    }
 
    @Override
    public int getCount() {
    	return spinnerNavItem.size();
    }
 
    @Override
    public Object getItem(int index){
        return spinnerNavItem.get(index);
    }
 
    @Override
    public long getItemId(int position){
        // Ids are plain positions, so an item's id changes if the list is reordered.
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.actionbar_title, parent, false);
        }
        txtTitle = (TextView) convertView.findViewById(R.id.actionbartitle_textview_title);
        txtDateRange = (TextView) convertView.findViewById(R.id.actionbartitle_textview_daterange);
        
        // Font size 1 is applied in both modes, so the date line is already sized whenever it
        // becomes visible.
        txtDateRange.setTextSize(TypedValue.COMPLEX_UNIT_SP,
        		AllDataManager.getInstance(mContext).mResourceDataMgr.
        		getFontSize(1));
        
        // In condensed mode the title is held to one line and the active day's formatted title
        // appears beneath it. Otherwise the date line is removed and the title may wrap, with its
        // own font size.
        if (AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarCondensedDisplay()) {
        	Calendar calDay = Calendar.getInstance();
        	calDay.setTimeInMillis(AllDataManager.getInstance(mContext).mEventDataMgr.getActiveDayInMS());
        	String strTitle = AllDataManager.getInstance(mContext).mResourceDataMgr.getTitle(mContext,calDay);
        	txtDateRange.setText(strTitle);
        	txtDateRange.setVisibility(View.VISIBLE);
        	txtTitle.setSingleLine(true);
        	txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 
        			AllDataManager.getInstance(mContext).mResourceDataMgr.
        			getFontSize(2));
        }
        else {
        	// GONE rather than INVISIBLE, so the hidden date line takes no space in the action
        	// bar.
        	txtDateRange.setVisibility(View.GONE);
        	txtTitle.setSingleLine(false);
        	txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 
        			AllDataManager.getInstance(mContext).mResourceDataMgr.
        			getFontSize(3));	
        }
        txtTitle.setText(spinnerNavItem.get(position).getTitle());

        return convertView;
    }
 
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.actionbar_title_listitem, parent, false);
        }
        // imgIcon and txtTitle are shared fields overwritten here. After a drop-down bind,
        // txtTitle points at the list row rather than at the closed spinner's title view.
        imgIcon = (ImageView) convertView.findViewById(R.id.actionbartitlelistitem_imageview_group);
        txtTitle = (TextView) convertView.findViewById(R.id.actionbartitlelistitem_textview_group);

        imgIcon.setImageResource(spinnerNavItem.get(position).getIcon());
        txtTitle.setText(spinnerNavItem.get(position).getTitle());
        
        // Set on every bind, including recycled rows, so each drop-down row shows the list's own
        // background.
        convertView.setBackgroundColor(Color.TRANSPARENT);
        return convertView;
    }
}
