/*
 * Runs a home-screen calendar widget that switches between a month view and a week view and steps
 * through them one month or one week at a time. Taps on the widget send broadcasts back to this
 * provider with no action and a MIME type that names the command. onReceive stores the new active
 * day or view type, then starts UpdateService, which rebuilds the RemoteViews from that state and
 * pushes them to every instance of the widget. The static fields mViewType and mUpdating are
 * shared between the provider and the service, and the active day lives in the event data manager,
 * read through getActiveDate.
 */
package com.dordeto.CheckmarkCalendarLite.Widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;

public class CalendarWidget5x5Provider extends AppWidgetProvider
{
	/**
	 * Values for mViewType; the service picks the layout and builder from them.
	 */
	private static final int WIDGET_MONTH = 0;
	private static final int WIDGET_WEEK = 1;

	/**
	 * Static and held only in memory, so every instance shows the same view, and the month view
	 * returns when the process restarts.
	 */
	private static int mViewType = WIDGET_MONTH; 
	
	/**
	 * True from the moment the update service is started until UpdateService.onStart has pushed
	 * its result; while true, onReceive ignores every broadcast, so taps during a rebuild are
	 * dropped.
	 */
	private static boolean mUpdating = false;

    /*
     * this method is called every updatePeriodMillis milliseconds to update
     * the widget.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
         super.onUpdate(context, appWidgetManager, appWidgetIds);

         // Set before the service starts so that broadcasts arriving while it runs are ignored.
         mUpdating = true;
         
         // The update is performed in a service
         context.startService(new Intent(context, UpdateService.class));
    }

    @Override
    public void onReceive(Context ctx, Intent intent)
    {
		if (intent == null)
			return;
    	
		// This check comes before the action test, so system widget broadcasts are also dropped
		// during an update, not only the widget's own commands.
		if (mUpdating)
			return;
    	
    	// The widget's own pending intents set only a type, never an action, so a null action
    	// marks them; any intent with an action goes to the base provider.
    	if (intent.getAction() == null)
    	{
    		if (intent.getType().equals("Refresh"))
    		{
    			mUpdating = true;
    			ctx.startService(new Intent(ctx, UpdateService.class));
    		}
    		else if (intent.getType().equals("Today"))
    		{
    			mUpdating = true;
    			
            	Calendar calStartDay = Calendar.getInstance();
        		calStartDay.set(Calendar.HOUR_OF_DAY, 0);	
        		calStartDay.set(Calendar.MINUTE, 0);
        		calStartDay.set(Calendar.SECOND, 0);
        		calStartDay.set(Calendar.MILLISECOND, 0);        		
        		
        		// Today is stored before the service starts because the service reads the active
        		// day when it builds the views.
        		AllDataManager.getInstance(ctx).mEventDataMgr.setActiveDayInMS(calStartDay.getTimeInMillis());
        		
    			ctx.startService(new Intent(ctx, UpdateService.class));
    		}
    		else if (intent.getType().equals("MonthView"))
    		{
    			mUpdating = true;
    			mViewType = WIDGET_MONTH;
    			ctx.startService(new Intent(ctx, UpdateService.class));
    		}
    		else if (intent.getType().equals("WeekView"))
    		{
    			mUpdating = true;
    			mViewType = WIDGET_WEEK;
    			ctx.startService(new Intent(ctx, UpdateService.class));
    		}	    	
    		else if (intent.getType().equals("NextWeek"))
    		{
    			mUpdating = true;
    	        // Get calendar active day
            	Calendar calStartDay = Calendar.getInstance();        	
            	// getActiveDate falls back to today when nothing is stored, so the first Next or
            	// Previous tap steps from today.
            	calStartDay.setTimeInMillis(getActiveDate(ctx));
            	calStartDay.add(Calendar.DAY_OF_MONTH, 7);  
                
        		AllDataManager.getInstance(ctx).mEventDataMgr.setActiveDayInMS(calStartDay.getTimeInMillis());

    			ctx.startService(new Intent(ctx, UpdateService.class));
    		}
    		else if (intent.getType().equals("PreviousWeek"))
    		{
    			mUpdating = true;
    	        // Get calendar active day
            	Calendar calStartDay = Calendar.getInstance();        	
            	calStartDay.setTimeInMillis(getActiveDate(ctx));
            	calStartDay.add(Calendar.DAY_OF_MONTH, -7);  
                
        		AllDataManager.getInstance(ctx).mEventDataMgr.setActiveDayInMS(calStartDay.getTimeInMillis());
        		
    			ctx.startService(new Intent(ctx, UpdateService.class));
    		}
    		else if (intent.getType().equals("NextMonth"))
    		{
    			mUpdating = true;
    	        // Get calendar active day
            	Calendar calStartDay = Calendar.getInstance();        	
            	calStartDay.setTimeInMillis(getActiveDate(ctx));
            	// Calendar.add on MONTH clamps the day to the new month's length, so January 31
            	// becomes February 28 or 29, and a later PreviousMonth returns to January 28, not
            	// 31.
            	calStartDay.add(Calendar.MONTH, 1);  
                
        		AllDataManager.getInstance(ctx).mEventDataMgr.setActiveDayInMS(calStartDay.getTimeInMillis());
        		
    			ctx.startService(new Intent(ctx, UpdateService.class));    					
    		}
    		else if (intent.getType().equals("PreviousMonth"))
    		{
    			mUpdating = true;
    	        // Get calendar active day
            	Calendar calStartDay = Calendar.getInstance();        	
            	calStartDay.setTimeInMillis(getActiveDate(ctx));
            	calStartDay.add(Calendar.MONTH, -1);  
                
        		AllDataManager.getInstance(ctx).mEventDataMgr.setActiveDayInMS(calStartDay.getTimeInMillis());
        		
    			ctx.startService(new Intent(ctx, UpdateService.class));    					
    		}			
    	}
		else
		{
			super.onReceive(ctx, intent);
		}
    }
    
    /**
     * Get the stored active day, or today (which is then stored) if none is set
     */
    private static long getActiveDate(Context ctx)
    {
    	Long lDayInMS = AllDataManager.getInstance(ctx).mEventDataMgr.getActiveDayInMS();
    	
    	// A null or non-positive stored value counts as unset.
    	if (lDayInMS == null || lDayInMS <= 0)
    	{
        	Calendar calStartDay = Calendar.getInstance();
    		calStartDay.set(Calendar.HOUR_OF_DAY, 0);	
    		calStartDay.set(Calendar.MINUTE, 0);
    		calStartDay.set(Calendar.SECOND, 0);
    		calStartDay.set(Calendar.MILLISECOND, 0);
    		
    		lDayInMS = calStartDay.getTimeInMillis();    		
    		
    		AllDataManager.getInstance(ctx).mEventDataMgr.setActiveDayInMS(lDayInMS);
    	}
    	
    	return lDayInMS;		
    }

