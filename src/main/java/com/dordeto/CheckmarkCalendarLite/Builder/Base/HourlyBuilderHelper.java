/*
 * Writes the labels of a column of 24 hour rows as 24-hour or 12-hour text, chosen from the time
 * format preference read once per call. Every row's hour TextView is set, but only the rows for
 * hours 0 and 12 also get their am/pm TextView set.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.R;

public class HourlyBuilderHelper {
	/**
	 * Used only to reach AllDataManager for the time format preference.
	 */
	Context mContext;
	
	public HourlyBuilderHelper(Context ctx){
		mContext = ctx;
	}

	/**
	 * vwHours must contain rows calendarweek_layout_hour_0 to _23, each with a
	 * calendarweek_textview_hour view; rows 0 and 12 also need calendarweek_textview_hour_ampm.
	 */
	public void setHourDisplay(View vwHours) {
		// based on 12 or 24 hours display
		boolean b24HrsFormatUsed = (AllDataManager.getInstance(mContext)
				.mPerferencesDataMgr.getTimeFormat() == 1);
		
		View view = null;
		TextView hourText = null;

		view = vwHours.findViewById(R.id.calendarweek_layout_hour_0);
		hourText = (TextView) view.findViewById(R.id.calendarweek_textview_hour);
		// Midnight shows 00 in 24-hour mode and 12 in 12-hour mode.
		hourText.setText(b24HrsFormatUsed ? "00" : "12");
		hourText = (TextView) view.findViewById(R.id.calendarweek_textview_hour_ampm);
		// In 24-hour mode the marker gets two spaces instead of am.
		hourText.setText(b24HrsFormatUsed ? "  " : "am");
		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_1).findViewById(R.id.calendarweek_textview_hour);
		// 12-hour labels below ten get a leading space, so every label is two characters wide like
		// the zero-padded 24-hour ones.
		hourText.setText(b24HrsFormatUsed ? "01" : " 1");
		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_2).findViewById(R.id.calendarweek_textview_hour);
		hourText.setText(b24HrsFormatUsed ? "02" : " 2");
		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_3).findViewById(R.id.calendarweek_textview_hour);
		hourText.setText(b24HrsFormatUsed ? "03" : " 3");
		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_4).findViewById(R.id.calendarweek_textview_hour);
		hourText.setText(b24HrsFormatUsed ? "04" : " 4");
		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_5).findViewById(R.id.calendarweek_textview_hour);
		hourText.setText(b24HrsFormatUsed ? "05" : " 5");
		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_6).findViewById(R.id.calendarweek_textview_hour);
		hourText.setText(b24HrsFormatUsed ? "06" : " 6");
		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_7).findViewById(R.id.calendarweek_textview_hour);
		hourText.setText(b24HrsFormatUsed ? "07" : " 7");
		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_8).findViewById(R.id.calendarweek_textview_hour);
		hourText.setText(b24HrsFormatUsed ? "08" : " 8");
		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_9).findViewById(R.id.calendarweek_textview_hour);
		hourText.setText(b24HrsFormatUsed ? "09" : " 9");

		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_10).findViewById(R.id.calendarweek_textview_hour);
		// Hours 10 and 11 read the same in both formats.
		hourText.setText(b24HrsFormatUsed ? "10" : "10");
		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_11).findViewById(R.id.calendarweek_textview_hour);
		hourText.setText(b24HrsFormatUsed ? "11" : "11");
		
		view = vwHours.findViewById(R.id.calendarweek_layout_hour_12);
		hourText = (TextView) view.findViewById(R.id.calendarweek_textview_hour);
		// Noon reads 12 in both formats, and only its marker differs.
		hourText.setText("12");
		hourText = (TextView) view.findViewById(R.id.calendarweek_textview_hour_ampm);
		hourText.setText(b24HrsFormatUsed ? "  " : "pm");

		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_13).findViewById(R.id.calendarweek_textview_hour);
		// In 12-hour mode the afternoon rows show the hour minus 12, e.g. 13 as 1 and 21 as 9.
		// They get no marker of their own, since only row 12 carries pm.
		hourText.setText(b24HrsFormatUsed ? "13" : " 1");
		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_14).findViewById(R.id.calendarweek_textview_hour);
		hourText.setText(b24HrsFormatUsed ? "14" : " 2");
		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_15).findViewById(R.id.calendarweek_textview_hour);
		hourText.setText(b24HrsFormatUsed ? "15" : " 3");
		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_16).findViewById(R.id.calendarweek_textview_hour);
		hourText.setText(b24HrsFormatUsed ? "16" : " 4");
		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_17).findViewById(R.id.calendarweek_textview_hour);
		hourText.setText(b24HrsFormatUsed ? "17" : " 5");
		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_18).findViewById(R.id.calendarweek_textview_hour);
		hourText.setText(b24HrsFormatUsed ? "18" : " 6");
		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_19).findViewById(R.id.calendarweek_textview_hour);
		hourText.setText(b24HrsFormatUsed ? "19" : " 7");
		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_20).findViewById(R.id.calendarweek_textview_hour);
		hourText.setText(b24HrsFormatUsed ? "20" : " 8");
		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_21).findViewById(R.id.calendarweek_textview_hour);
		hourText.setText(b24HrsFormatUsed ? "21" : " 9");

		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_22).findViewById(R.id.calendarweek_textview_hour);
		// 22 and 23 become 10 and 11, which are already two characters wide.
		hourText.setText(b24HrsFormatUsed ? "22" : "10");
		hourText = (TextView) vwHours.findViewById(R.id.calendarweek_layout_hour_23).findViewById(R.id.calendarweek_textview_hour);
		hourText.setText(b24HrsFormatUsed ? "23" : "11");
	}

}
