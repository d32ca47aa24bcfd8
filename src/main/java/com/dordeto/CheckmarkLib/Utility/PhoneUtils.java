/*
 * Reads the screen size class and the network state through the given context.
 */
package com.dordeto.CheckmarkLib.Utility;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PhoneUtils
{
	// Screen layout size: 1 small, 2 normal, 3 large, 4 xlarge (Configuration.SCREENLAYOUT_SIZE_*).
	public static int getScreenSize(Context ctx)
	{
		return ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	public static boolean isNetworkAvailable(Context ctx)
	{
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service gives false, as does having no active network or a
		// network that exists but is not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
