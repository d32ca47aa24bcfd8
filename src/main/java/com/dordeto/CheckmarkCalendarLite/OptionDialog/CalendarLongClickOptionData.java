/*
 * Holds one entry of the long-press menu: an operation type constant, a calendar type, an optional
 * event and a context for string lookups. The dialog reads each entry's icon and label through
 * getImageSource and getOptionName.
 */
package com.dordeto.CheckmarkCalendarLite.OptionDialog;

import android.content.Context;

import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;

public class CalendarLongClickOptionData {
	public static final short EVENT_ADD = 0;
	public static final short EVENT_EDIT = 1;
	public static final short EVENT_VIEW = 2;
	public static final short EVENT_DELETE = 3;

	public short mOptionType;
	public Integer mCalendarType;
	public EventData mEventData;
	public Context mContext;
	
	public CalendarLongClickOptionData(Context ctx, int nCalendarType, EventData eventData, short nOperationType) {
		mContext = ctx;
		mCalendarType = nCalendarType;
		mEventData = eventData;
		mOptionType = nOperationType;
	}
	
	public int getImageSource() {
		// Picks the icon from CalendarData for this operation and calendar type; an operation
		// outside the four constants gives -1.
		return (mOptionType == EVENT_ADD ? CalendarData.getTypeImageAdd(mCalendarType) : 
			 mOptionType == EVENT_EDIT ? CalendarData.getTypeImageEdit(mCalendarType) : 
			 mOptionType == EVENT_VIEW ? CalendarData.getTypeImageView(mCalendarType) : 
			 mOptionType == EVENT_DELETE ? CalendarData.getTypeImageDelete(mCalendarType) : -1);
	}

	public String getOptionName() {
		// Add entries are labeled with the calendar type's title. The other operations use the
		// event's title, or null when no event was given.
		return (mOptionType ==  EVENT_ADD ? CalendarData.getTypeTitle(mContext, mCalendarType) : 
				mEventData != null ? mEventData.getEventTitle(mContext, true) : null);
	}
}
