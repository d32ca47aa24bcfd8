/*
 * Drives a home-screen calendar widget that switches between a month and a week layout and can
 * page forward and back. Taps on the widget's buttons are broadcast back to this provider as
 * intents with no action, told apart by their type string. The handler stores the new active day
 * or view type, sets the shared mUpdating flag and starts UpdateService. UpdateService builds the
 * views for the current view type with the matching builder, wires the buttons again, pushes the
 * result to every instance of this widget and clears the flag. The active day is kept in the event
 * data manager, and getActiveDate defaults it to today's midnight.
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

public class CalendarWidget4x4Provider extends AppWidgetProvider {
    private static final int WIDGET_MONTH = 0;
    private static final int WIDGET_WEEK = 1;
    
    /**
     * Static, so the chosen layout lasts across broadcasts only while the process lives; it starts
     * as the month view.
     */
    private static int mViewType = WIDGET_MONTH;
    /**
     * Set before each UpdateService start and cleared at the end of UpdateService.onStart; while
     * set, onReceive drops every incoming intent, system ones included.
     */
    private static boolean mUpdating = false;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Setting the flag before starting the service makes taps that arrive during the rebuild
        // get ignored instead of queuing further rebuilds.
        mUpdating = true;
        context.startService(new Intent(context, UpdateService.class));
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // A tap that arrives during a rebuild is dropped, not deferred, so the user must tap
        // again.
        if (intent == null || mUpdating == true) {
            return;
        }

        // Intents with an action go to the standard AppWidgetProvider dispatch, which can call
        // onUpdate; the widget's own buttons send intents without an action and carry their
        // command in the type.
        if (!(intent.getAction() == null)) {
            super.onReceive(ctx, intent);
        }
        else {
            if (intent.getType().equals("Refresh")) {
                mUpdating = true;
                ctx.startService(new Intent(ctx, UpdateService.class));
            }
            else if (intent.getType().equals("Today")) {
                mUpdating = true;
                
                Calendar calStartDay = Calendar.getInstance();
                calStartDay.set(Calendar.HOUR_OF_DAY, 0);
                calStartDay.set(Calendar.MINUTE, 0);
                calStartDay.set(Calendar.SECOND, 0);
                calStartDay.set(Calendar.MILLISECOND, 0);
                // Today resets the active day to local midnight, so the next build shows the month
                // or week that contains today.
                AllDataManager.getInstance(ctx).mEventDataMgr.setActiveDayInMS(calStartDay.getTimeInMillis());
                
                ctx.startService(new Intent(ctx, UpdateService.class));
            }
            else if (intent.getType().equals("MonthView")) {
                mUpdating = true;
                // Switching view changes only the layout; the active day is kept, so the new view
                // opens on the same period.
                mViewType = WIDGET_MONTH;
                ctx.startService(new Intent(ctx, UpdateService.class));
            }
            else if (intent.getType().equals("WeekView")) {
                mUpdating = true;
                mViewType = WIDGET_WEEK;
                ctx.startService(new Intent(ctx, UpdateService.class));
            }
            else if (intent.getType().equals("NextWeek")) {
                mUpdating = true;
                
                // Paging by week shifts the stored active day by seven days, which moves the
                // displayed Monday-to-Sunday week by exactly one week.
                Calendar calStartDay = Calendar.getInstance();
                calStartDay.setTimeInMillis(getActiveDate(ctx));
                calStartDay.add(Calendar.DATE, 7);
                AllDataManager.getInstance(ctx).mEventDataMgr.setActiveDayInMS(calStartDay.getTimeInMillis());
                ctx.startService(new Intent(ctx, UpdateService.class));
            }
            else if (intent.getType().equals("PreviousWeek")) {
                mUpdating = true;
                
                Calendar calStartDay = Calendar.getInstance();
                calStartDay.setTimeInMillis(getActiveDate(ctx));
                calStartDay.add(Calendar.DATE, -7);
                AllDataManager.getInstance(ctx).mEventDataMgr.setActiveDayInMS(calStartDay.getTimeInMillis());
                ctx.startService(new Intent(ctx, UpdateService.class));
            }
            else if (intent.getType().equals("NextMonth")) {
                mUpdating = true;
                
                Calendar calStartDay = Calendar.getInstance();
                calStartDay.setTimeInMillis(getActiveDate(ctx));
                // Calendar clamps the day when the target month is shorter, so the 31st of a month
                // moves to the last day of a 30-day next month; paging back afterwards does not
                // return to the 31st.
                calStartDay.add(Calendar.MONTH, 1);
                AllDataManager.getInstance(ctx).mEventDataMgr.setActiveDayInMS(calStartDay.getTimeInMillis());
                ctx.startService(new Intent(ctx, UpdateService.class));
            }
            else if (intent.getType().equals("PreviousMonth")) {
                mUpdating = true;
                
                Calendar calStartDay = Calendar.getInstance();
                calStartDay.setTimeInMillis(getActiveDate(ctx));
                calStartDay.add(Calendar.MONTH, -1);
                AllDataManager.getInstance(ctx).mEventDataMgr.setActiveDayInMS(calStartDay.getTimeInMillis());
                ctx.startService(new Intent(ctx, UpdateService.class));
            }
        }
    }

    /**
     * Returns the stored active day; when none is stored or it is zero or negative, it stores and
     * returns local midnight of today, so every caller gets a positive value and later paging
     * starts from today.
     */
    private static long getActiveDate(Context ctx) {
        Long lDayInMS = AllDataManager.getInstance(ctx).mEventDataMgr.getActiveDayInMS();
        if (lDayInMS == null || lDayInMS <= 0) {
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

    public static class UpdateService extends Service {

        @Override
        public void onStart(Intent intent, int startId) {
            RemoteViews updateViews = buildUpdate(this);

            ComponentName thisWidget = new ComponentName(this, CalendarWidget4x4Provider.class);

            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            manager.updateAppWidget(thisWidget, updateViews);
            mUpdating = false;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        /**
         * Chooses layout and builder from mViewType, builds the content for the active day, then
         * binds the title buttons to broadcasts back to the provider. The week layout's switch
         * button sends MonthView and its arrows page by week; the month layout's switch button
         * sends WeekView and its arrows page by month. Refresh is bound in both layouts.
         */
        public RemoteViews buildUpdate(Context context) {
            RemoteViews views;

            if (mViewType == WIDGET_WEEK) {
                views = new RemoteViews(context.getPackageName(), R.layout.widget_calendar_week_4x4);

                // Week widget builder 
                CalendarWidget4x4WeekBuilder builder = new CalendarWidget4x4WeekBuilder(context, views, getActiveDate(context));
                builder.buildWidget(); 
                
                // Switch view
                Intent iViewTypeSwitchView = new Intent(this, CalendarWidget4x4Provider.class);
                iViewTypeSwitchView.setType("MonthView");
                // All these PendingIntents use request code 0 and the same target class; they stay
                // distinct because the intent type takes part in PendingIntent matching, so each
                // button keeps its own command.
                PendingIntent pViewTypeSwitchView = PendingIntent.getBroadcast(context, 0, iViewTypeSwitchView, 0);
                views.setOnClickPendingIntent(R.id.widgettitle_imageview_month, pViewTypeSwitchView);
                
                // Next
                Intent iViewTypeNext = new Intent(this, CalendarWidget4x4Provider.class);
                iViewTypeNext.setType("NextWeek");
                PendingIntent pViewTypeNext = PendingIntent.getBroadcast(context, 0, iViewTypeNext, 0);
                views.setOnClickPendingIntent(R.id.widgettitle_imageview_next, pViewTypeNext);
                
                // Previous
                Intent iViewTypePrev = new Intent(this, CalendarWidget4x4Provider.class);
                iViewTypePrev.setType("PreviousWeek");
                PendingIntent pViewTypePrev = PendingIntent.getBroadcast(context, 0, iViewTypePrev, 0);
                views.setOnClickPendingIntent(R.id.widgettitle_imageview_previous, pViewTypePrev);
            }
            else {
                views = new RemoteViews(context.getPackageName(), R.layout.widget_calendar_4x4);
                
                // Month widget builder
                CalendarWidget4x4Builder builder = new CalendarWidget4x4Builder(context, views, getActiveDate(context));
                builder.buildWidget();
                
                // Switch view
                Intent iViewTypeSwitchView = new Intent(this, CalendarWidget4x4Provider.class);
                iViewTypeSwitchView.setType("WeekView");
                PendingIntent pViewTypeSwitchView = PendingIntent.getBroadcast(context, 0, iViewTypeSwitchView, 0);
                views.setOnClickPendingIntent(R.id.widgettitle_imageview_week, pViewTypeSwitchView);
                
                // Next
                Intent iViewTypeNext = new Intent(this, CalendarWidget4x4Provider.class);
                iViewTypeNext.setType("NextMonth");
                PendingIntent pViewTypeNext = PendingIntent.getBroadcast(context, 0, iViewTypeNext, 0);
                views.setOnClickPendingIntent(R.id.widgettitle_imageview_next, pViewTypeNext);
                
                // Previous
                Intent iViewTypePrev = new Intent(this, CalendarWidget4x4Provider.class);
                iViewTypePrev.setType("PreviousMonth");
                PendingIntent pViewTypePrev = PendingIntent.getBroadcast(context, 0, iViewTypePrev, 0);
                views.setOnClickPendingIntent(R.id.widgettitle_imageview_previous, pViewTypePrev);
            }
            
            // Refresh
            Intent iViewTypeRefresh = new Intent(this, CalendarWidget4x4Provider.class);
            // Refresh only rebuilds the views; it leaves the active day and view type as they are.
            iViewTypeRefresh.setType("Refresh");
            PendingIntent pViewTypeRefresh = PendingIntent.getBroadcast(context, 0, iViewTypeRefresh, 0);
            views.setOnClickPendingIntent(R.id.widgettitle_imageview_refresh, pViewTypeRefresh);
            return views;
        }
    }
}
