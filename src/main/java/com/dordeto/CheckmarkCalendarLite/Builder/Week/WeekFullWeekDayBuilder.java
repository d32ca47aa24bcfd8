/*
 * Fills one full-week day cell. It highlights the header when the cell is today and lists a
 * compact view for each event of that date whose calendar is shown. A count badge shows the number
 * of events, with colours that change as the count grows.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Week;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;
import java.util.List;

public class WeekFullWeekDayBuilder extends WeekDayBuilder
{
	protected TextView mCountText = (TextView) mLayoutView.findViewById(R.id.calendarweekday_textview_count);
	private View mHeaderView = mLayoutView.findViewById(R.id.calendarweekday_layout_header);

	public WeekFullWeekDayBuilder(View vwLayout, Context ctx, BaseCalendarBuilder builder)
	{
		super(vwLayout, ctx, builder);
	}

	/**
	 * Overrides the base colouring with nothing, so the WeekDayBuilder today background is never
	 * set for this cell. Today is marked through the header in setCalendarView instead.
	 */
	@Override
	public void setSkinColor(CalendarData calData)
	{
	}

	@Override
	public void setCalendarView(Calendar cal, long lTodayinMS)
	{
		// mDateInMS must be non-null once the super call returns, because the header check below
		// unboxes it.
		super.setCalendarView(cal, lTodayinMS);

		// Highlight the header for today
		mHeaderView.setBackgroundResource(lTodayinMS == mDateInMS.longValue() ? R.drawable.bg_weekday_header_active
				: R.color.WeekHeaderColor);

		// Reset all views
		mContentView.removeAllViews();
		// Clearing first stops repeated calls for the same cell from stacking old event views and
		// list entries.
		mEventDataList.clear();

		// Add compact views
		List<EventData> lstEvtData = AllDataManager.getInstance(mContext).mEventDataMgr.getEventDataByDate(
				cal.getTimeInMillis());

		for (EventData evtData : lstEvtData)
		{
			if (AllDataManager.getInstance(mContext).mCalendarDataMgr.showCalendarEvent(evtData.mCalendarData))
			{
				mEventDataList.add(evtData);
				// Each kept event adds its compact view followed by a divider, so the number of
				// dividers equals the number of events.
				mContentView.addView(evtData.createCompactView(mContext, 1, true));
				addHDivider(mContentView);
			}
		}

		// INVISIBLE rather than GONE keeps the badge's space in the layout when it has nothing to
		// show.
		mCountText.setVisibility(mEventDataList.size() > 0
				&& AllDataManager.getInstance(mContext).mPerferencesDataMgr.getShowEventCount() ? View.VISIBLE
				: View.INVISIBLE);

		// Show how many events occur in this day
		Integer nCount = mEventDataList.size();
		if (nCount > 0 && AllDataManager.getInstance(mContext).mPerferencesDataMgr.getShowEventCount())
		{
			mCountText.setText(nCount.toString());
			// Badge bands: 1 to 4 events are light, 5 to 9 moderate, 10 or more busy. For example,
			// 7 events fail the first test and take the moderate colours.
			if (nCount < 5)
			{
				mCountText.setBackgroundColor(mContext.getResources().getColor(R.color.LightBGColor));
				mCountText.setTextColor(mContext.getResources().getColor(R.color.LightColor));
			}
			else if (nCount < 10)
			{
				mCountText.setBackgroundColor(mContext.getResources().getColor(R.color.ModerateBGColor));
				mCountText.setTextColor(mContext.getResources().getColor(R.color.ModerateColor));
			}
			else
			{
				mCountText.setBackgroundColor(mContext.getResources().getColor(R.color.BusyBGColor));
				mCountText.setTextColor(mContext.getResources().getColor(R.color.BusyColor));
			}
		}
	}

}
