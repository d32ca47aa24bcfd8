/*
 * Builds, in code, a screen of two date pickers set to today and a text line with the whole-day
 * gap between them. A change on either picker recomputes the gap from both pickers' current values
 * rather than from the callback's arguments.
 */
package com.dordeto.CheckmarkCalendarLite.Calculator;

import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.BaseActivity;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Shows the number of days between two chosen dates.
 */
public class DateTimeCalculatorActivity extends BaseActivity implements DatePicker.OnDateChangedListener {

	private DatePicker mFrom = null;
	private DatePicker mTo = null;
	private TextView mResult = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Calendar cal = Calendar.getInstance();
		mFrom = new DatePicker(this);
		mFrom.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), this);
		mTo = new DatePicker(this);
		mTo.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), this);
		mResult = new TextView(this);
		layout.addView(mFrom);
		layout.addView(mTo);
		layout.addView(mResult);
		setContentView(layout);
		// Fills the result once at start. The arguments are ignored, so today to today shows 0
		// days.
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		mResult.setText(getDaysBetween(mFrom, mTo) + " days");
	}

	// whole days from one picked date to the other, counted in UTC so that daylight saving does not matter
	private static long getDaysBetween(DatePicker from, DatePicker to) {
		Calendar calFrom = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calFrom.clear();
		calFrom.set(from.getYear(), from.getMonth(), from.getDayOfMonth());
		Calendar calTo = (Calendar) calFrom.clone();
		calTo.set(to.getYear(), to.getMonth(), to.getDayOfMonth());
		// Both calendars were cleared, so each sits at midnight UTC and the difference is an exact
		// multiple of a day. From 1 March to 31 March gives 30, and a To date before From gives a
		// negative count.
		return (calTo.getTimeInMillis() - calFrom.getTimeInMillis()) / (24L * 60 * 60 * 1000);
	}
}
