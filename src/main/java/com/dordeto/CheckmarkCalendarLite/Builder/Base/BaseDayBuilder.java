/*
 * Base for a single day cell. It holds the day's time in milliseconds and its event list. Its
 * click handlers mark that day active in the event data manager, then open the day's events or run
 * the long-click action. setCalendarView(Calendar) sets the day, and subclasses fill the event
 * list and content view.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Base;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.AppInfo;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class BaseDayBuilder extends BaseBuilder 
{
	protected List<EventData> mEventDataList;
	protected ViewGroup mContentView = null;
	/**
	 * This stays null until setCalendarView(Calendar) runs, and the click handlers pass it on as
	 * it is.
	 */
	public Long mDateInMS = null;
	protected Integer mColor = null;
	
	public BaseDayBuilder(View vwLayout, Context ctx, BaseCalendarBuilder calBuilder) {
		super(vwLayout, ctx, calBuilder);
		// The list is created before the overridable setup calls below, so those overrides and the
		// click handlers never see it null. Those overrides run before any subclass constructor
		// body.
		mEventDataList = new ArrayList<EventData>();
		
		InitializeControls();
		setOnClickHandler();
	}

	
	public void InitializeControls() {
		mContentView = (ViewGroup)mLayoutView.findViewById(R.id.calendarday_layout_content);

	}

	public void setOnClickHandler() {
		mLayoutView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View vwLayout) {
						// The click does something only when IsFullVersion() is true or the day
						// passes DateTimeFormatter.isInRange. Otherwise it is ignored.
						if (AppInfo.instance().IsFullVersion() || DateTimeFormatter.isInRange(mDateInMS)) {
							AllDataManager.getInstance(mContext).mEventDataMgr.setActiveDayInMS(mDateInMS);
							viewDayEvent(vwLayout);
						}
					}
				});

		mLayoutView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View vwLayout) {
						if (AppInfo.instance().IsFullVersion() || DateTimeFormatter.isInRange(mDateInMS)) {
							AllDataManager.getInstance(mContext).mEventDataMgr.setActiveDayInMS(mDateInMS);
							AllDataManager.getInstance(mContext).mEventDataMgr.onLongClickDay(mContext, mEventDataList, mDateInMS);
						}
						
						// Returns true even when nothing happened, so the long press is always
						// consumed and no plain click follows it.
						return true;
					}
				});
	}
	
	
	protected void viewDayEvent(View v) {
		
		AllDataManager.getInstance(mContext).mEventDataMgr.viewDayEvent(mContext, v, mEventDataList);
		
	}
	
	public void setCalendarView(Calendar cal) {
		mDateInMS = cal.getTimeInMillis();
	}
	
	public void setSkinColor(CalendarData calData) {
	}
	
	protected View createEventHorizontalView(EventData evtData) {
		TextView evtView = new TextView(mContext);
		// Zero width with weight 1 lets event views in a horizontal LinearLayout share the row
		// equally. A null title shows as empty text.
		evtView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		evtView.setText((evtData.mTitle == null ? "" : evtData.mTitle));
		evtView.setTextColor(mContext.getResources().getColor(R.color.White));
		evtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AllDataManager.getInstance(mContext).mPerferencesDataMgr.getFontSize(2));
		evtView.setGravity(Gravity.CENTER_VERTICAL);
		evtView.setBackgroundColor(evtData.mCalendarData.getCalendarDarkColor(mContext));
		evtView.setMaxLines(1);
		
		return evtView;
	}
}
