/*
 * Abstract base for per-calendar event sources. It caches events in a map from a day's millisecond
 * key to that day's events, loading a contiguous window [mStartDateInMS, mEndDateInMS) lazily.
 * getEventDataByDate answers from the cache when the date lies inside the window. Otherwise it
 * widens the window by whole months and has the subclass's loadEventData fill only the new span
 * through addEventData. clearAllEventData resets the window, so the next lookup starts over.
 */
package com.dordeto.CheckmarkCalendarLite.Data.EventData;

import android.content.Context;

import com.dordeto.CheckmarkCalendarLite.AppInfo;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseEventDataManager {

	protected Context mContext;
	protected CalendarData mCalendarData = null;
	protected Long mStartDateInMS = null;
	protected Long mEndDateInMS = null;
	
	/**
	 * Keys are whatever addEventData receives, and lookups hit only on that exact value; the shown
	 * subclasses use a day's local midnight.
	 */
	protected Map<Long, List<EventData>> mEventDataMap = null;

	public BaseEventDataManager(Context ctx, CalendarData calData) {
		mContext = ctx;
		mCalendarData = calData;
		mEventDataMap = new HashMap<Long, List<EventData>>();
	}
	
	public void refreshData() {
	
	}
	
	/**
	 * True when the calendar is selected and the date lies outside the cached window, which
	 * includes the case where nothing has been cached yet.
	 */
	public boolean refreshRequired(Long lDateInMS) {
		return mCalendarData.mSelected && (mStartDateInMS == null || mEndDateInMS == null || lDateInMS < mStartDateInMS || lDateInMS >= mEndDateInMS);
	}
	
	public List<EventData> getEventDataByDate(long lDateInMS) {
		
		// In a non-full version, dates outside DateTimeFormatter.isInRange always give null.
		if (!AppInfo.instance().IsFullVersion() && !DateTimeFormatter.isInRange(lDateInMS)) return null;
		
		if (!mCalendarData.mSelected) return null;
		
		if (mStartDateInMS != null && mEndDateInMS != null && lDateInMS >= mStartDateInMS && lDateInMS < mEndDateInMS) {
			// Null here means a day inside the loaded window that has no events.
			return mEventDataMap.get(lDateInMS);
		}
		
		Calendar calBegin = Calendar.getInstance();
		Calendar calEnd = Calendar.getInstance();
			
		if (mStartDateInMS == null || mEndDateInMS == null) {
			//set as the month of the day + previous and next month
			calBegin.setTimeInMillis(lDateInMS);
			calBegin.add(Calendar.MONTH, -1);
			calBegin.set(Calendar.DATE, 1);
			calBegin.set(Calendar.HOUR_OF_DAY, 0);
			calBegin.set(Calendar.MINUTE, 0);
			calBegin.set(Calendar.SECOND, 0);
			calBegin.set(Calendar.MILLISECOND, 0);
			
			calEnd.setTimeInMillis(lDateInMS);
			calEnd.add(Calendar.MONTH, 2);
			calEnd.set(Calendar.DATE, 1);
			calEnd.set(Calendar.HOUR_OF_DAY, 0);
			calEnd.set(Calendar.MINUTE, 0);
			calEnd.set(Calendar.SECOND, 0);
			calEnd.set(Calendar.MILLISECOND, 0);
		} else {
			//extend the cached range
			if (mStartDateInMS > lDateInMS) { //need to add data before start time
				// Extends backward: the new span starts on the first of the month before the date
				// and ends at the old start, so no day is loaded twice; for example, with a cache
				// starting 1 Apr, a date of 20 Feb loads 1 Jan to 1 Apr.
				calBegin.setTimeInMillis(lDateInMS);
				calBegin.add(Calendar.MONTH, -1);
				calBegin.set(Calendar.DATE, 1);
				calBegin.set(Calendar.HOUR_OF_DAY, 0);
				calBegin.set(Calendar.MINUTE, 0);
				calBegin.set(Calendar.SECOND, 0);
				calBegin.set(Calendar.MILLISECOND, 0);
				
				calEnd.setTimeInMillis(mStartDateInMS);				
			}
			
			if (mEndDateInMS <= lDateInMS) { //need to add data after end time
				// Extends forward from the old end up to the first of the month two months after
				// the date.
				calEnd.setTimeInMillis(lDateInMS);
				calEnd.add(Calendar.MONTH, 2);
				calEnd.set(Calendar.DATE, 1);
				calEnd.set(Calendar.HOUR_OF_DAY, 0);
				calEnd.set(Calendar.MINUTE, 0);
				calEnd.set(Calendar.SECOND, 0);
				calEnd.set(Calendar.MILLISECOND, 0);
				
				calBegin.setTimeInMillis(mEndDateInMS);				
			}			
		}
		
		long lStartTime = calBegin.getTimeInMillis();
		long lEndTime = calEnd.getTimeInMillis();
		
		// The window bounds only grow, which keeps the cached range contiguous.
		if (mStartDateInMS == null || lStartTime < mStartDateInMS) {
			mStartDateInMS = lStartTime;
		}
		
		if (mEndDateInMS == null || lEndTime > mEndDateInMS) {
			mEndDateInMS = lEndTime;
		}
		
		// Only the newly added span is passed down, so subclasses that filter by these bounds
		// never add an event to an already cached day twice.
		loadEventData(lStartTime, lEndTime);
		
		return mEventDataMap.get(lDateInMS);
	}
	
	public void clearAllEventData()
	{		
		mStartDateInMS = null;
		mEndDateInMS = null;
		mEventDataMap.clear();
	}
	
	protected abstract void loadEventData(Long lStartTime, Long lEndTime);
	
	/**
	 * Appends to the day's list, creating the list on first use; duplicate events are not
	 * filtered.
	 */
	protected void addEventData(Long lTimeInMS, EventData evtData) {
		List<EventData> events = mEventDataMap.get(lTimeInMS);
		if (events == null)
		{
			events = new ArrayList<EventData>();
			events.add(evtData);
			mEventDataMap.put(lTimeInMS,events);
		} else {
			events.add(evtData);
		}
	}
}
