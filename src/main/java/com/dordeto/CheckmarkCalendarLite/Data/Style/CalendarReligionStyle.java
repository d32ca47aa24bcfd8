/*
 * Maps the three religion codes (0 to 2) to resource IDs for the setup screen: the row layout, its
 * image view and the symbol drawable. One code therefore picks a matching row, image slot and
 * picture. Each lookup is a switch that starts from -1.
 */
package com.dordeto.CheckmarkCalendarLite.Data.Style;

import com.dordeto.CheckmarkCalendarLite.R;

public class CalendarReligionStyle {
	public static final int RELIGION_CHRISTIAN = 0;
	public static final int RELIGION_ISLAMIC = 1;
	public static final int RELIGION_JUDAIC = 2;
	public static final int RELIGION_COUNT = 3;
	
	public static int getStyleLayoutId(int code) {
		// Any code outside 0 to 2 falls through the switch and comes back as -1, and so does
		// RELIGION_COUNT (3). A caller can spot an unknown code by that result, and the two
		// lookups below follow the same rule.
		int resId = -1;
		
		switch (code) {
		case RELIGION_CHRISTIAN:
			resId = R.id.calendarsetupview_layout_religion_christian;
			break;
		case RELIGION_ISLAMIC:
			resId = R.id.calendarsetupview_layout_religion_islamic;
			break;
		case RELIGION_JUDAIC:
			resId = R.id.calendarsetupview_layout_religion_judaic;
			break;
		}
		return resId;
	}
	
	public static int getStyleImageViewId(int code) {
		int resId = -1;
		
		switch (code) {
		case RELIGION_CHRISTIAN:
			resId = R.id.calendarsetupview_imageview_religion_christian;
			break;
		case RELIGION_ISLAMIC:
			resId = R.id.calendarsetupview_imageview_religion_islamic;
			break;
		case RELIGION_JUDAIC:
			resId = R.id.calendarsetupview_imageview_religion_judaic;
			break;
		}
		return resId;
	}
	
	public static int getStyleImageResId(int code) {
		int resId = -1;
		
		switch (code) {
		case RELIGION_CHRISTIAN:
			resId = R.drawable.religion_symbol_christian;
			break;
		case RELIGION_ISLAMIC:
			resId = R.drawable.religion_symbol_islamic;
			break;
		case RELIGION_JUDAIC:
			resId = R.drawable.religion_symbol_judaic;
			break;
		}
		return resId;
	}
}
