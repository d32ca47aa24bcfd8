/*
 * Turns rows from an external content provider into all-day calendar events. A single shared
 * instance caches the rows in mDataList: the first call to loadEventData or loadAllEventData
 * queries the provider through loadData, and clearAllEventData drops the cache so the next call
 * queries again. loadEventData hands events inside a time window to the base class, while
 * loadAllEventData returns every event grouped by its date.
 */
package com.dordeto.CheckmarkCalendarLite.Data.AccountManager;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;

import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.BaseEventDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountManagerEventDataManager extends BaseEventDataManager {

	private static final String TAG = "AccountManagerEventDataManager";
	
	private static final String URI_ACCOUNTMANAGER = "content://com.dordeto.providers.AccountManagerContentProvider/Items";
	private static AccountManagerEventDataManager mInstance;
	/**
	 * Creates the shared instance on the first call only; later calls ignore both arguments and
	 * return the existing one.
	 */
	public static AccountManagerEventDataManager getInstance(Context ctx, CalendarData calData)
	{
		if(mInstance == null)
			mInstance = new AccountManagerEventDataManager(ctx, calData);
		return mInstance;
	}
	
	/**
	 * Returns null until the two-argument overload has run.
	 */
	public static AccountManagerEventDataManager getInstance()
	{
		return mInstance;
	}
	
	
	/**
	 * The provider counts as installed only when the resolver reports a MIME type for its URI;
	 * otherwise null is returned.
	 */
	public static String getUri(Context ctx)
	{
		String strUri = null;
		if(ctx.getContentResolver().getType(Uri.parse(URI_ACCOUNTMANAGER)) != null)
		{
			strUri = URI_ACCOUNTMANAGER;
		}

		return strUri;
	}
	
	public static boolean isAvailable(Context ctx)
	{
		return (getUri(ctx) != null);
	}
	
	/**
	 * Null means not loaded yet; loadData appends to it, so it must be non-null before loadData
	 * runs.
	 */
	public List<AccountManagerData> mDataList;
	
	private AccountManagerEventDataManager(Context ctx, CalendarData calData) {
		super(ctx, calData);
		
	}
	
	@Override
	public void clearAllEventData()
	{
		super.clearAllEventData();
		mDataList = null;
	}

	private void loadData() 
	{
		// The FROYO guard matters because android.util.Base64 exists only from API level 8.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			String strUri = getUri(mContext);
			if(strUri != null)
			{
				Cursor cr = null;
				try
				{
					cr = mContext.getContentResolver().query(Uri.parse(strUri), 
							null, 
							null, 
							null,
							null);
							
					if(cr != null &&
							cr.moveToFirst())
					{
						do
						{
							AccountManagerData data = new AccountManagerData();
							
							data.Id = cr.getLong(cr.getColumnIndex("_id"));
							data.Name = cr.getString(cr.getColumnIndex("Name"));
							data.Title = cr.getString(cr.getColumnIndex("Title"));
							// The date column is text in the device locale's short date format; a
							// value in another format makes parse throw, which ends the whole
							// load.
							String strDate = cr.getString(cr.getColumnIndex("Date"));
							
							Calendar cal = Calendar.getInstance();
							cal.setTime(DateFormat.getDateFormat(mContext).parse(strDate));
							data.DateInMS = cal.getTimeInMillis();
							
							// Image column holds a Base64-encoded bitmap
							byte[] bytarray = Base64.decode(cr.getString(cr.getColumnIndex("Image")), 0);
							Bitmap bmimage = BitmapFactory.decodeByteArray(bytarray, 0, bytarray.length);
							data.Image = bmimage;
							
							mDataList.add(data);
						}while(cr.moveToNext());						
					}
				}
				catch (Exception ex)
				{
					// Rows added before the failure stay in mDataList, so a partial list is kept
					// and cached.
					Log.e(TAG, "Failed to load account manager data: " + ex.getMessage());
				}
				finally
				{
					if(cr != null)
						cr.close();
				}
			}
		}
		
	}
	
	@Override
	protected void loadEventData(Long lStartTime, Long lEndTime) {
		
		// Loads once, and again after clearAllEventData drops the list.
		if(mDataList == null)
		{
			mDataList = new ArrayList<AccountManagerData>();
			loadData();
		}
		
		for(AccountManagerData data : mDataList)
		{
			EventData evtData = new EventData();   
			evtData.mEventId = data.Id;
			evtData.mCalendarData = mCalendarData;
			// The title joins both columns, e.g. Name "Home" and Title "Renewal" give "Home:
			// Renewal".
			evtData.mTitle = data.Name + ": " + data.Title;
			evtData.mHasAlarm = false;
			evtData.mAllDay = true;
			// Tag keeps a reference to the source row, including its bitmap.
			evtData.Tag = data;
			Long lTimeInMS = data.DateInMS;
			
			// The window is half-open: with lStartTime 1000 and lEndTime 2000, a date of 1000 is
			// added and one of 2000 is not.
			if(lTimeInMS < lEndTime &&
				lTimeInMS >= lStartTime)
			{
				evtData.mEndTime = lTimeInMS; 
				evtData.mStartTime = lTimeInMS;
				addEventData(lTimeInMS, evtData);
			}	
		}
	}

	/**
	 * Unlike loadEventData, applies no time window and does not call addEventData; events sharing
	 * the same DateInMS end up in one list under that key.
	 */
	public Map<Long, List<EventData>> loadAllEventData() {
		Map<Long, List<EventData>> eventDataMap = new HashMap<Long, List<EventData>>();
		
		if(mDataList == null)
		{
			mDataList = new ArrayList<AccountManagerData>();
			loadData();
		}
		
		for(AccountManagerData data : mDataList)
		{
			EventData evtData = new EventData();   
			evtData.mEventId = data.Id;
			evtData.mCalendarData = mCalendarData;
			evtData.mTitle = data.Name + ": " + data.Title;
			evtData.mHasAlarm = false;
			evtData.mAllDay = true;
			evtData.Tag = data;
			Long lTimeInMS = data.DateInMS;
			evtData.mEndTime = lTimeInMS; 
			evtData.mStartTime = lTimeInMS;
		
			if(eventDataMap.containsKey(lTimeInMS))
			{
				List<EventData> lstData = eventDataMap.get(lTimeInMS);
				lstData.add(evtData);
			}
			else
			{
				List<EventData> lstData = new ArrayList<EventData>();
				lstData.add(evtData);
				eventDataMap.put(lTimeInMS, lstData);
			}
		}
		
		return eventDataMap;
	}


}
