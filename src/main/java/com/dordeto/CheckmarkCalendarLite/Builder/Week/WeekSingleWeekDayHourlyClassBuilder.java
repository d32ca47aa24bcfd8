/*
 * Draws one day of a class-style week view as a timetable limited to a chosen range of hours. It
 * shares the header, all-day and hour-grid wiring of the hourly day builder. It adds a container
 * of divider rows that is rebuilt for the hour range on every setCalendarView call. The caller
 * supplies nMinHour and nMaxHour. These bound both the divider rows and the events that
 * EventsDayBuilderHelper lays out, so the two stay in step. setSkinColor should run before
 * setCalendarView, or the header is never recoloured.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Week;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.EventsDayBuilderHelper;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;

public class WeekSingleWeekDayHourlyClassBuilder extends WeekDayBuilder {

	private ViewGroup mAlldayView;
	private ViewGroup mEventsView;
	private ViewGroup mCurrentTimeLineView;
	/**
	 * Holds one divider row per shown hour. It is emptied and refilled by buildDividerViews.
	 */
	private ViewGroup mDividersView;
	
	private EventsDayBuilderHelper mEventsBuilder;

	private View mWeekHeaderView;
	private CalendarData mCalData;

	public WeekSingleWeekDayHourlyClassBuilder(View vwHeader, View vwAllday, View vwLayout, Context ctx, BaseCalendarBuilder theMainActivity) {
		super(vwLayout, ctx, theMainActivity);
		mWeekHeaderView = vwHeader;
		mDayOfMonthText = (TextView) mWeekHeaderView.findViewById(R.id.calendarweekday_textview_day);
		mDayOfWeekText = (TextView) mWeekHeaderView.findViewById(R.id.calendarweekday_textview_weekday);

		mAlldayView = (ViewGroup) vwAllday;
		mEventsView = (ViewGroup) mLayoutView.findViewById(R.id.calendarweekdetail_layout_events);		
		mCurrentTimeLineView = (ViewGroup) mLayoutView.findViewById(R.id.calendarweekdetail_layout_timeline);
		mDividersView = (ViewGroup) mLayoutView.findViewById(R.id.calendarweekdetail_layout_dividers);
		
        mEventsBuilder = new EventsDayBuilderHelper(vwLayout, ctx, this, true);
		// The all-day click handler is set here once. The overridden setOnClickHandler adds
		// nothing more.
		mEventsBuilder.setOnClickHandlerForHourView(mAlldayView, -1);
	}

	public void setDayOfWeek(String strTitle)
	{
		mDayOfWeekText.setText(strTitle);
	}
	
	public void showWeekend(boolean bShow)
	{
		mWeekHeaderView.setVisibility(bShow? View.VISIBLE: View.GONE);
    	mAlldayView.setVisibility(bShow? View.VISIBLE: View.GONE);
		mLayoutView.setVisibility(bShow? View.VISIBLE: View.GONE);
	}	
	
	/**
	 * Stores the colour for later setCalendarView calls. It uses the today background only when a
	 * date is already set and equals today's local midnight, and otherwise the calendar's dark
	 * colour.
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
	}
	
	/**
	 * This overloads rather than overrides the two-argument form, so callers must use it to get
	 * the hour range. The final false differs from the true that the hourly builder passes for the
	 * full-day view.
	 */
	public void setCalendarView(Calendar cal, long lTodayInMS, int nMinHour, int nMaxHour)
    {
		super.setCalendarView(cal, lTodayInMS);
		
		mDayOfMonthText.setText(Integer.valueOf(cal.get(Calendar.DAY_OF_MONTH)).toString());
		if (mCalData != null) {
			// The header turns to the today background only when cal is exactly today's local
			// midnight. It is only recoloured at all when mCalData is set.
			if(lTodayInMS==cal.getTimeInMillis()){
				mWeekHeaderView.setBackgroundResource(R.drawable.bg_today);
			} else {
				mWeekHeaderView.setBackgroundColor(mCalData.getCalendarDarkColor(mContext));
			}
		}
		
		// The dividers are rebuilt before the events, for the same nMinHour to nMaxHour range that
		// the helper receives.
		buildDividerViews(nMinHour,nMaxHour);
		mEventsBuilder.setContentView(cal, mAlldayView, mEventsView, mCurrentTimeLineView, 1, 60, nMinHour, nMaxHour, false);    	
    }

	private void buildDividerViews(int nMinHour, int nMaxHour) {
		// The context must be an Activity, since its inflater is used. Any other Context type
		// throws ClassCastException here.
		Activity act = (Activity)mContext;
		LayoutInflater inflater = act.getLayoutInflater();
		mDividersView.removeAllViews();
		// one divider row per hour in the shown range
		for (int h=nMinHour;h<nMaxHour;h++) {
			// Inflating with a null parent drops the layout's own root parameters, so the next
			// line sets them explicitly.
			ViewGroup vwHour = (ViewGroup) inflater.inflate(R.layout.calendar_week_singleweekclass_events_divider, null);
			// A zero height with weight 1 makes every hour row take an equal share of the
			// container's height, however many hours are shown.
			vwHour.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1));
			mDividersView.addView(vwHour);
		}				
	}


}
