/*
 * Lays out one full week as seven day cells, each a WeekFullWeekDayBuilder bound to its own
 * sub-layout, and fills them with consecutive dates. The cell fields are named after weekdays but
 * act as positions from first to last. With a week that does not start on Sunday, the Sunday-named
 * cell shows weekday label index 1 and the Saturday-named cell index 0. The week-start preference
 * is read again in each method, so labels, weekend hiding and dates must all be refreshed when it
 * changes.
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

public class WeekFullWeekBuilder extends BaseBuilder
{
	/**
	 * Looked up in a field initializer, so it runs after the superclass constructor and relies on
	 * mLayoutView being set by then; it is used only when the week does not start on Sunday.
	 */
	View mWeekendLayout = mLayoutView.findViewById(R.id.calendarweek_layout_weekend);
	private WeekFullWeekDayBuilder mSunDayBuilder;
	private WeekFullWeekDayBuilder mMonDayBuilder;
	private WeekFullWeekDayBuilder mTueDayBuilder;
	private WeekFullWeekDayBuilder mWedDayBuilder;
	private WeekFullWeekDayBuilder mThuDayBuilder;
	private WeekFullWeekDayBuilder mFriDayBuilder;
	private WeekFullWeekDayBuilder mSatDayBuilder;

	public WeekFullWeekBuilder(View vwLayout, Context ctx, BaseCalendarBuilder builder)
	{
		super(vwLayout, ctx, builder);

		mSunDayBuilder = new WeekFullWeekDayBuilder(mLayoutView.findViewById(R.id.calendarweek_layout_sun), ctx,
				builder);
		mMonDayBuilder = new WeekFullWeekDayBuilder(mLayoutView.findViewById(R.id.calendarweek_layout_mon), ctx,
				builder);
		mTueDayBuilder = new WeekFullWeekDayBuilder(mLayoutView.findViewById(R.id.calendarweek_layout_tue), ctx,
				builder);
		mWedDayBuilder = new WeekFullWeekDayBuilder(mLayoutView.findViewById(R.id.calendarweek_layout_wed), ctx,
				builder);
		mThuDayBuilder = new WeekFullWeekDayBuilder(mLayoutView.findViewById(R.id.calendarweek_layout_thu), ctx,
				builder);
		mFriDayBuilder = new WeekFullWeekDayBuilder(mLayoutView.findViewById(R.id.calendarweek_layout_fri), ctx,
				builder);
		mSatDayBuilder = new WeekFullWeekDayBuilder(mLayoutView.findViewById(R.id.calendarweek_layout_sat), ctx,
				builder);
	}

	/**
	 * A start-day value of 0 gives the labels in array order. Any other value shifts them one
	 * place: the first cell gets weekDayTypes[1] and the last wraps to weekDayTypes[0]. Either way
	 * weekDayTypes needs at least seven entries.
	 */
	public void initializeViews(Context ctx)
	{
		String[] weekDayTypes = AllDataManager.getInstance(mContext).mResourceDataMgr.getWeekDayTypes();
		boolean bWeekStartSunDay = (AllDataManager.getInstance(mContext).mPerferencesDataMgr
				.getCalendarWeekStartDay() == 0) ? true : false;

		if(bWeekStartSunDay)
		{
			mSunDayBuilder.setDayOfWeek(weekDayTypes[0]);
			mMonDayBuilder.setDayOfWeek(weekDayTypes[1]);
			mTueDayBuilder.setDayOfWeek(weekDayTypes[2]);
			mWedDayBuilder.setDayOfWeek(weekDayTypes[3]);
			mThuDayBuilder.setDayOfWeek(weekDayTypes[4]);
			mFriDayBuilder.setDayOfWeek(weekDayTypes[5]);
			mSatDayBuilder.setDayOfWeek(weekDayTypes[6]);
		}
		else
		{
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
	 * With a Sunday start, the first and last cells are toggled one by one. Otherwise the separate
	 * weekend layout is toggled as a whole.
	 */
	public void showWeekend(boolean bShow)
	{
		boolean bWeekStartsSunDay = (AllDataManager.getInstance(mContext).mPerferencesDataMgr
				.getCalendarWeekStartDay() == 0) ? true : false;

		if(bWeekStartsSunDay)
		{
			mSunDayBuilder.showWeekend(bShow);
			mSatDayBuilder.showWeekend(bShow);
		}
		else
		{
			mWeekendLayout.setVisibility(bShow ? View.VISIBLE : View.GONE);
		}
	}

	/** Shows this view only when the full week type (2) is selected. */
	public void showCalendar()
	{
		// When hidden, the cells are not refilled, so their contents stay as they were until the
		// next showCalendar or setCalendarView.
		boolean bShow = (AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekType() == PerferencesDataManager.CALENDARWEEKTYPE_FULLWEEK);

		mLayoutView.setVisibility(bShow ? View.VISIBLE : View.GONE);

		if (bShow)
		{
			Calendar calDay = Calendar.getInstance();
			calDay.setTimeInMillis(AllDataManager.getInstance(mContext).mEventDataMgr.getActiveDayInMS());
			setCalendarView(calDay);
		}
	}

	/**
	 * Today is computed once as local midnight and passed to every cell, so all seven compare
	 * against the same value.
	 */
	public void setCalendarView(Calendar cal)
	{
		Calendar calToday = Calendar.getInstance();
		calToday.set(Calendar.HOUR_OF_DAY, 0);
		calToday.set(Calendar.MINUTE, 0);
		calToday.set(Calendar.SECOND, 0);
		calToday.set(Calendar.MILLISECOND, 0);
		long lTodayInMS = calToday.getTimeInMillis();

		boolean bWeekStartSunday = AllDataManager.getInstance(mContext).mPerferencesDataMgr
				.getCalendarWeekStartDay() == 0 ? true : false;

		// One Calendar is advanced a day at a time through the seven cells, so each cell must read
		// the date during its call; later add calls change the same instance. For example, if the
		// week's first day is the 30th of a 31-day month, the cells get the 30th, the 31st, then
		// the 1st to the 5th of the next month.
		Calendar calDay = DateTimeFormatter.getFirstDayInWeek(cal, true, bWeekStartSunday);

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
