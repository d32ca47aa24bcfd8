/*
 * Renders one seven-day row of a month in the year view. The constructor sizes the seven day cells
 * for the screen. setCalendarView then either hides the row or passes seven consecutive dates to
 * setDayView. For each date, setDayView picks the cell by weekday and week-start preference, then
 * fills it with the day number and an event-density colour. The Calendar given to setCalendarView
 * is moved forward in place.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Year;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkLib.Utility.PhoneUtils;
import com.dordeto.CheckmarkLib.Utility.StringUtils;

import java.util.Calendar;
import java.util.List;

public class YearMonthWeekBuilder extends BaseBuilder {

	public YearMonthWeekBuilder(View vwLayout, Context ctx, BaseCalendarBuilder builder) {
		super(vwLayout, ctx, builder);

		TextView vwDay = (TextView) mLayoutView.findViewById(R.id.calendaryearmonth_textview_1);
		setDayTextSize(vwDay);

		vwDay = (TextView) mLayoutView.findViewById(R.id.calendaryearmonth_textview_2);
		setDayTextSize(vwDay);

		vwDay = (TextView) mLayoutView.findViewById(R.id.calendaryearmonth_textview_3);
		setDayTextSize(vwDay);

		vwDay = (TextView) mLayoutView.findViewById(R.id.calendaryearmonth_textview_4);
		setDayTextSize(vwDay);

		vwDay = (TextView) mLayoutView.findViewById(R.id.calendaryearmonth_textview_5);
		setDayTextSize(vwDay);

		vwDay = (TextView) mLayoutView.findViewById(R.id.calendaryearmonth_textview_6);
		setDayTextSize(vwDay);

		vwDay = (TextView) mLayoutView.findViewById(R.id.calendaryearmonth_textview_7);
		setDayTextSize(vwDay);
	}

	/**
	 * Text size in sp follows the screen size class: 8 for small, 12 for large, 14 for extra
	 * large, and 10 for normal or any other value.
	 */
	private void setDayTextSize(TextView vwDay) {
		switch (PhoneUtils.getScreenSize(mContext)) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			vwDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			vwDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			vwDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			break;
		default:
			vwDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		}
	}

	/**
	 * Precondition: calFirstDay is the row's first date and nActiveMonth uses Calendar's
	 * zero-based months. The caller's Calendar ends six days later, on the row's last date, not
	 * its first.
	 */
	public void setCalendarView(Calendar calFirstDay, int nActiveMonth,
			long lTodayInMS) {
		int nMonth = calFirstDay.get(Calendar.MONTH);
		// The row is hidden when it starts in the month after the active one. The second test
		// covers the year wrap: a January row (0) under December (11) gives 0 + 11 == 11. A row
		// starting in the previous month stays visible, and its out-of-month cells are blanked.
		if (nMonth == nActiveMonth + 1 || nMonth + 11 == nActiveMonth) {
			mLayoutView.setVisibility(View.GONE);
		} else {
			mLayoutView.setVisibility(View.VISIBLE);

			// Set day
			setDayView(calFirstDay, nActiveMonth, lTodayInMS);

			// Set day
			calFirstDay.add(Calendar.DATE, 1);
			setDayView(calFirstDay, nActiveMonth, lTodayInMS);

			// Set day
			calFirstDay.add(Calendar.DATE, 1);
			setDayView(calFirstDay, nActiveMonth, lTodayInMS);

			// Set day
			calFirstDay.add(Calendar.DATE, 1);
			setDayView(calFirstDay, nActiveMonth, lTodayInMS);

			// Set day
			calFirstDay.add(Calendar.DATE, 1);
			setDayView(calFirstDay, nActiveMonth, lTodayInMS);

			// Set day
			calFirstDay.add(Calendar.DATE, 1);
			setDayView(calFirstDay, nActiveMonth, lTodayInMS);

			// Set day
			calFirstDay.add(Calendar.DATE, 1);
			setDayView(calFirstDay, nActiveMonth, lTodayInMS);
		}
	}

	public void setDayView(Calendar calDay, int nActiveMonth, long lTodayInMS) {
		int nDayOfWeek = calDay.get(Calendar.DAY_OF_WEEK);
		// A stored week-start value of 0 puts Sunday first; any other value puts Monday first and
		// moves Sunday to the seventh cell.
		boolean bWeekStartSunDay = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarWeekStartDay() == 0 ? true : false;
		TextView vwDay = null;
		// Example: a Wednesday goes to cell 4 with a Sunday start and to cell 3 with a Monday
		// start.
		switch (nDayOfWeek) {
		case Calendar.SUNDAY:
			vwDay = (TextView) mLayoutView.findViewById(bWeekStartSunDay ? R.id.calendaryearmonth_textview_1 : R.id.calendaryearmonth_textview_7);
			break;
		case Calendar.MONDAY:
			vwDay = (TextView) mLayoutView.findViewById(bWeekStartSunDay ? R.id.calendaryearmonth_textview_2 : R.id.calendaryearmonth_textview_1);
			break;
		case Calendar.TUESDAY:
			vwDay = (TextView) mLayoutView.findViewById(bWeekStartSunDay ? R.id.calendaryearmonth_textview_3 : R.id.calendaryearmonth_textview_2);
			break;
		case Calendar.WEDNESDAY:
			vwDay = (TextView) mLayoutView.findViewById(bWeekStartSunDay ? R.id.calendaryearmonth_textview_4 : R.id.calendaryearmonth_textview_3);
			break;
		case Calendar.THURSDAY:
			vwDay = (TextView) mLayoutView.findViewById(bWeekStartSunDay ? R.id.calendaryearmonth_textview_5 : R.id.calendaryearmonth_textview_4);
			break;
		case Calendar.FRIDAY:
			vwDay = (TextView) mLayoutView.findViewById(bWeekStartSunDay ? R.id.calendaryearmonth_textview_6 : R.id.calendaryearmonth_textview_5);
			break;
		case Calendar.SATURDAY:
			vwDay = (TextView) mLayoutView.findViewById(bWeekStartSunDay ? R.id.calendaryearmonth_textview_7 : R.id.calendaryearmonth_textview_6);
			break;
		}

		int nMonth = calDay.get(Calendar.MONTH);
		Integer nDayOfMonth = calDay.get(Calendar.DAY_OF_MONTH);
		// Dates outside the active month get empty text and no background, so only this month's
		// days show.
		if (nMonth != nActiveMonth) {
			// Display empty
			vwDay.setText("");
			vwDay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
		} else {
			// Display day of month
			vwDay.setText(StringUtils.pad(" ", nDayOfMonth));
			// The background is cleared before the event check, so a cell shaded on an earlier
			// call does not keep that colour.
			vwDay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
			CalendarData calData = AllDataManager.getInstance(mContext).mCalendarDataMgr.mSelectedCalendar;
			if (calData != null) {
				List<EventData> lstEvtData = AllDataManager.getInstance(
						mContext).mEventDataMgr
						.getEventDataByDate(calDay.getTimeInMillis());
				// Only events whose calendar passes showCalendarEvent are counted, so events of
				// hidden calendars do not shade the day.
				int nCount = 0;
				for (EventData evtData : lstEvtData) {
					if (AllDataManager.getInstance(mContext).mCalendarDataMgr
							.showCalendarEvent(evtData.mCalendarData)) {
						nCount++;
					}
				}

				if (nCount > 0) {
					// The day is marked as today only when lTodayInMS equals the date's exact
					// millisecond value, so both must carry the same time of day.
					vwDay.setTextColor(lTodayInMS == calDay.getTimeInMillis() ? mContext
							.getResources().getColor(R.color.CalBGOrange)
							: mContext.getResources().getColor(R.color.White));
					// A selected calendar with nonzero mType uses its own dark colour whatever the
					// count. Type 0 shades by count: 3 events give Blue3, and 7 or more give
					// Blue5.
					if (calData.mType != 0) {
						vwDay.setBackgroundColor(calData
								.getCalendarDarkColor(mContext));
					} else {
						if (nCount <= 2) {
							vwDay.setBackgroundColor(mContext.getResources()
									.getColor(R.color.Blue2));
						} else if (nCount <= 4) {
							vwDay.setBackgroundColor(mContext.getResources()
									.getColor(R.color.Blue3));
						} else if (nCount <= 6) {
							vwDay.setBackgroundColor(mContext.getResources()
									.getColor(R.color.Blue4));
						} else {
							vwDay.setBackgroundColor(mContext.getResources()
									.getColor(R.color.Blue5));
						}
					}
				} else {
					vwDay.setTextColor(mContext.getResources().getColor(
							R.color.Black));
					vwDay.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
				}
			}
		}
	}
}
