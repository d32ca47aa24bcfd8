/*
 * Keeps calendars and events in one SQLite file and serves the calendar URIs through table
 * queries, inserts and deletes by id.
 */
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.android.providers.StandInDatabase;

/**
 * STAND-IN for the device's calendar provider (authority com.android.calendar), which does not
 * exist under Robolectric. It keeps calendars and events in SQLite with the columns the app
 * reads: calendars (query, insert), events (insert, delete of events/<id>) and
 * instances/when/<begin>/<end> (the events overlapping that range; repeat rules are kept but
 * not expanded).
 */
public class CalendarProvider extends ContentProvider
{
    public static final String AUTHORITY = "com.android.calendar";

    private static final int CALENDARS = 1;
    private static final int EVENTS = 2;
    private static final int EVENT_ID = 3;
    private static final int INSTANCES_WHEN = 4;

    private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static
    {
        sMatcher.addURI(AUTHORITY, "calendars", CALENDARS);
        sMatcher.addURI(AUTHORITY, "events", EVENTS);
        sMatcher.addURI(AUTHORITY, "events/#", EVENT_ID);
        sMatcher.addURI(AUTHORITY, "instances/when/#/#", INSTANCES_WHEN);
    }

    private StandInDatabase mHelper;

    @Override
    public boolean onCreate()
    {
        mHelper = new StandInDatabase(getContext(), "standin_calendar.db",
                "CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_displayName TEXT,"
                + " calendar_access_level INTEGER DEFAULT 700, calendar_color INTEGER DEFAULT 0,"
                + " account_name TEXT, account_type TEXT, visible INTEGER DEFAULT 1)",
                "CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                + " description TEXT, dtstart INTEGER, dtend INTEGER, allDay INTEGER DEFAULT 0,"
                + " eventLocation TEXT, rrule TEXT, hasAlarm INTEGER DEFAULT 0)",
                "CREATE VIEW instances AS SELECT _id AS event_id, calendar_id, title, description,"
                + " dtstart AS begin, dtend AS end, allDay, eventLocation, rrule, hasAlarm FROM events");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        switch (sMatcher.match(uri))
        {
            case CALENDARS:
                return db.query("calendars", projection, selection, selectionArgs, null, null, sortOrder);
            case EVENTS:
                return db.query("events", projection, selection, selectionArgs, null, null, sortOrder);
            case INSTANCES_WHEN:
            {
                String begin = uri.getPathSegments().get(2);
                String end = uri.getPathSegments().get(3);
                String where = "begin <= ? AND end >= ?" + (selection == null ? "" : " AND (" + selection + ")");
                String[] args = new String[2 + (selectionArgs == null ? 0 : selectionArgs.length)];
                args[0] = end;
                args[1] = begin;
                if (selectionArgs != null)
                    System.arraycopy(selectionArgs, 0, args, 2, selectionArgs.length);
                // Each event gives at most one instance here, unlike Android's calendar provider,
                // which expands repeat rules into one instance per occurrence.
                return db.query("instances", projection, where, args, null, null, sortOrder == null ? "begin" : sortOrder);
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        String table;
        switch (sMatcher.match(uri))
        {
            case CALENDARS: table = "calendars"; break;
            case EVENTS: table = "events"; break;
            default: throw new IllegalArgumentException("Unknown URI " + uri);
        }
        long id = mHelper.getWritableDatabase().insert(table, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        if (sMatcher.match(uri) != EVENT_ID)
            throw new IllegalArgumentException("Unknown URI " + uri);
        int count = mHelper.getWritableDatabase().delete("events", "_id = ?", new String[] { uri.getLastPathSegment() });
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        // Update always throws in this stub, while Android's calendar provider updates calendars
        // and events.
        throw new UnsupportedOperationException("update is not used");
    }

    @Override
    public String getType(Uri uri)
    {
        // Gives null for every URI, unlike Android's provider, which returns MIME types for events
        // and instances.
        return null;
    }
}
