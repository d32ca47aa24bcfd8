/*
 * Base for one day cell of a week view. It holds the month, day-of-month and weekday text views,
 * colours the day-of-month background to mark today, and writes the month name and day number when
 * given a date.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Week;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseDayBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;

public abstract class WeekDayBuilder extends BaseDayBuilder
{
	/**
	 * Field initializers run after the superclass constructor, so mLayoutView must already be set
	 * there. The month text view may be absent from a layout, so it is null-checked before each
	 * use.
	 */
	protected TextView mMonthText = (TextView) mLayoutView.findViewById(R.id.calendarweekday_textview_month);
	protected TextView mDayOfMonthText = (TextView) mLayoutView.findViewById(R.id.calendarweekday_textview_day);
	protected TextView mDayOfWeekText = (TextView) mLayoutView.findViewById(R.id.calendarweekday_textview_weekday);

	public WeekDayBuilder(View layoutView, Context ctx, BaseCalendarBuilder builder)
	{
		super(layoutView, ctx, builder);
	}

	public void showWeekend(boolean bShow)
	{
		mLayoutView.setVisibility(bShow ? View.VISIBLE : View.GONE);
	}

	public void setDayOfWeek(String strTitle)
	{
		mDayOfWeekText.setText(strTitle);
	}

	@Override
	public void setSkinColor(CalendarData calData)
	{
		// Today is local midnight and is compared exactly with mDateInMS, so a date not stored at
		// midnight never gets the today background. With no date yet, the default colour is used.
		final int nDefaultColor = R.color.WeekDayColor;
		super.setSkinColor(calData);

		Calendar calToday = Calendar.getInstance();
		calToday.set(Calendar.HOUR_OF_DAY, 0);
		calToday.set(Calendar.MINUTE, 0);
		calToday.set(Calendar.SECOND, 0);
		calToday.set(Calendar.MILLISECOND, 0);
		long lTodayInMS = calToday.getTimeInMillis();

		if (mMonthText != null)
			mMonthText.setBackgroundResource(R.color.WeekHeaderColor);
		if (this.mDateInMS != null)
			mDayOfMonthText.setBackgroundResource(lTodayInMS == mDateInMS.longValue() ? R.drawable.bg_today : nDefaultColor);
		else
			mDayOfMonthText.setBackgroundResource(R.color.WeekDayColor);

		mDayOfWeekText.setBackgroundResource(R.color.WeekHeaderColor);
	}

	/**
	 * The month name is looked up by Calendar.MONTH (0 for January to 11 for December), so
	 * getMonthTypes must return at least twelve entries.
	 */
	public void setCalendarView(Calendar cal, long lTodayInMS)
	{
		super.setCalendarView(cal);

		if (mMonthText != null)
		{
			String[] monthTypes = AllDataManager.getInstance(mContext).mResourceDataMgr.getMonthTypes();
			int month = cal.get(Calendar.MONTH);
			mMonthText.setText(monthTypes[month]);
		}

		mDayOfMonthText.setText(Integer.valueOf(cal.get(Calendar.DAY_OF_MONTH)).toString());
	}
}
