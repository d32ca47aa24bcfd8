/*
 * Serves contacts and their data rows from one SQLite file; unlike the Android contacts provider
 * there are no raw contacts, so data rows point straight at contact_id, and delete and update
 * throw UnsupportedOperationException.
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.android.providers.StandInDatabase;

/**
 * STAND-IN for the device's contacts provider (authority com.android.contacts), which does not
 * exist under Robolectric. It keeps contacts (_id, lookup, display_name, photo_id) and their
 * data rows (contact_id, mimetype, data1..data10, as ContactsContract names them) in SQLite:
 * insert into contacts and data; query data (joined with its contact), data/phones and
 * data/emails (the rows of that kind), and contacts/lookup/<key>/<id> (the contact with that key).
 */
public class ContactsProvider extends ContentProvider
{
    public static final String AUTHORITY = "com.android.contacts";

    private static final int CONTACTS = 1;
    private static final int LOOKUP = 2;
    private static final int DATA = 3;
    private static final int PHONES = 4;
    private static final int EMAILS = 5;

    private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static
    {
        sMatcher.addURI(AUTHORITY, "contacts", CONTACTS);
        sMatcher.addURI(AUTHORITY, "contacts/lookup/*/#", LOOKUP);
        sMatcher.addURI(AUTHORITY, "data", DATA);
        sMatcher.addURI(AUTHORITY, "data/phones", PHONES);
        sMatcher.addURI(AUTHORITY, "data/emails", EMAILS);
    }

    private StandInDatabase mHelper;

    @Override
    public boolean onCreate()
    {
        mHelper = new StandInDatabase(getContext(), "standin_contacts.db",
                "CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, lookup TEXT, display_name TEXT,"
                + " photo_id INTEGER DEFAULT 0)",
                "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 INTEGER, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT,"
                + " data8 TEXT, data9 TEXT, data10 TEXT)",
                "CREATE VIEW data_view AS SELECT data.*, lookup, display_name, photo_id"
                + " FROM data JOIN contacts ON contacts._id = data.contact_id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        switch (sMatcher.match(uri))
        {
            // The lookup key alone picks the row; the trailing id, the selection and the sort
            // order are ignored, and a query of contacts itself throws here.
            case LOOKUP:
                return db.query("contacts", projection, "lookup = ?", new String[] { uri.getPathSegments().get(2) },
                        null, null, null);
            case DATA:
                return db.query("data_view", projection, selection, selectionArgs, null, null, sortOrder);
            case PHONES:
                return queryKind(db, "vnd.android.cursor.item/phone_v2", projection, selection, selectionArgs, sortOrder);
            case EMAILS:
                return queryKind(db, "vnd.android.cursor.item/email_v2", projection, selection, selectionArgs, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private Cursor queryKind(SQLiteDatabase db, String mimeType, String[] projection, String selection,
            String[] selectionArgs, String sortOrder)
    {
        String where = "mimetype = ?" + (selection == null ? "" : " AND (" + selection + ")");
        String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
        args[0] = mimeType;
        if (selectionArgs != null)
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        return db.query("data_view", projection, where, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        String table;
        switch (sMatcher.match(uri))
        {
            case CONTACTS: table = "contacts"; break;
            case DATA: table = "data"; break;
            default: throw new IllegalArgumentException("Unknown URI " + uri);
        }
        long id = mHelper.getWritableDatabase().insert(table, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("delete is not used");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("update is not used");
    }

    @Override
    public String getType(Uri uri)
    {
        // Returns null for every URI, where Android gives the MIME type.
        return null;
    }
}
