/*
 * Lays out one week row of the full month view by creating a MonthFullDayBuilder for each of its
 * seven day cells. The base class holds the seven day builder fields and fills them with dates,
 * while this constructor only binds each one to its cell and passes the shared outer builder on.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Month;

import android.content.Context;
import android.view.View;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.R;

public class MonthFullWeekBuilder extends MonthWeekBuilder {

	public MonthFullWeekBuilder(View vwLayout, Context ctx, BaseCalendarBuilder builder) {
		super(vwLayout, ctx, builder);
		
		mSunDayBuilder = new MonthFullDayBuilder(mLayoutView.findViewById(R.id.calendarmonthweek_layout_sun), ctx, builder);
		mMonDayBuilder = new MonthFullDayBuilder(mLayoutView.findViewById(R.id.calendarmonthweek_layout_mon), ctx, builder);
		mTueDayBuilder = new MonthFullDayBuilder(mLayoutView.findViewById(R.id.calendarmonthweek_layout_tue), ctx, builder);
		mWedDayBuilder = new MonthFullDayBuilder(mLayoutView.findViewById(R.id.calendarmonthweek_layout_wed), ctx, builder);
		mThuDayBuilder = new MonthFullDayBuilder(mLayoutView.findViewById(R.id.calendarmonthweek_layout_thu), ctx, builder);
		mFriDayBuilder = new MonthFullDayBuilder(mLayoutView.findViewById(R.id.calendarmonthweek_layout_fri), ctx, builder);
		mSatDayBuilder = new MonthFullDayBuilder(mLayoutView.findViewById(R.id.calendarmonthweek_layout_sat), ctx, builder);
		
	}

}
