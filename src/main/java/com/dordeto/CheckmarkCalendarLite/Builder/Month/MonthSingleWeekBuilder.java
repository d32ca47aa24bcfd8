/*
 * Lays out one week row of the compact month view by creating seven MonthSingleDayBuilder cells.
 * Each cell receives the owning MonthSingleCalendarBuilder as well as the shared outer builder.
 * This lets a tap on any day, in any of the six rows, refill that owner's detail panel, while the
 * base class fills each cell with its date.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Month;

import android.content.Context;
import android.view.View;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.R;

public class MonthSingleWeekBuilder extends MonthWeekBuilder {

	public MonthSingleWeekBuilder(MonthSingleCalendarBuilder calBuilder, View vwLayout, Context ctx, BaseCalendarBuilder builder) {
		super(vwLayout, ctx, builder);
		
		mSunDayBuilder = new MonthSingleDayBuilder(calBuilder, mLayoutView.findViewById(R.id.calendarmonthweek_layout_sun), ctx, builder);
		mMonDayBuilder = new MonthSingleDayBuilder(calBuilder, mLayoutView.findViewById(R.id.calendarmonthweek_layout_mon), ctx, builder);
		mTueDayBuilder = new MonthSingleDayBuilder(calBuilder, mLayoutView.findViewById(R.id.calendarmonthweek_layout_tue), ctx, builder);
		mWedDayBuilder = new MonthSingleDayBuilder(calBuilder, mLayoutView.findViewById(R.id.calendarmonthweek_layout_wed), ctx, builder);
		mThuDayBuilder = new MonthSingleDayBuilder(calBuilder, mLayoutView.findViewById(R.id.calendarmonthweek_layout_thu), ctx, builder);
		mFriDayBuilder = new MonthSingleDayBuilder(calBuilder, mLayoutView.findViewById(R.id.calendarmonthweek_layout_fri), ctx, builder);
		mSatDayBuilder = new MonthSingleDayBuilder(calBuilder, mLayoutView.findViewById(R.id.calendarmonthweek_layout_sat), ctx, builder);
		
	}

}
