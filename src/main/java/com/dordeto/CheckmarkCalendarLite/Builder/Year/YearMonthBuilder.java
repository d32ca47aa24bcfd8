/*
 * Draws one month tile of the year calendar: a month name, seven weekday headers and six week
 * rows, each row handled by its own YearMonthWeekBuilder. getMonth picks the tile's month from its
 * fixed index, the active day and the year-type preference, so in the half-year view the same tile
 * can show January or July. initializeViews sets header text and sizes. showCalendar finds the
 * first day of the month view and passes one shared Calendar through the six week rows. A click on
 * the tile moves the active day into that month and asks the parent year builder to switch to the
 * month calendar.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Year;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;
import com.dordeto.CheckmarkLib.Utility.PhoneUtils;

import java.util.Calendar;

public class YearMonthBuilder extends BaseBuilder {
	
	/**
	 * Position of the tile, 0 to 11 in the full-year view and 0 to 5 in the half-year view, as
	 * YearCalendarBuilder assigns it.
	 */
	private int mMonthIndex;
	
	protected YearMonthWeekBuilder mFirstWeekBuilder;
	protected YearMonthWeekBuilder mSecondWeekBuilder;
	protected YearMonthWeekBuilder mThirdWeekBuilder;
	protected YearMonthWeekBuilder mFourthWeekBuilder;
	protected YearMonthWeekBuilder mFifthWeekBuilder;
	protected YearMonthWeekBuilder mSixthWeekBuilder;	
	
	public YearMonthBuilder(View vwLayout, Context ctx, BaseCalendarBuilder builder, int nMonthIndex)
	{
		super(vwLayout, ctx, builder);
		
		mMonthIndex = nMonthIndex;
		
		mFirstWeekBuilder = new YearMonthWeekBuilder(mLayoutView.findViewById(R.id.calendaryearmonth_layout_week1), ctx, builder);
		mSecondWeekBuilder = new YearMonthWeekBuilder(mLayoutView.findViewById(R.id.calendaryearmonth_layout_week2), ctx, builder);
		mThirdWeekBuilder = new YearMonthWeekBuilder(mLayoutView.findViewById(R.id.calendaryearmonth_layout_week3), ctx, builder);
		mFourthWeekBuilder = new YearMonthWeekBuilder(mLayoutView.findViewById(R.id.calendaryearmonth_layout_week4), ctx, builder);
		mFifthWeekBuilder = new YearMonthWeekBuilder(mLayoutView.findViewById(R.id.calendaryearmonth_layout_week5), ctx, builder);
		mSixthWeekBuilder = new YearMonthWeekBuilder(mLayoutView.findViewById(R.id.calendaryearmonth_layout_week6), ctx, builder);
		
		mLayoutView.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				// The day of month is kept, but limited to the length of the chosen month. An active
				// day of 31 January with April chosen gives 30 April.
				Calendar calDay = Calendar.getInstance();
				calDay.setTimeInMillis(AllDataManager.getInstance(mContext).mEventDataMgr.getActiveDayInMS());		
				int nDay = calDay.get(Calendar.DAY_OF_MONTH);
				// Day 1 is set before the month so a large day cannot spill past the new month;
				// for example, 31 January with February set would otherwise resolve into March.
				calDay.set(Calendar.DAY_OF_MONTH, 1);
				calDay.set(Calendar.MONTH, getMonth());
				calDay.set(Calendar.DAY_OF_MONTH, Math.min(nDay, calDay.getActualMaximum(Calendar.DAY_OF_MONTH)));
				AllDataManager.getInstance(mContext).mEventDataMgr.setActiveDayInMS(calDay.getTimeInMillis());	
				// The cast holds while tiles are built by YearCalendarBuilder, which passes itself
				// in as the builder.
				YearCalendarBuilder parentBuilder = (YearCalendarBuilder)mCalBuilder;
				// Switch to the month calendar
				parentBuilder.switchCalendar(2);
			}
		});		
	}
	
	private int getMonth()
	{
		int nYearType = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarYearType();
		// In the half-year view, the second half starts at July
		if (nYearType == 1)
		{
			Calendar calDay = Calendar.getInstance();
			calDay.setTimeInMillis(AllDataManager.getInstance(mContext).mEventDataMgr.getActiveDayInMS());		
			int nMonth = calDay.get(Calendar.MONTH);
			// Calendar.MONTH counts from 0, so 6 is July; tile index 2 with an active day in
			// August gives 8, September.
			if (nMonth >= 6)
				return mMonthIndex + 6;
		}
		
		// In the full-year view, and in the half-year view while the active day is in January to
		// June, the index is the month itself.
		return mMonthIndex;
	}
	
	private void setMonthTextSize(TextView vwMonth)
	{
		// Screen size codes 1, 3 and 4 get 12, 16 and 18 sp; any other code gets 14 sp.
		switch(PhoneUtils.getScreenSize(mContext))
		{
			case 1:
				vwMonth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
				break;
				
			case 3:
				vwMonth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
				break;
				
			case 4:
				vwMonth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
				break;
			default:
				vwMonth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
				break;	
		}
	}
	
	private void setWeekDayTextSize(TextView vwWeekDay)
	{
		// Same codes as setMonthTextSize, each 4 sp smaller: 8, 12 and 14 sp, and 10 sp for any
		// other code.
		switch(PhoneUtils.getScreenSize(mContext))
		{
			case 1:
				vwWeekDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f);
				break;
				
			case 3:
				vwWeekDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
				break;
				
			case 4:
				vwWeekDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
				break;
				
			default:
				vwWeekDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
				break;
		}
	}
	
	public void initializeViews()
	{
		TextView vwMonth = (TextView)mLayoutView.findViewById(R.id.calendaryearmonth_textview_month);
		setMonthTextSize(vwMonth);

		// The array is read at indexes 0 to 6, so it must hold at least seven entries.
		String[] weekDayTypes = AllDataManager.getInstance(mContext).mResourceDataMgr.getShortWeekDayTypes();
		boolean bWeekStartSunDay = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay() == 0;
		TextView vwWeekDay = (TextView)mLayoutView.findViewById(R.id.calendaryearmonth_textview_weekheader1);
		// With a start day of 0 the headers show entries 0 to 6 in order; otherwise they show 1 to
		// 6 and put entry 0 in the last column.
		vwWeekDay.setText(bWeekStartSunDay ? weekDayTypes[0] : weekDayTypes[1]);
		setWeekDayTextSize(vwWeekDay);

		TextView vwWeekDay1 = (TextView)mLayoutView.findViewById(R.id.calendaryearmonth_textview_weekheader2);
		vwWeekDay1.setText(bWeekStartSunDay ? weekDayTypes[1] : weekDayTypes[2]);
		setWeekDayTextSize(vwWeekDay1);

		TextView vwWeekDay2 = (TextView)mLayoutView.findViewById(R.id.calendaryearmonth_textview_weekheader3);
		vwWeekDay2.setText(bWeekStartSunDay ? weekDayTypes[2] : weekDayTypes[3]);
		setWeekDayTextSize(vwWeekDay2);		

		TextView vwWeekDay3 = (TextView)mLayoutView.findViewById(R.id.calendaryearmonth_textview_weekheader4);
		vwWeekDay3.setText(bWeekStartSunDay ? weekDayTypes[3] : weekDayTypes[4]);
		setWeekDayTextSize(vwWeekDay3);	

		TextView vwWeekDay4 = (TextView)mLayoutView.findViewById(R.id.calendaryearmonth_textview_weekheader5);
		vwWeekDay4.setText(bWeekStartSunDay ? weekDayTypes[4] : weekDayTypes[5]);
		setWeekDayTextSize(vwWeekDay4);	

		TextView vwWeekDay5 = (TextView)mLayoutView.findViewById(R.id.calendaryearmonth_textview_weekheader6);
		vwWeekDay5.setText(bWeekStartSunDay ? weekDayTypes[5] : weekDayTypes[6]);
		setWeekDayTextSize(vwWeekDay5);	

		TextView vwWeekDay6 = (TextView)mLayoutView.findViewById(R.id.calendaryearmonth_textview_weekheader7);
		vwWeekDay6.setText(bWeekStartSunDay ? weekDayTypes[6] : weekDayTypes[0]);
		setWeekDayTextSize(vwWeekDay6);	
	}
	

	public void setSkinColor(CalendarData calData){}
	
	public void showWeekend(boolean bShow) {
		
	}
	
	public void showCalendar()
	{
		Calendar calDay = Calendar.getInstance();
		calDay.setTimeInMillis(AllDataManager.getInstance(mContext).mEventDataMgr.getActiveDayInMS());	
		// getMonth reads the stored active day, not calDay, so calling it here and again below
		// gives the same month.
		calDay.set(Calendar.MONTH, getMonth());
		
		// Set before any field is read, so the date resolves to the first of the chosen month
		// without rolling over into the next month.
		calDay.set(Calendar.DAY_OF_MONTH, 1);
		String strTitle = AllDataManager.getInstance(mContext).mResourceDataMgr.getFormatMonth(getMonth());
		
		TextView vwMonth = (TextView)mLayoutView.findViewById(R.id.calendaryearmonth_textview_month);
		vwMonth.setText(strTitle);
		
		// calDay, now the first of the shown month, is passed in with the Sunday-start flag, and
		// the same object then goes on to the week rows.
		DateTimeFormatter.getFirstDayInMonthView(calDay, 
				AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay() == 0);
		
		Calendar calToday = Calendar.getInstance();
		// Clearing the time fields gives the start of today in the default time zone, one value
		// shared by every week row.
		calToday.set(Calendar.HOUR_OF_DAY, 0);
		calToday.set(Calendar.MINUTE, 0);
		calToday.set(Calendar.SECOND, 0);
		calToday.set(Calendar.MILLISECOND, 0);
		long lTodayInMS = calToday.getTimeInMillis();	
		
		setCalendarView(calDay, getMonth(), lTodayInMS);
	}
	
	
	/**
	 * All six rows receive the same Calendar object, so any change a row makes to it carries into
	 * the next call, on top of the one-day step added between rows.
	 */
	public void setCalendarView(Calendar calDay, Integer nActiveMonth, long lTodayInMS)
	{
		mFirstWeekBuilder.setCalendarView(calDay, nActiveMonth, lTodayInMS);
		calDay.add(Calendar.DAY_OF_MONTH, 1);
		
		mSecondWeekBuilder.setCalendarView(calDay, nActiveMonth, lTodayInMS);
		calDay.add(Calendar.DAY_OF_MONTH, 1);
		
		mThirdWeekBuilder.setCalendarView(calDay, nActiveMonth, lTodayInMS);
		calDay.add(Calendar.DAY_OF_MONTH, 1);
		
		mFourthWeekBuilder.setCalendarView(calDay, nActiveMonth, lTodayInMS);
		calDay.add(Calendar.DAY_OF_MONTH, 1);
		
		mFifthWeekBuilder.setCalendarView(calDay, nActiveMonth, lTodayInMS);
		calDay.add(Calendar.DAY_OF_MONTH, 1);

		mSixthWeekBuilder.setCalendarView(calDay, nActiveMonth, lTodayInMS);
	}	
	
}
