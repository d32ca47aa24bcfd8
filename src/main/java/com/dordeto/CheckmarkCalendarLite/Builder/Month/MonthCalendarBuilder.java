/*
 * Month view that owns a title plus two alternative grids, a single and a full month, and shows
 * one of them according to the stored month-type preference. buildViews creates the three
 * sub-builders from child views of the inflated layout and initializes them; showCalendar then
 * applies the stored type, and setCalendarView redraws only the grid that preference selects.
 * Moving the calendar goes through the event data manager and then the base class's postMove.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Month;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Dashboard.DashboardBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.Calendar;

public class MonthCalendarBuilder extends BaseCalendarBuilder {

    private MonthSingleCalendarBuilder mSingleMonthBuilder;
    private MonthFullCalendarBuilder mFullMonthBuilder;

    public MonthCalendarBuilder(Activity parentActivity, ViewGroup parentView, DashboardBuilder dbBuilder) {
        super(parentActivity, parentView, dbBuilder);
    }

    public void buildViews(LayoutInflater inflater) {
        // The base call must leave mLayoutView set, since each sub-builder below takes a child
        // view found inside it.
        super.getViewInformation(inflater, R.layout.calendar_month);

        mTitleBuilder = new MonthTitleBuilder(mActivity,
                mLayoutView.findViewById(R.id.calendartitle_layout),
                mLayoutView.findViewById(R.id.calendartitle_layout_fullscreen), this);
        mSingleMonthBuilder = new MonthSingleCalendarBuilder(
                mLayoutView.findViewById(R.id.calendarmonth_layout_single), mActivity, this);
        mFullMonthBuilder = new MonthFullCalendarBuilder(
                mLayoutView.findViewById(R.id.calendarmonth_layout_full), mActivity, this);

        initializeViews();
    }

    private void initializeViews() {
        mTitleBuilder.initializeViews();
        mSingleMonthBuilder.initializeViews();
        mFullMonthBuilder.initializeViews();
    }

    @Override
    public void setSkinColor(CalendarData calData) {
        mTitleBuilder.setSkinColor(calData);
        mSingleMonthBuilder.setSkinColor(calData);
        mFullMonthBuilder.setSkinColor(calData);
    }

    public void showCalendar(boolean bShow) {
        mLayoutView.setVisibility(bShow? View.VISIBLE:View.GONE);

        if (bShow) {
            setCalendarType(AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getCalendarMonthType());
        }
    }

    @Override
    public void setCalendarType(int nType) {

        Calendar calDay = Calendar.getInstance();
        calDay.setTimeInMillis(AllDataManager.getInstance(mActivity).mEventDataMgr.getActiveDayInMS());

        mTitleBuilder.setTitle(calDay);
        mTitleBuilder.setType(nType);

        // Month type 1 is the single view, 0 the full view
        mSingleMonthBuilder.showCalendar(nType == 1);
        // Any type other than 0 or 1 hides both grids while the title still shows.
        mFullMonthBuilder.showCalendar(nType == 0);
    }

    @Override
    public void showWeekend(boolean bShow) {
        mSingleMonthBuilder.showWeekend(bShow);
        mFullMonthBuilder.showWeekend(bShow);
    }

    @Override
    public void moveCalendar(final boolean bNext) {
        AllDataManager.getInstance(mActivity).mEventDataMgr.moveCalendar(3, bNext);
        postMove();
    }

    @Override
    public void setCalendarView() {
        Calendar calDay = Calendar.getInstance();
        calDay.setTimeInMillis(AllDataManager.getInstance(mActivity).mEventDataMgr.getActiveDayInMS());

        mTitleBuilder.setTitle(calDay);

        // A stored week-start value of 0 starts weeks on Sunday.
        boolean bWeekStartSunDay = (AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getCalendarWeekStartDay() == 0);

        // Read before getFirstDayInMonthView is given calDay, since calDay then serves as the
        // grid's first day and may sit in the previous month.
        Integer nActiveMonth = calDay.get(Calendar.MONTH);

        DateTimeFormatter.getFirstDayInMonthView(calDay, bWeekStartSunDay);

        Calendar calToday = Calendar.getInstance();
        // Midnight today, matched exactly against each day cell's milliseconds to pick the today
        // background.
        calToday.set(Calendar.HOUR_OF_DAY, 0);
        calToday.set(Calendar.MINUTE, 0);
        calToday.set(Calendar.SECOND, 0);
        calToday.set(Calendar.MILLISECOND, 0);

        long lTodayInMS = calToday.getTimeInMillis();

        // Only the grid selected by the stored type is redrawn; value 1 picks the single grid and
        // any other value the full one.
        boolean bMonthSingle = (AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getCalendarMonthType() == 1);

        if (bMonthSingle) {
            mSingleMonthBuilder.setCalendarView(calDay, nActiveMonth, lTodayInMS);
        }
        else {
            mFullMonthBuilder.setCalendarView(calDay, nActiveMonth, lTodayInMS);
        }
    }

}
