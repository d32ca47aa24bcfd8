/*
 * Coordinates the week screen: it inflates the week layout, then creates a title builder, a header
 * builder and five week-view builders, each bound to its own sub-layout. Skin, weekend, navigation
 * and refresh calls are forwarded to them. The active day comes from the event data manager and
 * the week type from preferences, both read through the AllDataManager singleton on every call.
 * buildViews must run before any other method, because every builder field stays null until then.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Week;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Dashboard.DashboardBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.PerferencesDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;

public class WeekCalendarBuilder extends BaseCalendarBuilder
{
	private WeekHeaderBuilder mHeaderBuilder;
	private WeekSingleWeekBuilder mSingleWeekBuilder;
	private WeekBiWeekBuilder mBiWeekBuilder;
	private WeekFullWeekBuilder mFullWeekBuilder;
	private WeekSingleWeekHourlyBuilder mSingleWeekHourlyBuilder;
	private WeekSingleWeekHourlyClassBuilder mSingleWeekHourlyClassBuilder;

	public WeekCalendarBuilder(Activity parentActivity, ViewGroup parentLayout, DashboardBuilder dbBuilder)
	{
		super(parentActivity,parentLayout, dbBuilder);
	}

	/**
	 * Inflates calendar_week through the base class, which must set mLayoutView before the
	 * findViewById lookups below; mTitleBuilder is an inherited field assigned here.
	 */
	public void buildViews(LayoutInflater inflater)
	{
		super.getViewInformation(inflater, R.layout.calendar_week);
		mTitleBuilder = new WeekTitleBuilder(mActivity, mLayoutView.findViewById(R.id.calendartitle_layout), mLayoutView.findViewById(R.id.calendartitle_layout_fullscreen), this);
		mHeaderBuilder = new WeekHeaderBuilder(mActivity, mLayoutView.findViewById(R.id.calendarheader_layout));
		mSingleWeekBuilder = new WeekSingleWeekBuilder(mLayoutView.findViewById(R.id.calendarweek_layout_singleweek), mActivity, this);
		mBiWeekBuilder = new WeekBiWeekBuilder(mLayoutView.findViewById(R.id.calendarweek_layout_biweek), mActivity, this);
		mFullWeekBuilder = new WeekFullWeekBuilder(mLayoutView.findViewById(R.id.calendarweek_layout_fullweek), mActivity, this);
		mSingleWeekHourlyBuilder = new WeekSingleWeekHourlyBuilder(mLayoutView.findViewById(R.id.calendarweek_layout_singleweekvert), mActivity, this);
		mSingleWeekHourlyClassBuilder = new WeekSingleWeekHourlyClassBuilder(mLayoutView.findViewById(R.id.calendarweek_layout_singleweekclass), mActivity, this);
		// Setup runs only after every sub-builder exists.
		this.initializeViews();
	}

	/**
	 * Gives each week view and the title its first setup; the header builder is not initialized
	 * here.
	 */
	private void initializeViews()
	{
		mSingleWeekBuilder.initializeViews(mActivity);
		mBiWeekBuilder.initializeViews(mActivity);
		mFullWeekBuilder.initializeViews(mActivity);
		mSingleWeekHourlyBuilder.initializeViews(mActivity);
		mSingleWeekHourlyClassBuilder.initializeViews(mActivity);
		mTitleBuilder.initializeViews();
	}

	@Override
	public void setSkinColor(CalendarData calData)
	{
		mTitleBuilder.setSkinColor(calData);
		mHeaderBuilder.setSkinColor(calData);
		mSingleWeekBuilder.setSkinColor(calData);
		mBiWeekBuilder.setSkinColor(calData);
		mFullWeekBuilder.setSkinColor(calData);
		mSingleWeekHourlyBuilder.setSkinColor(calData);
		mSingleWeekHourlyClassBuilder.setSkinColor(calData);
	}

	public void showCalendar(boolean bShow)
	{
		mLayoutView.setVisibility(bShow ? View.VISIBLE : View.GONE);

		// When the view is shown, its content is rebuilt from the stored week type, so what
		// appears always follows the current preference.
		if (bShow)
		{
			this.setCalendarType(AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getCalendarWeekType());
		}
	}

	/**
	 * nType only decides header visibility. Every week view's showCalendar is still called, and
	 * each one decides for itself from the stored type; WeekFullWeekBuilder, for example, shows
	 * only for the full-week type.
	 */
	@Override
	public void setCalendarType(int nType)
	{
		Calendar calDay = Calendar.getInstance();
		calDay.setTimeInMillis(AllDataManager.getInstance(mActivity).mEventDataMgr.getActiveDayInMS());
		mTitleBuilder.setTitle(calDay);
		mHeaderBuilder.setTitle(calDay);
		mHeaderBuilder.showHeader(nType);
		mSingleWeekBuilder.showCalendar();
		mBiWeekBuilder.showCalendar();
		mFullWeekBuilder.showCalendar();
		mSingleWeekHourlyBuilder.showCalendar();
		mSingleWeekHourlyClassBuilder.showCalendar();
	}
	
	@Override
	public void showWeekend(boolean bShow)
	{
		mSingleWeekBuilder.showWeekend(bShow);
		mBiWeekBuilder.showWeekend(bShow);
		mFullWeekBuilder.showWeekend(bShow);
		mSingleWeekHourlyBuilder.showWeekend(bShow);
		mSingleWeekHourlyClassBuilder.showWeekend(bShow);
	}

	/** Bi-week view (type 1) moves by two weeks, all other views by one week. */
	@Override
	public void moveCalendar(boolean bNext)
	{
		boolean bSingleWeek = (AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getCalendarWeekType() != PerferencesDataManager.CALENDARWEEKTYPE_BIWEEK) ? true : false;
		// The active day is moved before postMove runs, so postMove sees the new date.
		AllDataManager.getInstance(mActivity).mEventDataMgr.moveCalendar((bSingleWeek) ? 1 : 2, bNext);
		this.postMove();
	}

	/**
	 * After title and header are updated from the active day, only the week view that matches the
	 * stored week type is redrawn. Any type without its own case falls to the default single-week
	 * builder.
	 */
	@Override
	public void setCalendarView()
	{
		Calendar calDay = Calendar.getInstance();
		calDay.setTimeInMillis(AllDataManager.getInstance(mActivity).mEventDataMgr.getActiveDayInMS());
		mTitleBuilder.setTitle(calDay);
		mHeaderBuilder.setTitle(calDay);

		switch (AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getCalendarWeekType())
		{
			case PerferencesDataManager.CALENDARWEEKTYPE_BIWEEK:
				mBiWeekBuilder.setCalendarView(calDay);
				break;

			case PerferencesDataManager.CALENDARWEEKTYPE_FULLWEEK:
				mFullWeekBuilder.setCalendarView(calDay);
				break;

			case PerferencesDataManager.CALENDARWEEKTYPE_SINGLEWEEKVERT:
			{
				// Style 7 calendars use the class timetable layout
				CalendarData calData = AllDataManager.getInstance(mActivity).mCalendarDataMgr.mSelectedCalendar;
				// A null selected calendar takes the plain hourly builder.
				if (calData != null && calData.mStyle.intValue() == 7)
					mSingleWeekHourlyClassBuilder.setCalendarView(calDay);
				else
					mSingleWeekHourlyBuilder.setCalendarView(calDay);
			}
				break;

			default:
				mSingleWeekBuilder.setCalendarView(calDay);
				break;
		}
	}

}
