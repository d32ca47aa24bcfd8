package com.dordeto.CheckmarkCalendarLite.Data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

// Preferences data manager class
public class PerferencesDataManager {
	// Calendar day type definition
	public static final int CALENDARDAYTYPE_FULL						= 0;
	/**
	 * These ints are persisted in preferences, so renumbering them changes the meaning of settings
	 * already saved on a device.
	 */
	public static final int CALENDARDAYTYPE_COMPACT						= 1;
	
	// Calendar week type definition
	public static final int CALENDARWEEKTYPE_SINGLEWEEK					= 0;
	/**
	 * getTitle checks only for BIWEEK, so FULLWEEK and SINGLEWEEKVERT get a single-week title.
	 */
	public static final int CALENDARWEEKTYPE_BIWEEK						= 1;
	public static final int CALENDARWEEKTYPE_FULLWEEK					= 2;
	public static final int CALENDARWEEKTYPE_SINGLEWEEKVERT				= 3;
	
	// Calendar week day type definition
	public static final int CALENDARWEEKDAYTYPE_SEVEN					= 0;
	public static final int CALENDARWEEKDAYTYPE_FIVE					= 1;
	
	// Calendar month type definition
	public static final int CALENDARMONTHTYPE_FULL						= 0;
	public static final int CALENDARMONTHTYPE_SINGLE					= 1;
		
	// Calendar year type definition
	public static final int CALENDARYEARTYPE_FULL						= 0;
	public static final int CALENDARYEARTYPE_HALF						= 1;
		
	// Calendar type definition
	public static final int CALENDARTYPE_DAY							= 0;
	/**
	 * getCalendarType falls back to MONTH when nothing has been stored.
	 */
	public static final int CALENDARTYPE_WEEK							= 1;
	public static final int CALENDARTYPE_MONTH							= 2;
	public static final int CALENDARTYPE_YEAR							= 3;
	public static final int CALENDARTYPE_AGENDA							= 4;
	
	// Calendar week start day type definition
	public static final int CALENDARWEEKSTARTDAY_SUNDAY					= 0;
	/**
	 * getTitle treats any stored value other than SUNDAY as a Monday start.
	 */
	public static final int CALENDARWEEKSTARTDAY_MONDAY					= 1;
	
	// Event display style type definition
	public static final int EVENTDISPLAYSTYLE_BGCOLOR					= 0;
	public static final int EVENTDISPLAYSTYLE_TEXTCOLOR					= 1;
	
	// Font size definition
	public static final int FONTSIZE_TINY								= 0;
	/**
	 * getFontSize(int) uses these values directly in its arithmetic, so their order and spacing
	 * set the resulting point sizes.
	 */
	public static final int FONTSIZE_SMALL								= 1;
	public static final int FONTSIZE_MEDIUM								= 2;
	public static final int FONTSIZE_LARGE								= 3;
	public static final int FONTSIZE_HUGE								= 4;

	// Font type definition
	public static final int FONTTYPE_TINY								= 0;
	/**
	 * The FONTTYPE values only select a switch branch in both getFontSize(int) methods. Their
	 * numbers are never used in arithmetic.
	 */
	public static final int FONTTYPE_SMALL								= 1;
	public static final int FONTTYPE_MEDIUM								= 2;
	public static final int FONTTYPE_LARGE								= 3;
	public static final int FONTTYPE_HUGE								= 4;
	
