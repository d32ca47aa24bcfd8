/*
 * Base for builders that render one day as an agenda row. Subclasses implement createLayoutView to
 * inflate the row and bind mMonthText, mDayOfMonthText and mDayOfWeekText. Those fields must be
 * set before buildHeader fills them with the month, day and weekday for a given day.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Agenda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;

abstract public class BaseAgendaDayBuilder {
	protected View mLayoutView = null;
	protected ViewGroup mLayoutDetailView = null;
	
	protected TextView mMonthText;
	protected TextView mDayOfMonthText ;
	protected TextView mDayOfWeekText;

	protected Context mContext;
	protected LayoutInflater mInflater;
	
	public BaseAgendaDayBuilder(Context ctx, LayoutInflater inflater) {
		mContext = ctx;
		mInflater = inflater;
	}
	
	abstract public View buildDayView(Calendar calDay, Calendar calToday,
			CalendarData calData);
	
	protected abstract void createLayoutView();
	
	protected void buildHeader(Calendar calDay, Calendar calToday) {
        String[] monthTypes = AllDataManager.getInstance(mContext).mResourceDataMgr.getMonthTypes();
        int month = calDay.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based (0 is January), so it indexes monthTypes directly.
        mMonthText.setText(monthTypes[month]);
        mDayOfMonthText.setText(Integer.valueOf(calDay.get(Calendar.DAY_OF_MONTH)).toString());
        // The today highlight needs an exact millisecond match, so both calendars must be at the
        // same time of day, such as midnight. Any difference leaves WeekDayColor.
        mDayOfMonthText.setBackgroundResource((calToday.getTimeInMillis() == calDay.getTimeInMillis()) ? R.drawable.bg_today : R.color.WeekDayColor);
        String[] weekDayTypes = AllDataManager.getInstance(mContext).mResourceDataMgr.getWeekDayTypes();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives index 0 to 6,
        // with Sunday at weekDayTypes[0].
        mDayOfWeekText.setText(weekDayTypes[calDay.get(Calendar.DAY_OF_WEEK)-1]);
	}			
}
