package com.dropbox.sync.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * STAND-IN for the Dropbox Sync API's account manager (the real library can't be had). "Dropbox"
 * is a folder on this machine: the system property "dropbox.dir" when set, else
 * new File(context.getFilesDir(), "Dropbox"). Linking is a sign-in that succeeds at once and
 * starts no activity, so no activity result is delivered. The link and this device's record of
 * the file versions it has seen are kept in private SharedPreferences, so they outlive the
 * instance; unlink drops both.
 */
public class DbxAccountManager
{
    static final String PREFS_NAME = "DbxAccountManager";
    static final String KEY_LINKED = "linked";

    private final Context mContext;
    private final SharedPreferences mPrefs;

    private DbxAccountManager(Context context)
    {
        mContext = context;
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The key and secret are not checked.
     */
    public static DbxAccountManager getInstance(Context context, String appKey, String appSecret)
    {
        return new DbxAccountManager(context);
    }

    public void startLink(Activity activity, int requestCode)
    {
        mPrefs.edit().putBoolean(KEY_LINKED, true).commit();
    }

    public boolean hasLinkedAccount()
    {
        return mPrefs.getBoolean(KEY_LINKED, false);
    }

    /**
     * Returns null when no account is linked.
     */
    public DbxAccount getLinkedAccount()
    {
        if (!hasLinkedAccount()) {
            return null;
        }
        String dir = System.getProperty("dropbox.dir");
        File root = (dir != null ? new File(dir) : new File(mContext.getFilesDir(), "Dropbox"));
        return new DbxAccount(root, mPrefs);
    }

    public void unlink()
    {
        mPrefs.edit().clear().commit();
    }
}
