/*
 * Renders a Monday-to-Sunday week into the widget's RemoteViews: a month title, seven day headers
 * and, per day, event lines plus an optional event count. The constructor fixes the active day and
 * today's local midnight. buildWidget runs the base class build first, then finds the Monday of
 * the active day's week, fills the headers from a clone of it and walks the original forward one
 * day at a time through setCalendarWeekView. setCalendarWeekView picks that weekday's view ids
 * (five event lines on weekdays, three at the weekend) and hands them to setEvents, which clears
 * the slots and fills them from the event data for that date.
 */
package com.dordeto.CheckmarkCalendarLite.Widget;

import android.content.Context;
import android.widget.RemoteViews;

import com.dordeto.CheckmarkCalendarLite.AppInfo;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;
import java.util.List;

public class CalendarWidget4x4ClassScheduleBuilder extends BaseCalendarWidgetBuilder {
    /**
     * Day whose week is shown; any time of day works for choosing the week, but the today
     * highlight in setToday only matches if this value sits at local midnight.
     */
    private long mActiveDayInMS;
    /**
     * Local midnight of today, fixed once at construction; setToday compares day headers against
     * it by exact millisecond equality.
     */
    private long mTodayInMS;
    
    public CalendarWidget4x4ClassScheduleBuilder(Context ctx, RemoteViews views, long lActiveDayInMS) {
        super(ctx, views);
     
        this.mActiveDayInMS = lActiveDayInMS;
        
        // Clearing hour, minute, second and millisecond gives the start of today in the default
        // time zone, the same form the day calendars take when the active day is itself
        // midnight-aligned.
        Calendar calToday = Calendar.getInstance();
        calToday.set(Calendar.HOUR_OF_DAY, 0);
        calToday.set(Calendar.MINUTE, 0);
        calToday.set(Calendar.SECOND, 0);
        calToday.set(Calendar.MILLISECOND, 0);
        mTodayInMS = calToday.getTimeInMillis();
    }
    
    /**
     * The base build runs first so the title click handler and the week grid here are applied on
     * top of it.
     */
    public void buildWidget() {
        super.buildWidget();

        Calendar calStartDay = Calendar.getInstance();
        calStartDay.setTimeInMillis(mActiveDayInMS);

        // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so the week is taken to start on Monday and a
        // Sunday belongs to the week before it: Wednesday (4) moves by 2-4 = -2 days to Monday,
        // while Sunday moves back 6 days.
        int nWeekDay = calStartDay.get(Calendar.DAY_OF_WEEK);
        if (nWeekDay == 1) { // Sunday
            calStartDay.add(Calendar.DATE, -6);
        }
        else { // Other days: go back to Monday
            calStartDay.add(Calendar.DATE, 2 - nWeekDay);
        }
        
        int nDate = calStartDay.get(Calendar.DATE);
                
        Calendar calToday = Calendar.getInstance();
        calToday.set(Calendar.HOUR_OF_DAY, 0);
        calToday.set(Calendar.MINUTE, 0);
        calToday.set(Calendar.SECOND, 0);
        calToday.set(Calendar.MILLISECOND, 0);
        
        // The title uses the Monday's month, so a week that begins late in one month and ends in
        // the next is titled with the earlier month.
        String strTitle = AllDataManager.getInstance(mContext).mResourceDataMgr.getFormatMonth(calStartDay);
        mViews.setTextViewText(R.id.widgettitle_textview_month, strTitle);

        setTitleOnClickHandler();
        
        // setWeekDayHeader moves its calendar forward six days; the clone keeps calStartDay on
        // Monday so the day loop below still starts at the right day.
        Calendar calMonday = (Calendar) calStartDay.clone();
        setWeekDayHeader(calMonday, calToday);

        // Each pass fills the column matching the calendar's current weekday, then moves it to the
        // next day, so seven passes cover Monday through Sunday.
        for (int i=0; i<7; i++) {
            setCalendarWeekView(calStartDay);
            calStartDay.add(Calendar.DATE, 1);
        }
    }
    
