package com.dropbox.sync.android;

import java.util.Date;

/**
 * STAND-IN for the Dropbox Sync API's file info: the real file's modified time.
 */
public class DbxFileInfo
{
    public final Date modifiedTime;

    DbxFileInfo(Date modifiedTime)
    {
        this.modifiedTime = modifiedTime;
    }
}
