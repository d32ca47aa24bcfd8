/*
 * Drives a seven-column hourly week view. The constructor binds one WeekSingleWeekDayHourlyBuilder
 * to each column's header, all-day and timed-event views. Each public method then passes the same
 * action to all seven columns or to the two weekend columns. initializeViews labels the columns
 * and fills the shared hour ruler, and showCalendar decides from the selected calendar and the
 * week-type preference whether the view is shown at all. setCalendarView hands each column its
 * date; the week-start preference is read again in each method, so labels, weekend columns and
 * dates follow the value current at call time.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Week;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.HourlyBuilderHelper;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.PerferencesDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.Calendar;

/**
 * 
 * WeekSingleWeekHourlyBuilder class controls the Single Week - Hourly week view.
 * 
 * Each day of the week's display is controlled with WeekSingleWeekDayHourlyBuilder
 * WeekSingleWeekDayHourlyBuilder has the logic of how daily events are displayed.
 *
 */
public class WeekSingleWeekHourlyBuilder extends BaseBuilder{
	/**
	 * The seven column builders are named for their layout slot, not for a weekday: when the week
	 * does not start on Sunday, mSunDayBuilder drives the first column and gets weekDayTypes[1] as
	 * its label.
	 */
	private WeekSingleWeekDayHourlyBuilder mSunDayBuilder;
	private WeekSingleWeekDayHourlyBuilder mMonDayBuilder;
	private WeekSingleWeekDayHourlyBuilder mTueDayBuilder;
	private WeekSingleWeekDayHourlyBuilder mWedDayBuilder;
	private WeekSingleWeekDayHourlyBuilder mThuDayBuilder;
	private WeekSingleWeekDayHourlyBuilder mFriDayBuilder;
	private WeekSingleWeekDayHourlyBuilder mSatDayBuilder;
	/**
	 * Hour labels shared by all seven columns, filled once by HourlyBuilderHelper in
	 * initializeViews.
	 */
	private ViewGroup mEventsHourView;
	/**
	 * Scroll container for the timed area; setCalendarView scrolls it toward the current time.
	 */
	private ScrollView mEventsSrollView;
		
	/**
	 * Every view is looked up by id inside mLayoutView right after super(), so the layout passed
	 * in must hold the header, all-day and body ids for all seven columns plus the hours and
	 * scroll views.
	 */
	public WeekSingleWeekHourlyBuilder(View vwLayout, Context ctx, BaseCalendarBuilder builder) {
		super(vwLayout, ctx, builder);
		//Initialize each view in the week
		mSunDayBuilder = new WeekSingleWeekDayHourlyBuilder(mLayoutView.findViewById(R.id.calendarweekheader_layout_sun), 
				mLayoutView.findViewById(R.id.calendarweekallday_layout_sun),
				mLayoutView.findViewById(R.id.calendarweek_layout_sun),ctx, builder);
		mMonDayBuilder = new WeekSingleWeekDayHourlyBuilder(mLayoutView.findViewById(R.id.calendarweekheader_layout_mon), 
				mLayoutView.findViewById(R.id.calendarweekallday_layout_mon),
				mLayoutView.findViewById(R.id.calendarweek_layout_mon),ctx, builder);
		mTueDayBuilder = new WeekSingleWeekDayHourlyBuilder(mLayoutView.findViewById(R.id.calendarweekheader_layout_tue), 
				mLayoutView.findViewById(R.id.calendarweekallday_layout_tue),
				mLayoutView.findViewById(R.id.calendarweek_layout_tue),ctx, builder);
		mWedDayBuilder = new WeekSingleWeekDayHourlyBuilder(mLayoutView.findViewById(R.id.calendarweekheader_layout_wed), 
				mLayoutView.findViewById(R.id.calendarweekallday_layout_wed),
				mLayoutView.findViewById(R.id.calendarweek_layout_wed),ctx, builder);
		mThuDayBuilder = new WeekSingleWeekDayHourlyBuilder(mLayoutView.findViewById(R.id.calendarweekheader_layout_thu), 
				mLayoutView.findViewById(R.id.calendarweekallday_layout_thu),
				mLayoutView.findViewById(R.id.calendarweek_layout_thu),ctx, builder);
		mFriDayBuilder = new WeekSingleWeekDayHourlyBuilder(mLayoutView.findViewById(R.id.calendarweekheader_layout_fri), 
				mLayoutView.findViewById(R.id.calendarweekallday_layout_fri),
				mLayoutView.findViewById(R.id.calendarweek_layout_fri),ctx, builder);
		mSatDayBuilder = new WeekSingleWeekDayHourlyBuilder(mLayoutView.findViewById(R.id.calendarweekheader_layout_sat), 
				mLayoutView.findViewById(R.id.calendarweekallday_layout_sat),
				mLayoutView.findViewById(R.id.calendarweek_layout_sat),ctx, builder);

		//keep a reference to the Hours View
		mEventsHourView = (ViewGroup) mLayoutView.findViewById(R.id.calendarweek_layout_hours);
		mEventsSrollView =(ScrollView)mLayoutView.findViewById(R.id.calendarweek_scrollview_events);
	}
	