    /**
     * Fills the seven column headers in order, advancing calMonday by one day before each column
     * after Monday, so on return it holds that week's Sunday. strWeeks is indexed with 1–6 for
     * Monday–Saturday and 0 for Sunday; strMonths is indexed by the zero-based Calendar.MONTH
     * value and followed by the day of month.
     */
    private void setWeekDayHeader(Calendar calMonday, Calendar calToday) {
        
        String[] strWeeks = AllDataManager.getInstance(mContext).mResourceDataMgr.getWeekDayTypes();
        String[] strMonths = AllDataManager.getInstance(mContext).mResourceDataMgr.getMonthTypes();

        // The colour is set per column before the text, using the day the calendar points at right
        // now, so this call must stay ahead of the add that moves to the next column.
        setToday(calMonday, R.id.widgetweek_textview_mon_weekday, R.id.widgetweek_textview_mon_month);
        mViews.setTextViewText(R.id.widgetweek_textview_mon_weekday, strWeeks[1]);
        String strDate = strMonths[calMonday.get(Calendar.MONTH)] + " " + calMonday.get(Calendar.DATE);
        mViews.setTextViewText(R.id.widgetweek_textview_mon_month, strDate);
        
        calMonday.add(Calendar.DATE, 1);
        setToday(calMonday, R.id.widgetweek_textview_tue_weekday, R.id.widgetweek_textview_tue_month);
        mViews.setTextViewText(R.id.widgetweek_textview_tue_weekday, strWeeks[2]);
        strDate = strMonths[calMonday.get(Calendar.MONTH)] + " " + calMonday.get(Calendar.DATE);
        mViews.setTextViewText(R.id.widgetweek_textview_tue_month, strDate);
        
        calMonday.add(Calendar.DATE, 1);
        setToday(calMonday, R.id.widgetweek_textview_wed_weekday, R.id.widgetweek_textview_wed_month);
        mViews.setTextViewText(R.id.widgetweek_textview_wed_weekday, strWeeks[3]);
        strDate = strMonths[calMonday.get(Calendar.MONTH)] + " " + calMonday.get(Calendar.DATE);
        mViews.setTextViewText(R.id.widgetweek_textview_wed_month, strDate);
        
        calMonday.add(Calendar.DATE, 1);
        setToday(calMonday, R.id.widgetweek_textview_thu_weekday, R.id.widgetweek_textview_thu_month);
        mViews.setTextViewText(R.id.widgetweek_textview_thu_weekday, strWeeks[4]);
        strDate = strMonths[calMonday.get(Calendar.MONTH)] + " " + calMonday.get(Calendar.DATE);
        mViews.setTextViewText(R.id.widgetweek_textview_thu_month, strDate);
        
        calMonday.add(Calendar.DATE, 1);
        setToday(calMonday, R.id.widgetweek_textview_fri_weekday, R.id.widgetweek_textview_fri_month);
        mViews.setTextViewText(R.id.widgetweek_textview_fri_weekday, strWeeks[5]);
        strDate = strMonths[calMonday.get(Calendar.MONTH)] + " " + calMonday.get(Calendar.DATE);
        mViews.setTextViewText(R.id.widgetweek_textview_fri_month, strDate);
        
        calMonday.add(Calendar.DATE, 1);
        setToday(calMonday, R.id.widgetweek_textview_sat_weekday, R.id.widgetweek_textview_sat_month);
        mViews.setTextViewText(R.id.widgetweek_textview_sat_weekday, strWeeks[6]);
        strDate = strMonths[calMonday.get(Calendar.MONTH)] + " " + calMonday.get(Calendar.DATE);
        mViews.setTextViewText(R.id.widgetweek_textview_sat_month, strDate);
        
        calMonday.add(Calendar.DATE, 1);
        setToday(calMonday, R.id.widgetweek_textview_sun_weekday, R.id.widgetweek_textview_sun_month);
        mViews.setTextViewText(R.id.widgetweek_textview_sun_weekday, strWeeks[0]);
        strDate = strMonths[calMonday.get(Calendar.MONTH)] + " " + calMonday.get(Calendar.DATE);
        mViews.setTextViewText(R.id.widgetweek_textview_sun_month, strDate);
    }
    
    /**
     * Colours both header views of one column: the highlight colour when the day equals mTodayInMS
     * exactly, white otherwise, so each header is reset on every build rather than keeping an old
     * highlight.
     */
    private void setToday(Calendar calDay, int nIdWeek, int nIdMonth) {
        if (mTodayInMS == calDay.getTimeInMillis()) {
            mViews.setTextColor(nIdWeek, mContext.getResources().getColor(R.color.CalBGLightOrange));
            mViews.setTextColor(nIdMonth, mContext.getResources().getColor(R.color.CalBGLightOrange));
        }
        else {
            mViews.setTextColor(nIdWeek, mContext.getResources().getColor(R.color.White));
            mViews.setTextColor(nIdMonth, mContext.getResources().getColor(R.color.White));
        }
    }
    
