/*
 * Drives a seven-column hourly week view for class-schedule calendars, with an hour range that
 * adapts to the week's events. setCalendarView first scans the week's seven days through the event
 * data manager, keeping only events from calendars set to show. From these it learns whether any
 * all-day event exists, along with the earliest start hour and latest end hour of timed events. It
 * then rebuilds the hour ruler for that range, shows or hides the all-day row, and passes the same
 * range to each WeekSingleWeekDayHourlyClassBuilder column.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Week;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.PerferencesDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.Calendar;
import java.util.List;

/**
 * 
 * WeekSingleWeekHourlyClassBuilder class controls the Single Week - Hourly - with Class Schedule week view.
 * 
 * Each day of the week's display is controlled with WeekSingleWeekDayHourlyClassBuilder
 * WeekSingleWeekDayHourlyClassBuilder has the logic of how daily events are displayed.
 */
public class WeekSingleWeekHourlyClassBuilder extends BaseBuilder{
	/**
	 * Named for layout slots, not weekdays; with a non-Sunday start the labels and dates shift by
	 * one slot.
	 */
	private WeekSingleWeekDayHourlyClassBuilder mSunDayBuilder;
	private WeekSingleWeekDayHourlyClassBuilder mMonDayBuilder;
	private WeekSingleWeekDayHourlyClassBuilder mTueDayBuilder;
	private WeekSingleWeekDayHourlyClassBuilder mWedDayBuilder;
	private WeekSingleWeekDayHourlyClassBuilder mThuDayBuilder;
	private WeekSingleWeekDayHourlyClassBuilder mFriDayBuilder;
	private WeekSingleWeekDayHourlyClassBuilder mSatDayBuilder;
	/**
	 * Hour ruler that buildHoursView clears and refills every time a week is set.
	 */
	private ViewGroup mEventsHourView;
	/**
	 * Row above the timed area, shown only when the week has at least one all-day event from a
	 * shown calendar.
	 */
	private View mEventsAllDayView;
	
	public WeekSingleWeekHourlyClassBuilder(View vwLayout, Context ctx, BaseCalendarBuilder builder) {
		super(vwLayout, ctx, builder);
		//Initialize each view in the week
		mSunDayBuilder = new WeekSingleWeekDayHourlyClassBuilder(mLayoutView.findViewById(R.id.calendarweekheader_layout_sun), 
				mLayoutView.findViewById(R.id.calendarweekallday_layout_sun),
				mLayoutView.findViewById(R.id.calendarweek_layout_sun),ctx, builder);
		mMonDayBuilder = new WeekSingleWeekDayHourlyClassBuilder(mLayoutView.findViewById(R.id.calendarweekheader_layout_mon), 
				mLayoutView.findViewById(R.id.calendarweekallday_layout_mon),
				mLayoutView.findViewById(R.id.calendarweek_layout_mon),ctx, builder);
		mTueDayBuilder = new WeekSingleWeekDayHourlyClassBuilder(mLayoutView.findViewById(R.id.calendarweekheader_layout_tue), 
				mLayoutView.findViewById(R.id.calendarweekallday_layout_tue),
				mLayoutView.findViewById(R.id.calendarweek_layout_tue),ctx, builder);
		mWedDayBuilder = new WeekSingleWeekDayHourlyClassBuilder(mLayoutView.findViewById(R.id.calendarweekheader_layout_wed), 
				mLayoutView.findViewById(R.id.calendarweekallday_layout_wed),
				mLayoutView.findViewById(R.id.calendarweek_layout_wed),ctx, builder);
		mThuDayBuilder = new WeekSingleWeekDayHourlyClassBuilder(mLayoutView.findViewById(R.id.calendarweekheader_layout_thu), 
				mLayoutView.findViewById(R.id.calendarweekallday_layout_thu),
				mLayoutView.findViewById(R.id.calendarweek_layout_thu),ctx, builder);
		mFriDayBuilder = new WeekSingleWeekDayHourlyClassBuilder(mLayoutView.findViewById(R.id.calendarweekheader_layout_fri), 
				mLayoutView.findViewById(R.id.calendarweekallday_layout_fri),
				mLayoutView.findViewById(R.id.calendarweek_layout_fri),ctx, builder);
		mSatDayBuilder = new WeekSingleWeekDayHourlyClassBuilder(mLayoutView.findViewById(R.id.calendarweekheader_layout_sat), 
				mLayoutView.findViewById(R.id.calendarweekallday_layout_sat),
				mLayoutView.findViewById(R.id.calendarweek_layout_sat),ctx, builder);

		//keep a reference to the Hours View and the All Day View
		mEventsHourView = (ViewGroup) mLayoutView.findViewById(R.id.calendarweek_layout_hours);
		mEventsAllDayView = (ViewGroup) mLayoutView.findViewById(R.id.calendarweek_layout_allday);
	}
	
