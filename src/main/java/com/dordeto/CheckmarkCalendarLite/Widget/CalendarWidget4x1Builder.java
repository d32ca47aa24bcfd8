/*
 * Fills a one-row widget with seven day columns, starting today. buildWidget loads data through
 * the base class and fetches the localized weekday and month names once. It then moves a single
 * midnight-truncated Calendar forward one day at a time. For each column it writes the header, up
 * to five event slots, and a tap action that opens the app on that day. All three steps read the
 * Calendar's current time, so each column's steps must run before the Calendar is advanced.
 */
package com.dordeto.CheckmarkCalendarLite.Widget;

import android.content.Context;
import android.widget.RemoteViews;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;
import java.util.List;

public class CalendarWidget4x1Builder extends BaseCalendarWidgetBuilder
{
  public CalendarWidget4x1Builder(Context ctx, RemoteViews views)
  {
    super(ctx, views);
  }
 
  @Override
  public void buildWidget()
  {
    // Must come first, so the event data queried below has been loaded.
    super.buildWidget();
    
    // Fetched once and reused for all seven headers.
    String[] strWeeks = AllDataManager.getInstance(mContext).mResourceDataMgr.getWeekDayTypes();
    String[] strMonths = AllDataManager.getInstance(mContext).mResourceDataMgr.getMonthTypes();
    // The time fields are zeroed so every timestamp passed to event lookup and to the click
    // intents is the start of its day.
    Calendar calToday = Calendar.getInstance();
    calToday.set(Calendar.HOUR_OF_DAY, 0);
    calToday.set(Calendar.MINUTE, 0);
    calToday.set(Calendar.SECOND, 0);
    calToday.set(Calendar.MILLISECOND, 0);
    setHeader(calToday, strWeeks, strMonths, R.id.widgetheader_textview_weekday1, R.id.widgetheader_textview_mon1, R.id.widgetheader_textview_day1);
    setEventData(calToday,
        R.id.widget_imageview_data1_1, R.id.widget_textview_data1_1,
        R.id.widget_imageview_data1_2, R.id.widget_textview_data1_2,
        R.id.widget_imageview_data1_3, R.id.widget_textview_data1_3,
        R.id.widget_imageview_data1_4, R.id.widget_textview_data1_4,
        R.id.widget_imageview_data1_5, R.id.widget_textview_data1_5);
    // setOnClickHandler copies the millis into the intent at this point, so advancing calToday
    // afterwards does not change this column's target day.
    setOnClickHandler(calToday, R.id.widget_layout_data1, -1);
    // Adding to DAY_OF_MONTH rolls over month and year while the time stays at midnight; for
    // example, 31 January plus one gives 1 February.
    calToday.add(Calendar.DAY_OF_MONTH, 1); // 2
    setHeader(calToday, strWeeks, strMonths, R.id.widgetheader_textview_weekday2, R.id.widgetheader_textview_mon2, R.id.widgetheader_textview_day2);
    setEventData(calToday,
        R.id.widget_imageview_data2_1, R.id.widget_textview_data2_1,
        R.id.widget_imageview_data2_2, R.id.widget_textview_data2_2,
        R.id.widget_imageview_data2_3, R.id.widget_textview_data2_3,
        R.id.widget_imageview_data2_4, R.id.widget_textview_data2_4,
        R.id.widget_imageview_data2_5, R.id.widget_textview_data2_5);
    setOnClickHandler(calToday, R.id.widget_layout_data2, -2);
    calToday.add(Calendar.DAY_OF_MONTH, 1); //3
    setHeader(calToday, strWeeks, strMonths, R.id.widgetheader_textview_weekday3, R.id.widgetheader_textview_mon3, R.id.widgetheader_textview_day3);
    setEventData(calToday,
        R.id.widget_imageview_data3_1, R.id.widget_textview_data3_1,
        R.id.widget_imageview_data3_2, R.id.widget_textview_data3_2,
        R.id.widget_imageview_data3_3, R.id.widget_textview_data3_3,
        R.id.widget_imageview_data3_4, R.id.widget_textview_data3_4,
        R.id.widget_imageview_data3_5, R.id.widget_textview_data3_5);
    setOnClickHandler(calToday, R.id.widget_layout_data3, -3);
    calToday.add(Calendar.DAY_OF_MONTH, 1); //4
    setHeader(calToday, strWeeks, strMonths, R.id.widgetheader_textview_weekday4, R.id.widgetheader_textview_mon4, R.id.widgetheader_textview_day4);
    setEventData(calToday,
        R.id.widget_imageview_data4_1, R.id.widget_textview_data4_1,
        R.id.widget_imageview_data4_2, R.id.widget_textview_data4_2,
        R.id.widget_imageview_data4_3, R.id.widget_textview_data4_3,
        R.id.widget_imageview_data4_4, R.id.widget_textview_data4_4,
        R.id.widget_imageview_data4_5, R.id.widget_textview_data4_5);
    setOnClickHandler(calToday, R.id.widget_layout_data4, -4);
    calToday.add(Calendar.DAY_OF_MONTH, 1); //5
    setHeader(calToday, strWeeks, strMonths, R.id.widgetheader_textview_weekday5, R.id.widgetheader_textview_mon5, R.id.widgetheader_textview_day5);
    setEventData(calToday,
        R.id.widget_imageview_data5_1, R.id.widget_textview_data5_1,
        R.id.widget_imageview_data5_2, R.id.widget_textview_data5_2,
        R.id.widget_imageview_data5_3, R.id.widget_textview_data5_3,
        R.id.widget_imageview_data5_4, R.id.widget_textview_data5_4,
        R.id.widget_imageview_data5_5, R.id.widget_textview_data5_5);
    setOnClickHandler(calToday, R.id.widget_layout_data5, -5);
    calToday.add(Calendar.DAY_OF_MONTH, 1); //6
    setHeader(calToday, strWeeks, strMonths, R.id.widgetheader_textview_weekday6, R.id.widgetheader_textview_mon6, R.id.widgetheader_textview_day6);
    setEventData(calToday,
        R.id.widget_imageview_data6_1, R.id.widget_textview_data6_1,
        R.id.widget_imageview_data6_2, R.id.widget_textview_data6_2,
        R.id.widget_imageview_data6_3, R.id.widget_textview_data6_3,
        R.id.widget_imageview_data6_4, R.id.widget_textview_data6_4,
        R.id.widget_imageview_data6_5, R.id.widget_textview_data6_5);
    setOnClickHandler(calToday, R.id.widget_layout_data6, -6);
    calToday.add(Calendar.DAY_OF_MONTH, 1); //7
    setHeader(calToday, strWeeks, strMonths, R.id.widgetheader_textview_weekday7, R.id.widgetheader_textview_mon7, R.id.widgetheader_textview_day7);
    setEventData(calToday,
        R.id.widget_imageview_data7_1, R.id.widget_textview_data7_1,
        R.id.widget_imageview_data7_2, R.id.widget_textview_data7_2,
        R.id.widget_imageview_data7_3, R.id.widget_textview_data7_3,
        R.id.widget_imageview_data7_4, R.id.widget_textview_data7_4,
        R.id.widget_imageview_data7_5, R.id.widget_textview_data7_5);
    setOnClickHandler(calToday, R.id.widget_layout_data7, -7);
  }

