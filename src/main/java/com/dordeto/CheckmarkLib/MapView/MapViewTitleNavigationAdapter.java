/*
 * Feeds an action bar spinner from a list of MapViewData held by reference. Each row is one
 * framework text layout filled with the entry's mTitle: the compact layout is used for the closed
 * spinner and the drop-down layout for the open list. A recycled view is reused when one is passed
 * in.
 */
package com.dordeto.CheckmarkLib.MapView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter for the map view's action bar title: one row per MapViewData, showing its
 * mTitle. Positions are indices in the given list.
 */
public class MapViewTitleNavigationAdapter extends BaseAdapter {
    private Context mContext;
    private List<MapViewData> mMapViewDataList;
 
    public MapViewTitleNavigationAdapter(Context context, List<MapViewData> mapViewDataList){
        this.mMapViewDataList = mapViewDataList;
        this.mContext = context;
    }
 
    @Override
    public int getCount() {
    	return mMapViewDataList.size();
    }
 
    @Override
    public Object getItem(int index){
        return mMapViewDataList.get(index);
    }
 
    @Override
    public long getItemId(int position){
        // The id is the position, so ids change when the list is reordered.
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getTitleView(position, convertView, parent, android.R.layout.simple_spinner_item);
    }
 
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getTitleView(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View getTitleView(int position, View convertView, ViewGroup parent, int nLayout) {
        // A recycled view already holds the text1 child, so only a missing view is inflated.
        // attachToRoot false leaves adding it to the spinner.
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(nLayout, parent, false);
        }
        // Both layouts are a single TextView with the id text1.
        TextView txtTitle = (TextView) convertView.findViewById(android.R.id.text1);
        txtTitle.setText(mMapViewDataList.get(position).mTitle);

        return convertView;
    }
}