	/**
	 * Sets only the column labels, shifting them by one when the week does not start on Sunday;
	 * the hour ruler is built in setCalendarView instead because its range depends on the week's
	 * events.
	 */
	public void initializeViews(Context ctx) {
		String[] weekDayTypes = AllDataManager.getInstance(mContext).mResourceDataMgr.getWeekDayTypes();
		boolean bWeekStartSunDay = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay() == 0;//0 = week starts on sunday
		if (bWeekStartSunDay){
			mSunDayBuilder.setDayOfWeek(weekDayTypes[0]);
			mMonDayBuilder.setDayOfWeek(weekDayTypes[1]);
			mTueDayBuilder.setDayOfWeek(weekDayTypes[2]);
			mWedDayBuilder.setDayOfWeek(weekDayTypes[3]);
			mThuDayBuilder.setDayOfWeek(weekDayTypes[4]);
			mFriDayBuilder.setDayOfWeek(weekDayTypes[5]);
			mSatDayBuilder.setDayOfWeek(weekDayTypes[6]);
		}else{
			mSunDayBuilder.setDayOfWeek(weekDayTypes[1]);
			mMonDayBuilder.setDayOfWeek(weekDayTypes[2]);
			mTueDayBuilder.setDayOfWeek(weekDayTypes[3]);
			mWedDayBuilder.setDayOfWeek(weekDayTypes[4]);
			mThuDayBuilder.setDayOfWeek(weekDayTypes[5]);
			mFriDayBuilder.setDayOfWeek(weekDayTypes[6]);
			mSatDayBuilder.setDayOfWeek(weekDayTypes[0]);
		}
	}
    public void setSkinColor(CalendarData calData){
    	mLayoutView.setBackgroundColor(calData.getCalendarDarkColor(mContext));

    	mSunDayBuilder.setSkinColor(calData);
    	mMonDayBuilder.setSkinColor(calData);
    	mTueDayBuilder.setSkinColor(calData);
    	mWedDayBuilder.setSkinColor(calData);
    	mThuDayBuilder.setSkinColor(calData);
    	mFriDayBuilder.setSkinColor(calData);
    	mSatDayBuilder.setSkinColor(calData);
    }
	/**
	 * Toggles the two weekend columns: the first and last slots for a Sunday start, otherwise the
	 * last two slots.
	 */
	public void showWeekend(boolean bShow){
		boolean bWeekStartSunDay = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay() == 0;//0 = week starts on sunday
		if (bWeekStartSunDay){
			mSunDayBuilder.showWeekend(bShow);
			mSatDayBuilder.showWeekend(bShow);
		} else {
			mFriDayBuilder.showWeekend(bShow);
			mSatDayBuilder.showWeekend(bShow);
		}
	}
	/**
	 * Visible only when the selected calendar's mStyle is 7 and the week type is single-week
	 * vertical, the opposite style test from WeekSingleWeekHourlyBuilder.
	 */
	public void showCalendar(){
		CalendarData calData = AllDataManager.getInstance(mContext).mCalendarDataMgr.mSelectedCalendar;
		if (calData != null){
			boolean bShow = false;
			if (calData.mStyle == 7 && AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekType() == PerferencesDataManager.CALENDARWEEKTYPE_SINGLEWEEKVERT) bShow = true; //show class week style;
			mLayoutView.setVisibility(bShow?View.VISIBLE:View.GONE);
				
			//setup the view to show
			if (bShow){
				Calendar calDay = Calendar.getInstance();
				calDay.setTimeInMillis(AllDataManager.getInstance(mContext).mEventDataMgr.getActiveDayInMS());
				setCalendarView(calDay);
			}
		}
	}
	public void setCalendarView(Calendar cal) {
		Calendar calToday = Calendar.getInstance();
		calToday.set(Calendar.HOUR_OF_DAY,0);
		calToday.set(Calendar.MINUTE,0);
		calToday.set(Calendar.SECOND,0);
		calToday.set(Calendar.MILLISECOND,0);
		long lTodayInMS = calToday.getTimeInMillis();
		
		//Get First Day Of Week
		boolean bWeekStartSunday = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay() == 0;
		// The loop below advances this Calendar in place, so it ends one week later.
		Calendar calDayFirst = DateTimeFormatter.getFirstDayInWeek(cal, true, bWeekStartSunday);
		
		//Find all day events and set minimum & maximum hours;
		boolean bHasAllDayEvent = false;
		boolean bHasTimedEvent = false;
		// Both bounds mean something only once bHasTimedEvent is true; the first timed event
		// overwrites these zeros.
		int lMinHour = 0;
		int lMaxHour = 0;
		for(int i=0; i<=6; i++){
			List<EventData> lstEvtData = AllDataManager.getInstance(mContext).mEventDataMgr.getEventDataByDate(calDayFirst.getTimeInMillis());
			for(EventData evtData : lstEvtData){
				// Events whose calendar is hidden count toward neither the all-day row nor the
				// hour range.
				if (AllDataManager.getInstance(mContext).mCalendarDataMgr.showCalendarEvent(evtData.mCalendarData)){
					if (evtData.mAllDay)	bHasAllDayEvent = true; //mark that we have all day even;
					else {
						//not all day event, find the minimum & maximum hour to display
						Calendar calMinMax = Calendar.getInstance();
						calMinMax.setTimeInMillis(evtData.mStartTime);
						int nStartHour = calMinMax.get(Calendar.HOUR_OF_DAY);
						// bHasTimedEvent tells whether either bound has been set yet.
						if (!bHasTimedEvent || lMinHour > nStartHour)	lMinHour = nStartHour;
						
						calMinMax.setTimeInMillis(evtData.mEndTime);
						int nEndHour = calMinMax.get(Calendar.HOUR_OF_DAY);
						int nEndMins = calMinMax.get(Calendar.MINUTE);
						// End hours round up so a last partial hour still gets a row: an event
						// from 9:15 to 10:30 gives start 9 and end 11.
						if (nEndMins > 0) nEndHour++;
						// An event ending exactly at midnight reads as hour 0; it becomes 24 so
						// the range runs to the end of the day, while a zero-length event at 00:00
						// keeps 0.
						if (nEndHour == 0 && evtData.mEndTime > evtData.mStartTime) nEndHour = 24;
						if (!bHasTimedEvent || lMaxHour < nEndHour) lMaxHour = nEndHour;
						bHasTimedEvent = true;
					}
				}
			}
			calDayFirst.add(Calendar.DATE, 1);
		}
		
		// With no timed events from shown calendars, the ruler defaults to 8 to 16, giving eight
		// rows labelled 8 through 15.
		if (!bHasTimedEvent){
			lMinHour = 8;
			lMaxHour = 16;
		}
		// Example: events 9:15–10:30 and 14:00–15:00 give a minimum of 9 and a maximum of 15, so
		// rows for hours 9 to 14 are built and the same bounds go to every column.
		buildHoursView(lMinHour, lMaxHour);
		
		mEventsAllDayView.setVisibility(bHasAllDayEvent?View.VISIBLE:View.GONE);
		
		//Set Sun - Sat;
		calDayFirst = DateTimeFormatter.getFirstDayInWeek(cal, true, bWeekStartSunday);
		// calDayFirst was recomputed just above because the scan loop left it a week ahead.
		mSunDayBuilder.setCalendarView(calDayFirst,lTodayInMS,lMinHour,lMaxHour);
		calDayFirst.add(Calendar.DATE, 1);
		mMonDayBuilder.setCalendarView(calDayFirst,lTodayInMS,lMinHour,lMaxHour);
		calDayFirst.add(Calendar.DATE, 1);
		mTueDayBuilder.setCalendarView(calDayFirst,lTodayInMS,lMinHour,lMaxHour);
		calDayFirst.add(Calendar.DATE, 1);
		mWedDayBuilder.setCalendarView(calDayFirst,lTodayInMS,lMinHour,lMaxHour);
		calDayFirst.add(Calendar.DATE, 1);
		mThuDayBuilder.setCalendarView(calDayFirst,lTodayInMS,lMinHour,lMaxHour);
		calDayFirst.add(Calendar.DATE, 1);
		mFriDayBuilder.setCalendarView(calDayFirst,lTodayInMS,lMinHour,lMaxHour);
		calDayFirst.add(Calendar.DATE, 1);
		mSatDayBuilder.setCalendarView(calDayFirst,lTodayInMS,lMinHour,lMaxHour);
	}
	/**
	 * Builds one row per hour from nMinHour up to but not including nMaxHour, so equal bounds give
	 * an empty ruler. mContext is cast to Activity to reach its inflater, so it must be an
	 * Activity.
	 */
	private void buildHoursView(int nMinHour, int nMaxHour){
		Activity act = (Activity)mContext;
		LayoutInflater inflater = act.getLayoutInflater();
		// Clears the previous week's rows so repeated calls don't stack them.
		mEventsHourView.removeAllViews();
		// Time-format preference 1 selects 24-hour labels.
		boolean b24HourFormat = (AllDataManager.getInstance(mContext).mPerferencesDataMgr.getTimeFormat() == 1);
		for (int i = nMinHour; i < nMaxHour; i++){
			// Inflated without a parent, so its layout params are set explicitly below.
			ViewGroup vwHour = (ViewGroup)inflater.inflate(R.layout.calendar_week_singleweekclass_events_hour, null);
			TextView txtHour = (TextView)vwHour.findViewById(R.id.calendarweek_textview_hour);
			txtHour.setText(DateTimeFormatter.getHourForDisplay(i, b24HourFormat));

			TextView txtAmpm = (TextView)vwHour.findViewById(R.id.calendarweek_textview_hour_ampm);
			// Only the first row and the noon row get a suffix: with nMinHour 9, row 9 shows am
			// and row 12 shows pm. In 24-hour mode both get two spaces, and other rows keep what
			// the layout holds.
			if (nMinHour == i) txtAmpm.setText(b24HourFormat?"  ":(i<12?"am":"pm"));
			else if (12 == i) txtAmpm.setText(b24HourFormat?"  ":"pm");
			
	        // Zero height with weight 1 makes every hour row take an equal share of the ruler's
	        // height in a vertical LinearLayout, however many hours the range holds.
	        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.WRAP_CONTENT,
	                0,
	                1.0f);
			vwHour.setLayoutParams(viewParams);
			
			mEventsHourView.addView(vwHour);
		}
	}
}
