/*
 * Fills a widget's RemoteViews with fourteen consecutive days starting today at midnight. For each
 * day it writes the header text, up to five event rows, and a click handler tagged with a negative
 * index from -1 to -14. buildWidget first lets the base builder run, then moves a single Calendar
 * forward one day after each block, so the order of calls decides which date lands in which cell.
 * setSecondWeek carries on from the Calendar that buildWidget leaves on day eight, and its headers
 * show only month and day. Event rows come from the event data manager, queried by each day's
 * midnight timestamp.
 */
package com.dordeto.CheckmarkCalendarLite.Widget;

import android.content.Context;
import android.widget.RemoteViews;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;
import java.util.List;

/**
 * Relies on mContext and mViews inherited from BaseCalendarWidgetBuilder; the constructor passes
 * both straight to the base class and keeps no state of its own.
 */
public class CalendarWidget4x2Builder extends BaseCalendarWidgetBuilder {
    /************************************/
    /********** Public Methods **********/
    /************************************/
    public CalendarWidget4x2Builder(Context ctx,RemoteViews views) {
        super(ctx,views);
    }

    @Override
    public void buildWidget() {
        // The base build runs before any day cell is written, so anything it puts on the same view
        // IDs is overwritten by the per-day updates below.
        super.buildWidget();

        // Fill up the first/second rows

        String[] strWeeks = AllDataManager.getInstance(mContext).mResourceDataMgr.getWeekDayTypes();
        // setWeekDay indexes strWeeks by DAY_OF_WEEK-1 and setMonth indexes strMonths by MONTH, so
        // these arrays need at least 7 and 12 entries, or those lookups throw
        // ArrayIndexOutOfBoundsException.
        String[] strMonths = AllDataManager.getInstance(mContext).mResourceDataMgr.getMonthTypes();
        Calendar calToday = Calendar.getInstance();
        // Time fields are cleared so getTimeInMillis gives local midnight for the event lookup;
        // add(Calendar.DATE, 1) keeps these fields, so every later day also sits at midnight.
        calToday.set(Calendar.HOUR_OF_DAY,0);
        calToday.set(Calendar.MINUTE,0);
        calToday.set(Calendar.SECOND,0);
        calToday.set(Calendar.MILLISECOND,0);

        setHeader(calToday, strWeeks,strMonths, R.id.widgetheader_textview_weekday1, R.id.widgetheader_textview_mon1, R.id.widgetheader_textview_day1);
        setEventData(calToday,R.id.widget_imageview_data1_1,R.id.widget_textview_data1_1,R.id.widget_imageview_data1_2,R.id.widget_textview_data1_2,R.id.widget_imageview_data1_3,R.id.widget_textview_data1_3, R.id.widget_imageview_data1_4, R.id.widget_textview_data1_4, R.id.widget_imageview_data1_5, R.id.widget_textview_data1_5);
        // The last argument is the negated 1-based position of the cell, so today gets -1 and the
        // day two after today (written at -3 below) gets -3.
        setOnClickHandler(calToday,R.id.widget_layout_data1,-1);
        // calToday is changed in place, and month rollover is handled by Calendar: adding one day
        // to January 31 gives February 1, and the next header shows the new month.
        calToday.add(Calendar.DATE,1);
        setHeader(calToday,strWeeks,strMonths,R.id.widgetheader_textview_weekday2,R.id.widgetheader_textview_mon2,R.id.widgetheader_textview_day2);
        setEventData(calToday,R.id.widget_imageview_data2_1,R.id.widget_textview_data2_1,R.id.widget_imageview_data2_2,R.id.widget_textview_data2_2,R.id.widget_imageview_data2_3,R.id.widget_textview_data2_3, R.id.widget_imageview_data2_4, R.id.widget_textview_data2_4, R.id.widget_imageview_data2_5, R.id.widget_textview_data2_5);
        setOnClickHandler(calToday,R.id.widget_layout_data2,-2);
        calToday.add(Calendar.DATE,1);
        setHeader(calToday,strWeeks,strMonths,R.id.widgetheader_textview_weekday3,R.id.widgetheader_textview_mon3,R.id.widgetheader_textview_day3);
        setEventData(calToday,R.id.widget_imageview_data3_1,R.id.widget_textview_data3_1,R.id.widget_imageview_data3_2,R.id.widget_textview_data3_2,R.id.widget_imageview_data3_3,R.id.widget_textview_data3_3, R.id.widget_imageview_data3_4, R.id.widget_textview_data3_4, R.id.widget_imageview_data3_5, R.id.widget_textview_data3_5);
        setOnClickHandler(calToday,R.id.widget_layout_data3,-3);
        calToday.add(Calendar.DATE,1);
        setHeader(calToday,strWeeks,strMonths,R.id.widgetheader_textview_weekday4,R.id.widgetheader_textview_mon4,R.id.widgetheader_textview_day4);
        setEventData(calToday,R.id.widget_imageview_data4_1,R.id.widget_textview_data4_1,R.id.widget_imageview_data4_2,R.id.widget_textview_data4_2,R.id.widget_imageview_data4_3,R.id.widget_textview_data4_3, R.id.widget_imageview_data4_4, R.id.widget_textview_data4_4, R.id.widget_imageview_data4_5, R.id.widget_textview_data4_5);
        setOnClickHandler(calToday,R.id.widget_layout_data4,-4);
        calToday.add(Calendar.DATE,1);
        setHeader(calToday,strWeeks,strMonths,R.id.widgetheader_textview_weekday5,R.id.widgetheader_textview_mon5,R.id.widgetheader_textview_day5);
        setEventData(calToday,R.id.widget_imageview_data5_1,R.id.widget_textview_data5_1,R.id.widget_imageview_data5_2,R.id.widget_textview_data5_2,R.id.widget_imageview_data5_3,R.id.widget_textview_data5_3, R.id.widget_imageview_data5_4, R.id.widget_textview_data5_4, R.id.widget_imageview_data5_5, R.id.widget_textview_data5_5);
        setOnClickHandler(calToday,R.id.widget_layout_data5,-5);
        calToday.add(Calendar.DATE,1);
        setHeader(calToday,strWeeks,strMonths,R.id.widgetheader_textview_weekday6,R.id.widgetheader_textview_mon6,R.id.widgetheader_textview_day6);
        setEventData(calToday,R.id.widget_imageview_data6_1,R.id.widget_textview_data6_1,R.id.widget_imageview_data6_2,R.id.widget_textview_data6_2,R.id.widget_imageview_data6_3,R.id.widget_textview_data6_3, R.id.widget_imageview_data6_4, R.id.widget_textview_data6_4, R.id.widget_imageview_data6_5, R.id.widget_textview_data6_5);
        setOnClickHandler(calToday,R.id.widget_layout_data6,-6);
        calToday.add(Calendar.DATE,1);
        setHeader(calToday,strWeeks,strMonths,R.id.widgetheader_textview_weekday7,R.id.widgetheader_textview_mon7,R.id.widgetheader_textview_day7);
        setEventData(calToday,R.id.widget_imageview_data7_1,R.id.widget_textview_data7_1,R.id.widget_imageview_data7_2,R.id.widget_textview_data7_2,R.id.widget_imageview_data7_3,R.id.widget_textview_data7_3, R.id.widget_imageview_data7_4, R.id.widget_textview_data7_4, R.id.widget_imageview_data7_5, R.id.widget_textview_data7_5);
        setOnClickHandler(calToday,R.id.widget_layout_data7,-7);
        calToday.add(Calendar.DATE,1);
        // calToday now holds today plus seven days, the first cell of the second week, because of
        // the add just above; setSecondWeek keeps moving this same object forward.
        setSecondWeek(calToday,strWeeks, strMonths);
    }

