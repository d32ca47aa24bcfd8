package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * STAND-IN for Play Services' availability check. It answers SUCCESS, so callers go on to the
 * stand-ins behind it (billing, maps).
 */
public class GooglePlayServicesUtil
{
    public static int isGooglePlayServicesAvailable(Context context)
    {
        return ConnectionResult.SUCCESS;
    }

    /**
     * There is no dialog to offer here: it returns null.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode)
    {
        return null;
    }
}
