/*
 * Renders the compact day layout for one date, sorting that date's events into all-day, morning
 * and afternoon sections, each event followed by a divider. The constructor caches the three
 * section containers and labels the AM/PM headers. showCalendar sets visibility from the day type
 * preference and renders the active day, and setCalendarView does the rebuild. mEventDataList
 * records the events actually shown, which the long-click handler passes on together with the
 * date.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Day;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.AppInfo;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseDayBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DayCompactDayBuilder extends BaseDayBuilder
{
    private ViewGroup mLayoutAllDayContent = null;
    private ViewGroup mLayoutAMContent = null;
    private ViewGroup mLayoutPMContent = null;
    /**
     * Holds only events that passed the calendar filter and produced a view, in the order returned
     * by getEventDataByDate rather than grouped by section.
     */
    protected List<EventData> mEventDataList = null;

    public DayCompactDayBuilder(View vwLayout, Context ctx, BaseCalendarBuilder builder)
    {
        super(vwLayout,ctx,builder);

        this.mEventDataList = new ArrayList<EventData>();

        // Get the layouts
        mLayoutAllDayContent = (ViewGroup)this.mLayoutView.findViewById(R.id.calendarday_layout_alldaycontent);
        mLayoutAMContent = (ViewGroup)this.mLayoutView.findViewById(R.id.calendarday_layout_amcontent);
        mLayoutPMContent = (ViewGroup)this.mLayoutView.findViewById(R.id.calendarday_layout_pmcontent);


        TextView vwAM = (TextView)this.mLayoutView.findViewById(R.id.calendarday_textview_am);
        // getAMPMs must return at least two entries: index 0 labels the morning section and index
        // 1 the afternoon section.
        vwAM.setText( AllDataManager.getInstance(this.mContext).mResourceDataMgr.getAMPMs()[0]);
        TextView vwPM = (TextView)this.mLayoutView.findViewById(R.id.calendarday_textview_pm);
        vwPM.setText( AllDataManager.getInstance(this.mContext).mResourceDataMgr.getAMPMs()[1]);
    }

    @Override
    public void setOnClickHandler()
    {
        mLayoutView.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                if( AppInfo.instance().IsFullVersion() || DateTimeFormatter.isInRange(mDateInMS))
                {
                }
            }
        });

        // Long click acts only in the full version or when mDateInMS passes
        // DateTimeFormatter.isInRange; then the shown events and the date go to onLongClickDay.
        mLayoutView.setOnLongClickListener(new View.OnLongClickListener() 
        {
            @Override
            public boolean onLongClick(View v)
            {
                if ( AppInfo.instance().IsFullVersion() || DateTimeFormatter.isInRange(mDateInMS)) 
                {
                    // Handle the long click on this particular day
                    AllDataManager.getInstance(DayCompactDayBuilder.this.mContext).mEventDataMgr.onLongClickDay(DayCompactDayBuilder.this.mContext,
                                                                                                            DayCompactDayBuilder.this.mEventDataList, 
                                                                                                            DayCompactDayBuilder.this.mDateInMS );
                }
                // Returning true consumes the long press in both branches, so Android does not
                // also deliver a click for it.
                return true;
            }
        });
    }
    
    public void showCalendar()
    {
        // Day type 1 selects this compact layout and DayFullDayBuilder uses 0, so at most one of
        // the two is visible; for any other value both stay hidden.
        boolean bShow = AllDataManager.getInstance(this.mContext).mPerferencesDataMgr.getCalendarDayType()==1;
        this.mLayoutView.setVisibility(bShow?View.VISIBLE:View.GONE);

        // Handle the calendar view display
        if(bShow)
        {
            // Build the days , collect the date information and headers
            Calendar calDay = Calendar.getInstance();
            calDay.setTimeInMillis(AllDataManager.getInstance(this.mContext).mEventDataMgr.getActiveDayInMS() );
            // Renders only when visible, so a hidden layout is not rebuilt.
            this.setCalendarView(calDay);
        }
    }

    @Override
    public void setCalendarView(Calendar cal)
    {
        // Display the data on this layout view
        super.setCalendarView(cal);

        // Clear the previous event views
        mLayoutAllDayContent.removeAllViews();
        // Clearing all three sections and the list together keeps the views and mEventDataList in
        // step with the date being shown; without it, views from a previously shown date would
        // remain.
        mLayoutAMContent.removeAllViews();
        mLayoutPMContent.removeAllViews();

        mEventDataList.clear();
        List<EventData> lstEvtData = AllDataManager.getInstance(this.mContext).mEventDataMgr.getEventDataByDate(cal.getTimeInMillis() );
        for( EventData evtData : lstEvtData)
        {
            // Only show events of calendars that are shown
            if( AllDataManager.getInstance(this.mContext).mCalendarDataMgr.showCalendarEvent(evtData.mCalendarData) )
            {
                // Get the view
                View vwEvent = evtData.createCompleteView( this.mContext );
                // An event whose view comes back null is skipped and not added to the list, so the
                // long-click handler never receives it.
                if( vwEvent!=null )
                {
                    mEventDataList.add(evtData);
                    if( evtData.mAllDay )
                    {
                        //add the view to layout
                        mLayoutAllDayContent.addView(vwEvent);
                        mLayoutAllDayContent.addView(createDividerView());
                    }
                    else
                    {
                        Calendar calStart = Calendar.getInstance();
                        calStart.setTimeInMillis(evtData.mStartTime);
                        // The split uses the start hour in the default time zone: a start at 11:59
                        // goes to the morning section, and 12:00 or later goes to the afternoon
                        // section. An event that starts before noon and ends after it still
                        // appears only under AM.
                        if( calStart.get(Calendar.HOUR_OF_DAY)<12 )
                        {
                            mLayoutAMContent.addView(vwEvent);
                            mLayoutAMContent.addView(createDividerView());
                        }
                        else
                        {
                            mLayoutPMContent.addView(vwEvent);
                            mLayoutPMContent.addView(createDividerView());
                        }
                    }
                }
            }
        }
    }
}
