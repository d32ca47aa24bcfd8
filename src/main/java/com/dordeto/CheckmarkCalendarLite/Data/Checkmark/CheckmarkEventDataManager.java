/*
 * Turns checklist items from an external content provider into calendar events for one calendar,
 * feeding them into the date-keyed cache of BaseEventDataManager. getCheckmarkUri picks which of
 * two provider URIs answers, and loadCheckmarkData reads every row and keeps the items flagged as
 * calendar events in mCheckmarkDataLst. loadEventData, called by the base class for each newly
 * cached date window, places those items on days. One-off items land on the local midnight of
 * their due date; repeating items are expanded by fillRepeatingData into one event per occurrence
 * inside the window.
 */
package com.dordeto.CheckmarkCalendarLite.Data.Checkmark;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.BaseEventDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CheckmarkEventDataManager extends BaseEventDataManager{
	private static final String URI_CHECKMARKLITE = "content://com.dordeto.providers.CheckmarkLiteContentProvider/Items";
	private static final String URI_CHECKMARK = "content://com.dordeto.providers.CheckmarkContentProvider/Items";
	private static final String TAG = "CheckmarkEventDataManager";
	
	/**
	 * Tries URI_CHECKMARK before URI_CHECKMARKLITE and returns the first one whose provider
	 * reports a MIME type, or null when neither answers.
	 */
	public static String getCheckmarkUri(Context ctx)
	{
		if (ctx.getContentResolver().getType(Uri.parse(URI_CHECKMARK)) != null) {
			return URI_CHECKMARK;
		}
		else if (ctx.getContentResolver().getType(Uri.parse(URI_CHECKMARKLITE)) != null){
			return URI_CHECKMARKLITE;
		}
		else
		{
			return null;
		}
	}
	
	public static boolean isCheckmarkAvailable(Context ctx)
	{
		return getCheckmarkUri(ctx) != null;
	}
	
	/**
	 * Holds parsed items between window loads; clearAllEventData empties it, so the next window
	 * re-queries the provider.
	 */
	public List<ChecklistData> mCheckmarkDataLst = new ArrayList<ChecklistData>();
	
	public CheckmarkEventDataManager(Context ctx, CalendarData calData) {
		super(ctx, calData);
	}
	
	@Override
	public void clearAllEventData()
	{
		super.clearAllEventData();
		mCheckmarkDataLst.clear();
	}
	
	/**
	 * Appends to mCheckmarkDataLst without emptying it first; loadEventData calls this only while
	 * the list is empty.
	 */
	public void loadCheckmarkData() {
		String strUri = getCheckmarkUri(mContext);
		
		if (strUri !=null) {
			String strDetailData;		
			Cursor cr = mContext.getContentResolver().query(Uri.parse(strUri), null, null, null, null);
			try {
				// A null cursor or an empty result leaves the list unchanged.
				if ((cr != null) && (cr.moveToFirst()))
				{
					do
					{
						ChecklistData chklstData = new ChecklistData();
						
						chklstData.mChecklistId = cr.getLong(cr.getColumnIndex("_id"));
		
						// getColumnIndexOrThrow makes a missing Detail column throw into the catch
						// below; items added from earlier rows before a failure stay in the list.
						strDetailData = cr.getString(cr.getColumnIndexOrThrow("Detail"));
						chklstData.readDetailXmlString(strDetailData);
						
						if (chklstData.isCalendarEvent()) {
							mCheckmarkDataLst.add(chklstData);
						}
					}
					while(cr.moveToNext());
				}
			} catch (Exception ex) {
				Log.e(TAG, "Failed to load checkmark to do list manager data: " + ex.getMessage());
			} finally {
				if (cr != null) cr.close();
			}
		}
	}
	@Override
	protected void loadEventData(Long lStartTime, Long lEndTime)
	{
		// When no item qualifies, the list stays empty, so the provider is queried again on every
		// window load.
		if (mCheckmarkDataLst.size() == 0) loadCheckmarkData();
		
		for (ChecklistData chklstData : mCheckmarkDataLst)
		{
			EventData evtData = new EventData();
			evtData.mEventId = chklstData.mChecklistId;
			evtData.mCalendarData = mCalendarData;
			evtData.mTitle = chklstData.mTitle;
			evtData.mDescription = chklstData.mNote;
			evtData.mHasAlarm = false;
			evtData.mPriority = chklstData.mPriority;
			// Only the repeat type decides this marker: type 0 gives an empty rule, and any other
			// type gives the text "Repeat".
			evtData.mRepeatRule = (chklstData.mRepeatInfo.mType == 0) ? "": "Repeat";
			// An item with an empty end time is shown as all-day.
			if (chklstData.mEndTime.equals(""))
				evtData.mAllDay = true;
			else
				evtData.mAllDay = false;
			// Tag keeps the source item so later handlers of the event can reach it.
			evtData.Tag = chklstData;
			
			if (chklstData.mRepeatInfo.mType == 0) {
				
				Calendar cal = DateTimeFormatter.getCalendarDateTime(chklstData.mEndDate, chklstData.mEndTime);
				Long lTimeInMS = cal.getTimeInMillis();
				
				// Half-open test: a due time equal to lEndTime belongs to the next window, so two
				// adjacent windows never both add it.
				if (lTimeInMS < lEndTime && lTimeInMS >= lStartTime) {
					evtData.mStartTime = evtData.mEndTime = cal.getTimeInMillis();
					
					// The key is the local midnight of the due day, the form getEventDataByDate is
					// queried with; for example, an item due 14 May 17:30 is stored under 14 May
					// 00:00, while mStartTime keeps 17:30.
					cal.set(Calendar.HOUR_OF_DAY, 0);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.MILLISECOND, 0);
					
					addEventData(cal.getTimeInMillis(), evtData);
				}	
			} else {

				fillRepeatingData(chklstData, evtData, lStartTime, lEndTime);
			}
		}
	}

	private void fillRepeatingData(ChecklistData chklstData, EventData evtData,	Long lStartTime, Long lEndTime) {
		// Without a parseable repeat start date, the item produces no events.
		Calendar calRepeatStartTime = DateTimeFormatter.parseDate(chklstData.mRepeatInfo.mStartDate);
		
		if (calRepeatStartTime == null) return;
		Long lCalRepeatStartTimeInMS = calRepeatStartTime.getTimeInMillis();
		
		Calendar calRepeatEndTime= DateTimeFormatter.parseDate(chklstData.mRepeatInfo.mEndDate);
		// A null end leaves the repeat open-ended.
		Long lCalRepeatEndTimeInMS = null;
		if (calRepeatEndTime != null) {
			lCalRepeatEndTimeInMS= calRepeatEndTime.getTimeInMillis();
		}
		//First check the repeat period overlaps the requested range
		if (lEndTime > lCalRepeatStartTimeInMS && (lCalRepeatEndTimeInMS == null || lCalRepeatEndTimeInMS >= lStartTime))
		{
			//clamp the range to the repeat period
			Long lRangeStartTime = (lStartTime > lCalRepeatStartTimeInMS)? lStartTime: lCalRepeatStartTimeInMS;
			// Example: a window from 1 Apr to 1 Jul with a repeat running 10 May to 1 Jun is
			// narrowed to 10 May through 1 Jun; with no repeat end, the window end of 1 Jul is
			// kept.
			Long lRangeEndTime = lEndTime;
			if (lCalRepeatEndTimeInMS != null && lCalRepeatEndTimeInMS <= lEndTime) lRangeEndTime = lCalRepeatEndTimeInMS;
			
			Calendar calDueDate = DateTimeFormatter.getCalendarDateTime(chklstData.mEndDate, chklstData.mEndTime);
			
			if (calDueDate == null) return;
			
			// Occurrence times come from the repeat info, anchored on the item's due date and time
			// and limited to the narrowed range; a null result adds nothing.
			List<Long> EventDataLst = chklstData.mRepeatInfo.getIncludedTimeInMS(calDueDate, lRangeStartTime, lRangeEndTime);
			
			if (EventDataLst == null) return;
			
			for(Long lTimeInMS : EventDataLst) {
				// Each occurrence gets its own copy of the template event, so start and end can
				// differ per day.
				EventData data = new EventData(evtData);
				data.mEndTime = lTimeInMS;
				data.mStartTime = lTimeInMS;
				
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(lTimeInMS);
				// As for one-off items, the key is the local midnight of the occurrence day.
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				
				addEventData(cal.getTimeInMillis(), data);
			}
		}
	}

}
