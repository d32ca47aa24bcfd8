/*
 * Fills the weekday header above the month grid and keeps it in line with two preferences: the
 * week's start day and whether week numbers are shown. The seven text views are named Sunday to
 * Saturday, but when the week starts on Monday every slot shows the next weekday name. The Sunday,
 * Friday and Saturday views are cached so showWeekend can hide the two weekend slots. Both
 * initializeViews and showWeekend read the start day again on each call.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Month;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;

public class MonthHeaderBuilder  {
	private Context mContext = null;
	private View mLayoutView = null;	
	
	private View mSunView = null;
	private View mFriView = null;
	private View mSatView = null;
	
	public MonthHeaderBuilder(Context ctx, View vwLayout) {
		mContext = ctx;
		mLayoutView = vwLayout;

		mSunView = mLayoutView.findViewById(R.id.calendarmonthheader_textview_sun);
		mFriView = mLayoutView.findViewById(R.id.calendarmonthheader_textview_fri);
		mSatView = mLayoutView.findViewById(R.id.calendarmonthheader_textview_sat);
		
		View vwWeekNum = mLayoutView.findViewById(R.id.calendarmonthheader_textview_weeknumber);
		
		boolean bShowWeekNumber = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getShowWeekNumber();
		// INVISIBLE keeps the week number column's width so the header lines up with rows that
		// show numbers, while GONE removes the column entirely.
		vwWeekNum.setVisibility(bShowWeekNumber?View.INVISIBLE:View.GONE);
	}
	
	
	public void initializeViews(Context ctx) {
		// The array needs at least seven entries. With a Sunday start, slots sun to sat take
		// indexes 0 to 6. With a Monday start they take 1 to 6 and then 0, so the last slot wraps
		// to the first entry.
		String[] weekDayTypes = AllDataManager.getInstance(mContext).mResourceDataMgr.getWeekDayTypes();
		
		// calendar preference week start day
		// 0: sunday 1: monday
		boolean bWeekStartSunDay = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay() == 0;
		
		TextView vwWeekDay = (TextView)mLayoutView.findViewById(R.id.calendarmonthheader_textview_sun);
		vwWeekDay.setText(bWeekStartSunDay?weekDayTypes[0]:weekDayTypes[1]);
		
		vwWeekDay = (TextView)mLayoutView.findViewById(R.id.calendarmonthheader_textview_mon);
		vwWeekDay.setText(bWeekStartSunDay?weekDayTypes[1]:weekDayTypes[2]);	
	
		vwWeekDay = (TextView)mLayoutView.findViewById(R.id.calendarmonthheader_textview_tue);
		vwWeekDay.setText(bWeekStartSunDay?weekDayTypes[2]:weekDayTypes[3]);
		
		vwWeekDay = (TextView)mLayoutView.findViewById(R.id.calendarmonthheader_textview_wed);
		vwWeekDay.setText(bWeekStartSunDay?weekDayTypes[3]:weekDayTypes[4]);
		
		vwWeekDay = (TextView)mLayoutView.findViewById(R.id.calendarmonthheader_textview_thr);
		vwWeekDay.setText(bWeekStartSunDay?weekDayTypes[4]:weekDayTypes[5]);
		
		vwWeekDay = (TextView)mLayoutView.findViewById(R.id.calendarmonthheader_textview_fri);
		vwWeekDay.setText(bWeekStartSunDay?weekDayTypes[5]:weekDayTypes[6]);
		
		vwWeekDay = (TextView)mLayoutView.findViewById(R.id.calendarmonthheader_textview_sat);
		vwWeekDay.setText(bWeekStartSunDay?weekDayTypes[6]:weekDayTypes[0]);		
	}
	
	
	public void showWeekend(boolean bShow) {
		// calendar preference week start day
		// 0: sunday 1: monday
		boolean bWeekStartSunDay = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay() == 0;
		
		// With a Monday start the weekend falls in the last two slots, the views named fri and
		// sat, which show indexes 6 and 0.
		if (bWeekStartSunDay) {
			mSunView.setVisibility(bShow?View.VISIBLE:View.GONE);
			mSatView.setVisibility(bShow?View.VISIBLE:View.GONE);
		}
		else {
			mFriView.setVisibility(bShow?View.VISIBLE:View.GONE);
			mSatView.setVisibility(bShow?View.VISIBLE:View.GONE);
			
		}
	}
	
	public void setSkinColor(CalendarData calData) {
		mLayoutView.setBackgroundColor(calData.getCalendarDarkColor(mContext));
	}	

}
