/*
 * Reads the device's calendars from the Android calendar content provider and appends each row as
 * a CalendarData of type 1. Static helpers choose content URIs and column names by API level: from
 * Ice Cream Sandwich (API 14) up, a seven-column projection with "calendar_"-prefixed names plus
 * account name, account type and visibility; below that, a four-column projection. The COLUMN_*
 * indexes address both arrays, so their order must match the arrays, and the last three exist only
 * in the newer one.
 */
package com.dordeto.CheckmarkCalendarLite.Data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.dordeto.CheckmarkCalendarLite.R;

import java.util.List;

public class CalendarSettings {
	private final static String ID_COLUMN_NAME = "_id";
	private final static String DISPLAY_COLUMN_NAME = "displayName";
	private final static String ACCESSLEVEL_COLUMN_NAME = "access_level";
	private final static String COLOR_COLUMN_NAME = "color";

	
	/**
	 * Indexes 4 to 6 are valid only for CALENDARS_PROJECTION_ICS; on older devices
	 * getCalendarColumn would hit the array bound, catch it and return null, so they are read only
	 * when the API level is 14 or higher.
	 */
	private static int COLUMN_ID = 0;
	private static int COLUMN_DISPLAY = 1;
	private static int COLUMN_ACCESSLEVEL = 2;
	private static int COLUMN_COLOR = 3;
	private static int COLUMN_ACCOUNTNAME = 4;
	private static int COLUMN_ACCOUNTTYPE = 5;
	private static int COLUMN_VISIBLE = 6;
	
	// Define the columns we want to fetch
    private static final String [] CALENDARS_PROJECTION =  new String[] {
        ID_COLUMN_NAME,
        DISPLAY_COLUMN_NAME,
        ACCESSLEVEL_COLUMN_NAME,
        COLOR_COLUMN_NAME
    };
    
    private static final String [] CALENDARS_PROJECTION_ICS = new String[] {
    	ID_COLUMN_NAME,
    	 "calendar_" + DISPLAY_COLUMN_NAME,
         "calendar_" + ACCESSLEVEL_COLUMN_NAME,
         "calendar_" + COLOR_COLUMN_NAME,
         "account_name",
         "account_type",
         "visible"

    };
    /**
     * Static fields initialize in declaration order, so this must stay below the projection
     * arrays; placed above them it would read a null array and become "null ASC". Ascending access
     * level puts lower-access calendars first in the list.
     */
    private static final String CALENDARS_SORT = getCalendarColumn(COLUMN_ACCESSLEVEL)  + " ASC";
    
    public static String [] getCalendarColumns() {
    	
    	try {
	    	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	        		return CALENDARS_PROJECTION_ICS;
	    	else
	        		return CALENDARS_PROJECTION;    		
    	} catch (Exception e) {
    	}
    	
    	return null;
    }
    
    /**
     * For example, nID 1 gives "calendar_displayName" on API 14 and up and "displayName" below it.
     */
    public static String getCalendarColumn(int nID) {
    	
    	try {
	    	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	        		return CALENDARS_PROJECTION_ICS[nID];
	    	else
	        		return CALENDARS_PROJECTION[nID];    		
    	} catch (Exception e) {
    	}
    	
    	return null;
    }
    
    public static Uri getCalendarEventsUri() {
    	
    	
    	try {
	    	
	    	// From API 8 the provider authority is com.android.calendar; older devices use the
	    	// bare "calendar" authority.
	    	return  Build.VERSION.SDK_INT  >= 8 ?
					Uri.parse("content://com.android.calendar/events") :
			        Uri.parse("content://calendar/events");
    	} catch (Exception e) {
    	}
    	
    	return null;
    	
    }

	public static Uri.Builder getCalendarEventsWhenUriBuilder() {
		try {
		// The instances/when path expects the range start and end times, in milliseconds, appended
		// as path segments by the caller.
		return  Build.VERSION.SDK_INT  >= 8 ?
				Uri.parse("content://com.android.calendar/instances/when").buildUpon() :
				Uri.parse("content://calendar/instances/when").buildUpon();
		} catch (Exception e) {}
		return null;
	}
	
