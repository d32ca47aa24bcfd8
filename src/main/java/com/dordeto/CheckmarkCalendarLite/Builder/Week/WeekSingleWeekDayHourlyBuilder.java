/*
 * Draws one day of a week view as an hourly timetable. The day's header, its all-day strip and its
 * hour grid come from separate views that the caller supplies. The constructor points the
 * inherited day and weekday text fields at the header view. It then sets up an
 * EventsDayBuilderHelper over the hour grid. setSkinColor stores the calendar colour that
 * setCalendarView later uses for the header background. setCalendarView asks the helper to lay out
 * the whole day, from hour 0 to hour 24.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Week;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.EventsDayBuilderHelper;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;

public class WeekSingleWeekDayHourlyBuilder extends WeekDayBuilder {

	/**
	 * The all-day container comes from the caller. The events and time-line containers are found
	 * inside vwLayout.
	 */
	private ViewGroup mAlldayView;
	private ViewGroup mEventsView;
	private ViewGroup mCurrentTimeLineView;
	
	private EventsDayBuilderHelper mEventsBuilder;

	private View mWeekHeaderView;
	private CalendarData mCalData;

	public WeekSingleWeekDayHourlyBuilder(View vwHeader, View vwAllday, View vwLayout, Context ctx, BaseCalendarBuilder theMainActivity) {
		super(vwLayout, ctx, theMainActivity);
		mWeekHeaderView = vwHeader;
		mDayOfMonthText = (TextView) mWeekHeaderView.findViewById(R.id.calendarweekday_textview_day);
		mDayOfWeekText = (TextView) mWeekHeaderView.findViewById(R.id.calendarweekday_textview_weekday);

		mAlldayView = (ViewGroup) vwAllday;
		mEventsView = (ViewGroup) mLayoutView.findViewById(R.id.calendarweekdetail_layout_events);		
		mCurrentTimeLineView = (ViewGroup) mLayoutView.findViewById(R.id.calendarweekdetail_layout_timeline);
        
        mEventsBuilder = new EventsDayBuilderHelper(vwLayout, ctx, this, true);
		// Clicks on the all-day area are registered with -1 where hour views pass an hour.
		mEventsBuilder.setOnClickHandlerForHourView(mAlldayView, -1);
	}

	public void setDayOfWeek(String strTitle)
	{
		mDayOfWeekText.setText(strTitle);
	}
	
	/**
	 * The header, all-day strip and hour grid are toggled together, so a hidden weekend day leaves
	 * no empty header or strip behind.
	 */
	public void showWeekend(boolean bShow)
	{
		mWeekHeaderView.setVisibility(bShow? View.VISIBLE: View.GONE);
    	mAlldayView.setVisibility(bShow? View.VISIBLE: View.GONE);
		mLayoutView.setVisibility(bShow? View.VISIBLE: View.GONE);
	}	
	
	/**
	 * Stores the colour source for later calls. It then colours the header right away: it uses the
	 * today background if a date is already set and equals today's local midnight, and otherwise
	 * the calendar's dark colour. Before any date is set, it always uses the dark colour.
	 */
	public void setSkinColor(CalendarData calData)
	{
		mCalData = calData;
        Calendar calToday = Calendar.getInstance();
        calToday.set(Calendar.HOUR_OF_DAY,0);
        calToday.set(Calendar.MINUTE,0);
        calToday.set(Calendar.SECOND,0);
        calToday.set(Calendar.MILLISECOND,0);        
        long lTodayInMS = calToday.getTimeInMillis();
                
		if ((mDateInMS != null) && (lTodayInMS == mDateInMS.longValue())){
			mWeekHeaderView.setBackgroundResource(R.drawable.bg_today);
		} else {
			mWeekHeaderView.setBackgroundColor(calData.getCalendarDarkColor(mContext));
		}
	}
	
	@Override
	public void setOnClickHandler() {		
		EventsDayBuilderHelper evtsBuilder = new EventsDayBuilderHelper(mLayoutView, mContext, this, true);
		evtsBuilder.setOnClickHandler();
	}
	
	@Override
	public void setCalendarView(Calendar cal, long lTodayInMS)
    {
		super.setCalendarView(cal, lTodayInMS);
		
		mDayOfMonthText.setText(Integer.valueOf(cal.get(Calendar.DAY_OF_MONTH)).toString());
		// The header is only recoloured once setSkinColor has supplied a calendar. Before that,
		// the header keeps its existing background.
		if (mCalData != null) {
			// This only matches today when cal is exactly at local midnight, as lTodayInMS is.
			if(lTodayInMS==cal.getTimeInMillis()){
				mWeekHeaderView.setBackgroundResource(R.drawable.bg_today);
			} else {
				mWeekHeaderView.setBackgroundColor(mCalData.getCalendarDarkColor(mContext));
			}
		}
		
		// The 0 and 24 sit where the class-schedule builder passes its minimum and maximum hour,
		// so this view always covers the full day.
		mEventsBuilder.setContentView(cal, mAlldayView, mEventsView, mCurrentTimeLineView, 1, 60, 0,24,true);    	
    }


}
