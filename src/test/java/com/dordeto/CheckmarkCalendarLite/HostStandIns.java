package com.dordeto.CheckmarkCalendarLite;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.android.providers.calendar.CalendarProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * The host's part for the start and the tests: puts the device's stand-in providers in place
 * and fills them with a little sample data.
 */
public final class HostStandIns {
    public static final Uri CALENDARS = Uri.parse("content://com.android.calendar/calendars");
    public static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");

    private HostStandIns() {
    }

    /** Installs the stand-in providers and two calendars with a few events in the current month. */
    public static void install() {
        Robolectric.buildContentProvider(CalendarProvider.class).create(CalendarProvider.AUTHORITY);
        long work = addCalendar("Work", "me@gmail.com", 0xFF3367D6);
        long home = addCalendar("Home", "me@gmail.com", 0xFF0B8043);
        addEvent(work, "Team meeting", day(3), 10, 1, false);
        addEvent(work, "Project review", day(12), 14, 2, false);
        addEvent(home, "Dentist", day(12), 9, 1, false);
        addEvent(home, "Holiday", day(20), 0, 24, true);
    }

    public static long addCalendar(String name, String account, int nColor) {
        ContentValues cv = new ContentValues();
        cv.put("calendar_color", nColor);
        cv.put("calendar_displayName", name);
        cv.put("account_name", account);
        cv.put("account_type", "com.google");
        return Long.parseLong(resolver().insert(CALENDARS, cv).getLastPathSegment());
    }

    /** Adds an event starting at nHour on the given day (local midnight in ms), nHours long. */
    public static long addEvent(long calendarId, String title, long lDay, int nHour, int nHours, boolean bAllDay) {
        ContentValues cv = new ContentValues();
        cv.put("calendar_id", calendarId);
        cv.put("title", title);
        cv.put("dtstart", lDay + nHour * 3600000L);
        cv.put("dtend", lDay + (nHour + nHours) * 3600000L);
        cv.put("allDay", bAllDay ? 1 : 0);
        return Long.parseLong(resolver().insert(EVENTS, cv).getLastPathSegment());
    }

    /** Local midnight of the given day of the current month. */
    public static long day(int nDayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, nDayOfMonth);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }
}
