/*
 * Builds an agenda that spans the month before, the month of and the month after the reference
 * day. It calls setToday on the shared event manager and takes the manager's active day as that
 * reference. It then walks one day at a time, adding a row for each day the EventAgendaDayBuilder
 * renders, with month headers, spacers and alternate tinting. The first rendered day at or after
 * the reference becomes mFirstView, the scroll target for the host screen.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Agenda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;

public class EventAgendaBuilder extends BaseAgendaBuilder {
	private static EventAgendaBuilder mInstance = null;
	public static EventAgendaBuilder getInstance() {
		return (mInstance != null) ? mInstance : new EventAgendaBuilder();
	}
	
	protected BaseAgendaDayBuilder createDayBuilder(Context ctx, LayoutInflater inflater) {
		return new EventAgendaDayBuilder(ctx, inflater);
	}

	public void buildAgendaView(Context ctx, ViewGroup layoutContents, LayoutInflater inflater,  
			CalendarData calData) {
		BaseAgendaDayBuilder dayBuilder = new EventAgendaDayBuilder(ctx, inflater);
		
		Calendar calDay = Calendar.getInstance();
        AllDataManager.getInstance(ctx).mEventDataMgr.setToday();
		calDay.setTimeInMillis(AllDataManager.getInstance(ctx).mEventDataMgr.getActiveDayInMS());
		
		// Cloned before calDay moves, so it keeps the reference day, including its time of day.
		Calendar calToday = (Calendar)calDay.clone();
		
		int nPrevYear = -1;
		int nPrevMonth = -1;
		
		// For a reference of 15 March, the walk starts on 1 February and calEnd is 1 May, so 1
		// February to 30 April are visited.
		calDay.add(Calendar.MONTH, -1);
		calDay.set(Calendar.DAY_OF_MONTH, 1);
		Calendar calEnd = (Calendar) calToday.clone();
		calEnd.add(Calendar.MONTH, 2);
		calEnd.set(Calendar.DAY_OF_MONTH, 1);

		int nCount = 0;
		mFirstView = null;
		
		while (calDay.before(calEnd)){
     		View vwDay = dayBuilder.buildDayView(calDay, calToday, calData);
     	   	if (vwDay != null) {
        	
    			// nPrevYear is set by the first rendered row, so a spacer comes before every later
    			// rendered row, not only before month headers.
    			if (nPrevYear != -1) {
        			View vwSpace = new View(ctx);
        			vwSpace.setLayoutParams(new ViewGroup.LayoutParams
        					(ViewGroup.LayoutParams.MATCH_PARENT, 20));
        			layoutContents.addView(vwSpace);
    			}
    			
        		int nYear = calDay.get(Calendar.YEAR);
        		int nMonth = calDay.get(Calendar.MONTH);
        		
        		if (nYear != nPrevYear || nMonth != nPrevMonth) {
        			View vwHeader = buildMonthHeader(ctx, inflater, calData, calDay);
        			if (vwHeader != null) {
        				layoutContents.addView(vwHeader);
        			}
        			nPrevYear = nYear;
        			nPrevMonth = nMonth;
        		}
        		
   				layoutContents.addView(vwDay);
    			// Checked before nCount increments, so the first rendered row (nCount 0) stays
    			// plain and the 2nd, 4th... rows get DimGray.
    			if (nCount % 2 == 1) {
    				vwDay.setBackgroundColor(ctx.getResources().getColor(R.color.DimGray));
    			}
    			
        		// first day on or after today, used as the scroll target
        		if (mFirstView == null && calDay.getTimeInMillis() >= calToday.getTimeInMillis()) {
        			mFirstView = vwDay;
        		}
    			
    			nCount++;
        	}
     		// The day advances even when nothing was rendered, and add rolls over month and year
     		// boundaries.
     		calDay.add(Calendar.DAY_OF_MONTH, 1);
        }
	}
}
