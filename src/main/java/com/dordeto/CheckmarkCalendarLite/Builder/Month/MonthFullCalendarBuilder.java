/*
 * Builds the full-size month grid: a weekday header plus six week rows, where each row draws its
 * days with MonthFullDayBuilder so each cell lists its events. The base class holds the header and
 * week builder fields and drives them, while this constructor only wires each builder to its
 * sub-layout.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Month;

import android.content.Context;
import android.view.View;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.R;

public class MonthFullCalendarBuilder extends MonthBaseCalendarBuilder {

	public MonthFullCalendarBuilder(View vwLayout, Context ctx, BaseCalendarBuilder builder) {
		super(vwLayout, ctx, builder);
				
		// All six week builders get the same outer builder, so every day cell they create reports
		// back to one shared parent.
		mHeaderBuilder = new MonthHeaderBuilder(ctx, mLayoutView.findViewById(R.id.calendarheader_layout));
		mFirstWeekBuilder = new MonthFullWeekBuilder(mLayoutView.findViewById(R.id.calendarmonth_layout_week1), ctx, builder);
		mSecondWeekBuilder = new MonthFullWeekBuilder(mLayoutView.findViewById(R.id.calendarmonth_layout_week2), ctx, builder);
		mThirdWeekBuilder = new MonthFullWeekBuilder(mLayoutView.findViewById(R.id.calendarmonth_layout_week3), ctx, builder);
		mFourthWeekBuilder = new MonthFullWeekBuilder(mLayoutView.findViewById(R.id.calendarmonth_layout_week4), ctx, builder);
		mFifthWeekBuilder = new MonthFullWeekBuilder(mLayoutView.findViewById(R.id.calendarmonth_layout_week5), ctx, builder);
		mSixthWeekBuilder = new MonthFullWeekBuilder(mLayoutView.findViewById(R.id.calendarmonth_layout_week6), ctx, builder);
		
	}

}
