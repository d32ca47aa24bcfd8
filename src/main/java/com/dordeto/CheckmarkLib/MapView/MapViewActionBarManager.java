/*
 * Sets up the activity's action bar as an untitled, up-enabled list drop-down whose items are the
 * entries of MapViewActivity.mMapViewDataList. The constructor sets the list mode, so it must run
 * before initializeActionBar. initializeActionBar then attaches the adapter and the listener and
 * selects the first entry. selectItem moves the selection to a given entry.
 */
package com.dordeto.CheckmarkLib.MapView;

import android.app.ActionBar;
import android.content.Context;
import android.os.Build;

import com.dordeto.CheckmarkLib.R;

public class MapViewActionBarManager {

    private ActionBar mActionBar;

	public MapViewActionBarManager(ActionBar actBar) {
		mActionBar = actBar;
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // The map icon is set only on API 14 and above.
        if (Build.VERSION.SDK_INT >= 14) {
        	mActionBar.setIcon(R.drawable.icon_mapview);
        }
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
	}
	
	public void initializeActionBar(Context ctx, ActionBar.OnNavigationListener listener) {
		mActionBar.setListNavigationCallbacks(getTitleNavigationAdapter(ctx), listener);
        mActionBar.setSelectedNavigationItem(0);
	}
	
	public MapViewTitleNavigationAdapter getTitleNavigationAdapter(Context ctx) {
		MapViewTitleNavigationAdapter adapter = new MapViewTitleNavigationAdapter(ctx, MapViewActivity.mMapViewDataList);
		return adapter;
	}

	public void selectItem(MapViewData data) {
		// indexOf matches by equals, and an entry that is not in the list leaves the selection
		// unchanged.
		int nPos = MapViewActivity.mMapViewDataList.indexOf(data);
		if (nPos >= 0) {
			mActionBar.setSelectedNavigationItem(nPos);
		} 
	}
	
}
