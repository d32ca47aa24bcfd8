/*
 * Keeps one bundle of five data managers per application context and hands it out through
 * getInstance. The first call creates the static map and the bundle, and later calls from any
 * activity of the same app return that same object. resetAllDataManager swaps fresh managers into
 * that object, so the map entry keeps pointing at it.
 */
package com.dordeto.CheckmarkCalendarLite.Data;

import android.content.Context;

import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.TasksDataManager;

import java.util.HashMap;
import java.util.Map;

public class AllDataManager
{
	public PerferencesDataManager mPerferencesDataMgr;
	public CalendarDataManager mCalendarDataMgr;
	public EventDataManager mEventDataMgr;
	public TasksDataManager mTasksDataMgr;
	public ResourceDataManager mResourceDataMgr;
	
	/**
	 * Created lazily by the first getInstance call. Its keys are application contexts only, so two
	 * activities of one app share a single entry.
	 */
	private static Map<Context, AllDataManager> mContextToAllManagerMap = null;
	
	public static AllDataManager getInstance(Context ctx)
	{
		//Always key the managers by the application context instead of the 'activity' context.
		Context AppCtx = ctx.getApplicationContext();
		
		if (mContextToAllManagerMap == null)
		{
			mContextToAllManagerMap = new HashMap<Context, AllDataManager>();
		}
		
		AllDataManager allMgr = null;
		// Lookup then insert: an unseen context gets a new bundle that is stored before it is
		// returned, so the next call for that app finds it here.
		if (AllDataManager.mContextToAllManagerMap.containsKey(AppCtx))
		{
			allMgr = AllDataManager.mContextToAllManagerMap.get(AppCtx);
		}
		else
		{
			allMgr = new AllDataManager(AppCtx);
			mContextToAllManagerMap.put(AppCtx, allMgr);
		}
		
		return allMgr;
	}
	
	/**
	 * Private, so bundles come only from getInstance, which registers each one in the map.
	 */
	private AllDataManager(Context ctx)
	{
		mPerferencesDataMgr = new PerferencesDataManager(ctx);
		mCalendarDataMgr = new CalendarDataManager(ctx);
		mEventDataMgr = new EventDataManager(ctx);
		mTasksDataMgr = new TasksDataManager(ctx);
		mResourceDataMgr = new ResourceDataManager(ctx);
	}
	
	/**
	 * Builds new managers from the context exactly as passed, not from its application context.
	 * Code that kept a reference to an old sub-manager keeps using that old object.
	 */
	public void resetAllDataManager(Context ctx)
	{
		mPerferencesDataMgr = new PerferencesDataManager(ctx);
		mCalendarDataMgr = new CalendarDataManager(ctx);
		mEventDataMgr = new EventDataManager(ctx);
		mTasksDataMgr = new TasksDataManager(ctx);
		mResourceDataMgr = new ResourceDataManager(ctx);
	}
}
