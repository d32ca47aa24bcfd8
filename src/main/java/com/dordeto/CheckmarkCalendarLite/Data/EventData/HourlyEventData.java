/*
 * Holds a group of events that share one vertical band in an hour grid and builds the view for
 * them. createView makes a container sized from mStartPos to mEndPos with one equal-width cell per
 * event. Each cell is positioned inside the band by top and bottom margins computed from its start
 * and end times. Callers must fill mEventDataLst and set mStartPos and mEndPos in the same pixel
 * scale given by nPxPerHour and nMinHour before calling createView. A click opens the event, and a
 * long press hands it to the event manager.
 */
package com.dordeto.CheckmarkCalendarLite.Data.EventData;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HourlyEventData {
    /**
     * Returns null when the list is empty; ctx must be an Activity.
     */
    public View createView(Context ctx, int nFontType, boolean bWeekView, int nPxPerHour, int nMinHour, boolean bIsAbsoluteHeight)
    {
        Activity act = (Activity)ctx;
        LayoutInflater inflater = act.getLayoutInflater();

        ViewGroup vwEvents = null;
        if (mEventDataLst.size() != 0)
        {
            vwEvents = (ViewGroup)inflater.inflate(R.layout.event_view_hourly, null);
            if (bIsAbsoluteHeight)
            {
                // Absolute mode gives the band a fixed pixel height. Otherwise the height is 0 and
                // the span becomes a layout weight of at least 30, so short bands still get a
                // share.
                vwEvents.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, mEndPos - mStartPos));
            }
            else
            {
                vwEvents.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, (mEndPos - mStartPos) < 30 ? 30 : mEndPos - mStartPos));
            }

            boolean bIsFirst = true;        // First cell does not need the left divider
            for (EventData evtData : mEventDataLst)
            {
                View vwEvent;
                if (bWeekView)
                {
                    // Week view uses the compact cell and day view the simple one.
                    vwEvent = evtData.createCompactView(ctx, 1, false);
                }
                else
                {
                    vwEvent = evtData.createSimpleView(ctx, true);
                }

                // Calculate margin
                Calendar calStartTime = Calendar.getInstance();
                calStartTime.setTimeInMillis(evtData.mStartTime);

                Calendar calEndTime = Calendar.getInstance();
                calEndTime.setTimeInMillis(evtData.mEndTime);

                // Minutes take the hour's scale. With nPxPerHour 60 and nMinHour 8, 9:30 maps to
                // 90.
                int nStartTime = (calStartTime.get(Calendar.HOUR_OF_DAY) - nMinHour) * nPxPerHour + calStartTime.get(Calendar.MINUTE) * nPxPerHour / 60;
                int nEndTime = (calEndTime.get(Calendar.HOUR_OF_DAY) - nMinHour) * nPxPerHour + calEndTime.get(Calendar.MINUTE) * nPxPerHour / 60;
                // Enforces a minimum height of half an hour. With nPxPerHour 60, a 10-minute event
                // starting at 90 ends at 120 rather than 100.
                if (nEndTime - nStartTime < nPxPerHour / 2)
                {
                    nEndTime = nStartTime + nPxPerHour / 2;
                }

                LinearLayout.LayoutParams lParam;
                if (evtData.mCalendarData.mType == 2)
                {
                    lParam = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1);
                    // For calendar type 2 the bottom margin is a further nPxPerHour / 2 larger,
                    // which shortens the cell by half an hour.
                    lParam.setMargins(bIsFirst ? 0 : 1, nStartTime - mStartPos, 0, mEndPos - nEndTime - nPxPerHour / 2);
                }
                else
                {
                    lParam = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1);
                    lParam.setMargins(bIsFirst ? 0 : 1, nStartTime - mStartPos, 0, mEndPos - nEndTime);
                }

                vwEvent.setLayoutParams(lParam);

                vwEvent.setBackgroundColor(evtData.getBackgroundColor(ctx));

                // Only set up event handlers for calendar style 7
                if (AllDataManager.getInstance(ctx).mCalendarDataMgr.mSelectedCalendar.mStyle == 7)
                {
                    // The tag is how both listeners find the event, so it must be set before
                    // setOnClickHandlerForEventView.
                    vwEvent.setTag(evtData);
                    setOnClickHandlerForEventView(ctx, vwEvent);
                }

                vwEvents.addView(vwEvent);

                bIsFirst = false;
            }
        }
        
        return vwEvents;
    }

    /**
     * Both listeners read the EventData from vwEvent's tag at click time.
     */
    public void setOnClickHandlerForEventView(final Context ctx, final View vwEvent)
    {
        vwEvent.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {
                EventData evtData = (EventData)vwEvent.getTag();

                evtData.viewEvent(ctx);
            }
        });        

        vwEvent.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View v) {
                List<EventData> lstEvt = new ArrayList<EventData>();
                lstEvt.add((EventData)vwEvent.getTag());
                // A long press passes a one-element list and -1L in place of a day.
                AllDataManager.getInstance(ctx).mEventDataMgr.onLongClickDay(ctx, lstEvt, -1L);

                return true;
            }
        });
    }

    /**
     * Events drawn side by side in this band, in list order from left to right.
     */
    public List<EventData> mEventDataLst = new ArrayList<EventData>();
    /**
     * Top and bottom of the band in grid pixels, on the same scale as the computed event
     * positions.
     */
    public Integer mStartPos = 0;
    public Integer mEndPos = 0;
}
