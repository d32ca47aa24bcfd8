/*
 * Builds and holds the ordered list of calendars the app shows: a synthetic "All" entry first,
 * then the device calendars read by CalendarSettings.getGoogleCalendarList, then six fixed
 * built-in calendars. loadCalendarData rebuilds that list and only afterwards overlays the user's
 * saved choices through CalendarSettingsSerializer; saveCalendarSettings writes the current list
 * back. Callers set mSelectedCalendar, which getEditableCalendars and showCalendarEvent read. Type
 * codes used here are 0 for All, 1 for device calendars, 2 for Checkmark, and 3 to 7 for the other
 * built-ins.
 */
package com.dordeto.CheckmarkCalendarLite.Data;

import android.content.Context;

import com.dordeto.CheckmarkCalendarLite.Data.Checkmark.CheckmarkEventDataManager;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalendarDataManager {
	private Context mContext = null;
	/**
	 * Order matters: index 0 is always the All entry after a load, and device calendars keep the
	 * provider's sort order before the built-ins.
	 */
	public List<CalendarData> mCalendarDataLst = null;	
	private CalendarSettingsSerializer mCalSettingsSerializer = null;

	/**
	 * Must be set by the caller before getEditableCalendars is used; type 0 means every calendar
	 * is selected.
	 */
	public CalendarData mSelectedCalendar = null;
	public Map<String, String> mAccountNameToTypeMap = null;
	/**
	 * Points at the same object stored in mCalendarDataLst, so getEditableCalendars can read its
	 * mSelected flag without searching; it is set only by loadCalendarInfo.
	 */
	private CalendarData mCheckmarkCalendar = null;
	
	public CalendarDataManager(Context ctx) {
		mCalendarDataLst = new ArrayList<CalendarData>();
		mContext = ctx;			
		mCalSettingsSerializer = new CalendarSettingsSerializer(mContext);
	}
	
	/**
	 * The list must be rebuilt first, because the serializer matches saved entries against
	 * existing ones; in the other order the restored settings would land on entries that the clear
	 * in loadCalendarInfo then discards.
	 */
	public void loadCalendarData() {
		this.loadCalendarInfo();
		//restore calendar settings
		mCalSettingsSerializer.loadCalendarSettings(mCalendarDataLst);
	}
	
	/**
	 * Returns the codes of calendars that can take new events for the current selection, 2 for
	 * Checkmark and 1 for device calendars. For example, with All selected and Checkmark available
	 * and selected the result is [2, 1]; a device calendar (type 1) gives [1]; the birthday
	 * calendar (type 4) gives an empty list. Needs loadCalendarData to have run and
	 * mSelectedCalendar to be non-null.
	 */
	public List<Integer> getEditableCalendars() {
		List<Integer> lstEditableCalendars = new ArrayList<Integer>();
		if(CheckmarkEventDataManager.isCheckmarkAvailable(mContext) &&
				(mSelectedCalendar.mType == 2 || mSelectedCalendar.mType == 0) &&
				mCheckmarkCalendar.mSelected)
			lstEditableCalendars.add(2);  //2 means checkmark calendar
		if (mSelectedCalendar.mType == 1 || mSelectedCalendar.mType == 0) {
			lstEditableCalendars.add(1);  //1 calendar
		}
		return lstEditableCalendars;
	}
	
	/**
	 * With All selected every event is shown; otherwise only events whose calendar id equals the
	 * selected one. A null selection shows nothing.
	 */
	public boolean showCalendarEvent(CalendarData calData) {
		boolean bShow = false;
		if (mSelectedCalendar != null) {
			if ( mSelectedCalendar.mType == 0 )
				bShow = true;
			else if ( mSelectedCalendar.mCalendarId.equals(calData.mCalendarId) )
				bShow = true;
		}
		return bShow;
	}
	

	
	//load all calendar information
	private void loadCalendarInfo() {
		// Clearing first keeps repeated loads from duplicating entries.
		mCalendarDataLst.clear();
		CalendarData allCalData = new CalendarData();
		// Built-in ids are fixed strings; findCalendarData looks entries up by this id.
		allCalData.mCalendarId = "All";
		allCalData.mOverrideColor = true;
		allCalData.mOverrideColorIndex = 38;
		allCalData.mOrigColor = 38;
		allCalData.mName = mContext.getString(R.string.app_calendarname_all);
		allCalData.mType = 0;
		mCalendarDataLst.add(allCalData);
		
		//now get all google calendars from phone calendar database
		CalendarSettings.getGoogleCalendarList(mContext, mCalendarDataLst);				
			
		CalendarData checkmarkCalData = new CalendarData();
		checkmarkCalData.mCalendarId = "Checkmark"; 
		checkmarkCalData.mType = 2;
		checkmarkCalData.mName = mContext.getString(R.string.app_calendarname_checkmark);
		checkmarkCalData.mOverrideColor = true;
		checkmarkCalData.mOverrideColorIndex = 27;
		checkmarkCalData.mOrigColor = 27;
		//checkmark calendar is unselected when it is not available
		if(!CheckmarkEventDataManager.isCheckmarkAvailable(mContext)) {
			checkmarkCalData.mSelected = false;
		}
		mCheckmarkCalendar = checkmarkCalData;	
		mCalendarDataLst.add(checkmarkCalData);
		
		//account manager calendar
		CalendarData accountCalData = new CalendarData();
		accountCalData.mCalendarId = "AccountManager"; 
		accountCalData.mType = 7;
		accountCalData.mName = mContext.getString(R.string.app_calendarname_account);
		accountCalData.mOverrideColor = true;
		accountCalData.mOverrideColorIndex = 24;
		accountCalData.mOrigColor = 24;
		mCalendarDataLst.add(accountCalData);
				
		//birthday calendar
		CalendarData birthdayCalData = new CalendarData();
		birthdayCalData.mCalendarId = "Birthday"; 
		birthdayCalData.mType = 4;
		birthdayCalData.mName = mContext.getString(R.string.app_calendarname_birthday);
		birthdayCalData.mStyle = 3;
		birthdayCalData.mOverrideColor = true;
		birthdayCalData.mOverrideColorIndex = 37;
		birthdayCalData.mOrigColor = 37;
		mCalendarDataLst.add(birthdayCalData);
		
		//gallery calendar
		CalendarData galleryCalData = new CalendarData();
		galleryCalData.mCalendarId = "Gallery"; 
		galleryCalData.mType = 6;
		galleryCalData.mName = mContext.getString(R.string.app_calendarname_gallery);						
		galleryCalData.mStyle = 5;
		galleryCalData.mOverrideColor = true;
		galleryCalData.mOverrideColorIndex = 34;
		galleryCalData.mOrigColor = 34;
		mCalendarDataLst.add(galleryCalData);
		
		//zodiac calendar
		CalendarData zodiacCalData = new CalendarData();
		zodiacCalData.mCalendarId = "Zodiac"; 
		zodiacCalData.mType = 5;
		zodiacCalData.mName = mContext.getString(R.string.app_calendarname_zodiac);						
		zodiacCalData.mStyle = 4;
		zodiacCalData.mOverrideColor = true;
		zodiacCalData.mOverrideColorIndex = 25;
		zodiacCalData.mOrigColor = 25;
		mCalendarDataLst.add(zodiacCalData);
		
		//moon phase calendar
		CalendarData moonPhaseCalData = new CalendarData();
		moonPhaseCalData.mCalendarId = "MoonPhase"; 
		moonPhaseCalData.mType = 3;
		moonPhaseCalData.mName = mContext.getString(R.string.app_calendarname_moonphase);						
		moonPhaseCalData.mOverrideColor = true;
		moonPhaseCalData.mOverrideColorIndex = 16;
		moonPhaseCalData.mOrigColor = 16;
		mCalendarDataLst.add(moonPhaseCalData);
	}

	//get account name list
	public List<String> getAccountNameList() {
		List<String> acctList = new ArrayList<String>();
		Set<String> setGoogleAccount = new HashSet<String>();
		Set<String> setLocalAccount = new HashSet<String>();
		Set<String> setOtherAccount = new HashSet<String>();
		// Entries with an empty account type are skipped; the rest are grouped by a substring of
		// the type. Sets drop repeated account names, since several calendars can share one
		// account.
		for (CalendarData calData : mCalendarDataLst) {
			if (!calData.mAccountType.equals("")) {
				if(calData.mAccountType.contains("com.google"))
					setGoogleAccount.add(calData.mAccountName);
				else if (calData.mAccountType.contains("LOCAL"))
					setLocalAccount.add(calData.mAccountName);
				else
					setOtherAccount.add(calData.mAccountName);
			}
		}
		
		// Each group is sorted on its own and appended in the order Google, LOCAL, other. For
		// example, Google accounts "b" and "a" plus a LOCAL account "z" give [a, b, z, Other].
		acctList.addAll(setGoogleAccount);
		Collections.sort(acctList);
		
		List<String> lstSort = new ArrayList<String>();
		lstSort.addAll(setLocalAccount);
		Collections.sort(lstSort);
		acctList.addAll(lstSort);
		
		lstSort.clear();
		lstSort.addAll(setOtherAccount);
		Collections.sort(lstSort);
		acctList.addAll(lstSort);
		
	    // "Other" is appended last every time, so even with no accounts the result has one
	    // element.
	    acctList.add("Other");
		
		return acctList;
	}
	
	/**
	 * Linear search returning the first entry with an equal id, or null when none matches.
	 */
	public CalendarData findCalendarData(String strId) {
		for (CalendarData data : mCalendarDataLst) {
			if (data.mCalendarId.equals(strId))
				return data;
		}
		return null;
	}
	
	/**
	 * Writes the whole list, built-in entries included, so load can restore choices for them as
	 * well.
	 */
	public void saveCalendarSettings() {
		mCalSettingsSerializer.saveCalendarSettings(mCalendarDataLst);
	}
}
