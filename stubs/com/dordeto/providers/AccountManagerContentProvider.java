/*
 * Serves the Items table from a SQLite file made on first use; query and insert accept only the
 * exact Items URI, and insert notifies observers and returns the URI with the new row id appended.
 */
package com.dordeto.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.android.providers.StandInDatabase;

/**
 * STAND-IN for the AccountManager app's provider (content://com.dordeto.providers.AccountManagerContentProvider/Items),
 * an app not installed here. It keeps its items (_id, Name, Title, Date: the locale's short
 * date, Image: a Base64-encoded bitmap) in SQLite: query and insert on Items, and getType.
 */
public class AccountManagerContentProvider extends ContentProvider
{
    public static final String AUTHORITY = "com.dordeto.providers.AccountManagerContentProvider";
    private static final Uri ITEMS = Uri.parse("content://" + AUTHORITY + "/Items");

    private StandInDatabase mHelper;

    @Override
    public boolean onCreate()
    {
        mHelper = new StandInDatabase(getContext(), "standin_accountmanager.db",
                "CREATE TABLE Items (_id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Title TEXT, Date TEXT, Image TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        if (!ITEMS.equals(uri))
            throw new IllegalArgumentException("Unknown URI " + uri);
        return mHelper.getReadableDatabase().query("Items", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        if (!ITEMS.equals(uri))
            throw new IllegalArgumentException("Unknown URI " + uri);
        long id = mHelper.getWritableDatabase().insert("Items", null, values);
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
        return ITEMS.equals(uri) ? "vnd.android.cursor.dir/vnd.dordeto.accountmanager.item" : null;
    }
}