	/**
	 * Sets each column's weekday label and fills the hour ruler. With a non-Sunday start the
	 * labels shift by one: the first slot gets weekDayTypes[1] and the seventh slot wraps round to
	 * weekDayTypes[0].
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
		
		//populates event hours
		HourlyBuilderHelper hrBuilder = new HourlyBuilderHelper(mContext);
		hrBuilder.setHourDisplay(mEventsHourView);
	}
    /**
     * Paints the whole layout with the calendar's dark color, then lets each column apply its own
     * colors from the same CalendarData.
     */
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
	 * Toggles the two columns holding weekend days; with a non-Sunday start these are the last two
	 * slots, mFriDayBuilder and mSatDayBuilder, which carry weekDayTypes[6] and weekDayTypes[0].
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
	 * Visible only for the single-week vertical week type and a calendar whose mStyle is not 7;
	 * WeekSingleWeekHourlyClassBuilder applies the opposite style test. With no selected calendar
	 * the visibility is left as it was.
	 */
	public void showCalendar(){
		CalendarData calData = AllDataManager.getInstance(mContext).mCalendarDataMgr.mSelectedCalendar;
		if (calData != null){
			boolean bShow = false;
			if (calData.mStyle != 7 && AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekType() == PerferencesDataManager.CALENDARWEEKTYPE_SINGLEWEEKVERT) bShow = true; //show regular week style;
			mLayoutView.setVisibility(bShow?View.VISIBLE:View.GONE);
				
			//setup the view to show
			if (bShow){
				// Starts from the event data manager's active day, so the week shown is the one
				// containing that day.
				Calendar calDay = Calendar.getInstance();
				calDay.setTimeInMillis(AllDataManager.getInstance(mContext).mEventDataMgr.getActiveDayInMS());
				setCalendarView(calDay);
			}
		}
	}
	public void setCalendarView(Calendar cal) {
		// Today truncated to 00:00:00.000 local time; the one value is passed to all seven columns
		// so each can compare its own date against it.
		Calendar calToday = Calendar.getInstance();
		calToday.set(Calendar.HOUR_OF_DAY,0);
		calToday.set(Calendar.MINUTE,0);
		calToday.set(Calendar.SECOND,0);
		calToday.set(Calendar.MILLISECOND,0);
		long lTodayInMS = calToday.getTimeInMillis();
		
		//Get First Day Of Week
		Calendar calDay = DateTimeFormatter.getFirstDayInWeek(cal, true, AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay() == 0);
		
		//Set Sun - Sat;
		mSunDayBuilder.setCalendarView(calDay,lTodayInMS);
		// A single Calendar is advanced one day after each column is set, so the order of these
		// calls fixes which date each slot gets.
		calDay.add(Calendar.DATE, 1);
		mMonDayBuilder.setCalendarView(calDay,lTodayInMS);
		calDay.add(Calendar.DATE, 1);
		mTueDayBuilder.setCalendarView(calDay,lTodayInMS);
		calDay.add(Calendar.DATE, 1);
		mWedDayBuilder.setCalendarView(calDay,lTodayInMS);
		calDay.add(Calendar.DATE, 1);
		mThuDayBuilder.setCalendarView(calDay,lTodayInMS);
		calDay.add(Calendar.DATE, 1);
		mFriDayBuilder.setCalendarView(calDay,lTodayInMS);
		calDay.add(Calendar.DATE, 1);
		mSatDayBuilder.setCalendarView(calDay,lTodayInMS);
		
		//Scroll To Current Time;
		Calendar calNow = Calendar.getInstance();
		int nHour = calNow.get(Calendar.HOUR_OF_DAY);
		int nMinute = calNow.get(Calendar.MINUTE);
		// Scrolls to one hour before now, treating an hour as 60 pixels and a minute as one: at
		// 14:30 the offset is 13*60+30 = 810. During hour 0 no scroll is made.
		if(nHour>0)
			 mEventsSrollView.scrollTo(0,((nHour-1)*60+nMinute));
	}
}