    /**
     * Maps the weekday of cal to that column's layout, event image and text ids and count ids,
     * then fills the events. Monday to Friday use five event slots; Saturday and Sunday set only
     * three, leaving entries 3 and 4 of the arrays at zero. Each branch passes its own number, 50
     * to 56, to setOnClickHandler together with the column layout.
     */
    public void setCalendarWeekView(Calendar cal) {
        int[] nImageIds = new int[5];
        int[] nTextIds = new int[5];
        int nCountImageId = 0;
        int nCountTextId = 0;
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            setOnClickHandler(cal, R.id.widgetweek_layout_mon, 50);

            nImageIds[0] = R.id.widgetweek_imageview_mon1;
            nImageIds[1] = R.id.widgetweek_imageview_mon2;
            nImageIds[2] = R.id.widgetweek_imageview_mon3;
            nImageIds[3] = R.id.widgetweek_imageview_mon4;
            nImageIds[4] = R.id.widgetweek_imageview_mon5;
            
            nTextIds[0] = R.id.widgetweek_textview_mon1;
            nTextIds[1] = R.id.widgetweek_textview_mon2;
            nTextIds[2] = R.id.widgetweek_textview_mon3;
            nTextIds[3] = R.id.widgetweek_textview_mon4;
            nTextIds[4] = R.id.widgetweek_textview_mon5;

            nCountImageId = R.id.widgetweek_imageview_mon0;
            nCountTextId = R.id.widgetweek_textview_mon0;
        }
        else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            setOnClickHandler(cal, R.id.widgetweek_layout_tue, 51);

            nImageIds[0] = R.id.widgetweek_imageview_tue1;
            nImageIds[1] = R.id.widgetweek_imageview_tue2;
            nImageIds[2] = R.id.widgetweek_imageview_tue3;
            nImageIds[3] = R.id.widgetweek_imageview_tue4;
            nImageIds[4] = R.id.widgetweek_imageview_tue5;
            
            nTextIds[0] = R.id.widgetweek_textview_tue1;
            nTextIds[1] = R.id.widgetweek_textview_tue2;
            nTextIds[2] = R.id.widgetweek_textview_tue3;
            nTextIds[3] = R.id.widgetweek_textview_tue4;
            nTextIds[4] = R.id.widgetweek_textview_tue5;

