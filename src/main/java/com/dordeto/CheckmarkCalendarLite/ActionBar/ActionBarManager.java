/*
 * Drives the support action bar's drop-down spinner, which lists only the calendars whose
 * mSelected flag is set. getTitleNavigationAdapter rebuilds mDataList and the spinner items in the
 * same order, so a spinner position indexes straight into mDataList. selectData installs that
 * adapter and then re-selects the stored calendar id; refreshActionbar repeats only the
 * re-selection against the current mDataList. setSelectedGroup maps a chosen position back to its
 * CalendarData, stores its id in preferences, marks it as the selected calendar and shows its
 * icon.
 */
package com.dordeto.CheckmarkCalendarLite.ActionBar;

import android.content.Context;
import android.support.v7.app.ActionBar;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;

import java.util.ArrayList;
import java.util.List;

public class ActionBarManager {

	private List<CalendarData> mDataList;
	private ActionBar mActionBar;
	TitleNavigationAdapter mAdapter;

	public ActionBarManager(ActionBar actBar) {

		mActionBar = actBar;
		mDataList = new ArrayList<CalendarData>();

		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setHomeButtonEnabled(true);

		// Hide the action bar title
		mActionBar.setDisplayShowTitleEnabled(false);

		// Enabling Spinner dropdown navigation
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
	}
	
	/**
	 * The adapter is installed before any selection because setSelectedNavigationItem indexes into
	 * that adapter's items. For example, if the stored id belongs to the third selected calendar,
	 * the search below stops with nIndex 2.
	 */
	public void selectData(Context ctx, ActionBar.OnNavigationListener navigationListener) {
		mActionBar.setListNavigationCallbacks(getTitleNavigationAdapter(ctx), navigationListener);

		String strCalId = AllDataManager.getInstance(ctx).mPerferencesDataMgr.getCalendarId();

		// A null or empty stored id goes straight to the first entry.
		if (strCalId != null && !strCalId.equals(""))
		{
			int nIndex = 0;
			boolean bFound = false;
			for (CalendarData data : mDataList)
			{
				if (data.mCalendarId.equals(strCalId))
				{
					mActionBar.setSelectedNavigationItem(nIndex);
					bFound = true;
					break;
				}

				++nIndex;
			}

			// The stored calendar may no longer be among the selected ones, for example after it
			// was unchecked in the drawer. The fallback is then position 0, skipped when the list
			// is empty.
			if (bFound == false && mDataList.size() > 0) { //Select the first one as default

				mActionBar.setSelectedNavigationItem(0);
			}
		} else {

			mActionBar.setSelectedNavigationItem(0);
		}
	}
	
	/**
	 * Does not rebuild mDataList, so it matches against the list from the last
	 * getTitleNavigationAdapter call.
	 */
	public void refreshActionbar(Context ctx) {
		String strCalId = AllDataManager.getInstance(ctx).mPerferencesDataMgr.getCalendarId();
		
		if (strCalId != null && !strCalId.equals(""))
		{
			int nIndex = 0;
			boolean bFound = false;
			for (CalendarData data : mDataList)
			{
				if (data.mCalendarId.equals(strCalId))
				{
					mActionBar.setSelectedNavigationItem(nIndex);
					bFound = true;
					break;
				}

				++nIndex;
			}

			if (bFound == false && mDataList.size() > 0) { //Select the first one as default

				mActionBar.setSelectedNavigationItem(0);
			}
		} else {

			mActionBar.setSelectedNavigationItem(0);
		}
	}
	
	public TitleNavigationAdapter getTitleNavigationAdapter(Context ctx) {
		// Spinner title navigation data
		TitleNavigationAdapter adapter;
		
		ArrayList<SpinnerNavItem> navSpinner = new ArrayList<SpinnerNavItem>();
		
		// title drop down adapter
		mDataList.clear();

		for (CalendarData data : AllDataManager.getInstance(ctx).mCalendarDataMgr.mCalendarDataLst) {

			if (data.mSelected == true)
			{
				mDataList.add(data);
				
				navSpinner.add(new SpinnerNavItem(data.mName, data.getTypeImageWithStyle()));
			} 
		}
		
		
		adapter = new TitleNavigationAdapter(ctx, navSpinner);
		
		mAdapter = adapter;
		
		return adapter;

	}

	/**
	 * itemPosition is a spinner position and is valid as an mDataList index only because both
	 * lists were filled together.
	 */
	public void setSelectedGroup(Context ctx, int itemPosition) {
		
		CalendarData calData = mDataList.get(itemPosition);
		AllDataManager.getInstance(ctx).mPerferencesDataMgr.setCalendarId(calData.mCalendarId);
		AllDataManager.getInstance(ctx).mCalendarDataMgr.mSelectedCalendar = calData;
		
		mActionBar.setIcon(calData.getTypeImageWithStyle());
	}
}
