package com.dropbox.sync.android;

/**
 * STAND-IN for the Dropbox Sync API's path. It only keeps the string, which is taken relative to
 * the Dropbox folder; toString gives it back, so ROOT + "name" is "/name".
 */
public class DbxPath
{
    public static final DbxPath ROOT = new DbxPath("/");

    private final String mPath;

    public DbxPath(String path)
    {
        mPath = path;
    }

    @Override
    public String toString()
    {
        return mPath;
    }
}