    /************************************/
    /******** Private Methods ***********/
    /************************************/

    // Second week (days 8-14): headers show month and day only, no weekday
    private void setSecondWeek(Calendar calToday,String[] strWeeks,String[] strMonths) {
        // Passing 0 as the weekday view ID makes setHeader skip the weekday text, so strWeeks is
        // passed along but never read for these seven cells.
        setHeader(calToday,strWeeks,strMonths,0,R.id.widgetheader_textview_mon2_1,R.id.widgetheader_textview_day2_1);
        setEventData(calToday,R.id.widget_imageview_data8_1,R.id.widget_textview_data8_1,R.id.widget_imageview_data8_2,R.id.widget_textview_data8_2,R.id.widget_imageview_data8_3,R.id.widget_textview_data8_3, R.id.widget_imageview_data8_4, R.id.widget_textview_data8_4, R.id.widget_imageview_data8_5, R.id.widget_textview_data8_5);
        // Second-week cells use layout IDs in the week2 group but keep the running negative index,
        // so -8 follows on from the -7 of the first week.
        setOnClickHandler(calToday,R.id.widget_layout_week2_data8,-8);
        calToday.add(Calendar.DATE,1);
        setHeader(calToday,strWeeks,strMonths,0,R.id.widgetheader_textview_mon2_2,R.id.widgetheader_textview_day2_2);
        setEventData(calToday,R.id.widget_imageview_data9_1,R.id.widget_textview_data9_1,R.id.widget_imageview_data9_2,R.id.widget_textview_data9_2,R.id.widget_imageview_data9_3,R.id.widget_textview_data9_3, R.id.widget_imageview_data9_4, R.id.widget_textview_data9_4, R.id.widget_imageview_data9_5, R.id.widget_textview_data9_5);
        setOnClickHandler(calToday,R.id.widget_layout_week2_data9,-9);
        calToday.add(Calendar.DATE,1);
        setHeader(calToday,strWeeks,strMonths,0,R.id.widgetheader_textview_mon2_3,R.id.widgetheader_textview_day2_3);
        setEventData(calToday,R.id.widget_imageview_data10_1,R.id.widget_textview_data10_1,R.id.widget_imageview_data10_2,R.id.widget_textview_data10_2,R.id.widget_imageview_data10_3,R.id.widget_textview_data10_3, R.id.widget_imageview_data10_4, R.id.widget_textview_data10_4, R.id.widget_imageview_data10_5, R.id.widget_textview_data10_5);
        setOnClickHandler(calToday,R.id.widget_layout_week2_data10,-10);
        calToday.add(Calendar.DATE,1);
        setHeader(calToday,strWeeks,strMonths,0,R.id.widgetheader_textview_mon2_4,R.id.widgetheader_textview_day2_4);
        setEventData(calToday,R.id.widget_imageview_data11_1,R.id.widget_textview_data11_1,R.id.widget_imageview_data11_2,R.id.widget_textview_data11_2,R.id.widget_imageview_data11_3,R.id.widget_textview_data11_3, R.id.widget_imageview_data11_4, R.id.widget_textview_data11_4, R.id.widget_imageview_data11_5, R.id.widget_textview_data11_5);
        setOnClickHandler(calToday,R.id.widget_layout_week2_data11,-11);
        calToday.add(Calendar.DATE,1);
        setHeader(calToday,strWeeks,strMonths,0,R.id.widgetheader_textview_mon2_5,R.id.widgetheader_textview_day2_5);
        setEventData(calToday,R.id.widget_imageview_data12_1,R.id.widget_textview_data12_1,R.id.widget_imageview_data12_2,R.id.widget_textview_data12_2,R.id.widget_imageview_data12_3,R.id.widget_textview_data12_3, R.id.widget_imageview_data12_4, R.id.widget_textview_data12_4, R.id.widget_imageview_data12_5, R.id.widget_textview_data12_5);
        setOnClickHandler(calToday,R.id.widget_layout_week2_data12,-12);
        calToday.add(Calendar.DATE,1);
        setHeader(calToday,strWeeks,strMonths,0,R.id.widgetheader_textview_mon2_6,R.id.widgetheader_textview_day2_6);
        setEventData(calToday,R.id.widget_imageview_data13_1,R.id.widget_textview_data13_1,R.id.widget_imageview_data13_2,R.id.widget_textview_data13_2,R.id.widget_imageview_data13_3,R.id.widget_textview_data13_3, R.id.widget_imageview_data13_4, R.id.widget_textview_data13_4, R.id.widget_imageview_data13_5, R.id.widget_textview_data13_5);
        setOnClickHandler(calToday,R.id.widget_layout_week2_data13,-13);
        calToday.add(Calendar.DATE,1);
        setHeader(calToday,strWeeks,strMonths,0,R.id.widgetheader_textview_mon2_7,R.id.widgetheader_textview_day2_7);
        setEventData(calToday,R.id.widget_imageview_data14_1,R.id.widget_textview_data14_1,R.id.widget_imageview_data14_2,R.id.widget_textview_data14_2,R.id.widget_imageview_data14_3,R.id.widget_textview_data14_3, R.id.widget_imageview_data14_4, R.id.widget_textview_data14_4, R.id.widget_imageview_data14_5, R.id.widget_textview_data14_5);
        // No add follows the last day, so the caller's Calendar is left on today plus thirteen
        // days.
        setOnClickHandler(calToday,R.id.widget_layout_week2_data14,-14);
    }

