package com.dordeto.CheckmarkCalendarLite.Builder.Day;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseDayBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.EventsDayBuilderHelper;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.HourlyBuilderHelper;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;

/**
 * Hourly day layout, shown for day type 0. It has hour labels, an all-day strip, timed events and
 * a current-time line.
 */
public class DayFullDayBuilder extends BaseDayBuilder
{
    private ViewGroup mEventsHourView=null;
    private ScrollView mEventsSrollView = null;
    private ViewGroup mEventsView = null;
    private ViewGroup mAlldayView = null;
    private EventsDayBuilderHelper mEventsBuilder;
    private ViewGroup mCurrentTimeLineView = null;

    public DayFullDayBuilder(View vwLayout, Context ctx, BaseCalendarBuilder builder )
    {
        super(vwLayout,ctx,builder);

        // Get the layouts and view for the events
        mEventsHourView = (ViewGroup)this.mLayoutView.findViewById(R.id.calendarday_layout_hours);
        // The helper and its click handlers are set up once here. setCalendarView only refills the
        // content.
        mEventsBuilder = new EventsDayBuilderHelper( mLayoutView, mContext, this, false);
        mEventsBuilder.setOnClickHandler();

        // Get the view that displays all day events
        mAlldayView = (ViewGroup)this.mLayoutView.findViewById(R.id.calendarday_layout_alldayevents);
        // Get the view that displays events with time span
        mEventsView = (ViewGroup)this.mLayoutView.findViewById(R.id.calendarweekdetail_layout_events);
        // Get the view that displays current time
        mCurrentTimeLineView = (ViewGroup)this.mLayoutView.findViewById(R.id.calendarweekdetail_layout_timeline);
        // Get the view that displays scrollview
        mEventsSrollView = (ScrollView)this.mLayoutView.findViewById(R.id.calendarday_scrollview_events);

        // Fill the hour labels
        HourlyBuilderHelper hrBuilder = new HourlyBuilderHelper(mContext);
        // The hour labels are filled once at construction and are not rebuilt per day.
        hrBuilder.setHourDisplay(mEventsHourView);
        mEventsBuilder.setOnClickHandlerForHourView(mAlldayView,-1);
    }

    /**
     * Function:
     * setSkinColor
     * Description:
     * Set the theme of the color to the entire calendar
     * Parameter:
     * calData: the calendar whose colors are used
     * Return:
     * none
     */
    @Override
    public void setSkinColor(CalendarData calData)
    {
        // Set the dark skin color to the background
        mLayoutView.setBackgroundColor( calData.getCalendarDarkColor(this.mContext));
    }

    public void showCalendar()
    {
        // Visible only for day type 0, which complements the compact builder's type 1.
        boolean bShow = AllDataManager.getInstance(this.mContext).mPerferencesDataMgr.getCalendarDayType()==0;
        this.mLayoutView.setVisibility(bShow?View.VISIBLE:View.GONE);

        // Handle the calendar view display
        if(bShow)
        {
            // Build the days , collect the date information and headers
            Calendar calDay = Calendar.getInstance();
            calDay.setTimeInMillis(AllDataManager.getInstance(this.mContext).mEventDataMgr.getActiveDayInMS() );
            this.setCalendarView(calDay);
        }
    }

    /**
     * Every redraw scrolls to the current time of day, even when the active day is not today.
     */
    @Override
    public void setCalendarView(Calendar cal)
    {
        // Display the data on this layout view
        super.setCalendarView(cal);

        // Set the calendar view to day view
        mEventsBuilder.setContentView(cal,mAlldayView,mEventsView,mCurrentTimeLineView,3,60, 0, 24, true );

        // Scroll the view to current time
        this.scrollToCurrentTime();
    }

    /**
     * The offset assumes 60 scroll units per hour. For 14:30 it is (14-1)*60+30 = 810, which puts
     * 13:30 at the top. Between 00:00 and 00:59 no scroll happens, so the previous position is
     * kept.
     */
    public void scrollToCurrentTime()
    {
        // Get the current time
        Calendar calNow = Calendar.getInstance();
        int nHour = calNow.get(Calendar.HOUR_OF_DAY);
        int nMinute = calNow.get(Calendar.MINUTE );

        // Scroll so that the hour before the current time is at the top
        if( nHour > 0 )
            mEventsSrollView.scrollTo(0, (nHour-1)*60 + nMinute);
    }
}
