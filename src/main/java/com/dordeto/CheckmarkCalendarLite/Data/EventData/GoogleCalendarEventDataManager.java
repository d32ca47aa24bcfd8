/*
 * Loads one calendar's event instances for a time window from the Android calendar provider and
 * splits each instance into one EventData per day it touches. loadEventData builds an instances
 * URI with begin and end bounds, reads each row into an EventData, and passes it to addEventData.
 * That method emits one copy per whole day for all-day events and clips timed events to each day's
 * bounds. Every copy keeps the source event in Tag and is handed to the inherited
 * addEventData(long, EventData) under the day's midnight key. Query failures are shown as a toast
 * rather than thrown.
 */
package com.dordeto.CheckmarkCalendarLite.Data.EventData;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarSettings;

import java.util.Calendar;

public class GoogleCalendarEventDataManager extends BaseEventDataManager{

    public GoogleCalendarEventDataManager(Context ctx, CalendarData calData) {
        super(ctx, calData);
    }

    @Override
    protected void loadEventData(Long lStartTime, Long lEndTime) {
        Uri.Builder builder = CalendarSettings.getCalendarEventsWhenUriBuilder();
        ContentUris.appendId(builder, lStartTime);

        // The end bound is moved back one day before it is appended. For example, lEndTime at 1
        // March 00:00 queries up to 28 February 00:00 in a non-leap year.
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTimeInMillis(lEndTime);
        calEnd.add(Calendar.DATE, -1);
        ContentUris.appendId(builder, calEnd.getTimeInMillis());

        try
        {
            ContentResolver cr = mContext.getContentResolver();
            // The selection is the id-column text from CalendarSettings with the calendar id
            // appended directly, so that text must end in a complete comparison.
            Cursor eventCursor = cr.query(builder.build(),
                EVENTCOLUMNS,
                CalendarSettings.getCalendarIdColumn() + mCalendarData.mCalendarId,
                null,
                null);

            // A null cursor loads nothing and shows no message.
            if (eventCursor != null)
            {
                try
                {
                while (eventCursor.moveToNext())
                {
                    EventData evtData = new EventData();
                    evtData.mCalendarData = mCalendarData;
                    evtData.mEventId = eventCursor.getLong(EVENTCOLUMN_EVENTID);
                    evtData.mTitle = eventCursor.getString(EVENTCOLUMN_TITLE);
                    evtData.mDescription = eventCursor.getString(EVENTCOLUMN_DESCRIPTION);
                    evtData.mStartTime = eventCursor.getLong(EVENTCOLUMN_BEGIN);
                    evtData.mEndTime = eventCursor.getLong(EVENTCOLUMN_END);
                    // allDay and hasAlarm are read as strings; any value other than "0" counts as
                    // true.
                    evtData.mAllDay = eventCursor.getString(EVENTCOLUMN_ALLDAY).equals("0") ? false : true;
                    evtData.mLocation = eventCursor.getString(EVENTCOLUMN_LOCATION);
                    evtData.mRepeatRule = eventCursor.getString(EVENTCOLUMN_RRULE);
                    evtData.mHasAlarm = eventCursor.getString(EVENTCOLUMN_HASALARM).equals("0") ? false : true;

                    addEventData(evtData);
                }
                }
                finally
                {
                    // Closes the cursor even when a row fails to read.
                    eventCursor.close();
                }
            }
        }
        catch (IllegalArgumentException ex)
        {
            // Both catch branches show the same long toast and leave any events already added in
            // place.
            Toast.makeText(mContext, "Failed to load calendar event data:" + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        catch (Exception ex)
        {
            Toast.makeText(mContext, "Failed to load calendar event data: "  + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits one event into per-day copies keyed by local midnight. Timed events are clipped to
     * each day, and all-day events are re-based from the provider's UTC midnight to local days.
     */
    private void addEventData(EventData evtData)
    {
        Calendar calStart = Calendar.getInstance();
        calStart.setTimeInMillis(evtData.mStartTime);
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTimeInMillis(evtData.mEndTime);

        if (evtData.mAllDay)
        {
            // Subtracting the zone offset, which excludes daylight saving, turns UTC midnight into
            // local midnight. For example, in UTC-5, 5 Mar 00:00 UTC is 4 Mar 19:00 local; adding
            // 5 hours gives 5 Mar 00:00 local.
            int nOffset = calStart.get(Calendar.ZONE_OFFSET);

            calStart.setTimeInMillis(evtData.mStartTime - nOffset);
            calStart.set(Calendar.HOUR_OF_DAY, 0);
            calStart.set(Calendar.MINUTE, 0);
            calStart.set(Calendar.SECOND, 0);
            calStart.set(Calendar.MILLISECOND, 0);

            calEnd.setTimeInMillis(evtData.mEndTime - nOffset);
            calEnd.set(Calendar.HOUR_OF_DAY, 0);
            calEnd.set(Calendar.MINUTE, 0);
            calEnd.set(Calendar.SECOND, 0);
            calEnd.set(Calendar.MILLISECOND, 0);

            // The strict comparison leaves out the exclusive end day, so an all-day event from 5
            // Mar to 6 Mar yields one copy, for 5 Mar, whose start and end are both that midnight.
            while (calStart.compareTo(calEnd) < 0)
            {
                EventData evtDataNew = new EventData(evtData);

                evtDataNew.mStartTime = calStart.getTimeInMillis();
                evtDataNew.mEndTime = calStart.getTimeInMillis();
                evtDataNew.Tag = evtData;

                addEventData(calStart.getTimeInMillis(), evtDataNew);
                calStart.add(Calendar.DATE, 1);
            }
        }
        else
        {
            // Full timestamps are compared, and calStart is reset to midnight on each pass. For
            // example, 22:00 on 5 Mar to 01:00 on 6 Mar gives 22:00–23:59:59, then 00:00–01:00. An
            // event ending exactly at midnight also gets a 00:00–00:00 copy on the end day.
            while (calStart.compareTo(calEnd) <= 0)
            {
                EventData evtDataNew = new EventData(evtData);

                evtDataNew.mStartTime = calStart.getTimeInMillis();
                // Check if end time is the same day as current start date
                if (calStart.get(Calendar.YEAR) == calEnd.get(Calendar.YEAR) &&
                    calStart.get(Calendar.DAY_OF_YEAR) == calEnd.get(Calendar.DAY_OF_YEAR))
                {
                    // Only the last day keeps the event's real end time.
                    evtDataNew.mEndTime = calEnd.getTimeInMillis();
                }
                else
                {
                    // Otherwise, set end time to be end of the day
                    calStart.set(Calendar.HOUR_OF_DAY, 23);
                    calStart.set(Calendar.MINUTE, 59);
                    calStart.set(Calendar.SECOND, 59);
                    calStart.set(Calendar.MILLISECOND, 0);
                    evtDataNew.mEndTime = calStart.getTimeInMillis();
                }

                // Check if this event should be marked as all day
                if (evtDataNew.mEndTime - evtDataNew.mStartTime == (24 * 60 * 60 - 1) * 1000)
                {
                    // A piece spanning exactly 86,399,000 ms, from 00:00:00.000 to 23:59:59.000,
                    // is a whole middle day of a multi-day timed event and is flagged all-day.
                    evtDataNew.mAllDay = true;
                }

                evtDataNew.Tag = evtData;

                // The reset to midnight gives the day key, and it makes the next add(DATE, 1) land
                // on the following midnight instead of 23:59:59.
                calStart.set(Calendar.HOUR_OF_DAY, 0);
                calStart.set(Calendar.MINUTE, 0);
                calStart.set(Calendar.SECOND, 0);
                calStart.set(Calendar.MILLISECOND, 0);

                addEventData(calStart.getTimeInMillis(), evtDataNew);
                calStart.add(Calendar.DATE, 1);
            }
        }
    }

    /**
     * The order must match the EVENTCOLUMN_* indices below, which read the cursor by position.
     */
    private static final String EVENTCOLUMNS[] = new String[] {
        "event_id",
        "title",
        "description",
        "begin",
        "end",
        "allDay",
        "eventLocation",
        "rrule",
        "hasAlarm"
    };

    private static final int EVENTCOLUMN_EVENTID = 0;
    private static final int EVENTCOLUMN_TITLE = 1;
    private static final int EVENTCOLUMN_DESCRIPTION = 2;
    private static final int EVENTCOLUMN_BEGIN = 3;
    private static final int EVENTCOLUMN_END = 4;
    private static final int EVENTCOLUMN_ALLDAY = 5;
    private static final int EVENTCOLUMN_LOCATION = 6;
    private static final int EVENTCOLUMN_RRULE = 7;
    private static final int EVENTCOLUMN_HASALARM = 8;
}
