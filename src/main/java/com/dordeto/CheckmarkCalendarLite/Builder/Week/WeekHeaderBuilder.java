/*
 * Drives the strip above the week views. For the bi-week type it labels two consecutive weeks; for
 * any other type it shows the two AM/PM strings. Its visibility follows the type passed to
 * showHeader, and its background follows the calendar's dark colour.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Week;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.PerferencesDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.Calendar;

public class WeekHeaderBuilder
{
	protected Context mContext;
	private TextView mLeftText;
	private TextView mRightText;
	private View mLayoutView;
	public WeekHeaderBuilder(Context ctx, View vwLayout)
	{
		mContext = ctx;
		mLayoutView = vwLayout;
		mLeftText = (TextView) vwLayout.findViewById(R.id.calendarweekheader_textview_left);
		mRightText = (TextView) vwLayout.findViewById(R.id.calendarweekheader_textview_right);
	}
	
	public void initializeViews(Context ctx)
	{
		
	}
	
	/**
	 * The week type is read again from preferences here, and cal is used only for the bi-week
	 * title.
	 */
	public void setTitle(Calendar cal)
	{
		{
			boolean bSingleWeek = (AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekType() != PerferencesDataManager.CALENDARWEEKTYPE_BIWEEK) ? true : false;

			if(bSingleWeek)
			{
				setSingleWeekTitle();
			}
			else
			{
				setBiWeekTitle(cal);
			}
		}
	}
	
	public void showHeader(int type)
	{
		// The header is hidden for types 2 and 3 and shown for every other type.
		boolean bShowWeekHeader = (type == 2) || (type == 3)? true: false;
		
		mLayoutView.setVisibility(bShowWeekHeader ? View.GONE : View.VISIBLE);
	}
	
	private void setSingleWeekTitle()
	{
		// getAMPMs must return at least two entries: index 0 goes to the left label and index 1 to
		// the right.
		mLeftText.setText(AllDataManager.getInstance(mContext).mResourceDataMgr.getAMPMs()[0]);
		mRightText.setText(AllDataManager.getInstance(mContext).mResourceDataMgr.getAMPMs()[1]);
	}
	
	private void setBiWeekTitle(Calendar cal)
	{
		boolean bWeekStartSunDay = (AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay() == 0) ? true : false;
		
		// The right label is the left week's first day plus seven days, so the two labels cover
		// adjacent weeks; both use the stored short date format.
		Calendar calFirstWeek = DateTimeFormatter.getFirstDayInWeek(cal, false, bWeekStartSunDay);
		int nFormat = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getShortDateFormat();
		mLeftText.setText(DateTimeFormatter.getFormatWeek(calFirstWeek, true, bWeekStartSunDay, nFormat));
		calFirstWeek.add(Calendar.DAY_OF_MONTH, 7);
		mRightText.setText(DateTimeFormatter.getFormatWeek(calFirstWeek, true, bWeekStartSunDay, nFormat));
	}
	
	public void setSkinColor(CalendarData calData)
	{
	    // calData must be non-null here.
	    mLayoutView.setBackgroundColor(calData.getCalendarDarkColor(mContext));
	}

}
