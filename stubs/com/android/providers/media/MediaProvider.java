/*
 * Holds images and video in SQLite; delete and update throw and getType gives null, unlike the
 * Android media provider.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.android.providers.StandInDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * STAND-IN for the device's media provider (authority media), which does not exist under
 * Robolectric. It keeps images and videos (external/images/media, external/video/media: _id,
 * bucket_display_name, datetaken, _data, title, and thumb, the encoded thumbnail image) in SQLite:
 * query and insert, and opens <uri>/<id> as image/* (the thumbnail that
 * MediaStore.*.Thumbnails.getThumbnail reads through ContentResolver.loadThumbnail).
 */
public class MediaProvider extends ContentProvider
{
    public static final String AUTHORITY = "media";

    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;
    private static final int VIDEO = 3;
    private static final int VIDEO_ID = 4;

    private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static
    {
        sMatcher.addURI(AUTHORITY, "external/images/media", IMAGES);
        sMatcher.addURI(AUTHORITY, "external/images/media/#", IMAGE_ID);
        sMatcher.addURI(AUTHORITY, "external/video/media", VIDEO);
        sMatcher.addURI(AUTHORITY, "external/video/media/#", VIDEO_ID);
    }

    private StandInDatabase mHelper;

    @Override
    public boolean onCreate()
    {
        mHelper = new StandInDatabase(getContext(), "standin_media.db",
                "CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, bucket_display_name TEXT,"
                + " datetaken INTEGER, _data TEXT, title TEXT, thumb BLOB)",
                "CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, bucket_display_name TEXT,"
                + " datetaken INTEGER, _data TEXT, title TEXT, thumb BLOB)");
        return true;
    }

    private static String table(Uri uri)
    {
        switch (sMatcher.match(uri))
        {
            case IMAGES: case IMAGE_ID: return "images";
            case VIDEO: case VIDEO_ID: return "video";
            default: throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // An id at the end of the URI does not narrow the query, which covers the whole table.
        return mHelper.getReadableDatabase().query(table(uri), projection, "".equals(selection) ? null : selection,
                selectionArgs, null, null, "".equals(sortOrder) ? null : sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        long id = mHelper.getWritableDatabase().insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException
    {
        byte[] thumb = null;
        try (Cursor c = mHelper.getReadableDatabase().query(table(uri), new String[] { "thumb" }, "_id = ?",
                new String[] { uri.getLastPathSegment() }, null, null, null))
        {
            if (c.moveToFirst())
                thumb = c.getBlob(0);
        }
        if (thumb == null)
            throw new FileNotFoundException("No thumbnail for " + uri);
        File file = new File(getContext().getCacheDir(), "thumb_" + table(uri) + "_" + uri.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(file))
        {
            out.write(thumb);
        }
        catch (IOException e)
        {
            throw new FileNotFoundException(e.getMessage());
        }
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, thumb.length);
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
        return null;
    }
}
