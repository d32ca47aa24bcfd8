/*
 * Wraps the app's default SharedPreferences behind one shared instance, with get and set overloads
 * for strings, longs, ints and booleans, each keyed by name. The instance is built on the first
 * getInstance call, from the application context. One editor is created up front and reused by
 * every setter. Each setter commits right away, so a value read just after a set reflects it.
 */
package com.dordeto.CheckmarkLib.Data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesDataManager {
	//instance = lazy singleton
	private static PreferencesDataManager _instance = null;
	
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mSharedPreferencesEditor;
	
	// all preferences definitions
	public final static String MAPVIEW_LAYERTYPE = "MAPVIEW_LAYERTYPE";
	public final static String MAPVIEW_SHOWSETTINGS = "MAPVIEW_SHOWSETTINGS";
	public final static String MAPVIEW_BUILDINGS_ENABLED = "MAPVIEW_BUILDINGS_ENABLED";
	public final static String MAPVIEW_INDOOR_ENABLED = "MAPVIEW_INDOOR_ENABLED";
	public final static String MAPVIEW_TRAFFIC_ENABLED = "MAPVIEW_TRAFFIC_ENABLED";
	public final static String MAPVIEW_CURRENTLOCATION_ENABLED = "MAPVIEW_CURRENTLOCATION_ENABLED";
	
	public static PreferencesDataManager getInstance(Context ctx) {
		if(_instance == null) {
			// The application context is kept rather than the caller's, so the shared instance
			// does not hold on to an Activity.
			_instance = new PreferencesDataManager(ctx.getApplicationContext());
		}
		return _instance;
	}
	
	private PreferencesDataManager(Context ctx) {
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
		// Reused for every write, and each put is followed by its own commit, so changes are
		// written one key at a time.
		mSharedPreferencesEditor = mSharedPreferences.edit();
	}
	
	/**
	 * The overload is picked by the type of the default value; reading a key as a different type
	 * than it was stored as makes SharedPreferences throw ClassCastException.
	 */
	public String getPerferenceData(String strName, String strDefaultValue)
	{
		String strValue = mSharedPreferences.getString(strName, strDefaultValue);
		return strValue;
	}
	
	public void setPerferenceData(String strName, String strValue)
	{
     	mSharedPreferencesEditor.putString(strName, strValue);
     	mSharedPreferencesEditor.commit();
	}	
	
	public long getPerferenceData(String strName, long lDefaultValue)
	{
		long lValue = mSharedPreferences.getLong(strName, lDefaultValue);
		return lValue;
	}
	
	public void setPerferenceData(String strName, long lValue)
	{
     	mSharedPreferencesEditor.putLong(strName, lValue);
     	mSharedPreferencesEditor.commit();
	}	
	
	public int getPerferenceData(String strName, int nDefaultValue)
	{
		int nValue = mSharedPreferences.getInt(strName, nDefaultValue);
		return nValue;
	}
	
	public void setPerferenceData(String strName, int nValue)
	{
     	mSharedPreferencesEditor.putInt(strName, nValue);
     	mSharedPreferencesEditor.commit();
	}	
	
	public boolean getPerferenceData(String strName, boolean bDefaultValue)
	{
		boolean bValue = mSharedPreferences.getBoolean(strName, bDefaultValue);
		return bValue;
	}
	
	public void setPerferenceData(String strName, boolean bValue)
	{
     	mSharedPreferencesEditor.putBoolean(strName, bValue);
     	mSharedPreferencesEditor.commit();
	}	
}
