/*
 * Shared base for a month grid made of a weekday header and six week rows: each call for skin
 * colours or weekend visibility fans out to the header and all six weeks. showCalendar works out
 * the grid's first day from the active day and the week-start preference, then setCalendarView
 * walks one Calendar through the six weeks in order. None of the header or week builder fields is
 * assigned here, so they must be set before any of these methods run.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Month;

import android.content.Context;
import android.view.View;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.Calendar;

public class MonthBaseCalendarBuilder extends BaseBuilder {

    protected MonthHeaderBuilder mHeaderBuilder;

    protected MonthWeekBuilder mFirstWeekBuilder;
    protected MonthWeekBuilder mSecondWeekBuilder;
    protected MonthWeekBuilder mThirdWeekBuilder;
    protected MonthWeekBuilder mFourthWeekBuilder;
    protected MonthWeekBuilder mFifthWeekBuilder;
    protected MonthWeekBuilder mSixthWeekBuilder;

    public MonthBaseCalendarBuilder(View vwLayout, Context ctx, BaseCalendarBuilder builder) {
        super(vwLayout, ctx, builder);
    }

    public void initializeViews() {
        mHeaderBuilder.initializeViews(mContext);
    }

    public void setSkinColor(CalendarData calData) {
        mHeaderBuilder.setSkinColor(calData);

        mFirstWeekBuilder.setSkinColor(calData);
        mSecondWeekBuilder.setSkinColor(calData);
        mThirdWeekBuilder.setSkinColor(calData);
        mFourthWeekBuilder.setSkinColor(calData);
        mFifthWeekBuilder.setSkinColor(calData);
        mSixthWeekBuilder.setSkinColor(calData);
    }

    public void showWeekend(boolean bShow) {
        mHeaderBuilder.showWeekend(bShow);

        mFirstWeekBuilder.showWeekend(bShow);
        mSecondWeekBuilder.showWeekend(bShow);
        mThirdWeekBuilder.showWeekend(bShow);
        mFourthWeekBuilder.showWeekend(bShow);
        mFifthWeekBuilder.showWeekend(bShow);
        mSixthWeekBuilder.showWeekend(bShow);

    }

    public void showCalendar(boolean bShow) {
        mLayoutView.setVisibility(bShow? View.VISIBLE:View.GONE);

        if (bShow) {
            Calendar calDay = Calendar.getInstance();
            calDay.setTimeInMillis(AllDataManager.getInstance(mContext).mEventDataMgr.getActiveDayInMS());

            // A stored week-start day of 0 means weeks start on Sunday; any other value means they
            // don't.
            boolean bWeekStartSunDay = (AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay() == 0);
            // The active month is read before calDay is passed to getFirstDayInMonthView and then
            // used as the grid's first day, which can fall in the month before.
            Integer nActiveMonth = calDay.get(Calendar.MONTH);

            DateTimeFormatter.getFirstDayInMonthView(calDay, bWeekStartSunDay);

            Calendar calToday = Calendar.getInstance();
            // Today is cut to midnight so day cells can be matched against it by exact
            // milliseconds in MonthDayBuilder.
            calToday.set(Calendar.HOUR_OF_DAY, 0);
            calToday.set(Calendar.MINUTE, 0);
            calToday.set(Calendar.SECOND, 0);
            calToday.set(Calendar.MILLISECOND, 0);

            long lTodayInMS = calToday.getTimeInMillis();

            setCalendarView(calDay, nActiveMonth, lTodayInMS);
        }
    }

    /**
     * The same Calendar object goes to each week in turn and is moved forward one day between
     * weeks, so wherever a week builder leaves it carries into the next week's start.
     */
    public void setCalendarView(Calendar calDay, Integer nActiveMonth, long lTodayInMS) {
        mFirstWeekBuilder.setCalendarView(calDay, nActiveMonth, lTodayInMS);

        calDay.add(Calendar.DAY_OF_MONTH, 1);
        mSecondWeekBuilder.setCalendarView(calDay, nActiveMonth, lTodayInMS);

        calDay.add(Calendar.DAY_OF_MONTH, 1);
        mThirdWeekBuilder.setCalendarView(calDay, nActiveMonth, lTodayInMS);

        calDay.add(Calendar.DAY_OF_MONTH, 1);
        mFourthWeekBuilder.setCalendarView(calDay, nActiveMonth, lTodayInMS);

        calDay.add(Calendar.DAY_OF_MONTH, 1);
        mFifthWeekBuilder.setCalendarView(calDay, nActiveMonth, lTodayInMS);

        calDay.add(Calendar.DAY_OF_MONTH, 1);
        mSixthWeekBuilder.setCalendarView(calDay, nActiveMonth, lTodayInMS);
    }
}
