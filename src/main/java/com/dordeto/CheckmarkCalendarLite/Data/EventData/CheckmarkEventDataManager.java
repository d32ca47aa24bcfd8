/*
 * Turns checklists from an external Checkmark content provider into EventData entries filed by
 * day. getCheckmarkUri probes the full app's provider first, then the lite one. loadCheckmarkData
 * reads every row, parses its Detail XML and keeps the checklists marked as calendar events in
 * mCheckmarkDataLst, which acts as a cache: loadEventData fills it only when it is empty, and
 * clearAllEventData empties it. Each cached checklist then yields one event at its due time or, if
 * it repeats, one event per occurrence inside the requested range.
 */
package com.dordeto.CheckmarkCalendarLite.Data.EventData;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.Checkmark.ChecklistData;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CheckmarkEventDataManager extends BaseEventDataManager
{
	private static final String URI_CHECKMARK = "content://com.dordeto.providers.CheckmarkContentProvider/Items";
	private static final String URI_CHECKMARKLITE = "content://com.dordeto.providers.CheckmarkLiteContentProvider/Items";
	
	public List<ChecklistData> mCheckmarkDataLst = new ArrayList<ChecklistData>();
	
	public static String getCheckmarkUri(Context ctx)
	{
		// getType returns null when no provider answers the URI, which is how an installed app is
		// detected; when both answer, the full edition wins.
		if (ctx.getContentResolver().getType(Uri.parse(URI_CHECKMARK)) != null)
			return URI_CHECKMARK;
		else if (ctx.getContentResolver().getType(Uri.parse(URI_CHECKMARKLITE)) != null)
			return URI_CHECKMARKLITE;
		else
			return null;		
	}
	
	public static boolean isCheckmarkAvailable(Context ctx)
	{
		return (getCheckmarkUri(ctx) != null);
	}
		
	public CheckmarkEventDataManager(Context ctx, CalendarData calData)
	{
		super(ctx, calData);		
	}
	
	@Override
	public void clearAllEventData()
	{
		super.clearAllEventData();
		
		// Emptying the cache makes the next loadEventData query the provider again.
		this.mCheckmarkDataLst.clear();
	}	
	
	public void loadCheckmarkData()
	{
		String strUri = getCheckmarkUri(mContext);		
		if (strUri != null)
		{			
			Cursor cr = mContext.getContentResolver().query(Uri.parse(strUri), null, null, null, null);
			try
			{
			// A null cursor or an empty result leaves the list unchanged, and the finally block
			// closes the cursor even if parsing throws.
			if (cr != null && cr.moveToFirst())
			{
				do
				{
					ChecklistData chklstData = new ChecklistData();
					chklstData.mChecklistId = cr.getLong(cr.getColumnIndex("_id"));
							
					String strDetailData = cr.getString(cr.getColumnIndexOrThrow("Detail"));
					chklstData.readDetailXmlString(strDetailData);
							
					if (chklstData.isCalendarEvent())
					{
						mCheckmarkDataLst.add(chklstData);
					}
								
				}while(cr.moveToNext());	
			}
			}
			finally
			{
				if (cr != null)
					cr.close();
			}
		}		
	}	
	
	@Override
	protected void loadEventData(Long lStartTime, Long lEndTime)
	{
		// An empty cache triggers a load, so when the provider holds no calendar-event checklists
		// the query runs again on each call.
		if (mCheckmarkDataLst.size() == 0)
		{
			loadCheckmarkData();
		}
				
		for (ChecklistData chklstData : mCheckmarkDataLst)
		{	
			EventData evtData = new EventData();
			evtData.mEventId = chklstData.mChecklistId;
			evtData.mCalendarData =  mCalendarData;
			evtData.mTitle = chklstData.mTitle;
			evtData.mDescription = chklstData.mNote;
			// Any nonzero alarm type counts as an alarm; the repeat rule is only a marker, empty
			// for non-repeating checklists.
			evtData.mHasAlarm = ((chklstData.mAlarmInfo.mType.shortValue() == 0) ? false : true);
			evtData.mRepeatRule = ((chklstData.mRepeatInfo.mType == 0) ? "" : "Repeat");
						
			// A checklist with an empty end time is treated as all-day.
			if (chklstData.mEndTime.equals(""))
			{
				evtData.mAllDay = true;
			}else
			{
				evtData.mAllDay = false;
			}
			evtData.Tag = chklstData;			
			
			// A non-repeating checklist is kept only when its due instant lies in [lStartTime,
			// lEndTime); a due time exactly equal to lEndTime is dropped.
			if (chklstData.mRepeatInfo.mType == 0)
			{	
				Calendar cal = DateTimeFormatter.getCalendarDateTime(chklstData.mEndDate, chklstData.mEndTime);
				Long lTimeInMS = cal.getTimeInMillis();
				if (lTimeInMS < lEndTime && lTimeInMS >= lStartTime)
				{								
					// Start and end both take the due instant, then the calendar is cut back to
					// midnight so the event is filed under its day key.
					evtData.mStartTime = evtData.mEndTime = cal.getTimeInMillis();
					cal.set(Calendar.HOUR_OF_DAY, 0);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.MILLISECOND, 0);
											
					addEventData(cal.getTimeInMillis(), evtData);
				}
			}
			else
			{	
				fillRepeatingData(chklstData, evtData, lStartTime, lEndTime);
			}		
		}
	}	
		
	/**
	 * Adds one event per occurrence of a repeating checklist; an unparseable repeat start date
	 * adds nothing.
	 */
	private void fillRepeatingData(ChecklistData chklstData, EventData evtData, Long lStartTime, Long lEndTime)
	{		
		Calendar calRepeatStartTime = DateTimeFormatter.parseDate(chklstData.mRepeatInfo.mStartDate);
		if (calRepeatStartTime != null)
		{
			Long lCalRepeatStartTimeInMS = calRepeatStartTime.getTimeInMillis();
			Long lCalRepeatEndTimeInMS = null;
					 	  
			Calendar calRepeatEndTime = null;						
			calRepeatEndTime = DateTimeFormatter.parseDate(chklstData.mRepeatInfo.mEndDate);
			// A missing or unparseable repeat end date makes the series open-ended, so only the
			// query end bounds it.
			if (calRepeatEndTime != null)
			{
				lCalRepeatEndTimeInMS = calRepeatEndTime.getTimeInMillis();	
			}					
					 
			// qualified or not within the range			
			if (lEndTime > lCalRepeatStartTimeInMS && (lCalRepeatEndTimeInMS == null || lCalRepeatEndTimeInMS >= lStartTime))
			{
				// The clamped range is the overlap of the query and the series: for a query of
				// 1000 to 5000 and a series from 2000 to 4000, occurrences are sought in 2000 to
				// 4000; with no end date the range is 2000 to 5000.
				Long lRangeStartTime = null;
				Long lRangeEndTime = null;
						
				// setup range time
				lRangeStartTime = (lStartTime > lCalRepeatStartTimeInMS) ? lStartTime : lCalRepeatStartTimeInMS;
				lRangeEndTime = (lCalRepeatEndTimeInMS != null && lCalRepeatEndTimeInMS <= lEndTime) ? lCalRepeatEndTimeInMS : lEndTime;
						
				// get due date setting
				Calendar calDueDate = DateTimeFormatter.getCalendarDateTime(chklstData.mEndDate, chklstData.mEndTime);
				if (calDueDate != null)
				{
					// The due date-time is the anchor; a null result or an unparseable due date
					// adds no events.
					List<Long> EventDataLst = chklstData.mRepeatInfo.getIncludedTimeInMS(calDueDate, lRangeStartTime, lRangeEndTime);			
					if (EventDataLst != null)
					{
						for (Long lTimeInMS : EventDataLst)
						{
							// A new EventData is built from the template for each occurrence, and
							// only it gets the occurrence time.
							EventData data = new EventData(evtData);
							data.mEndTime = lTimeInMS;
							data.mStartTime = lTimeInMS;
									
							// set cal based on time and set time part to zero
							Calendar cal = Calendar.getInstance();
							cal.setTimeInMillis(lTimeInMS);
							cal.set(Calendar.HOUR_OF_DAY, 0);
							cal.set(Calendar.MINUTE, 0);
							cal.set(Calendar.SECOND, 0);
							cal.set(Calendar.MILLISECOND, 0);
							
							addEventData(cal.getTimeInMillis(), data);
						}
					}					
				}				
			}					
		}
	}
}
