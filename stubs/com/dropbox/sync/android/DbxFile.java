package com.dropbox.sync.android;

import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * STAND-IN for the Dropbox Sync API's open file. Reads and writes go straight to the real file in
 * the Dropbox folder. A version is the file's modified time; this device records the last version
 * it wrote or took in, and a different one in the folder (written by another device) is a newer
 * version pending until update or a read takes it in.
 */
public class DbxFile
{
    private final File mFile;
    private final SharedPreferences mPrefs;
    private final String mSeenKey;

    DbxFile(File file, SharedPreferences prefs)
    {
        mFile = file;
        mPrefs = prefs;
        mSeenKey = "seen:" + file.getAbsolutePath();
    }

    /**
     * Copies the bytes of the given file over this one. Copying is always allowed, so shouldSteal
     * is not needed here and the given file is left in place.
     */
    public void writeFromExistingFile(File file, boolean shouldSteal) throws IOException
    {
        InputStream in = new FileInputStream(file);
        try {
            OutputStream out = new FileOutputStream(mFile);
            try {
                byte[] buffer = new byte[4096];
                int nRead;
                while ((nRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, nRead);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        update();
    }

    /**
     * Returns null when no newer version is pending.
     */
    public DbxFileStatus getNewerStatus()
    {
        return (isNewerPending() ? new DbxFileStatus(true, true) : null);
    }

    public DbxFileStatus getSyncStatus()
    {
        return new DbxFileStatus(true, !isNewerPending());
    }

    /**
     * Takes in the folder's current version.
     */
    public void update()
    {
        mPrefs.edit().putLong(mSeenKey, mFile.lastModified()).commit();
    }

    /**
     * Reads the folder's current version, which is taken in.
     */
    public FileInputStream getReadStream() throws IOException
    {
        FileInputStream stream = new FileInputStream(mFile);
        update();
        return stream;
    }

    /**
     * Nothing is held open between calls; closing twice is harmless.
     */
    public void close()
    {
    }

    private boolean isNewerPending()
    {
        return mFile.lastModified() != mPrefs.getLong(mSeenKey, 0);
    }
}
