/*
 * Fills a single day column with that day's events, grouped as all-day, morning and afternoon.
 * Each call to setCalendarView clears the previous content and rebuilds the column from the events
 * stored for the date. Only events whose calendar is currently shown are kept.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Week;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;
import java.util.List;

public class WeekSingleWeekDayBuilder extends WeekDayBuilder{
	/**
	 * Containers for timed events that start before noon and from noon onward.
	 */
	private ViewGroup mLayoutAM;
	private ViewGroup mLayoutPM;
	/**
	 * All-day events are split between these two containers, and mLayoutAllDay wraps them both.
	 */
	private ViewGroup mLayoutAllDayFirst;
	private ViewGroup mLayoutAllDaySecond;
	public View mLayoutAllDay;
	
	public WeekSingleWeekDayBuilder(View vwLayout, Context ctx,BaseCalendarBuilder controller) {
		super(vwLayout, ctx, controller);
		mLayoutAM = (ViewGroup) mContentView.findViewById(R.id.calendarday_layout_singleweekam);
		mLayoutPM = (ViewGroup) mContentView.findViewById(R.id.calendarday_layout_singleweekpm);
		mLayoutAllDayFirst = (ViewGroup) mContentView.findViewById(R.id.calendarday_layout_alldayfirst);
		mLayoutAllDaySecond = (ViewGroup) mContentView.findViewById(R.id.calendarday_layout_alldaysecond);
		mLayoutAllDay = mContentView.findViewById(R.id.calendarday_layout_allday);
	}
	
	@Override
	public void setCalendarView(Calendar cal, long lTodayInMS)
	{
		super.setCalendarView(cal, lTodayInMS);
		// This is an exact millisecond comparison, so it only marks today when both values are the
		// same local midnight. It runs after the super call, after which mDateInMS is read here.
		mDayOfMonthText.setBackgroundResource(( (lTodayInMS==mDateInMS.longValue())? R.drawable.bg_today: R.color.WeekDayColor));		
		
		// The list and all four containers are cleared first, so calling this again for another
		// date does not pile up old event views.
		mEventDataList.clear();
		mLayoutAM.removeAllViews();
		mLayoutPM.removeAllViews();
		mLayoutAllDayFirst.removeAllViews();
		mLayoutAllDaySecond.removeAllViews();
		
		List<EventData> lstEvtData = AllDataManager.getInstance(mContext).mEventDataMgr.getEventDataByDate(cal.getTimeInMillis());
		int nAllDayCount = 0;
		for (EventData evtData:lstEvtData) {
			// Events from hidden calendars are skipped entirely. They go neither into
			// mEventDataList nor into any container.
			if (AllDataManager.getInstance(mContext).mCalendarDataMgr.showCalendarEvent(evtData.mCalendarData)) {
				mEventDataList.add(evtData);
				if (evtData.mAllDay) {
					// all-day events alternate between the two all-day columns
					if ((nAllDayCount %2 ) == 0) {
						mLayoutAllDayFirst.addView(evtData.createCompactView(mContext,1,true));
						addHDivider(mLayoutAllDayFirst);
					} else {
						mLayoutAllDaySecond.addView(evtData.createCompactView(mContext,1,true));
						addHDivider(mLayoutAllDaySecond);							
					}
					nAllDayCount ++;
				} else {
					// The start time is read in the device's default time zone. An event starting
					// at 11:59 goes to the morning container, and one starting at 12:00 goes to
					// the afternoon container.
					Calendar calDay = Calendar.getInstance();
					calDay.setTimeInMillis(evtData.mStartTime);
					if (calDay.get(Calendar.HOUR_OF_DAY) < 12) {
						mLayoutAM.addView(evtData.createCompactView(mContext,1,true));
						addHDivider(mLayoutAM);
					} else {
						mLayoutPM.addView(evtData.createCompactView(mContext,1,true));
						addHDivider(mLayoutPM);
					}						
				}
					
			}
		}		
		// The all-day area is hidden when no shown all-day event exists for this date.
		mLayoutAllDay.setVisibility((nAllDayCount>0)?View.VISIBLE:View.GONE);		
	}

}
