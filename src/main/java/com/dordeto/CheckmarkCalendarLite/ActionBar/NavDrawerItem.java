/*
 * Holds one navigation drawer row: its title, icon resource, whether it is a calendar row and, for
 * calendar rows, the calendar it stands for.
 */
package com.dordeto.CheckmarkCalendarLite.ActionBar;

import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;

public class NavDrawerItem {

	public String			mTitle;
	public int				mIcon;
	public boolean 			mIsCalendar;
	public CalendarData		mCalData;
	
	public NavDrawerItem() {
		
	}
	public NavDrawerItem(String title, int icon, boolean bIsCalendar, CalendarData calData){
		
		mTitle = title;
		mIcon = icon;
		mIsCalendar = bIsCalendar;
		mCalData = calData;
	}
}