	// Preferences data keys
	public static final String RELEASE_VERSION 							= "ReleaseVersion";
	/**
	 * These strings are the stored preference keys. Renaming one orphans the value already saved
	 * under the old name.
	 */
	public static final String CALENDAR_DISPLAYMODE 					= "CalendarDisplayMode";
	public static final String CALENDAR_TOOLBAREXPANDMODE				= "ToolBarExpandMode";
	public static final String CALENDAR_SETTINGS						= "CalendarSettings";
	public static final String CALENDAR_SHOWNAVIGATIONBAR				= "CalendarShowNavigationBar";
	public static final String CALENDAR_CONDENSEDDISPLAY				= "CalendarCondensedDisplay";
	public static final String CALENDAR_FULLSCREENMODE					= "FullScreenMode";
	public static final String CALENDAR_ID								= "CalendarID";
	public static final String CALENDAR_DAYTYPE							= "CalendarDayType";
	public static final String CALENDAR_WEEKTYPE						= "CalendarWeekType";
	public static final String CALENDAR_WEEKDAYTYPE						= "CalendarWeekDayType";
	public static final String CALENDAR_MONTHTYPE						= "CalendarMonthType";
	public static final String CALENDAR_YEARTYPE						= "CalendarYearType";
	public static final String CALENDAR_TYPE							= "CalendarType";
	public static final String CALENDAR_WEEKSTARTDAY					= "CalendarWeekStartDay";	
	public static final String DATEFORMAT_LONG							= "DateFormatLong";
	public static final String DATEFORMAT_SHORT							= "DateFormatShort";
	public static final String TIMEFORMAT								= "TimeFormat";
	public static final String SHOWEVENTCOUNT							= "ShowEventCount";
	public static final String SHOWWEEKNUMBER							= "ShowWeekNumber";
	public static final String FONTSIZE									= "FontSize";
	public static final String EVENTDISPLAYSTYLE						= "EventDisplayStyle";
	public static final String BIRTHDAYDATA								= "BirthdayData";
	public static final String MARKETBILLINGDATA						= "MarketBillingData";
	public static final String TASKS_DATA								= "TasksData";
	public static final String TASKS_ID									= "TasksID";	
	/**
	 * This key keeps its own upper-case spelling. Stored data depends on it matching exactly.
	 */
	public static final String TRIAL_PERIOD_DATETIME					= "TRIAL_PERIOD_DATETIME";
	
	public static final String GOOGLETASKSSYNC							= "GoogleTasksSync";
	public static final String GOOGLETASKSSYNCADDON						= "GoogleTasksSyncAddon";
	/**
	 * Holds a millisecond timestamp. Whether this key exists is what decides if the trial has
	 * started.
	 */
	public static final String GOOGLETASKSSYNCTRIALSTARTDATE			= "GoogleTasksSyncTrialStartDate";
		
	public static final String GOOGLETASKSACCOUNTNAME					= "GoogleTasksAccountName";
	public static final String GOOGLETASKSAUTHTOKEN						= "GoogleTasksAuthToken";	
	
	// Members
    private SharedPreferences mSharedPreferences;
    
    // Shared reference
    private SharedPreferences.Editor mSharedPreferencesEditor;
    
    // Constructor
	public PerferencesDataManager(Context ctx) {
    	// Get default preferences
    	mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
    	
    	// Get preferences editor instance
    	mSharedPreferencesEditor = mSharedPreferences.edit();    	
	}

	// Returns release version
	public int getReleaseVersion() {
    	// Get key
    	return mSharedPreferences.getInt(RELEASE_VERSION, 0);
	}

