/*
 * Drives one row of the month grid: seven day builders filled from consecutive dates, plus a
 * two-digit week-number badge. setCalendarView hides the row when its first date falls in the
 * month after the active one. Otherwise it walks the dates forward and takes the week number from
 * whichever cell holds Thursday. showWeekend hides two day cells and their dividers, choosing
 * which two from the week-start preference. The seven day-builder fields are not assigned in this
 * class, so they must be set before setCalendarView or showWeekend runs.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Month;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;

public class MonthWeekBuilder extends BaseBuilder {

    protected MonthDayBuilder mSunDayBuilder;
    protected MonthDayBuilder mMonDayBuilder;
    protected MonthDayBuilder mTueDayBuilder;
    protected MonthDayBuilder mWedDayBuilder;
    protected MonthDayBuilder mThuDayBuilder;
    protected MonthDayBuilder mFriDayBuilder;
    protected MonthDayBuilder mSatDayBuilder;
    protected View mWeekNumLayout;
    protected TextView mWeekNumTopText;
    protected TextView mWeekNumBtmText;


    public MonthWeekBuilder(View vwLayout, Context ctx, BaseCalendarBuilder calBuilder) {
        super(vwLayout, ctx, calBuilder);
        mWeekNumLayout = mLayoutView.findViewById(R.id.calendarmonth_layout_weeknumber);
        mWeekNumTopText = (TextView)mLayoutView.findViewById(R.id.calendarmonth_textview_weeknumbertop);
        mWeekNumBtmText = (TextView)mLayoutView.findViewById(R.id.calendarmonth_textview_weeknumberbottom);

        // The week-number column's visibility is read once, at construction, so a later preference
        // change does not affect an existing row.
        boolean bShowWeekNumber = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getShowWeekNumber();
        mWeekNumLayout.setVisibility(bShowWeekNumber ? View.VISIBLE : View.GONE);
    }

    public void setSkinColor(CalendarData calData) {
        mWeekNumLayout.setBackgroundColor(calData.getCalendarDarkColor(mContext));
    }

    /**
     * Mutates the caller's calFirstDay: when the row is shown, the date ends six days later, on
     * the last cell's date; when the row is hidden, it is left unchanged.
     */
    public void setCalendarView(Calendar calFirstDay, int nActiveMonth, long lTodayInMS) {
        // a week that starts in the month after the active one is hidden
        int nMonth = calFirstDay.get(Calendar.MONTH);
        boolean bShow = true;

        // The second test handles the year wrap. With active December (11) and a row starting in
        // January (0), 0 + 11 == 11, so the row is hidden. With active April (3) and a row
        // starting in May (4), the first test hides it. A row starting in the previous month stays
        // visible.
        if (nMonth == ((nActiveMonth+1))
                || (nMonth + 11) == nActiveMonth )
        {
            bShow = false;
        }

        if (bShow) {
            mLayoutView.setVisibility(View.VISIBLE);
            mSunDayBuilder.setCalendarView(calFirstDay, nActiveMonth, lTodayInMS);
            // The week number is checked after each of the first six cells but not after
            // Saturday's. Thursday sits in the fifth cell for a Sunday start and in the fourth for
            // a start one day later, so Thursday is always among the first six.
            setWeekNumber(calFirstDay);

            calFirstDay.add(Calendar.DAY_OF_MONTH, 1);
            mMonDayBuilder.setCalendarView(calFirstDay, nActiveMonth, lTodayInMS);
            setWeekNumber(calFirstDay);

            calFirstDay.add(Calendar.DAY_OF_MONTH, 1);
            mTueDayBuilder.setCalendarView(calFirstDay, nActiveMonth, lTodayInMS);
            setWeekNumber(calFirstDay);

            calFirstDay.add(Calendar.DAY_OF_MONTH, 1);
            mWedDayBuilder.setCalendarView(calFirstDay, nActiveMonth, lTodayInMS);
            setWeekNumber(calFirstDay);

            calFirstDay.add(Calendar.DAY_OF_MONTH, 1);
            mThuDayBuilder.setCalendarView(calFirstDay, nActiveMonth, lTodayInMS);
            setWeekNumber(calFirstDay);

            calFirstDay.add(Calendar.DAY_OF_MONTH, 1);
            mFriDayBuilder.setCalendarView(calFirstDay, nActiveMonth, lTodayInMS);
            setWeekNumber(calFirstDay);

            calFirstDay.add(Calendar.DAY_OF_MONTH, 1);
            mSatDayBuilder.setCalendarView(calFirstDay, nActiveMonth, lTodayInMS);
        }
        else {
            mLayoutView.setVisibility(View.GONE);
        }
    }

    /**
     * The week number is taken from the row's Thursday. WEEK_OF_YEAR follows the Calendar's own
     * week rules.
     */
    private void setWeekNumber(Calendar calDay) {
        if (calDay.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            int nWeekNumber = calDay.get(Calendar.WEEK_OF_YEAR);
            // Splits the number into two digits, one per text: week 37 shows "3" over "7", and
            // week 5 shows "0" over "5".
            mWeekNumTopText.setText(((Integer)(nWeekNumber/10)).toString());
            mWeekNumBtmText.setText(((Integer)(nWeekNumber%10)).toString());
        }
    }

    /**
     * For a Sunday start, the first and last cells are toggled. Otherwise, the last two cell
     * positions (the fields named Fri and Sat) are toggled.
     */
    public void showWeekend(boolean bShow) {
        boolean bWeekStartSunDay =
                (AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay()
                        == 0);

        if (bWeekStartSunDay) {
            mSunDayBuilder.showWeekend(bShow);
            mSatDayBuilder.showWeekend(bShow);
        }
        else {
            mFriDayBuilder.showWeekend(bShow);
            mSatDayBuilder.showWeekend(bShow);
        }

        View vDiv;
        if (AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay()
                == 0)
        {
            // The dividers are looked up on every call, and the null checks let layouts without a
            // given divider skip it.
            vDiv = mLayoutView.findViewById(R.id.calendarmonth_view_vdividersat);
            if (vDiv != null) {
                vDiv.setVisibility(bShow ? View.VISIBLE : View.GONE);
            }

            vDiv = mLayoutView.findViewById(R.id.calendarmonth_view_vdividersun);
            if (vDiv != null) {
                vDiv.setVisibility(bShow ? View.VISIBLE : View.GONE);
            }
        }
        else {
            vDiv = mLayoutView.findViewById(R.id.calendarmonth_view_vdividersat);
            if (vDiv != null) {
                vDiv.setVisibility(bShow ? View.VISIBLE : View.GONE);
            }

            vDiv = mLayoutView.findViewById(R.id.calendarmonth_view_vdividerfri);
            if (vDiv != null) {
                vDiv.setVisibility(bShow ? View.VISIBLE : View.GONE);
            }

        }
    }
}
