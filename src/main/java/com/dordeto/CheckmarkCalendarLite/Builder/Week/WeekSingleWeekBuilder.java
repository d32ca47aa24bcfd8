/*
 * Fills one row of seven day columns with a single week of events and shows it only when the
 * user's week type preference is the single-week view. The constructor binds seven
 * WeekSingleWeekDayBuilder columns and two divider views from the inflated layout. initializeViews
 * labels the columns and setSkinColor colours them. setCalendarView works out the first day of the
 * week holding the given date and hands each column its own consecutive date. Several steps
 * re-read the week start preference (0 means Sunday first), so a column's day label, date and
 * weekend visibility depend on that same setting.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Week;

import android.content.Context;
import android.view.View;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.PerferencesDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.Calendar;

/**
 * The seven fields are named after their position in a Sunday-first week, but each holds a fixed
 * column slot; when the week starts on Monday, mSunDayBuilder is still the leftmost column and
 * shows Monday's content.
 */
public class WeekSingleWeekBuilder extends BaseBuilder {
	private WeekSingleWeekDayBuilder mSunDayBuilder;	
	private WeekSingleWeekDayBuilder mMonDayBuilder;
	private WeekSingleWeekDayBuilder mTueDayBuilder;
	private WeekSingleWeekDayBuilder mWedDayBuilder;
	private WeekSingleWeekDayBuilder mThuDayBuilder;
	private WeekSingleWeekDayBuilder mFriDayBuilder;	
	private WeekSingleWeekDayBuilder mSatDayBuilder;
	
	/**
	 * Dividers that are shown or hidden with the weekend columns, and only in the Sunday-first
	 * arrangement.
	 */
	private View mSunDividerView;
	private View mFriDividerView;	
	
	public WeekSingleWeekBuilder(View vwLayout, Context ctx, BaseCalendarBuilder controller) {
		super(vwLayout, ctx, controller);
		mSunDayBuilder = new WeekSingleWeekDayBuilder(mLayoutView.findViewById(R.id.calendarweek_layout_sun), ctx, controller); 
		mMonDayBuilder = new WeekSingleWeekDayBuilder(mLayoutView.findViewById(R.id.calendarweek_layout_mon), ctx, controller);
		mTueDayBuilder = new WeekSingleWeekDayBuilder(mLayoutView.findViewById(R.id.calendarweek_layout_tue), ctx, controller);
		mWedDayBuilder = new WeekSingleWeekDayBuilder(mLayoutView.findViewById(R.id.calendarweek_layout_wed), ctx, controller);
		mThuDayBuilder = new WeekSingleWeekDayBuilder(mLayoutView.findViewById(R.id.calendarweek_layout_thu), ctx, controller);		
		mFriDayBuilder = new WeekSingleWeekDayBuilder(mLayoutView.findViewById(R.id.calendarweek_layout_fri), ctx, controller);
		mSatDayBuilder = new WeekSingleWeekDayBuilder(mLayoutView.findViewById(R.id.calendarweek_layout_sat), ctx, controller);
		
		mSunDividerView = mLayoutView.findViewById(R.id.calendarweek_view_sundivider);
		mFriDividerView = mLayoutView.findViewById(R.id.calendarweek_view_fridivider);	
	}

	/**
	 * Labels the columns from the weekDayTypes array. In a Sunday-first week, columns take indexes
	 * 0 to 6 in order. Otherwise the labels shift by one, so the first column gets index 1 and the
	 * last column wraps round to index 0. The array needs at least seven entries.
	 */
	public void initializeViews(Context ctx) {
		String[] weekDayTypes = AllDataManager.getInstance(mContext).mResourceDataMgr.getWeekDayTypes();
		boolean bWeekStartSunDay = (AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay()==0)?true:false;
		
		if (bWeekStartSunDay) {		
			mSunDayBuilder.setDayOfWeek(weekDayTypes[0]);		
			mMonDayBuilder.setDayOfWeek(weekDayTypes[1]);
			mTueDayBuilder.setDayOfWeek(weekDayTypes[2]);
			mWedDayBuilder.setDayOfWeek(weekDayTypes[3]);
			mThuDayBuilder.setDayOfWeek(weekDayTypes[4]);
			mFriDayBuilder.setDayOfWeek(weekDayTypes[5]);
			mSatDayBuilder.setDayOfWeek(weekDayTypes[6]);
		} else {
			mSunDayBuilder.setDayOfWeek(weekDayTypes[1]);		
			mMonDayBuilder.setDayOfWeek(weekDayTypes[2]);
			mTueDayBuilder.setDayOfWeek(weekDayTypes[3]);
			mWedDayBuilder.setDayOfWeek(weekDayTypes[4]);
			mThuDayBuilder.setDayOfWeek(weekDayTypes[5]);
			mFriDayBuilder.setDayOfWeek(weekDayTypes[6]);
			mSatDayBuilder.setDayOfWeek(weekDayTypes[0]);			
		}
	}	

