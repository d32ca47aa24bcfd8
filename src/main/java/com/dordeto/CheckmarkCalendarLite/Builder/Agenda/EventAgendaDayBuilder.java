/*
 * Builds one agenda row for a single day from the events stored for that date, or returns null
 * when none of them can be shown. buildDayView keeps only events whose calendar passes the
 * visibility filter and that produce a view. It inflates the row layout lazily on the first such
 * event, then sorts each event view into an all-day, morning or afternoon section. Once the header
 * is filled and empty sections are hidden, the detail area gets click and long-click handlers.
 * Both handlers read the day back from the view tag and open that day's detail or long-press
 * action.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Agenda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.AppInfo;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EventAgendaDayBuilder extends BaseAgendaDayBuilder 
{
    private ViewGroup mLayoutAllDayContent = null;
    private ViewGroup mLayoutAMContent = null;
    private ViewGroup mLayoutPMContent = null;

    public EventAgendaDayBuilder(Context ctx, LayoutInflater inflater) {
        super(ctx, inflater);
    }

    @Override
    public View buildDayView(Calendar calDay, Calendar calToday, CalendarData calData) 
    {
        // Reset so a day with no showable events returns null instead of the row built for a
        // previous day when the same builder is reused.
        mLayoutView = null;
        List<EventData> lstEvtData = AllDataManager.getInstance(mContext).mEventDataMgr.getEventDataByDate(calDay.getTimeInMillis());

        List<EventData> lstEventData = new ArrayList<EventData>();
        for (EventData evtData : lstEvtData)
        {
            // filter the events base on the status
            if (AllDataManager.getInstance(mContext).mCalendarDataMgr.showCalendarEvent(evtData.mCalendarData))
            {
                View vwEvent = evtData.createSimpleView(mContext, false);
                if (vwEvent != null)
                {
                    // The layout is inflated only when the first event view exists, so days whose
                    // events are all filtered out cost no inflation.
                    if (mLayoutView == null)
                    {
                        createLayoutView();
                    }

                    // Guard so the section fields below are never touched while no layout is
                    // present; the event is then skipped.
                    if (mLayoutView == null)
                    {
                        continue;
                    }

                    if (evtData.mAllDay)
                    {
                        mLayoutAllDayContent.addView(vwEvent);
                    }
                    else 
                    {
                        // The start hour is read in the default time zone: a start at 11:59 goes
                        // to the morning section and one at 12:00 to the afternoon section.
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(evtData.mStartTime);
                        if (cal.get(Calendar.HOUR_OF_DAY) < 12)
                        {
                            mLayoutAMContent.addView(vwEvent);
                        }
                        else 
                        {
                            mLayoutPMContent.addView(vwEvent);
                        }
                    }
                    // Only events whose views were actually added are collected; this list decides
                    // whether the day is empty and is handed to the long-click action.
                    lstEventData.add(evtData);
                }
            }
        }

        if (lstEventData.size() == 0)
        {
            return null;
        }
        else 
        {
            buildHeader(calDay, calToday);

            // Sections that received no event views are collapsed so they take no space in the
            // row.
            mLayoutAllDayContent.setVisibility(mLayoutAllDayContent.getChildCount() == 0 ? View.GONE : View.VISIBLE);                
            mLayoutAMContent.setVisibility(mLayoutAMContent.getChildCount() == 0 ? View.GONE : View.VISIBLE);
            mLayoutPMContent.setVisibility(mLayoutPMContent.getChildCount() == 0 ? View.GONE : View.VISIBLE);
            setOnClickHandler(calDay, lstEventData);

            return mLayoutView;
        }
    }

    @Override
    protected void createLayoutView() {
        mLayoutView = (ViewGroup)mInflater.inflate(R.layout.calendar_agenda_data, null);
        mLayoutDetailView = (ViewGroup)mLayoutView.findViewById(R.id.calendaragenda_layout);
        mLayoutAllDayContent = (ViewGroup)mLayoutView.findViewById(R.id.calendarday_layout_alldaycontent);
        mLayoutAMContent = (ViewGroup)mLayoutView.findViewById(R.id.calendarday_layout_amcontent);
        mLayoutPMContent = (ViewGroup)mLayoutView.findViewById(R.id.calendarday_layout_pmcontent);        
        mMonthText = (TextView)mLayoutView.findViewById(R.id.calendarweekday_textview_month);
        mDayOfMonthText = (TextView)mLayoutView.findViewById(R.id.calendarweekday_textview_day);
        mDayOfWeekText = (TextView)mLayoutView.findViewById(R.id.calendarweekday_textview_weekday);                
    }

    /**
     * The day's start time is stored as the detail view's tag, and both listeners read it back
     * from the view they are attached to. Each action runs only in the full version or when the
     * day is in the range accepted by DateTimeFormatter.isInRange, and it first marks that day as
     * active.
     */
    private void setOnClickHandler(Calendar calDay, List<EventData> lstEventData)
    {
        mLayoutDetailView.setTag(Long.valueOf(calDay.getTimeInMillis()));
        mLayoutDetailView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Long lTimeInMS = (Long)view.getTag();

               if (AppInfo.instance().IsFullVersion() || DateTimeFormatter.isInRange(lTimeInMS))
                {
                    AllDataManager.getInstance(mContext).mEventDataMgr.setActiveDayInMS(lTimeInMS);
                    AllDataManager.getInstance(mContext).mEventDataMgr.viewDayDetailEvent(mContext);
                }
            }
        });

        mLayoutDetailView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Long lTimeInMS = (Long)v.getTag();

               if (AppInfo.instance().IsFullVersion() || DateTimeFormatter.isInRange(lTimeInMS))
                {
                    AllDataManager.getInstance(mContext).mEventDataMgr.setActiveDayInMS(lTimeInMS);
                    AllDataManager.getInstance(mContext).mEventDataMgr.onLongClickDay(mContext, lstEventData, lTimeInMS);
                }

                // The long click is reported as consumed even when the range check blocks the
                // action.
                return true;
            }
        });
    }
}
