/*
 * Connects the activity's drawer layout to a toggle and fills the drawer list with calendars
 * grouped under account headers. setNavigationDrawerList groups calendars by account name, leaving
 * out those with mType 0, then walks the account-name list, adding a header followed by that
 * account's calendars. Closing the drawer saves calendar settings and refreshes the dashboard.
 * Tapping a row opens the calendar setup screen with request code 7, and onActivityResult rebuilds
 * the list when that screen returns RESULT_OK. The hosting activity must forward syncState,
 * configuration changes and option items to this class, which passes them to the toggle.
 */
package com.dordeto.CheckmarkCalendarLite.ActionBar;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dordeto.CheckmarkCalendarLite.Builder.Dashboard.DashboardBuilder;
import com.dordeto.CheckmarkCalendarLite.CalendarSetupViewActivity;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationDrawerManager {

	private DrawerLayout 				mDrawerLayout;
	private Activity 					mActivity;
	private ListView 					mDrawerList;
	private ActionBarDrawerToggle 		mDrawerToggle;
	/**
	 * Updated only by the toggle's open and close callbacks and read through isDrawerOpened.
	 */
	private boolean						mDrawerOpened = false;
	private DashboardBuilder			mDBBuilder;
	
	public NavigationDrawerManager(Activity activity, DashboardBuilder dbBuilder) {
		
		mDBBuilder = dbBuilder;
		
		mActivity = activity;
		mDrawerLayout = (DrawerLayout) activity.findViewById(R.id.dashboard_layout);


		mDrawerToggle = new ActionBarDrawerToggle(activity, mDrawerLayout,
				R.drawable.ic_navigation_drawer, 
				R.string.drawer_open, 
				R.string.drawer_close) {
			
			public void onDrawerClosed(View view) {
				
				mDrawerOpened = false;
				
				// Closing is the moment drawer changes are saved and the dashboard redrawn.
				// Toggling check marks while the drawer stays open saves nothing.
				AllDataManager.getInstance(mActivity).mCalendarDataMgr.saveCalendarSettings();
				
				mDBBuilder.refreshDashboard();
			}

			public void onDrawerOpened(View drawerView) {
				
				mDrawerOpened = true;
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		mDrawerList = (ListView) activity.findViewById(R.id.dashboard_listview_navigationdrawer);
		
		setNavigationDrawerList();
	}
	
	public void setNavigationDrawerList() {
		
		List<CalendarData> lstCalData = AllDataManager.getInstance(mActivity).mCalendarDataMgr.mCalendarDataLst;
		
		List<String> lstAcctName = AllDataManager.getInstance(mActivity).mCalendarDataMgr.getAccountNameList();
		
		Map<String, List<CalendarData>> acctNameToCalDataMap = new HashMap<String, List<CalendarData>>();
		
		for (CalendarData calData : lstCalData) {
			
			// Calendars with mType 0 never reach the drawer.
			if (calData.mType.intValue() != 0) {
				
				// The first calendar of an account creates its list. Later ones are appended in
				// the order of mCalendarDataLst.
				if (acctNameToCalDataMap.containsKey(calData.mAccountName) == false) {
					
					List<CalendarData> lstCData = new ArrayList<CalendarData>();
					lstCData.add(calData);
					
					acctNameToCalDataMap.put(calData.mAccountName, lstCData);
				} else {
					
					List<CalendarData> lstCData = acctNameToCalDataMap.get(calData.mAccountName);
					lstCData.add(calData);
				}
			}
		}

		NavDrawerListAdapter adapter = new NavDrawerListAdapter(mActivity.getApplicationContext());

		for (String strAcctName : lstAcctName) {
			
			String strTitle;
			
			// The literal account name "Other" is shown under a localized title instead.
			if (strAcctName.equals("Other")) {
				
				strTitle = mActivity.getResources().getString(R.string.settings_othercalendars);
			} else {
				
				strTitle = strAcctName;
			}
			
			// The header icon depends on the raw account name. An address containing gmail.com
			// gets the Google header, and any other name, including "Other", gets the generic one.
			int i = strAcctName.contains("gmail.com")?R.drawable.header_calendar_google:R.drawable.header_calendar_other;
			adapter.addAccount(new NavDrawerItem(strTitle,  i, false, null));
			// Each account name from getAccountNameList is expected to have a map entry, meaning
			// at least one calendar with a non-zero mType.
			for (CalendarData calData : acctNameToCalDataMap.get(strAcctName)) {
				
				adapter.addCalendar(new NavDrawerItem(calData.mName, calData.getTypeImageWithStyle(), true, calData));
			}
		}
		
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new onMenuClickListener());
	}
	
	/**
	 * Slide menu item click listener
	 * */
	private class onMenuClickListener implements ListView.OnItemClickListener {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// Only calendar rows are enabled, so the clicked item carries a CalendarData. That
			// calendar is passed to the setup screen through its static field before the activity
			// starts.
			NavDrawerItem selectedItem =  (NavDrawerItem) mDrawerList.getItemAtPosition(position);
			CalendarSetupViewActivity.mCalendarData = selectedItem.mCalData;
			
			Intent i = new Intent(mActivity, CalendarSetupViewActivity.class);
    		// Must match the case value checked in onActivityResult.
    		final int REQUEST_CODE_ASK_SHOWCALENDAR = 7;
    		mActivity.startActivityForResult(i, REQUEST_CODE_ASK_SHOWCALENDAR);
		}
	}
	
	public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		// Tells the caller whether the request code belonged to this class, so other results can
		// be handled elsewhere.
		boolean bHandled = true;
		switch(requestCode)
		{
			case 7:
				if (resultCode == Activity.RESULT_OK) {

					setNavigationDrawerList();
				}
				break;

			default:
				bHandled = false;
				break;
		}
		
		return bHandled;
	}
	
	public boolean isDrawerOpened() {
		
		return mDrawerOpened;
	}
	
	public void syncState() {
		
		mDrawerToggle.syncState();
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		
		return mDrawerToggle.onOptionsItemSelected(item);
	}
	
}