	public void setSkinColor(CalendarData calData)
	{
		mSunDayBuilder.setSkinColor(calData);
		mMonDayBuilder.setSkinColor(calData);
		mTueDayBuilder.setSkinColor(calData);
		mWedDayBuilder.setSkinColor(calData);
		mThuDayBuilder.setSkinColor(calData);
		mFriDayBuilder.setSkinColor(calData);
		mSatDayBuilder.setSkinColor(calData);
	}
	
	/**
	 * Only the columns that hold the weekend are toggled. In a Sunday-first week these are the
	 * first and last columns plus both dividers. Otherwise they are the last two columns, and the
	 * dividers are left as they are.
	 */
	public void showWeekend(boolean bShow)
	{
		boolean bWeekStartSunDay = (AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay()==0)?true:false;
		if (bWeekStartSunDay) {		
			mSunDayBuilder.showWeekend(bShow);
			mSunDividerView.setVisibility(bShow? View.VISIBLE: View.GONE);
			mFriDividerView.setVisibility(bShow? View.VISIBLE: View.GONE);
			mSatDayBuilder.showWeekend(bShow);
		} else {
			mFriDayBuilder.showWeekend(bShow);
			mSatDayBuilder.showWeekend(bShow);
		}		
	}	

	/**
	 * Hides the whole row unless the single-week type is selected. It only rebuilds the dates when
	 * the row is visible, and then uses the active day from the event data manager as the anchor
	 * date.
	 */
	public void showCalendar()
	{
		boolean bShow = (AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekType() == PerferencesDataManager.CALENDARWEEKTYPE_SINGLEWEEK)?true:false;
		mLayoutView.setVisibility(bShow? View.VISIBLE: View.GONE);	
		
		if (bShow) {
			Calendar calDay = Calendar.getInstance();
			calDay.setTimeInMillis(AllDataManager.getInstance(mContext).mEventDataMgr.getActiveDayInMS());
			setCalendarView(calDay);
		}
	}
	
	/**
	 * Computes today's local midnight once, so every column compares its date against the same
	 * value when marking today.
	 */
	public void setCalendarView(Calendar cal)
	{
		Calendar calToday = Calendar.getInstance();
		calToday.set(Calendar.HOUR_OF_DAY,0);
		calToday.set(Calendar.MINUTE,0);
		calToday.set(Calendar.SECOND,0);
		calToday.set(Calendar.MILLISECOND,0);
		long lTodayInMS = calToday.getTimeInMillis();
		boolean bWeekStartSunday = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay() == 0;
		
		// Starts from the first day of the week containing cal. Each later column gets the next
		// day.
		Calendar calDay = DateTimeFormatter.getFirstDayInWeek(cal,true, bWeekStartSunday);
		
		// One Calendar instance is passed to a column and then moved forward a day before the next
		// column gets it, so the calls must stay in this order. Calendar.add carries across month
		// ends: a week starting on 28 June gives the columns 28, 29, 30 June and then 1, 2, 3, 4
		// July.
		mSunDayBuilder.setCalendarView(calDay, lTodayInMS);
		calDay.add(Calendar.DAY_OF_MONTH, 1);
		mMonDayBuilder.setCalendarView(calDay, lTodayInMS);		
		calDay.add(Calendar.DAY_OF_MONTH, 1);
		mTueDayBuilder.setCalendarView(calDay, lTodayInMS);
		calDay.add(Calendar.DAY_OF_MONTH, 1);
		mWedDayBuilder.setCalendarView(calDay, lTodayInMS);
		calDay.add(Calendar.DAY_OF_MONTH, 1);
		mThuDayBuilder.setCalendarView(calDay, lTodayInMS);
		calDay.add(Calendar.DAY_OF_MONTH, 1);
		mFriDayBuilder.setCalendarView(calDay, lTodayInMS);
		calDay.add(Calendar.DAY_OF_MONTH, 1);
		mSatDayBuilder.setCalendarView(calDay, lTodayInMS);		
	}
	
	
}
