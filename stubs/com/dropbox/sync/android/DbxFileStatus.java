package com.dropbox.sync.android;

/**
 * STAND-IN for the Dropbox Sync API's file status. The folder is on this machine, so every
 * version is cached; isLatest is false while this device has not yet taken in the folder's
 * current version.
 */
public class DbxFileStatus
{
    public final boolean isCached;
    public final boolean isLatest;

    DbxFileStatus(boolean isCached, boolean isLatest)
    {
        this.isCached = isCached;
        this.isLatest = isLatest;
    }
}
