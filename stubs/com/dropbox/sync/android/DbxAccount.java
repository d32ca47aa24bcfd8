package com.dropbox.sync.android;

import android.content.SharedPreferences;

import java.io.File;

/**
 * STAND-IN for the Dropbox Sync API's linked account: the folder that plays Dropbox, and the
 * preferences that hold the link.
 */
public class DbxAccount
{
    final File mRoot;
    final SharedPreferences mPrefs;

    DbxAccount(File root, SharedPreferences prefs)
    {
        mRoot = root;
        mPrefs = prefs;
    }

    boolean isLinked()
    {
        return mPrefs.getBoolean(DbxAccountManager.KEY_LINKED, false);
    }
}