    /**
     * Takes five image/text ID pairs for one day's cell and fills them in list order with the
     * events for cal's exact timestamp, which buildWidget keeps at midnight.
     */
    private void setEventData(Calendar cal, int nImageId1, int nTextId1, int nImageId2, int nTextId2, int nImageId3, int nTextId3, int nImageId4, int nTextId4, int nImageId5, int nTextId5) {
        List<EventData> lstEvtData = AllDataManager.getInstance(mContext).mEventDataMgr.getEventDataByDate(cal.getTimeInMillis());

        // resetEventView is called on all five slots before any is filled, so a day with fewer
        // than five events still has every slot passed through reset, including an empty list that
        // fills none.
        resetEventView(nImageId1,nTextId1);
        resetEventView(nImageId2,nTextId2);
        resetEventView(nImageId3,nTextId3);
        resetEventView(nImageId4,nTextId4);
        resetEventView(nImageId5,nTextId5);

        int nCount = 0;
        // Only the first five events are shown: nCount keeps growing past 4, but no branch
        // matches, so the sixth and later entries are skipped.
        for (EventData evtData : lstEvtData) {
            if ( nCount == 0 ) {
                setEventView(evtData,nImageId1,nTextId1);
            } else if(nCount == 1) {
                setEventView(evtData,nImageId2,nTextId2);
            } else if(nCount == 2) {
                setEventView(evtData,nImageId3,nTextId3);
            } else if(nCount == 3) {
                setEventView(evtData,nImageId4,nTextId4);
            } else if( nCount == 4) {
                setEventView(evtData,nImageId5,nTextId5);
            }
            nCount++;
        }
    }

