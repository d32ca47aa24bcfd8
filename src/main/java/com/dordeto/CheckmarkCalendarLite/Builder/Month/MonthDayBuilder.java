/*
 * Fills one day cell of the month grid: the day number, its colours, and two emptied containers
 * for holiday symbols and event numbers. A day in the active month gets white text on either the
 * today background or the header colour, while a day outside it gets grey text on a transparent
 * background.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Month;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseDayBuilder;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;

public class MonthDayBuilder extends BaseDayBuilder {
    protected View mLayoutView;
    protected TextView mDayOfMonthText;
    protected ViewGroup mLayoutHolidays;
    protected ViewGroup mLayoutEvents;

    public MonthDayBuilder(View vwLayout, Context ctx, BaseCalendarBuilder builder) {
        super(vwLayout, ctx, builder);

        mLayoutView = vwLayout;
        mDayOfMonthText = (TextView)mLayoutView.findViewById(R.id.calendarmonthday_textview_dayofmonth);
        mLayoutHolidays = (ViewGroup)mLayoutView.findViewById(R.id.calendarmonthday_layout_symbols);
        mLayoutEvents = (ViewGroup)mLayoutView.findViewById(R.id.calendarmonthday_layout_numbers);
    }

    /**
     * Month indices from Calendar are zero-based on both sides, so in a March grid (MONTH 2) a
     * leading 27 February cell (MONTH 1) takes the inactive style.
     */
    public void setCalendarView(Calendar calDay, int nActiveMonth, long lTodayInMS) {
        super.setCalendarView(calDay);

        int nMonth = calDay.get(Calendar.MONTH);
        if (nMonth ==  nActiveMonth) {
            setActiveDayView(calDay, lTodayInMS);
        }
        else {
            setInactiveDayView(calDay);
        }
    }

    protected void setActiveDayView(Calendar calDay, long lTodayInMS) {
        Integer nDayOfMonth = calDay.get(Calendar.DAY_OF_MONTH);

        Long lDayInMS = calDay.getTimeInMillis();

        mDayOfMonthText.setText(nDayOfMonth.toString());
        // Text is white whether or not the cell is today; only the background differs, chosen by
        // exact equality with today's midnight milliseconds.
        mDayOfMonthText.setTextColor((lTodayInMS == lDayInMS)? mContext.getResources().getColor(R.color.White):mContext.getResources().getColor(R.color.White));
        mDayOfMonthText.setBackgroundResource((lTodayInMS == lDayInMS)? R.drawable.bg_today:R.color.WeekHeaderColor);

        mLayoutHolidays.removeAllViews();
        mLayoutEvents.removeAllViews();
    }

    private void setInactiveDayView(Calendar calDay) {
        Integer nDayOfMonth = calDay.get(Calendar.DAY_OF_MONTH);

        mDayOfMonthText.setText(nDayOfMonth.toString());

        mDayOfMonthText.setTextColor(Color.rgb(169, 169, 169));

        mDayOfMonthText.setBackgroundResource(android.R.color.transparent);

        mLayoutHolidays.removeAllViews();
        mLayoutEvents.removeAllViews();
    }

    /**
     * Hides the whole cell, not just its text, when bShow is false.
     */
    public void showWeekend(boolean bShow) {
        mLayoutView.setVisibility(bShow? View.VISIBLE:View.GONE);
    }
}