  // Only the first five events of the day are shown
  private void setEventData(Calendar cal,
      int nImageId1, int nTextId1, int nImageId2, int nTextId2, int nImageId3, int nTextId3, 
      int nImageId4, int nTextId4, int nImageId5, int nTextId5)
  {
    // Events fill the slots in the order this list returns them; an empty list leaves all five
    // slots cleared.
    List<EventData> lstEvtData = AllDataManager.getInstance(mContext).mEventDataMgr.getEventDataByDate(cal.getTimeInMillis());
    
    // All five slots are cleared first so any slot not filled below ends up blank; with two
    // events, slots 3 to 5 stay empty.
    resetEventView(nImageId1, nTextId1);
    resetEventView(nImageId2, nTextId2);
    resetEventView(nImageId3, nTextId3);
    resetEventView(nImageId4, nTextId4);
    resetEventView(nImageId5, nTextId5);
    int nCount = 0;
    // nCount keeps rising past 4, but from the sixth event on no branch matches, so those events
    // are skipped.
    for(EventData evtData : lstEvtData)
    {
      if (nCount == 0)
      {
        setEventView(evtData, nImageId1, nTextId1);  
      }
      else if (nCount == 1)
      {
        setEventView(evtData, nImageId2, nTextId2);
      }
      else if (nCount == 2)
      {
        setEventView(evtData, nImageId3, nTextId3);
      }
      else if (nCount == 3)
      {
        setEventView(evtData, nImageId4, nTextId4);
      }
      else if (nCount == 4)
      {
        setEventView(evtData, nImageId5, nTextId5);
      }
      nCount++;
    }
  }
  
  /**
   * Writes the column's weekday name, month name and day number, all from the same Calendar.
   */
  private void setHeader(Calendar cal, String[] strWeeks, String[] strMonths, int nWeekDayId, int nMonthId, int nDayId)
  {
    setWeekDay(cal, strWeeks, nWeekDayId);
    setMonth(cal, strMonths, nMonthId);
    setDayOfMonth(cal, nDayId);
  }
  
  private void setWeekDay(Calendar cal, String[] strWeeks, int nWeekDayId)
  {
    int nWeekDay = cal.get(Calendar.DAY_OF_WEEK);
    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so strWeeks needs seven entries starting
    // at Sunday; Wednesday is 4 and reads index 3.
    String strWeek = strWeeks[nWeekDay -1];
    mViews.setTextViewText(nWeekDayId, strWeek);
  }
  
  private void setMonth(Calendar cal, String[] strMonths, int nMonthId)
  {
    int nMonth = cal.get(Calendar.MONTH);
    // MONTH is zero-based, so it indexes strMonths directly: March is 2 and reads the third entry.
    String strMonth = strMonths[nMonth]; 
    mViews.setTextViewText(nMonthId, strMonth);
  }
  
  private void setDayOfMonth(Calendar cal, int nDayId)
  {
    // DAY_OF_MONTH is one-based, so the text is the calendar day as printed, from 1 up to 31.
    Integer nDay = cal.get(Calendar.DAY_OF_MONTH);
    mViews.setTextViewText(nDayId, nDay.toString());
  }
}
