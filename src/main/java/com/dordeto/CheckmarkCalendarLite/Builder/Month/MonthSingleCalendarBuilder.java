/*
 * Builds a compact month grid with a detail panel for one chosen day. Each day cell is a
 * MonthSingleDayBuilder that holds a reference to this builder, so tapping a cell calls
 * viewDayEvent with that cell's date. viewDayEvent clears the panel, sets its title from the long
 * date preference, and sorts the day's shown events into all-day, morning and afternoon groups.
 * setCalendarView redraws the grid and then refills the panel for the active day kept by the event
 * manager.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Month;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.Calendar;
import java.util.List;

public class MonthSingleCalendarBuilder extends MonthBaseCalendarBuilder {
	
	/**
	 * These are the three groups in the detail panel; viewDayEvent empties and refills them on
	 * every call.
	 */
	private ViewGroup mLayoutAllDayContent = null;
	private ViewGroup mLayoutAMContent = null;
	private ViewGroup mLayoutPMContent = null;
	private TextView mDetailDayHeader  = null;
	private View mDividerPM = null;
	private View mDividerAM = null;
	
	public MonthSingleCalendarBuilder(View vwLayout, Context ctx, BaseCalendarBuilder builder) {
		super(vwLayout, ctx, builder);
				
		mHeaderBuilder = new MonthHeaderBuilder(ctx, mLayoutView.findViewById(R.id.calendarheader_layout));
		// Passing this lets every day cell in the grid send taps back to this builder's panel.
		mFirstWeekBuilder = new MonthSingleWeekBuilder(this, mLayoutView.findViewById(R.id.calendarmonth_layout_week1), ctx, builder);
		mSecondWeekBuilder = new MonthSingleWeekBuilder(this, mLayoutView.findViewById(R.id.calendarmonth_layout_week2), ctx, builder);
		mThirdWeekBuilder = new MonthSingleWeekBuilder(this, mLayoutView.findViewById(R.id.calendarmonth_layout_week3), ctx, builder);
		mFourthWeekBuilder = new MonthSingleWeekBuilder(this, mLayoutView.findViewById(R.id.calendarmonth_layout_week4), ctx, builder);
		mFifthWeekBuilder = new MonthSingleWeekBuilder(this, mLayoutView.findViewById(R.id.calendarmonth_layout_week5), ctx, builder);
		mSixthWeekBuilder = new MonthSingleWeekBuilder(this, mLayoutView.findViewById(R.id.calendarmonth_layout_week6), ctx, builder);

		mLayoutAllDayContent = (ViewGroup)mLayoutView.findViewById(R.id.calendarday_layout_alldaycontent);
		mLayoutAMContent = (ViewGroup)mLayoutView.findViewById(R.id.calendarday_layout_amcontent);
		mLayoutPMContent = (ViewGroup)mLayoutView.findViewById(R.id.calendarday_layout_pmcontent);
		
		mDetailDayHeader = (TextView)mLayoutView.findViewById(R.id.calendardetailday_textview_title);
		mDividerPM = mLayoutView.findViewById(R.id.calendardetailday_view_dividerpm);
		
		View vwDetail = mLayoutView.findViewById(R.id.calendarday_layout_detail);
		// Tapping the detail panel opens the full day view through the event manager, not through
		// this builder.
		vwDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AllDataManager.getInstance(mContext).mEventDataMgr.viewDayDetailEvent(mContext);
			}
		});
		
	}
	
	public void viewDayEvent(long lDateInMS) {
		// All three groups are emptied first, so a day with no events leaves the panel blank
		// rather than showing the day viewed before.
		mLayoutAllDayContent.removeAllViews();
		mLayoutAMContent.removeAllViews();
		mLayoutPMContent.removeAllViews();
		
		// The date is read in the device's default time zone and locale, the same way the start
		// hour is read below.
		Calendar calDay = Calendar.getInstance();
		calDay.setTimeInMillis(lDateInMS);
		
		int nFormat = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getLongDateFormat();
		mDetailDayHeader.setText(DateTimeFormatter.getFormatDay(calDay, nFormat));
		
		List<EventData> lstEvtData = AllDataManager.getInstance(mContext).mEventDataMgr.getEventDataByDate(lDateInMS);
		
		for (EventData evtData : lstEvtData) {
			if (AllDataManager.getInstance(mContext).mCalendarDataMgr.showCalendarEvent(evtData.mCalendarData)) {
				// A null view from createSimpleView is skipped, so that event does not appear in
				// any group.
				View vwEvent = evtData.createSimpleView(mContext, false);
				if (vwEvent != null) {
					if (evtData.mAllDay) {
						mLayoutAllDayContent.addView(vwEvent);
					}
					else {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(evtData.mStartTime);
						// An event starting at 11:59 goes to the AM group and one starting at
						// 12:00 goes to the PM group.
						if (cal.get(Calendar.HOUR_OF_DAY) < 12) {
							mLayoutAMContent.addView(vwEvent);
						}
						else {
							mLayoutPMContent.addView(vwEvent);
						}
					}
				}
			}
		}
		
		// Empty groups are set to GONE so they take no space.
		mLayoutAllDayContent.setVisibility(mLayoutAllDayContent.getChildCount()==0?View.GONE:View.VISIBLE);
		
		// The divider is shown only when there is at least one morning event.
		mDividerPM.setVisibility(mLayoutAMContent.getChildCount()==0?View.GONE:View.VISIBLE);
		mLayoutAMContent.setVisibility(mLayoutAMContent.getChildCount()==0?View.GONE:View.VISIBLE);
		
	}

	@Override
	public void setCalendarView(Calendar calDate, Integer nActiveMonth, long lTodayInMS) {
		super.setCalendarView(calDate, nActiveMonth, lTodayInMS);
		
		// The panel is refilled after super, so it shows the active day's events once the grid has
		// been redrawn.
		viewDayEvent(AllDataManager.getInstance(mContext).mEventDataMgr.getActiveDayInMS());
	}

	@Override
	public void setSkinColor(CalendarData calData) {
		super.setSkinColor(calData);
		mDetailDayHeader.setBackgroundColor(calData.getCalendarDarkColor(mContext));
	}
	
}
