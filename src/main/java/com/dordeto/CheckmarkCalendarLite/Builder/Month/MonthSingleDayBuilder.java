/*
 * Draws one compact day cell in the single-panel month view: instead of listing events, it shows
 * one colored count badge for each calendar that has events on that day. Tapping the cell asks the
 * owning MonthSingleCalendarBuilder to fill its detail panel with this cell's date.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Month;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.Data.EventDataBuilder.BaseEventDataBuilder;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthSingleDayBuilder extends MonthDayBuilder {

	/**
	 * This is the owner whose detail panel is refilled when the cell is tapped.
	 */
	MonthSingleCalendarBuilder mCalendarBuilder = null;
	public MonthSingleDayBuilder(MonthSingleCalendarBuilder calBuilder, View vwLayout, Context ctx, BaseCalendarBuilder builder) {
		super(vwLayout, ctx, builder);
		
		mCalendarBuilder = calBuilder;		

	}
	
	@Override
	protected void setActiveDayView(Calendar calDay, long lTodayInMS) {
		super.setActiveDayView(calDay, lTodayInMS);
		
		// The list is cleared before it is rebuilt, so events from the cell's previous date do not
		// stay in it.
		mEventDataList.clear();
		
		List<EventData> lstEvtData = AllDataManager.getInstance(mContext).mEventDataMgr.getEventDataByDate(calDay.getTimeInMillis());
		// Events are counted per calendar. For example, two events from calendar A and one from B
		// give A=2, B=1 and nCount=3, so the cell shows badges "2" and "1", plus a total of 3 if
		// the count preference is on.
		Map<CalendarData, Integer> mCalendarCountMap = new HashMap<CalendarData, Integer>();
		int nCount = 0;
		for (EventData evtData : lstEvtData) {
			if (AllDataManager.getInstance(mContext).mCalendarDataMgr.showCalendarEvent(evtData.mCalendarData)) {
				mEventDataList.add(evtData);	
				if (mCalendarCountMap.containsKey(evtData.mCalendarData)) {
					mCalendarCountMap.put(evtData.mCalendarData, mCalendarCountMap.get(evtData.mCalendarData) + 1);
				}
				else {
					mCalendarCountMap.put(evtData.mCalendarData, 1);
				}
				nCount++;
			}
		}
		if (nCount > 0 
				&& AllDataManager.getInstance(mContext).mPerferencesDataMgr.getShowEventCount()) {
			mLayoutHolidays.addView(BaseEventDataBuilder.createEventCountView(mContext, nCount));
		}
		
		// Add views
		for (CalendarData calData : mCalendarCountMap.keySet()) {
			TextView evtView = new TextView(mContext);
			evtView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			evtView.setText(mCalendarCountMap.get(calData).toString());
			evtView.setTextColor(mContext.getResources().getColor(R.color.White));
			evtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AllDataManager.getInstance(mContext).mPerferencesDataMgr.getFontSize(1)); 
			evtView.setPadding(3, 0, 3, 0);
			evtView.setBackgroundColor(calData.getCalendarDarkColor(mContext));
			mLayoutEvents.addView(evtView);
			
			// add divider, vertical in portrait and horizontal otherwise
			View vwDivider = new View(mContext);
			// The divider is 1 pixel wide in portrait, where badges sit side by side, and 1 pixel
			// high in landscape, where they stack.
			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				vwDivider.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
			}
			else {
				vwDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
			}
			mLayoutEvents.addView(vwDivider);
		}
		
		// With no shown events, an invisible one-space label of the same font size is added so the
		// cell keeps the same height as cells that have badges.
		if (mCalendarCountMap.size() == 0) {
			// set for dummy calendar data
			TextView evtView = new TextView(mContext);
			evtView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			evtView.setText(" ");
			evtView.setTextColor(mContext.getResources().getColor(R.color.White));
			evtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AllDataManager.getInstance(mContext).mPerferencesDataMgr.getFontSize(1)); 
			evtView.setPadding(3, 0, 3, 0);
			mLayoutEvents.addView(evtView);
			evtView.setVisibility(View.INVISIBLE);
		}
		
	}
	
	@Override
	protected void viewDayEvent(View view) {
		mCalendarBuilder.viewDayEvent(mDateInMS);
	}

}
