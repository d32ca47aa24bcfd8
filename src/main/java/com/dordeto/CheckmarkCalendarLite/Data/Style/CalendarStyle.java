/*
 * Dispatches a calendar's style and a per-style code to the matching per-style lookup, either to
 * build an image view or to return just a drawable ID. Country, religion, birthday and sport
 * styles have pictures. None, zodiac, class and unknown styles yield no view and no drawable.
 */
package com.dordeto.CheckmarkCalendarLite.Data.Style;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordeto.CheckmarkCalendarLite.ContactsAPI.BirthdayData;

public class CalendarStyle {
	public static final int CALENDARSTYLE_NONE =  0;
	public static final int CALENDARSTYLE_COUNTRY = 1;
	public static final int CALENDARSTYLE_RELIGION = 2;
	public static final int CALENDARSTYLE_BIRTHDAY = 3;
	public static final int CALENDARSTYLE_ZODIAC = 4;
	public static final int CALENDARSTYLE_GALLERY = 5;
	public static final int CALENDARSTYLE_SPORT = 6;
	public static final int CALENDARSTYLE_CLASS = 7;
	/**
	 * Is one past the last style value, so valid styles run from 0 up to 7.
	 */
	public static final int CALENDARSTYLE_COUNT = 8;
	
	public static View getStyleImageView(Context ctx, int style, int code) {
		ImageView imgView = null;
		
		// The view is built for every style except NONE, before the switch knows whether the style
		// has a picture. The ZODIAC and CLASS cases then drop it to null. It fills its parent and
		// scales the picture to fit.
		if (style != CALENDARSTYLE_NONE) {
			imgView = new ImageView(ctx);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			imgView.setLayoutParams(params);
			imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		
		// For NONE, imgView stays null. That is safe only because the NONE case calls nothing on
		// it.
		switch (style) {
		case CALENDARSTYLE_NONE:
			break;
		case CALENDARSTYLE_COUNTRY:
			imgView.setImageResource(CalendarCountryStyle.getStyleImageResId(code));
			break;
		case CALENDARSTYLE_ZODIAC:
			imgView = null;
			break;
		case CALENDARSTYLE_RELIGION:
			imgView.setImageResource(CalendarReligionStyle.getStyleImageResId(code));
			break;
		case CALENDARSTYLE_BIRTHDAY:
			imgView.setImageResource(BirthdayData.getStyleImageResId(code));
			break;	
		case CALENDARSTYLE_SPORT:	
			imgView.setImageResource(CalendarSportStyle.getStyleImageResId(code));
			break;
		case CALENDARSTYLE_CLASS:
			imgView = null;
			break;
		default:
			// Styles without an image get no view
			imgView = null;
			break;
		}
		return imgView;
	}
	
public static int getStyleImageResId(int style, int code) {
	// Returns -1 for NONE, ZODIAC, CLASS and unknown styles. Otherwise it returns the per-style
	// lookup's result. For example, style 6 with code 2 gives the sport baseball drawable.
	int id = -1;

	switch (style) {
	case CALENDARSTYLE_COUNTRY:
		id = CalendarCountryStyle.getStyleImageResId(code);
		break;
	case CALENDARSTYLE_ZODIAC:
		break;
	case CALENDARSTYLE_RELIGION:
		id = CalendarReligionStyle.getStyleImageResId(code);
		break;
	case CALENDARSTYLE_BIRTHDAY:
		id = BirthdayData.getStyleImageResId(code);
		break;	
	case CALENDARSTYLE_SPORT:	
		id = CalendarSportStyle.getStyleImageResId(code);
		break;
	case CALENDARSTYLE_CLASS:
		break;
	}
	return id;
	}

}
