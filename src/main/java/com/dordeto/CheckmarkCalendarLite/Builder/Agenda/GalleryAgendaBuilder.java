/*
 * Fills a container with the gallery agenda, grouping days by month. buildAgendaView walks the
 * dated gallery map in ascending key order and adds a month header each time the year or month
 * changes, with a spacer before every header except the first. It then adds the row that a
 * GalleryAgendaDayBuilder builds for that day, shading every other added row.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Agenda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.GalleryEventDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.Gallery.GalleryData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GalleryAgendaBuilder extends BaseAgendaBuilder
{
    static private GalleryAgendaBuilder mInstance = null;
    /**
     * Returns the stored instance when one is set and otherwise a newly constructed builder.
     */
    static public GalleryAgendaBuilder getInstance()
    {
        if (mInstance != null)
        {
            return mInstance;
        }
        else 
        {
            return new GalleryAgendaBuilder();
        }
    }

    @Override
    protected BaseAgendaDayBuilder createDayBuilder(Context ctx, LayoutInflater inflater)
    {
        return new GalleryAgendaDayBuilder(ctx, inflater);
    }

    @Override
    public void buildAgendaView(Context ctx, ViewGroup layoutContents, LayoutInflater inflater, CalendarData calData)
    {
        // Copying into a TreeMap makes the keys iterate in ascending order, which the month-change
        // detection depends on.
        Map<Long, List<GalleryData>> treeMap = new TreeMap<Long, List<GalleryData>>(GalleryEventDataManager.getInstance().mGalleryMap);
        BaseAgendaDayBuilder dayBuilder = createDayBuilder(ctx, inflater);

        // Today is truncated to midnight before being passed to each day row for its header.
        Calendar calToday = Calendar.getInstance();
        calToday.set(Calendar.HOUR_OF_DAY, 0);
        calToday.set(Calendar.MINUTE, 0);
        calToday.set(Calendar.SECOND, 0);
        calToday.set(Calendar.MILLISECOND, 0);

        // -1 means no month has been seen yet, so the first key always starts a header and gets no
        // spacer before it.
        int nPrevYear = -1;
        int nPrevMonth = -1;
        int nCount = 0;

        for (Long lDateInMS : treeMap.keySet())
        {
            Calendar calDay = Calendar.getInstance();
            calDay.setTimeInMillis(lDateInMS);

            int nYear = calDay.get(Calendar.YEAR);
            int nMonth = calDay.get(Calendar.MONTH);
            if (nYear != nPrevYear || nMonth != nPrevMonth)
            {
                if (nPrevYear != -1)
                {
                    View vwSpace = new View(ctx);
                    // The spacer height is 20 pixels, because LayoutParams takes raw pixel sizes.
                    vwSpace.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
                    layoutContents.addView(vwSpace);
                }

                View vwHeader = buildMonthHeader(ctx, inflater, calData, calDay);
                if (vwHeader != null)
                {
                    layoutContents.addView(vwHeader);
                }

                nPrevYear = nYear;
                nPrevMonth = nMonth;
            }

            View vwDay = dayBuilder.buildDayView(calDay, calToday, calData);
            if (vwDay != null)
            {
                layoutContents.addView(vwDay);
                // Only rows actually added are counted. For example, with rows on Jan 3, Jan 9 and
                // Feb 1, the output is Jan header, row, row, spacer, Feb header, row, and the
                // first and third rows are shaded DimGray.
                nCount++;

                if (nCount % 2 == 1)
                {
                    vwDay.setBackgroundColor(ctx.getResources().getColor(R.color.DimGray));
                }
            }
        }
    }
}
