/*
 * Builds the two-week (bi-week) calendar: fourteen day builders, one first-week and one
 * second-week cell inside each of the seven weekday column layouts. showCalendar shows the whole
 * view only when the stored week type is 1, then fills it from the active day. setCalendarView
 * finds the first day of the week for that date and walks fourteen consecutive dates through the
 * cells in column order. initializeViews labels every cell with a weekday name and rotates the
 * labels by one when the week does not start on Sunday. showWeekend hides whole weekend columns,
 * and setSkinColor forwards the colour to every cell.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Week;

import android.content.Context;
import android.view.View;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.Calendar;

public class WeekBiWeekBuilder extends BaseBuilder {
    /**
     * The fields are named by column position, Sun through Sat. When the week does not start on
     * Sunday, the cell in the Sun column holds the first day of that other order.
     */
    private WeekBiWeekDayBuilder mFirstSunDayBuilder;
    private WeekBiWeekDayBuilder mFirstMonDayBuilder;
    private WeekBiWeekDayBuilder mFirstTueDayBuilder;
    private WeekBiWeekDayBuilder mFirstWedDayBuilder;
    private WeekBiWeekDayBuilder mFirstThuDayBuilder;
    private WeekBiWeekDayBuilder mFirstFriDayBuilder;
    private WeekBiWeekDayBuilder mFirstSatDayBuilder;
    private WeekBiWeekDayBuilder mSecondSunDayBuilder;
    private WeekBiWeekDayBuilder mSecondMonDayBuilder;
    private WeekBiWeekDayBuilder mSecondTueDayBuilder;
    private WeekBiWeekDayBuilder mSecondWedDayBuilder;
    private WeekBiWeekDayBuilder mSecondThuDayBuilder;
    private WeekBiWeekDayBuilder mSecondFriDayBuilder;
    private WeekBiWeekDayBuilder mSecondSatDayBuilder;
    private View mSunDividerView;
    private View mFriDividerView;
    private View mSunView;
    private View mSatView;
    private View mFriView;

    public WeekBiWeekBuilder(View vwLayout, Context ctx, BaseCalendarBuilder calBuilder) {
        super(vwLayout, ctx, calBuilder);

        mSunView = mLayoutView.findViewById(R.id.calendarweek_layout_sun);
        // Each column layout contains both week sub-layouts under the same two ids. The
        // sub-layouts are found inside their column view, so the repeated ids resolve to that
        // column's own cells.
        mFirstSunDayBuilder = new WeekBiWeekDayBuilder(
                mSunView.findViewById(R.id.calendarbiweek_layout_firstweek),
                ctx,
                calBuilder);
        mSecondSunDayBuilder = new WeekBiWeekDayBuilder(
                mSunView.findViewById(R.id.calendarbiweek_layout_secondweek),
                ctx,
                calBuilder);

        View vwLayoutWeekDay = mLayoutView.findViewById(R.id.calendarweek_layout_mon);
        mFirstMonDayBuilder = new WeekBiWeekDayBuilder(vwLayoutWeekDay.findViewById(R.id.calendarbiweek_layout_firstweek),
                ctx,
                calBuilder);
        mSecondMonDayBuilder = new WeekBiWeekDayBuilder(vwLayoutWeekDay.findViewById(R.id.calendarbiweek_layout_secondweek),
                ctx,
                calBuilder);

        vwLayoutWeekDay = mLayoutView.findViewById(R.id.calendarweek_layout_tue);
        mFirstTueDayBuilder = new WeekBiWeekDayBuilder(vwLayoutWeekDay.findViewById(R.id.calendarbiweek_layout_firstweek),
                ctx,
                calBuilder);
        mSecondTueDayBuilder = new WeekBiWeekDayBuilder(vwLayoutWeekDay.findViewById(R.id.calendarbiweek_layout_secondweek),
                ctx,
                calBuilder);

        vwLayoutWeekDay = mLayoutView.findViewById(R.id.calendarweek_layout_wed);
        mFirstWedDayBuilder = new WeekBiWeekDayBuilder(vwLayoutWeekDay.findViewById(R.id.calendarbiweek_layout_firstweek),
                ctx, calBuilder);
        mSecondWedDayBuilder = new WeekBiWeekDayBuilder(vwLayoutWeekDay.findViewById(R.id.calendarbiweek_layout_secondweek),
                ctx, calBuilder);

        vwLayoutWeekDay = mLayoutView.findViewById(R.id.calendarweek_layout_thu);
        mFirstThuDayBuilder = new WeekBiWeekDayBuilder(vwLayoutWeekDay.findViewById(R.id.calendarbiweek_layout_firstweek),
                 ctx, calBuilder);
        mSecondThuDayBuilder = new WeekBiWeekDayBuilder(vwLayoutWeekDay.findViewById(R.id.calendarbiweek_layout_secondweek),
                ctx, calBuilder);

        // The Friday column is kept as a field because showWeekend hides it when the week does not
        // start on Sunday.
        mFriView = mLayoutView.findViewById(R.id.calendarweek_layout_fri);
        vwLayoutWeekDay = mLayoutView.findViewById(R.id.calendarweek_layout_fri);
        mFirstFriDayBuilder = new WeekBiWeekDayBuilder(vwLayoutWeekDay.findViewById(R.id.calendarbiweek_layout_firstweek),
                ctx, calBuilder);
        mSecondFriDayBuilder = new WeekBiWeekDayBuilder(vwLayoutWeekDay.findViewById(R.id.calendarbiweek_layout_secondweek),
                ctx, calBuilder);

        mSatView = mLayoutView.findViewById(R.id.calendarweek_layout_sat);
        mFirstSatDayBuilder = new WeekBiWeekDayBuilder(mSatView.findViewById(R.id.calendarbiweek_layout_firstweek),
                ctx, calBuilder);
        mSecondSatDayBuilder = new WeekBiWeekDayBuilder(mSatView.findViewById(R.id.calendarbiweek_layout_secondweek),
                ctx, calBuilder);

        // The two dividers are only toggled by showWeekend for a Sunday start.
        mSunDividerView = mLayoutView.findViewById(R.id.calendarweek_view_sundivider);
        mFriDividerView = mLayoutView.findViewById(R.id.calendarweek_view_fridivider);
    }

    public void initializeViews(Context ctx) {
        // weekDayTypes must hold at least seven entries, because indexes 0 to 6 are read below.
        String[] weekDayTypes = AllDataManager.getInstance(mContext).mResourceDataMgr.getWeekDayTypes();

        boolean bWeekStartSunDay =
                (AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay()
                        == 0);

        // Both weeks get identical labels, since each column shows the same weekday in both rows.
        if (bWeekStartSunDay) {
            mFirstSunDayBuilder.setDayOfWeek(weekDayTypes[0]);
            mFirstMonDayBuilder.setDayOfWeek(weekDayTypes[1]);
            mFirstTueDayBuilder.setDayOfWeek(weekDayTypes[2]);
            mFirstWedDayBuilder.setDayOfWeek(weekDayTypes[3]);
            mFirstThuDayBuilder.setDayOfWeek(weekDayTypes[4]);
            mFirstFriDayBuilder.setDayOfWeek(weekDayTypes[5]);
            mFirstSatDayBuilder.setDayOfWeek(weekDayTypes[6]);

            mSecondSunDayBuilder.setDayOfWeek(weekDayTypes[0]);
            mSecondMonDayBuilder.setDayOfWeek(weekDayTypes[1]);
            mSecondTueDayBuilder.setDayOfWeek(weekDayTypes[2]);
            mSecondWedDayBuilder.setDayOfWeek(weekDayTypes[3]);
            mSecondThuDayBuilder.setDayOfWeek(weekDayTypes[4]);
            mSecondFriDayBuilder.setDayOfWeek(weekDayTypes[5]);
            mSecondSatDayBuilder.setDayOfWeek(weekDayTypes[6]);
        }
        else {
            // For the other week start, every column takes the next entry and the last column
            // wraps to entry 0, so the labels follow a week beginning one day later.
            mFirstSunDayBuilder.setDayOfWeek(weekDayTypes[1]);
            mFirstMonDayBuilder.setDayOfWeek(weekDayTypes[2]);
            mFirstTueDayBuilder.setDayOfWeek(weekDayTypes[3]);
            mFirstWedDayBuilder.setDayOfWeek(weekDayTypes[4]);
            mFirstThuDayBuilder.setDayOfWeek(weekDayTypes[5]);
            mFirstFriDayBuilder.setDayOfWeek(weekDayTypes[6]);
            mFirstSatDayBuilder.setDayOfWeek(weekDayTypes[0]);

            mSecondSunDayBuilder.setDayOfWeek(weekDayTypes[1]);
            mSecondMonDayBuilder.setDayOfWeek(weekDayTypes[2]);
            mSecondTueDayBuilder.setDayOfWeek(weekDayTypes[3]);
            mSecondWedDayBuilder.setDayOfWeek(weekDayTypes[4]);
            mSecondThuDayBuilder.setDayOfWeek(weekDayTypes[5]);
            mSecondFriDayBuilder.setDayOfWeek(weekDayTypes[6]);
            mSecondSatDayBuilder.setDayOfWeek(weekDayTypes[0]);
        }

    }

    /**
     * Every cell, in both weeks, gets the same calendar colours.
     */
    public void setSkinColor(CalendarData calData) {
        mFirstSunDayBuilder.setSkinColor(calData);
        mFirstMonDayBuilder.setSkinColor(calData);
        mFirstTueDayBuilder.setSkinColor(calData);
        mFirstWedDayBuilder.setSkinColor(calData);
        mFirstThuDayBuilder.setSkinColor(calData);
        mFirstFriDayBuilder.setSkinColor(calData);
        mFirstSatDayBuilder.setSkinColor(calData);
        mSecondSunDayBuilder.setSkinColor(calData);
        mSecondMonDayBuilder.setSkinColor(calData);
        mSecondTueDayBuilder.setSkinColor(calData);
        mSecondWedDayBuilder.setSkinColor(calData);
        mSecondThuDayBuilder.setSkinColor(calData);
        mSecondFriDayBuilder.setSkinColor(calData);
        mSecondSatDayBuilder.setSkinColor(calData);
    }

    /**
     * Whole column layouts are hidden, which removes a day's first-week and second-week cells
     * together.
     */
    public void showWeekend(boolean bShow) {
        boolean bWeekStartSunDay =
                (AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay()
                        == 0);

        // For a Sunday start, the weekend is the first and last columns, and their dividers go
        // with them. Otherwise, the last two columns are hidden and the dividers are left as they
        // are.
        if (bWeekStartSunDay) {
            mSunView.setVisibility(bShow ? View.VISIBLE : View.GONE);
            mSunDividerView.setVisibility(bShow ? View.VISIBLE : View.GONE);
            mFriDividerView.setVisibility(bShow ? View.VISIBLE : View.GONE);
            mSatView.setVisibility(bShow ? View.VISIBLE : View.GONE);
        }
        else {
            mFriView.setVisibility(bShow ? View.VISIBLE : View.GONE);
            mSatView.setVisibility(bShow ? View.VISIBLE : View.GONE);
        }
    }



    /**
     * Week type 1 selects this bi-week view. For any other value, the view is hidden and not
     * refilled, so it keeps its earlier content.
     */
    public void showCalendar(){
        int nWeekCalendarType = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekType();
        boolean bShow = (nWeekCalendarType == 1);
        mLayoutView.setVisibility(bShow ? View.VISIBLE : View.GONE);

        if (bShow) {
            Calendar calDay = Calendar.getInstance();
            // The grid is anchored on the active day kept by the event data manager, not on today.
            calDay.setTimeInMillis(AllDataManager.getInstance(mContext).mEventDataMgr.getActiveDayInMS());

            setCalendarView(calDay);
        }
    }

    public void setCalendarView(Calendar cal) {
        // Today is reduced to local midnight so that each cell can compare it with its own date by
        // exact equality.
        Calendar calToday = Calendar.getInstance();
        calToday.set(Calendar.HOUR_OF_DAY, 0);
        calToday.set(Calendar.MINUTE, 0);
        calToday.set(Calendar.SECOND, 0);
        calToday.set(Calendar.MILLISECOND, 0);
        long lTodayInMS = calToday.getTimeInMillis();

        // The last argument is true only for a Sunday start. The returned Calendar is then
        // advanced in place thirteen times, one day per cell.
        Calendar calDay = DateTimeFormatter.getFirstDayInWeek(cal,
                false,
                AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay()
                    == 0);

        // Example: if the week's first day is Sunday the 3rd, the first-week cells get the 3rd to
        // the 9th and the second-week cells the 10th to the 16th.
        mFirstSunDayBuilder.setCalendarView(calDay, lTodayInMS);
        calDay.add(Calendar.DAY_OF_MONTH, 1);
        mFirstMonDayBuilder.setCalendarView(calDay, lTodayInMS);
        calDay.add(Calendar.DAY_OF_MONTH, 1);
        mFirstTueDayBuilder.setCalendarView(calDay, lTodayInMS);
        calDay.add(Calendar.DAY_OF_MONTH, 1);
        mFirstWedDayBuilder.setCalendarView(calDay, lTodayInMS);
        calDay.add(Calendar.DAY_OF_MONTH, 1);
        mFirstThuDayBuilder.setCalendarView(calDay, lTodayInMS);
        calDay.add(Calendar.DAY_OF_MONTH, 1);
        mFirstFriDayBuilder.setCalendarView(calDay, lTodayInMS);
        calDay.add(Calendar.DAY_OF_MONTH, 1);
        mFirstSatDayBuilder.setCalendarView(calDay, lTodayInMS);

        // second week
        calDay.add(Calendar.DAY_OF_MONTH, 1);
        mSecondSunDayBuilder.setCalendarView(calDay, lTodayInMS);
        calDay.add(Calendar.DAY_OF_MONTH, 1);
        mSecondMonDayBuilder.setCalendarView(calDay, lTodayInMS);
        calDay.add(Calendar.DAY_OF_MONTH, 1);
        mSecondTueDayBuilder.setCalendarView(calDay, lTodayInMS);
        calDay.add(Calendar.DAY_OF_MONTH, 1);
        mSecondWedDayBuilder.setCalendarView(calDay, lTodayInMS);
        calDay.add(Calendar.DAY_OF_MONTH, 1);
        mSecondThuDayBuilder.setCalendarView(calDay, lTodayInMS);
        calDay.add(Calendar.DAY_OF_MONTH, 1);
        mSecondFriDayBuilder.setCalendarView(calDay, lTodayInMS);
        calDay.add(Calendar.DAY_OF_MONTH, 1);
        mSecondSatDayBuilder.setCalendarView(calDay, lTodayInMS);
    }
}