    /**
     * nWeekDayId acts as a flag: any value above zero writes the weekday, and zero (used for the
     * second week) skips it; month and day are always written.
     */
    private void setHeader(Calendar cal, String[] strWeeks, String[] strMonths, int nWeekDayId, int nMonthId, int nDayId) {
        if ( nWeekDayId > 0 ) {
            setWeekDay(cal,strWeeks,nWeekDayId);
        }
        setMonth(cal,strMonths,nMonthId);
        setDayOfMonth(cal, nDayId);
    }

    private void setWeekDay(Calendar cal,String[] strWeeks, int nWeekDayId) {
        int nWeekDay = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY), so subtracting one gives a 0-based
        // index; a Wednesday (4) reads strWeeks[3].
        mViews.setTextViewText(nWeekDayId, strWeeks[nWeekDay-1]);
    }

    private void setMonth(Calendar cal,String[] strMonths, int nMonthId) {
        int nMonth = cal.get(Calendar.MONTH);
        // MONTH is already 0-based in Calendar, so March (2) reads strMonths[2] with no offset.
        mViews.setTextViewText(nMonthId, strMonths[nMonth]);
    }

    private void setDayOfMonth(Calendar cal, int nDayId) {
        // Boxed only so toString can be called; the day is shown without padding, so the 5th is
        // written as "5".
        Integer nDay = cal.get(Calendar.DAY_OF_MONTH);
        mViews.setTextViewText(nDayId, nDay.toString());
    }
}
