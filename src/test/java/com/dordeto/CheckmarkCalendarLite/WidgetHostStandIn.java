package com.dordeto.CheckmarkCalendarLite;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * STAND-IN for the system's app-widget service (the host): an update by provider name goes to
 * every widget id bound to that provider, which Robolectric's ShadowAppWidgetManager leaves out.
 */
@Implements(AppWidgetManager.class)
public class WidgetHostStandIn extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