    /**
     * A started, not bound, service that does the rebuild; onBind returns null, so clients cannot
     * bind to it.
     */
    public static class UpdateService extends Service
    {
		@Override
        public void onStart(Intent intent, int startId)
        {
			// The views are built and pushed in one pass, and mUpdating is cleared only
			// afterwards, so the provider accepts broadcasts again once the new views are out.
			RemoteViews updateViews = buildUpdate(this);
            // Push update for this widget to the home screen
            ComponentName thisWidget = new ComponentName(this, CalendarWidget5x5Provider.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            // Updating by ComponentName replaces the views of every placed instance of this
            // provider, not of a single widget ID.
            manager.updateAppWidget(thisWidget, updateViews);
            
            CalendarWidget5x5Provider.mUpdating = false;
        }

        @Override
        public IBinder onBind(Intent intent)
        {
                return null;
        }

        /**
         * Builds a fresh RemoteViews for the current mViewType and wires the title buttons for
         * switching view, next, previous and refresh. In week view next and previous send NextWeek
         * and PreviousWeek; in month view they send NextMonth and PreviousMonth.
         */
        public RemoteViews buildUpdate(Context context)
        {         
        	RemoteViews views;
        	if (mViewType == WIDGET_WEEK)
        	{
                views = new RemoteViews(context.getPackageName(), R.layout.widget_calendar_week_4x4);
                
                CalendarWidget4x4WeekBuilder builder = new CalendarWidget4x4WeekBuilder(context, views, getActiveDate(context));
                
                builder.buildWidget();
                
                Intent iViewTypeSwitchView = new Intent(this, CalendarWidget5x5Provider.class);
                iViewTypeSwitchView.setType("MonthView");
                
                // These PendingIntents all use request code 0, yet they stay distinct because the
                // intent type takes part in Intent.filterEquals; two commands with the same type
                // would share one PendingIntent.
                PendingIntent pViewTypeSwitchView = PendingIntent.getBroadcast(context, 0, iViewTypeSwitchView, 0);            
                views.setOnClickPendingIntent(R.id.widgettitle_imageview_month, pViewTypeSwitchView);
                
                Intent iViewTypeNext = new Intent(this, CalendarWidget5x5Provider.class);
                iViewTypeNext.setType("NextWeek");
                    
                PendingIntent pViewTypeNext = PendingIntent.getBroadcast(context, 0, iViewTypeNext, 0);  
                views.setOnClickPendingIntent(R.id.widgettitle_imageview_next, pViewTypeNext);   
                
                Intent iViewTypePrev = new Intent(this, CalendarWidget5x5Provider.class);
                iViewTypePrev.setType("PreviousWeek");
                    
                PendingIntent pViewTypePrev = PendingIntent.getBroadcast(context, 0, iViewTypePrev, 0);         
                views.setOnClickPendingIntent(R.id.widgettitle_imageview_previous, pViewTypePrev);         		
        	}
        	else // mViewType == WIDGET_MONTH
        	{
                views = new RemoteViews(context.getPackageName(), R.layout.widget_calendar_4x4);
                
                CalendarWidget4x4Builder builder = new CalendarWidget4x4Builder(context, views, getActiveDate(context));
                
                builder.buildWidget();
                
                Intent iViewTypeSwitchView = new Intent(this, CalendarWidget5x5Provider.class);
                iViewTypeSwitchView.setType("WeekView");
                
                PendingIntent pViewTypeSwitchView = PendingIntent.getBroadcast(context, 0, iViewTypeSwitchView, 0);            
                views.setOnClickPendingIntent(R.id.widgettitle_imageview_week, pViewTypeSwitchView);
                
                Intent iViewTypeNext = new Intent(this, CalendarWidget5x5Provider.class);
                iViewTypeNext.setType("NextMonth");
                    
                PendingIntent pViewTypeNext = PendingIntent.getBroadcast(context, 0, iViewTypeNext, 0);  
                views.setOnClickPendingIntent(R.id.widgettitle_imageview_next, pViewTypeNext);   
                
                Intent iViewTypePrev = new Intent(this, CalendarWidget5x5Provider.class);
                iViewTypePrev.setType("PreviousMonth");
                    
                PendingIntent pViewTypePrev = PendingIntent.getBroadcast(context, 0, iViewTypePrev, 0);         
                views.setOnClickPendingIntent(R.id.widgettitle_imageview_previous, pViewTypePrev);        		
        	}            	
            
            
        	// Refresh is attached in both views and only rebuilds the current state, leaving the
        	// active day and view type unchanged.
        	Intent iViewTypeRefresh = new Intent(this, CalendarWidget5x5Provider.class);
            iViewTypeRefresh.setType("Refresh");
            
            PendingIntent pViewTypeRefresh = PendingIntent.getBroadcast(context, 0, iViewTypeRefresh, 0);            
            views.setOnClickPendingIntent(R.id.widgettitle_imageview_refresh, pViewTypeRefresh);            
            
            return views;
        }
    }    
}