	/**
	 * Returns a builder for the plain events URI, with no when segment.
	 */
	public static Uri.Builder getCalendarEventsWhenUriBuilderNoWhen() {
		try {
		return Build.VERSION.SDK_INT  >= 8 ?
				Uri.parse("content://com.android.calendar/events").buildUpon()  :
				Uri.parse("content://calendar/events").buildUpon();
		} catch (Exception e) {}
		return null;
	}
	
	public static String getCalendarIdColumn() {

		try {
			// A selection prefix; the caller appends the id, giving for example "calendar_id=5"
			// from API 10 up.
			return Build.VERSION.SDK_INT >= 10 ? "calendar_id=" : "Calendars._id=";
		} catch (Exception e) {}
		return "Calendars._id=";
	

	}
	
	
	public static Uri getCalendarUri() {

		try {
	    	
	    	return  Build.VERSION.SDK_INT  >= 8 ?
	    		Uri.parse("content://com.android.calendar/calendars") :
	            Uri.parse("content://calendar/calendars");
		} catch (Exception e) {}
		return null;

	}   
	
	//get list of google calendars
	public static void getGoogleCalendarList(Context context, List<CalendarData> lstCalendarData) {
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(getCalendarUri(), getCalendarColumns(), null, null, CALENDARS_SORT);
		
		// A null cursor leaves the list unchanged.
		if (c == null)
			return;
		if (c.getCount() == 0) {
			c.close();
			return;
		}
		
		 int idColumn = c.getColumnIndex(getCalendarColumn(COLUMN_ID));
		 int nameColumn = c.getColumnIndex(getCalendarColumn(COLUMN_DISPLAY));
		 int accessLevelColumn = c.getColumnIndex(getCalendarColumn(COLUMN_ACCESSLEVEL));
		 int colorColumn = c.getColumnIndex(getCalendarColumn(COLUMN_COLOR));
		 
		 // These stay -1 below API 14 and are read only inside the matching API 14 branches.
		 int acctNameColumn = -1;
		 int acctTypeColumn = -1;
		 int visColumn = -1;
		 
		 if (Build.VERSION.SDK_INT  >= 14) { 
			 acctNameColumn = c.getColumnIndex(getCalendarColumn(COLUMN_ACCOUNTNAME));
			 acctTypeColumn = c.getColumnIndex(getCalendarColumn(COLUMN_ACCOUNTTYPE)); 
			 visColumn = c.getColumnIndex(getCalendarColumn(COLUMN_VISIBLE)); 
		 }
		 
		 while (c.moveToNext()) {
			 CalendarData dt = new CalendarData();
			 dt.mCalendarId = c.getString(idColumn);
			 dt.mType = 1;
			 dt.mName = c.getString(nameColumn);
			 if (Build.VERSION.SDK_INT  >= 14) {
				 dt.mAccountName = c.getString(acctNameColumn);
				 dt.mAccountType = c.getString(acctTypeColumn);
				 dt.mVisible = c.getInt(visColumn) == 0 ? false : true ;
			 } else {
				 // Older providers have no account columns, so every device calendar gets the same
				 // Google label and the type "com.google", which puts them all in the Google group
				 // of CalendarDataManager.getAccountNameList.
				 dt.mAccountName = context.getResources().getString(R.string.settings_googlecalendars);
				 dt.mAccountType = "com.google";
				 dt.mVisible = true;
			 }
			 
			 // Positive colors are negated, so 16711680 becomes -16711680, while values that are
			 // already negative stay as they are. Device colors therefore end up zero or negative,
			 // whereas the built-ins in CalendarDataManager use small positive indexes.
			 dt.mOrigColor = c.getInt(colorColumn);
			 if (dt.mOrigColor > 0)
				 dt.mOrigColor = -dt.mOrigColor;
			 dt.mReadOnly = c.getInt(accessLevelColumn) < 500 ? true : false;  //if access level is less than 500, it's only for view, so it's readonly
			 lstCalendarData.add(dt);
		 }
		 // Closed only after every row has been copied.
		 c.close();
	 }
}