	// Set release version
	public void setReleaseVersion(int nValue) {
    	// Set value
    	mSharedPreferencesEditor.putInt(RELEASE_VERSION, nValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns full screen mode
	public boolean getFullScreenMode() {
    	// Get key
    	return mSharedPreferences.getBoolean(CALENDAR_FULLSCREENMODE, false);
	}

	// Set full screen mode
	public void setFullScreenMode(boolean nValue) {
    	// Set value
    	mSharedPreferencesEditor.putBoolean(CALENDAR_FULLSCREENMODE, nValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}
	
	// Returns toolbar expand mode
	public boolean getToolBarExpandMode() {
    	// Get key
    	return mSharedPreferences.getBoolean(CALENDAR_TOOLBAREXPANDMODE, false);
	}

	// Sets toolbar expand mode
	public void setToolBarExpandMode(boolean nValue) {
    	// Set value
    	mSharedPreferencesEditor.putBoolean(CALENDAR_TOOLBAREXPANDMODE, nValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}
	
	// Returns calendar display mode
	public boolean getCalendarDisplayMode() {
    	// Get key
    	return mSharedPreferences.getBoolean(CALENDAR_DISPLAYMODE, true);
	}

	// Sets calendar display mode
	public void setCalendarDisplayMode(Boolean bValue) {
    	// Set value
    	mSharedPreferencesEditor.putBoolean(CALENDAR_DISPLAYMODE, bValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns calendar query entry
	public String getCalendarId() {
    	// Get key
    	return mSharedPreferences.getString(CALENDAR_ID, "All");
	}

	// Sets calendar query entry
	public void setCalendarId(String strValue) {
    	// Set value
    	mSharedPreferencesEditor.putString(CALENDAR_ID, strValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns tasks query entry
	public String getTasksId() {
    	// Get key
    	return mSharedPreferences.getString(TASKS_ID, null);
	}

	// Sets tasks query entry
	public void setTasksId(String strValue) {
    	// Set value
    	mSharedPreferencesEditor.putString(TASKS_ID, strValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	

	// Returns tasks query data
	public String getTasksData() {
    	// Get key
    	return mSharedPreferences.getString(TASKS_DATA, null);
	}

	// Sets tasks query data
	public void setTasksData(String strValue) {
    	// Set value
    	mSharedPreferencesEditor.putString(TASKS_DATA, strValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns calendar day type
	public int getCalendarDayType() {
    	// Get key
    	return mSharedPreferences.getInt(CALENDAR_DAYTYPE, CALENDARDAYTYPE_COMPACT);
	}

	// Sets calendar day type
	public void setCalendarDayType(int nValue) {
    	// Set value
    	mSharedPreferencesEditor.putInt(CALENDAR_DAYTYPE, nValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns calendar week type
	public int getCalendarWeekType() {
    	// Get key
    	return mSharedPreferences.getInt(CALENDAR_WEEKTYPE, CALENDARWEEKTYPE_SINGLEWEEK);
	}

	// Sets calendar week type
	public void setCalendarWeekType(int nValue) {
    	// Set value
    	mSharedPreferencesEditor.putInt(CALENDAR_WEEKTYPE, nValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns calendar week day type
	public int getCalendarWeekDayType() {
    	// Get key
    	return mSharedPreferences.getInt(CALENDAR_WEEKDAYTYPE, CALENDARWEEKDAYTYPE_SEVEN);
	}

	// Sets calendar week day type
	public void setCalendarWeekDayType(int nValue) {
    	// Set value
    	mSharedPreferencesEditor.putInt(CALENDAR_WEEKDAYTYPE, nValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns calendar month type
	public int getCalendarMonthType() {
    	// Get key
    	return mSharedPreferences.getInt(CALENDAR_MONTHTYPE, CALENDARMONTHTYPE_FULL);
	}

	// Sets calendar month type
	public void setCalendarMonthType(int nValue) {
    	// Set value
    	mSharedPreferencesEditor.putInt(CALENDAR_MONTHTYPE, nValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns calendar year type
	public int getCalendarYearType() {
    	// Get key
    	return mSharedPreferences.getInt(CALENDAR_YEARTYPE, CALENDARYEARTYPE_FULL);
	}

	// Sets calendar year type
	public void setCalendarYearType(int nValue) {
    	// Set value
    	mSharedPreferencesEditor.putInt(CALENDAR_YEARTYPE, nValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns calendar type
	public int getCalendarType() {
    	// Get key
    	return mSharedPreferences.getInt(CALENDAR_TYPE, CALENDARTYPE_MONTH);
	}

	// Sets calendar type
	public void setCalendarType(int nValue) {
    	// Set value
    	mSharedPreferencesEditor.putInt(CALENDAR_TYPE, nValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns calendar settings
	public String getCalendarSettings() {
    	// Get key
    	return mSharedPreferences.getString(CALENDAR_SETTINGS, "");
	}

	// Sets calendar settings
	public void setCalendarSettings(String strValue) {
    	// Set value
    	mSharedPreferencesEditor.putString(CALENDAR_SETTINGS, strValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns calendar view navigation bar mode
	public boolean getCalendarNavigationBar() {
    	// Get key
    	return mSharedPreferences.getBoolean(CALENDAR_SHOWNAVIGATIONBAR, true);
	}

	// Sets calendar view navigation bar mode
	public void setCalendarNavigationBar(boolean bValue) {
    	// Set value
    	mSharedPreferencesEditor.putBoolean(CALENDAR_SHOWNAVIGATIONBAR, bValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns calendar view condensed display mode
	public boolean getCalendarCondensedDisplay() {
    	// Get key
    	return mSharedPreferences.getBoolean(CALENDAR_CONDENSEDDISPLAY, false);
	}

	// Sets calendar view condensed display mode
	public void setCalendarCondensedDisplay(boolean bValue) {
    	// Set value
    	mSharedPreferencesEditor.putBoolean(CALENDAR_CONDENSEDDISPLAY, bValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns calendar week start day
	public int getCalendarWeekStartDay() {
    	// Get key
    	return mSharedPreferences.getInt(CALENDAR_WEEKSTARTDAY, CALENDARWEEKSTARTDAY_SUNDAY);
	}

	// Sets calendar week start day type
	public void setCalendarWeekStartDay(int nValue) {
    	// Set value
    	mSharedPreferencesEditor.putInt(CALENDAR_WEEKSTARTDAY, nValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns long date format
	public int getLongDateFormat() {
    	// Get key
    	return mSharedPreferences.getInt(DATEFORMAT_LONG, 0);
	}

	// Sets long date format
	public void setLongDateFormat(int nValue) {
    	// Set value
    	mSharedPreferencesEditor.putInt(DATEFORMAT_LONG, nValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns short date format
	public int getShortDateFormat() {
    	// Get key
    	return mSharedPreferences.getInt(DATEFORMAT_SHORT, 0);
	}

	// Sets short date format
	public void setShortDateFormat(int nValue) {
    	// Set value
    	mSharedPreferencesEditor.putInt(DATEFORMAT_SHORT, nValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	

	// Returns time format
	public int getTimeFormat() {
    	// Get key
    	return mSharedPreferences.getInt(TIMEFORMAT, 1);
	}

	// Sets time format
	public void setTimeFormat(int nValue) {
    	// Set value
    	mSharedPreferencesEditor.putInt(TIMEFORMAT, nValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns show event count
	public boolean getShowEventCount() {
    	// Get key
    	return mSharedPreferences.getBoolean(SHOWEVENTCOUNT, false);
	}

	// Sets show event count
	public void setShowEventCount(boolean bValue) {
    	// Set value
    	mSharedPreferencesEditor.putBoolean(SHOWEVENTCOUNT, bValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns show week number
	public boolean getShowWeekNumber() {
    	// Get key
    	return mSharedPreferences.getBoolean(SHOWWEEKNUMBER, true);
	}

	// Sets show week number
	public void setShowWeekNumber(boolean bValue) {
    	// Set value
    	mSharedPreferencesEditor.putBoolean(SHOWWEEKNUMBER, bValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns font size
	public int getFontSize() {
    	// Get key
    	return mSharedPreferences.getInt(FONTSIZE, FONTSIZE_MEDIUM);
	}

	// Sets font size
	public void setFontSize(int nValue) {
    	// Set value
    	mSharedPreferencesEditor.putInt(FONTSIZE, nValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}
	
	// Returns font size for the given font type, relative to the font size setting
	public int getFontSize(int nType) {
		// The result comes from the stored size setting, not from the screen.
		int nFontSize = getFontSize();
		// An unrecognised type takes the empty default branch and returns 12, whatever the size
		// setting is.
		int nSize = 12;
		switch(nType) {
			// Each step up in type adds 2, and each step up in setting adds 2. For example,
			// setting MEDIUM (2) with type SMALL gives 2*2+8 = 12.
			case FONTTYPE_TINY:
			{
		    	// Tiny font size
				nSize = nFontSize * 2 + 6;
			}
			break;
			case FONTTYPE_SMALL:
			{
		    	// Small font size
				nSize = nFontSize * 2 + 8;
			}
			break;
			case FONTTYPE_MEDIUM:
			{
		    	// Medium font size
				nSize = nFontSize * 2 + 10;
			}
			break;
			case FONTTYPE_LARGE:
			{
		    	// Large font size
				nSize = nFontSize * 2 + 12;
			}
			break;
			// With settings 0..4, HUGE spans 14..22 and TINY spans 6..14.
			case FONTTYPE_HUGE:
			{
		    	// Huge font size
				nSize = nFontSize * 2 + 14;
			}
			break;
			default:
			{
			}
			break;
		}
		
		return nSize;
	}
	
	// Returns event display style
	public int getEventDisplayStyle() {
    	// Get key
    	return mSharedPreferences.getInt(EVENTDISPLAYSTYLE, EVENTDISPLAYSTYLE_BGCOLOR);
	}

	// Sets event display style
	public void setEventDisplayStyle(int nValue) {
    	// Set value
    	mSharedPreferencesEditor.putInt(EVENTDISPLAYSTYLE, nValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}
	
	// Returns birthday data
	public String getBirthdayData() {
    	// Get key
    	return mSharedPreferences.getString(BIRTHDAYDATA, null);
	}

	// Sets birthday data
	public void setBirthdayData(String strValue) {
    	// Set value
    	mSharedPreferencesEditor.putString(BIRTHDAYDATA, strValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}
	
	// Returns market billing data
	public String getMarketBillingData() {
    	// Get key
    	return mSharedPreferences.getString(MARKETBILLINGDATA, null);
	}

	// Sets market billing data
	public void setMarketBillingData(String strValue) {
    	// Set value
    	mSharedPreferencesEditor.putString(MARKETBILLINGDATA, strValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}
	
	// Returns state of google tasks sync
	public boolean getGoogleTasksSync() {
    	// Get key
    	return mSharedPreferences.getBoolean(GOOGLETASKSSYNC, false);
	}

	// Sets state of google tasks sync
	public void setGoogleTasksSync(Boolean bValue) {
    	// Set value
    	mSharedPreferencesEditor.putBoolean(GOOGLETASKSSYNC, bValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns state of google tasks sync addon (always disabled)
	public boolean getGoogleTasksSyncAddon() {
		// This ignores the value stored by setGoogleTasksSyncAddon, so that setter never changes
		// this result.
		return false;
	}

	// Sets state of google tasks sync addon
	public void setGoogleTasksSyncAddon(Boolean bValue) {
    	// Set value
    	mSharedPreferencesEditor.putBoolean(GOOGLETASKSSYNCADDON, bValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns state of calculator addon (always enabled)
	public boolean getCalculatorAddon() {
    	// This ignores the "addon_calculator" value written by setCalculatorAddon.
    	return true;
	}

	// Sets state of calculator addon
	public void setCalculatorAddon(Boolean bValue) {
    	// Set value
    	mSharedPreferencesEditor.putBoolean("addon_calculator", bValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}
	
	// Returns if google task sync trial period was expired or not
	public boolean IsGoogleTasksSyncTrialPeriodExpired() {
		// Get current time
		long lToday = java.util.Calendar.getInstance().getTimeInMillis();
		
		// Return value
		boolean bExpired = false;
		
		// 1st time?
		if(!mSharedPreferences.contains(GOOGLETASKSSYNCTRIALSTARTDATE)) {
			// Set current date as start date
	    	mSharedPreferencesEditor.putLong(GOOGLETASKSSYNCTRIALSTARTDATE, lToday);
	    	
	    	// Save
	    	mSharedPreferencesEditor.commit();
		}
		else {
			// Get start date
			long lStartDate = mSharedPreferences.getLong(GOOGLETASKSSYNCTRIALSTARTDATE, 0);
			
			// Compare
			if((lToday - lStartDate) > -813934592L)
				bExpired = true;
		}
		
		// The first call records the current time as the trial start and reports not expired.
		// Later calls measure against that stored start. Calling this method can therefore write
		// to preferences.
		return bExpired;
	}
	
	// Check if google tasks sync is valid
	public boolean IsGoogleTasksSyncValid() {
		// getGoogleTasksSyncAddon always returns false, so this result depends only on the trial
		// check. The first call also starts the trial.
		return getGoogleTasksSyncAddon() || !IsGoogleTasksSyncTrialPeriodExpired();
	}
	
	// Returns google tasks account name
	public String getGoogleTasksAccountName() {
    	// Get key
    	return mSharedPreferences.getString(GOOGLETASKSACCOUNTNAME, null);
	}

	// Sets google tasks account name
	public void setGoogleTasksAccountName(String strValue) {
    	// Set value
    	mSharedPreferencesEditor.putString(GOOGLETASKSACCOUNTNAME, strValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}
	
	// Returns google tasks auth token
	public String getGoogleTasksAuthToken() {
    	// Get key
    	return mSharedPreferences.getString(GOOGLETASKSAUTHTOKEN, null);
	}

	// Sets google tasks auth token
	public void setGoogleTasksAuthToken(String strValue) {
    	// Set value
    	mSharedPreferencesEditor.putString(GOOGLETASKSAUTHTOKEN, strValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
	
	// Returns trial period setting date time
	public long getTrialPeriodDataTime() {
    	// Get key
    	return mSharedPreferences.getLong(TRIAL_PERIOD_DATETIME, 0);
	}

	// Sets trial period setting date time
	public void setTrialPeriodDataTime(long lValue) {
    	// Set value
    	mSharedPreferencesEditor.putLong(TRIAL_PERIOD_DATETIME, lValue);
    	
    	// Save
    	mSharedPreferencesEditor.commit();
	}	
}
