/*
 * Base for agenda builders that fill a container with rows. Subclasses implement buildAgendaView
 * and createDayBuilder, and reuse buildMonthHeader for the month separators.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Agenda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;

abstract public class BaseAgendaBuilder {
	
	/**
	 * The row the hosting screen scrolls to after a build; when it is null, no scroll is posted.
	 */
	public View mFirstView = null;

	abstract public void buildAgendaView(Context ctx, ViewGroup layoutContents, 
			LayoutInflater inflater,  CalendarData calData);
	
	protected View buildMonthHeader(Context ctx, LayoutInflater inflater, CalendarData calData, 
			Calendar calDay) {
		
		// Inflated with no parent, so the caller must add the header to its container itself.
		View vwHeader = inflater.inflate(R.layout.calendar_agenda_monthheader, null);
		TextView txtMonth = (TextView) vwHeader.findViewById(R.id.calendaragenda_textview_month);
		txtMonth.setBackgroundColor(calData.getCalendarDarkColor(ctx));
		
		String strTitle = AllDataManager.getInstance(ctx).mResourceDataMgr.getFormatMonth(calDay);
		// A null format leaves the layout's default text in place.
		if (strTitle != null) txtMonth.setText(strTitle);
		return vwHeader;
	}
	
	protected abstract BaseAgendaDayBuilder createDayBuilder(Context ctx, LayoutInflater inflater); 

}
