/*
 * Base for the widget builders. It keeps the context and the RemoteViews being filled, and offers
 * helpers that fill or clear event slots, color a count badge, and attach tap actions. Subclasses
 * override buildWidget and call this version first, so calendar and event data are loaded through
 * the data manager singleton before they write into mViews with the helpers.
 */
package com.dordeto.CheckmarkCalendarLite.Widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RemoteViews;

import com.dordeto.CheckmarkCalendarLite.CheckmarkCalendarActivity;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;

public abstract class BaseCalendarWidgetBuilder
{
  protected Context mContext;
  /**
   * Read once from the configuration in the constructor, so a builder made before a rotation keeps
   * the old value.
   */
  protected boolean mLandscapeMode;
  protected RemoteViews mViews;
  
  public BaseCalendarWidgetBuilder(Context ctx, RemoteViews views)
  {
    mContext = ctx;
    mViews = views;
    mLandscapeMode = (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
  }
  
  public void buildWidget()
  {
    AllDataManager.getInstance(mContext).mCalendarDataMgr.loadCalendarData();
    AllDataManager.getInstance(mContext).mEventDataMgr.loadData();
    AllDataManager.getInstance(mContext).mEventDataMgr.clearAllEventData();
  }
  
  protected void setOnClickHandler(Calendar cal, int nLayoutId, int nRequestCode)
  {
    Intent iApp = new Intent(mContext, CheckmarkCalendarActivity.class);
    
    iApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    iApp.putExtra("CalendarId", "All");
    iApp.putExtra("CalendarType", 0);
    iApp.putExtra("ActiveDay", cal.getTimeInMillis());
    // The request code is the day's millis cut to int, so each day gets its own PendingIntent.
    // Otherwise FLAG_UPDATE_CURRENT would overwrite the ActiveDay extra of one shared intent.
    // Seven days span at most 518,400,000 ms, which is under 2^32, so their codes stay distinct.
    PendingIntent piApp = PendingIntent.getActivity(mContext, (int)cal.getTimeInMillis(), iApp, PendingIntent.FLAG_UPDATE_CURRENT);
    mViews.setOnClickPendingIntent(nLayoutId, piApp);
  }
  
  protected void setTitleOnClickHandler()
  {
    // The target is the class that encloses mContext's runtime class, so this only resolves when
    // the context is an instance of a nested class; the "Today" type lets that receiver tell this
    // broadcast apart.
    Intent iApp = new Intent(mContext, mContext.getClass().getEnclosingClass());
    iApp.setType("Today");
    PendingIntent pViewType = PendingIntent.getBroadcast(mContext, 0, iApp, 0);
    mViews.setOnClickPendingIntent(R.id.widgettitle_textview_month, pViewType);
  }

  protected void setEventView(EventData evtData, int nImageId, int nTextId)
  {
    // All-day events get the dark calendar color and timed events the light one; both use white
    // text and make the image visible.
    if (evtData.mAllDay)
    {
      mViews.setViewVisibility(nImageId, View.VISIBLE);
      mViews.setImageViewResource(nImageId, evtData.mCalendarData.getCalendarDarkColorResId());
      mViews.setTextColor(nTextId, mContext.getResources().getColor(R.color.White));
    }
    else
    {
      mViews.setViewVisibility(nImageId, View.VISIBLE);
      mViews.setImageViewResource(nImageId, evtData.mCalendarData.getCalendarLightColorResId());
      mViews.setTextColor(nTextId, mContext.getResources().getColor(R.color.White));
    }
    mViews.setTextViewText(nTextId, evtData.getEventTitle(mContext, true));
  }

  protected void resetEventView(int nImageId, int nTextId)
  {
    // Visibility is left unchanged, so a slot made visible earlier stays visible but shows a blank
    // image and text.
    mViews.setImageViewResource(nImageId, android.R.color.transparent);
    mViews.setTextViewText(nTextId, "");
  }
  
  protected void setCount(Integer nCount, int nImageId, int nTextId)
  {
    // Thresholds are 0–4 light, 5–9 moderate, and 10 and up busy. For example, 7 fails the first
    // test and passes the second, so it shows moderate.
    if (nCount < 5)
    {
      mViews.setImageViewResource(nImageId, R.color.LightBGColor);
      mViews.setTextColor(nTextId, mContext.getResources().getColor(R.color.LightColor));
    }
    else if (nCount < 10)
    {
      mViews.setImageViewResource(nImageId, R.color.ModerateBGColor);
      mViews.setTextColor(nTextId, mContext.getResources().getColor(R.color.ModerateColor));
    }
    else
    {
      mViews.setImageViewResource(nImageId, R.color.BusyBGColor);
      mViews.setTextColor(nTextId, mContext.getResources().getColor(R.color.BusyColor));
    }
    mViews.setTextViewText(nTextId, nCount.toString());
  }
}
