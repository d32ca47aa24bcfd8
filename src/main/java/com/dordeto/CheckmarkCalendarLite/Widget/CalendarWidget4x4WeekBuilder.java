/*
 * Fills a week-view calendar widget's RemoteViews with the Monday-to-Sunday week that contains the
 * active day. buildWidget finds that Monday and sets the month title. It then writes the header
 * row through setWeekDayHeader and each day's column through setCalendarWeekView, which picks the
 * view IDs for that weekday and hands them to setEvents. setEvents reads the day's events from the
 * shared data manager, fills a fixed number of event lines and can show a count that includes
 * events with no line. The builder only writes into the RemoteViews it was given; pushing them to
 * the home screen is left to the caller.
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

public class CalendarWidget4x4WeekBuilder extends BaseCalendarWidgetBuilder
{
	/**
	 * Day the widget is centered on, in milliseconds; buildWidget shows the Monday-to-Sunday week
	 * that contains it.
	 */
	private long mActiveDayInMS;
	/**
	 * Local midnight of the day the builder was created; setToday compares it by exact equality to
	 * choose the header color for today.
	 */
	private long mTodayInMS;
	
	public CalendarWidget4x4WeekBuilder(Context ctx, RemoteViews views, long lActiveDayInMS)
	{
		super(ctx, views);
		
		mActiveDayInMS = lActiveDayInMS;
		
		// Clearing hour, minute, second and millisecond makes the value equal to the day start of
		// a midnight-based calendar that has been stepped forward a whole number of days.
		Calendar calToday = Calendar.getInstance();
		calToday.set(Calendar.HOUR_OF_DAY, 0);
		calToday.set(Calendar.MINUTE, 0);
		calToday.set(Calendar.SECOND, 0);
		calToday.set(Calendar.MILLISECOND, 0);	
		
		mTodayInMS = calToday.getTimeInMillis();
	}
	
	@Override
	public void buildWidget()
	{
		// Base-class setup runs before the week-specific views are filled in.
		super.buildWidget();
		
		// Get calendar on Monday of current week
		Calendar calStartDay = Calendar.getInstance();
		calStartDay.setTimeInMillis(mActiveDayInMS);
		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so adding (2 - nWeekDay) days lands on
		// Monday; for Wednesday (4) that is 2 - 4 = -2 days. Sunday ends the Monday-based week, so
		// it steps back six days instead of forward one.
		int nWeekDay = calStartDay.get(Calendar.DAY_OF_WEEK);
		if (nWeekDay == Calendar.SUNDAY)
		{
			calStartDay.add(Calendar.DAY_OF_MONTH, -6);
		}
		else
			calStartDay.add(Calendar.DAY_OF_MONTH, 2 - nWeekDay);

		calStartDay.get(Calendar.DAY_OF_MONTH);
		
		Calendar calToday = Calendar.getInstance();
		calToday.set(Calendar.HOUR_OF_DAY, 0);
		calToday.set(Calendar.MINUTE, 0);
		calToday.set(Calendar.SECOND, 0);
		calToday.set(Calendar.MILLISECOND, 0);
		
		
		// Set month title
		String strTitle = AllDataManager.getInstance(mContext).mResourceDataMgr.getFormatMonth(calStartDay);
		// The title uses the month of the week's Monday, so a week spanning two months is titled
		// with the earlier one.
		mViews.setTextViewText(R.id.widgettitle_textview_month, strTitle);
		
		// Set pending intent for switch Month/Week view
		setTitleOnClickHandler();

		// Set months
		Calendar calMonday = (Calendar)calStartDay.clone();

		// setWeekDayHeader moves its calendar forward six days, so it gets a clone and calStartDay
		// stays on Monday for the loop below.
		setWeekDayHeader(calMonday, calToday);
		
		
		// Set each day view of this week
		for (int i=0; i < 7; i++)
		{
			// Each pass fills one day column, which setCalendarWeekView chooses by the calendar's
			// weekday, then moves on one day; seven passes cover Monday through Sunday.
			setCalendarWeekView(calStartDay);
			
			calStartDay.add(Calendar.DAY_OF_MONTH, 1);		
		}

	}
	
	/**
	 * Writes the seven weekday names and 'month day' labels in Monday-to-Sunday order, advancing
	 * calMonday one day after each label and leaving it on Sunday; calToday is not read here.
	 */
	private void setWeekDayHeader(Calendar calMonday, Calendar calToday)
	{
		String strDate;

		// The weekday names are indexed with Sunday at 0, matching DAY_OF_WEEK minus one, which is
		// why Monday reads index 1 and Sunday index 0 below.
		String [] strWeeks = AllDataManager.getInstance(mContext).mResourceDataMgr.getWeekDayTypes();
		// Month names are indexed by Calendar.MONTH, which is zero-based; a Monday on March 4
		// gives strMonths[2] + " 4".
		String [] strMonths = AllDataManager.getInstance(mContext).mResourceDataMgr.getMonthTypes();

		// The color is chosen from the calendar's current day before that day's labels are
		// written, and the calendar advances only after both labels are set.
		setToday(calMonday, R.id.widgetweek_textview_mon_weekday, R.id.widgetweek_textview_mon_month);
		mViews.setTextViewText(R.id.widgetweek_textview_mon_weekday, strWeeks[1]);
		strDate = strMonths[calMonday.get(Calendar.MONTH)] + " " + calMonday.get(Calendar.DAY_OF_MONTH);
		mViews.setTextViewText(R.id.widgetweek_textview_mon_month, strDate);
		calMonday.add(Calendar.DAY_OF_MONTH, 1);

		setToday(calMonday, R.id.widgetweek_textview_tue_weekday, R.id.widgetweek_textview_tue_month);
		mViews.setTextViewText(R.id.widgetweek_textview_tue_weekday, strWeeks[2]);
		strDate = strMonths[calMonday.get(Calendar.MONTH)] + " " + calMonday.get(Calendar.DAY_OF_MONTH);
		mViews.setTextViewText(R.id.widgetweek_textview_tue_month, strDate);
		calMonday.add(Calendar.DAY_OF_MONTH, 1);
		
		setToday(calMonday, R.id.widgetweek_textview_wed_weekday, R.id.widgetweek_textview_wed_month);
		mViews.setTextViewText(R.id.widgetweek_textview_wed_weekday, strWeeks[3]);
		strDate = strMonths[calMonday.get(Calendar.MONTH)] + " " + calMonday.get(Calendar.DAY_OF_MONTH);
		mViews.setTextViewText(R.id.widgetweek_textview_wed_month, strDate);
		calMonday.add(Calendar.DAY_OF_MONTH, 1);
		
		setToday(calMonday, R.id.widgetweek_textview_thu_weekday, R.id.widgetweek_textview_thu_month);
		mViews.setTextViewText(R.id.widgetweek_textview_thu_weekday, strWeeks[4]);
		strDate = strMonths[calMonday.get(Calendar.MONTH)] + " " + calMonday.get(Calendar.DAY_OF_MONTH);
		mViews.setTextViewText(R.id.widgetweek_textview_thu_month, strDate);
		calMonday.add(Calendar.DAY_OF_MONTH, 1);
		
		setToday(calMonday, R.id.widgetweek_textview_fri_weekday, R.id.widgetweek_textview_fri_month);
		mViews.setTextViewText(R.id.widgetweek_textview_fri_weekday, strWeeks[5]);
		strDate = strMonths[calMonday.get(Calendar.MONTH)] + " " + calMonday.get(Calendar.DAY_OF_MONTH);
		mViews.setTextViewText(R.id.widgetweek_textview_fri_month, strDate);
		calMonday.add(Calendar.DAY_OF_MONTH, 1);
		
		setToday(calMonday, R.id.widgetweek_textview_sat_weekday, R.id.widgetweek_textview_sat_month);
		mViews.setTextViewText(R.id.widgetweek_textview_sat_weekday, strWeeks[6]);
		strDate = strMonths[calMonday.get(Calendar.MONTH)] + " " + calMonday.get(Calendar.DAY_OF_MONTH);
		mViews.setTextViewText(R.id.widgetweek_textview_sat_month, strDate);
		calMonday.add(Calendar.DAY_OF_MONTH, 1);
		
		setToday(calMonday, R.id.widgetweek_textview_sun_weekday, R.id.widgetweek_textview_sun_month);
		mViews.setTextViewText(R.id.widgetweek_textview_sun_weekday, strWeeks[0]);
		strDate = strMonths[calMonday.get(Calendar.MONTH)] + " " + calMonday.get(Calendar.DAY_OF_MONTH);
		mViews.setTextViewText(R.id.widgetweek_textview_sun_month, strDate);
	}	
	
	/**
	 * Colors the weekday and date labels orange when calDay's millisecond value equals mTodayInMS
	 * exactly, and white otherwise; a calendar holding any time other than local midnight never
	 * matches.
	 */
	private void setToday(Calendar calDay, int nIdWeek, int nIdMonth)
	{
		if (mTodayInMS == calDay.getTimeInMillis())
		{
			mViews.setTextColor(nIdWeek, mContext.getResources().getColor(R.color.CalBGLightOrange));
			mViews.setTextColor(nIdMonth, mContext.getResources().getColor(R.color.CalBGLightOrange));
		}
		else
		{
			mViews.setTextColor(nIdWeek, mContext.getResources().getColor(R.color.White));
			mViews.setTextColor(nIdMonth, mContext.getResources().getColor(R.color.White));
		}
	}
	


	/**
	 * Picks the view IDs for the column of cal's weekday and registers its click handler with a
	 * number that differs for each weekday, 50 for Monday up to 56 for Sunday. Weekday columns
	 * have five event lines and weekend columns three, so on Saturday and Sunday only the first
	 * three array slots are filled. Events are drawn only in the full version; otherwise only the
	 * click handler is set.
	 */
	public void setCalendarWeekView(Calendar cal)
	{
		int[] nImageIds = new int[5];
		int[] nTextIds = new int[5];
		
		int nCountImageId = 0;
		int nCountTextId = 0;

		if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY)
		{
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
		else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY)
		{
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
		else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY)
		{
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
		else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY)
		{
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
		else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)
		{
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
		else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
		{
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
		else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
		{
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
		
		if (AppInfo.instance().IsFullVersion())
		{
			setEvents(cal, nImageIds, nTextIds, nCountImageId, nCountTextId);
		}
	}
	
	/**
	 * Clears the day's event lines, fills them in list order with the events stored for cal's
	 * millisecond value, then shows or clears the count view. nCount counts every event, including
	 * those past the last line, so seven events on a Wednesday fill five lines and show a count of
	 * 7.
	 */
	private void setEvents(Calendar cal, int[] nImageIds, int[] nTextIds, int nCountImageId, int nCountTextId)
	{
		List<EventData> lstEvtData = AllDataManager.getInstance(mContext).mEventDataMgr.getEventDataByDate(cal.getTimeInMillis());
		
		int nEventLines = 5;
		int nWeekDay = cal.get(Calendar.DAY_OF_WEEK);
		for (int i=0; i < nEventLines; i++)
		{
			// Weekend days only have 3 event lines
			if ((nWeekDay == Calendar.SATURDAY || nWeekDay == Calendar.SUNDAY))
			{
				if (i < 3)
				{
					resetEventView(nImageIds[i], nTextIds[i]);
				}		
			}
			else
			{
				if (i < nEventLines)
				{
					resetEventView(nImageIds[i], nTextIds[i]);
				}			
			}
		}
		
		Integer nCount = 0;
		for (EventData evtData: lstEvtData)
		{	
			// Events beyond the available lines get no view but are still counted.
			if ((nWeekDay == Calendar.SATURDAY || nWeekDay == Calendar.SUNDAY))
			{
				if (nCount < 3)
					setEventView(evtData, nImageIds[nCount], nTextIds[nCount]);
			}
			else
			{
				if (nCount < nEventLines)
					setEventView(evtData, nImageIds[nCount], nTextIds[nCount]);
			}
			
			nCount++;
		}	
		
		// The count is shown only when there is at least one event and the show-count preference
		// is on; otherwise its views are reset.
		if (nCount > 0
		&& AllDataManager.getInstance(mContext).mPerferencesDataMgr.getShowEventCount())
		{
			setCount(nCount, nCountImageId, nCountTextId);
		}
		else
		{
			resetEventView(nCountImageId, nCountTextId);
		}
	}
}
