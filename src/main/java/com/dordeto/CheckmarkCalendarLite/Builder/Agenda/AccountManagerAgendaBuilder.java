/*
 * Builds an agenda from every day the account-manager event store reports, rather than from a
 * fixed date window. The event lists are copied into a TreeMap keyed by day in milliseconds, so
 * days come out in ascending order. An EventAgendaDayBuilder renders each day. Each new month
 * opens with a header, and every header except the first gets a spacer before it. Alternate
 * rendered rows are tinted.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Agenda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordeto.CheckmarkCalendarLite.Data.AccountManager.AccountManagerEventDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AccountManagerAgendaBuilder extends BaseAgendaBuilder {
	private static AccountManagerAgendaBuilder mInstance = null;
	/**
	 * Returns the cached instance when one exists, otherwise a new builder.
	 */
	public static AccountManagerAgendaBuilder getInstance() {
		return (mInstance != null) ? mInstance : new AccountManagerAgendaBuilder();
	}
	
	protected BaseAgendaDayBuilder createDayBuilder(Context ctx, LayoutInflater inflater) {
		return new EventAgendaDayBuilder(ctx, inflater);
	}

	public void buildAgendaView(Context ctx, ViewGroup layoutContents, LayoutInflater inflater,  
			CalendarData calData) {
		
		AccountManagerEventDataManager mgr	= AccountManagerEventDataManager.getInstance();
		
		// TreeMap sorts keys ascending, so rows appear earliest first whatever order
		// loadAllEventData returns.
		Map<Long, List<EventData>> treeMap = new TreeMap<Long, List<EventData>>(mgr.loadAllEventData());

		BaseAgendaDayBuilder dayBuilder = createDayBuilder(ctx, inflater);
		Calendar calToday = Calendar.getInstance();
		
		// Today is truncated to midnight so day builders can compare it exactly with day
		// timestamps.
		calToday.set(Calendar.HOUR_OF_DAY, 0);
		calToday.set(Calendar.MINUTE, 0);
		calToday.set(Calendar.SECOND, 0);
		calToday.set(Calendar.MILLISECOND, 0);
		
		// The -1 sentinels make the first key always open a month header and suppress the spacer
		// before it.
		int nPrevYear = -1;
		int nPrevMonth = -1;
		
		int nCount = 0;
    	for (Long lDateInMS : treeMap.keySet()) {		
    		Calendar calDay = Calendar.getInstance();
    		calDay.setTimeInMillis(lDateInMS);
    		
    		int nYear = calDay.get(Calendar.YEAR);
    		int nMonth = calDay.get(Calendar.MONTH);
    		
    		// The header depends only on the map key, so a month still gets its header and spacer
    		// even if every day view in it comes back null.
    		if (nYear != nPrevYear || nMonth != nPrevMonth) {
    			if (nPrevYear != -1) {
        			View vwSpace = new View(ctx);
        			vwSpace.setLayoutParams(new ViewGroup.LayoutParams
        					(ViewGroup.LayoutParams.MATCH_PARENT, 20));
        			layoutContents.addView(vwSpace);
    			}
    			
    			View vwHeader = buildMonthHeader(ctx, inflater, calData, calDay);
    			if (vwHeader != null) {
    				layoutContents.addView(vwHeader);
    			}

    			nPrevYear = nYear;
    			nPrevMonth = nMonth;
    		}
    		
    		View vwDay = dayBuilder.buildDayView(calDay, calToday, calData);
    		if (vwDay != null) {
    			layoutContents.addView(vwDay);
    			nCount++;
    			// nCount is incremented before this check and counts only added rows. The 1st,
    			// 3rd, 5th... rows get DimGray: the first added row has nCount 1, and 1 % 2 == 1.
    			if (nCount % 2 == 1) {
    				vwDay.setBackgroundColor(ctx.getResources().getColor(R.color.DimGray));
    			}
    		}
    	}
	}
}
