/*
 * Routes URIs through a UriMatcher: Items for query and insert, and Items/<number> for delete,
 * which removes the row whose _id is the last path segment; insert and delete notify observers of
 * the given URI.
 */
package com.dordeto.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.android.providers.StandInDatabase;

/**
 * STAND-IN for the Checkmark app's provider (content://com.dordeto.providers.CheckmarkContentProvider/Items),
 * an app not installed here. It keeps its checklists (_id, Detail: the checklist's XML) in
 * SQLite: query and insert on Items, delete of Items/<id>, and getType for both.
 */
public class CheckmarkContentProvider extends ContentProvider
{
    public static final String AUTHORITY = "com.dordeto.providers.CheckmarkContentProvider";

    private static final int ITEMS = 1;
    private static final int ITEM_ID = 2;

    private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static
    {
        sMatcher.addURI(AUTHORITY, "Items", ITEMS);
        sMatcher.addURI(AUTHORITY, "Items/#", ITEM_ID);
    }

    private StandInDatabase mHelper;

    @Override
    public boolean onCreate()
    {
        mHelper = new StandInDatabase(getContext(), "standin_checkmark.db",
                "CREATE TABLE Items (_id INTEGER PRIMARY KEY AUTOINCREMENT, Detail TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        if (sMatcher.match(uri) != ITEMS)
            throw new IllegalArgumentException("Unknown URI " + uri);
        return mHelper.getReadableDatabase().query("Items", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        if (sMatcher.match(uri) != ITEMS)
            throw new IllegalArgumentException("Unknown URI " + uri);
        long id = mHelper.getWritableDatabase().insert("Items", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        if (sMatcher.match(uri) != ITEM_ID)
            throw new IllegalArgumentException("Unknown URI " + uri);
        int count = mHelper.getWritableDatabase().delete("Items", "_id = ?", new String[] { uri.getLastPathSegment() });
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("update is not used");
    }

    @Override
    public String getType(Uri uri)
    {
        switch (sMatcher.match(uri))
        {
            case ITEMS: return "vnd.android.cursor.dir/vnd.dordeto.checkmark.item";
            case ITEM_ID: return "vnd.android.cursor.item/vnd.dordeto.checkmark.item";
            default: return null;
        }
    }
}
