/*
 * Maps the ten sport codes (0 to 9) to resource IDs for the setup screen: the row layout, its
 * image view and the sport drawable. The three lookups are parallel switches keyed by the same
 * code, so one code selects a matching row, image slot and picture. They differ in what an unknown
 * code returns.
 */
package com.dordeto.CheckmarkCalendarLite.Data.Style;

import com.dordeto.CheckmarkCalendarLite.R;

public class CalendarSportStyle {
	public static final int SPORT_FOOTBALL = 0;
	public static final int SPORT_BASKETBALL = 1;
	public static final int SPORT_BASEBALL = 2;
	public static final int SPORT_HOCKEY = 3;
	public static final int SPORT_SOCCER = 4;
	public static final int SPORT_TENNIS = 5;
	public static final int SPORT_GOLF = 6;	
	public static final int SPORT_VOLLEYBALL = 7;
	public static final int SPORT_BOWLING = 8;
	public static final int SPORT_BADMINTON = 9;	
	/**
	 * Is one past the last valid code, so code 0 up to but not including this value covers every
	 * sport exactly once. Adding a sport means raising this value and adding a case to all three
	 * switches.
	 */
	public static final int SPORT_COUNT = 10;
	
	public static int getStyleLayoutId(int code) {
		// Unlike the religion lookups, this starts from the football layout rather than -1. An
		// unknown code such as 12 therefore returns the football row's layout ID.
		int resId = R.id.calendarsetupview_layout_sport_football;
		switch (code) {
		case SPORT_FOOTBALL:
			resId = R.id.calendarsetupview_layout_sport_football;
			break;
		case SPORT_BASKETBALL:
			resId = R.id.calendarsetupview_layout_sport_basketball;
			break;
		case SPORT_BASEBALL:
			resId = R.id.calendarsetupview_layout_sport_baseball;
			break;
		case SPORT_HOCKEY:
			resId = R.id.calendarsetupview_layout_sport_hockey;
			break;
		case SPORT_SOCCER:
			resId = R.id.calendarsetupview_layout_sport_soccer;
			break;
		case SPORT_TENNIS:
			resId = R.id.calendarsetupview_layout_sport_tennis;
			break;
		case SPORT_GOLF:
			resId = R.id.calendarsetupview_layout_sport_golf;
			break;			
		case SPORT_VOLLEYBALL:
			resId = R.id.calendarsetupview_layout_sport_volleyball;
			break;
		case SPORT_BOWLING:
			resId = R.id.calendarsetupview_layout_sport_bowling;
			break;
		case SPORT_BADMINTON:
			resId = R.id.calendarsetupview_layout_sport_badminton;
			break;			
		}
		return resId;
	}
	
	public static int getStyleImageViewId(int code) {
		// Also defaults to football, so an out-of-range code resolves to the football image view
		// rather than to -1.
		int resId = R.id.calendarsetupview_imageview_sport_football;
		switch (code) {
		case SPORT_FOOTBALL:
			resId = R.id.calendarsetupview_imageview_sport_football;
			break;
		case SPORT_BASKETBALL:
			resId = R.id.calendarsetupview_imageview_sport_basketball;
			break;
		case SPORT_BASEBALL:
			resId = R.id.calendarsetupview_imageview_sport_baseball;
			break;
		case SPORT_HOCKEY:
			resId = R.id.calendarsetupview_imageview_sport_hockey;
			break;
		case SPORT_SOCCER:
			resId = R.id.calendarsetupview_imageview_sport_soccer;
			break;
		case SPORT_TENNIS:
			resId = R.id.calendarsetupview_imageview_sport_tennis;
			break;
		case SPORT_GOLF:
			resId = R.id.calendarsetupview_imageview_sport_golf;
			break;			
		case SPORT_VOLLEYBALL:
			resId = R.id.calendarsetupview_imageview_sport_volleyball;
			break;
		case SPORT_BOWLING:
			resId = R.id.calendarsetupview_imageview_sport_bowling;
			break;
		case SPORT_BADMINTON:
			resId = R.id.calendarsetupview_imageview_sport_badminton;
			break;			
		}
		return resId;
	}
	
	public static int getStyleImageResId(int code) {
		// Starts from -1, unlike the two lookups above. An unknown code such as 12 therefore gets
		// the football layout and image view but no drawable, and a caller must check for -1
		// before using the result as an image.
		int resId = -1;
		
		switch (code) {
		case SPORT_FOOTBALL:
			resId = R.drawable.sport_football;
			break;
		case SPORT_BASKETBALL:
			resId = R.drawable.sport_basketball;
			break;
		case SPORT_BASEBALL:
			resId = R.drawable.sport_baseball;
			break;
		case SPORT_HOCKEY:
			resId = R.drawable.sport_hockey;
			break;
		case SPORT_SOCCER:
			resId = R.drawable.sport_soccer;
			break;
		case SPORT_TENNIS:
			resId = R.drawable.sport_tennis;
			break;
		case SPORT_GOLF:
			resId = R.drawable.sport_golf;
			break;			
		case SPORT_VOLLEYBALL:
			resId = R.drawable.sport_volleyball;
			break;
		case SPORT_BOWLING:
			resId = R.drawable.sport_bowling;
			break;
		case SPORT_BADMINTON:
			resId = R.drawable.sport_badminton;
			break;			
			
		}
		return resId;
	}
}