            nCountImageId = R.id.widgetweek_imageview_tue0;
            nCountTextId = R.id.widgetweek_textview_tue0;
        }
        else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            setOnClickHandler(cal, R.id.widgetweek_layout_wed, 52);

            nImageIds[0] = R.id.widgetweek_imageview_wed1;
            nImageIds[1] = R.id.widgetweek_imageview_wed2;
            nImageIds[2] = R.id.widgetweek_imageview_wed3;
            nImageIds[3] = R.id.widgetweek_imageview_wed4;
            nImageIds[4] = R.id.widgetweek_imageview_wed5;
            
            nTextIds[0] = R.id.widgetweek_textview_wed1;
            nTextIds[1] = R.id.widgetweek_textview_wed2;
            nTextIds[2] = R.id.widgetweek_textview_wed3;
            nTextIds[3] = R.id.widgetweek_textview_wed4;
            nTextIds[4] = R.id.widgetweek_textview_wed5;

            nCountImageId = R.id.widgetweek_imageview_wed0;
            nCountTextId = R.id.widgetweek_textview_wed0;
        }
        else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            setOnClickHandler(cal, R.id.widgetweek_layout_thu, 53);

            nImageIds[0] = R.id.widgetweek_imageview_thu1;
            nImageIds[1] = R.id.widgetweek_imageview_thu2;
            nImageIds[2] = R.id.widgetweek_imageview_thu3;
            nImageIds[3] = R.id.widgetweek_imageview_thu4;
            nImageIds[4] = R.id.widgetweek_imageview_thu5;
            
            nTextIds[0] = R.id.widgetweek_textview_thu1;
            nTextIds[1] = R.id.widgetweek_textview_thu2;
            nTextIds[2] = R.id.widgetweek_textview_thu3;
            nTextIds[3] = R.id.widgetweek_textview_thu4;
            nTextIds[4] = R.id.widgetweek_textview_thu5;

            nCountImageId = R.id.widgetweek_imageview_thu0;
            nCountTextId = R.id.widgetweek_textview_thu0;
        }
        else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            setOnClickHandler(cal, R.id.widgetweek_layout_fri, 54);

            nImageIds[0] = R.id.widgetweek_imageview_fri1;
            nImageIds[1] = R.id.widgetweek_imageview_fri2;
            nImageIds[2] = R.id.widgetweek_imageview_fri3;
            nImageIds[3] = R.id.widgetweek_imageview_fri4;
            nImageIds[4] = R.id.widgetweek_imageview_fri5;
            
            nTextIds[0] = R.id.widgetweek_textview_fri1;
            nTextIds[1] = R.id.widgetweek_textview_fri2;
            nTextIds[2] = R.id.widgetweek_textview_fri3;
            nTextIds[3] = R.id.widgetweek_textview_fri4;
            nTextIds[4] = R.id.widgetweek_textview_fri5;

            nCountImageId = R.id.widgetweek_imageview_fri0;
            nCountTextId = R.id.widgetweek_textview_fri0;
        }
        else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            // Weekend columns have three event lines, so only indexes 0–2 are filled here;
            // setEvents never reads past index 2 for these days.
            setOnClickHandler(cal, R.id.widgetweek_layout_sat, 55);

            nImageIds[0] = R.id.widgetweek_imageview_sat1;
            nImageIds[1] = R.id.widgetweek_imageview_sat2;
            nImageIds[2] = R.id.widgetweek_imageview_sat3;
            
            nTextIds[0] = R.id.widgetweek_textview_sat1;
            nTextIds[1] = R.id.widgetweek_textview_sat2;
            nTextIds[2] = R.id.widgetweek_textview_sat3;

            nCountImageId = R.id.widgetweek_imageview_sat0;
            nCountTextId = R.id.widgetweek_textview_sat0;
        }
        else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            setOnClickHandler(cal, R.id.widgetweek_layout_sun, 56);

            nImageIds[0] = R.id.widgetweek_imageview_sun1;
            nImageIds[1] = R.id.widgetweek_imageview_sun2;
            nImageIds[2] = R.id.widgetweek_imageview_sun3;

            nTextIds[0] = R.id.widgetweek_textview_sun1;
            nTextIds[1] = R.id.widgetweek_textview_sun2;
            nTextIds[2] = R.id.widgetweek_textview_sun3;

            nCountImageId = R.id.widgetweek_imageview_sun0;
            nCountTextId = R.id.widgetweek_textview_sun0;
        }
        
        // Event lines and the count are only written in the full version; otherwise the column
        // gets just its click handler.
        if (AppInfo.instance().IsFullVersion()) {
        	setEvents(cal, nImageIds, nTextIds, nCountImageId, nCountTextId);
        }
    }

    /**
     * Clears the day's event slots, writes events into them in list order, and shows or clears the
     * count view. Weekdays use up to five slots and weekends up to three, matching the ids chosen
     * in setCalendarWeekView.
     */
    private void setEvents(Calendar cal, int[] nImageIds, int[] nTextIds, int nCountImageId, int nCountTextId) {
        List<EventData> lstEvtData = AllDataManager.getInstance(mContext).mEventDataMgr.getEventDataByDate(cal.getTimeInMillis());
        int nEventLines = 5;
        int nWeekDay = cal.get(Calendar.DAY_OF_WEEK);
        
        // Weekends only have three event lines
        for (int i=0;i<nEventLines;i++) {
            if (nWeekDay != Calendar.SATURDAY && nWeekDay != Calendar.SUNDAY) {
                if (i < nEventLines) {
                    resetEventView(nImageIds[i], nTextIds[i]);
                }
            }
            else if (i < (nEventLines-2)){
                resetEventView(nImageIds[i], nTextIds[i]);
            }
        }
        
        // nCount keeps rising past the visible slots, so it ends as the total number of events: a
        // Friday with 7 events fills slots 0–4 and reports 7, a Saturday with 4 fills slots 0–2
        // and reports 4.
        Integer nCount = 0;
        for (EventData evtData : lstEvtData) {
            if (nWeekDay != Calendar.SATURDAY && nWeekDay != Calendar.SUNDAY) {
                if (nCount < nEventLines) {
                    setEventView(evtData, nImageIds[nCount], nTextIds[nCount]);
                }
            }
            else if (nCount < (nEventLines-2)){
                setEventView(evtData, nImageIds[nCount], nTextIds[nCount]);
            }
            
            nCount++;
        }
        
        // A day with no events, or with the count preference turned off, has its count views
        // cleared so a number from an earlier build does not remain.
        if (nCount > 0 && AllDataManager.getInstance(mContext).mPerferencesDataMgr.getShowEventCount()) {
            setCount(nCount, nCountImageId, nCountTextId);
        }
        else {
            resetEventView(nCountImageId, nCountTextId);
        }
    }
}
