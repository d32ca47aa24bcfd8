/*
 * Fills one month cell in the full layout, choosing how to draw it from the selected calendar's
 * type code. Codes 3, 4, 5 and 6 hand the cell to the moon phase, birthday, zodiac or gallery
 * managers. Any other code loads the day's events and draws them either as compact rows with
 * dividers or as full views under a style image. The events drawn are kept in mEventDataList for
 * the base class to use.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Month;

import android.content.Context;
import android.view.View;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.BirthdayEventDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.GalleryEventDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.MoonPhaseEventDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.ZodiacEventDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventDataBuilder.BaseEventDataBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.Style.CalendarStyle;

import java.util.Calendar;
import java.util.List;

public class MonthFullDayBuilder extends MonthDayBuilder {
	public MonthFullDayBuilder(View vwLayout, Context ctx, BaseCalendarBuilder builder) {
		super(vwLayout, ctx, builder);
				
	}
	
	@Override
	protected void setActiveDayView(Calendar calDay, long lTodayInMS) {
		super.setActiveDayView(calDay, lTodayInMS);
		
		// The list is reused across redraws, so it is cleared here or events from the day shown
		// before would stay in it.
		mEventDataList.clear();

		setOnClickHandler();
		
		// With no selected calendar the cell keeps only what the base class drew, and no events
		// are added.
		CalendarData calData = AllDataManager.getInstance(mContext).mCalendarDataMgr.mSelectedCalendar;
		if (calData != null) {
			if (calData.mType.intValue() == 3) {
				// get and display moon phase
				MoonPhaseEventDataManager.createView(mContext, calDay, mLayoutEvents);
			}
			else if (calData.mType.intValue() == 6) {
				GalleryEventDataManager.getInstance().createView(mContext, calDay, calData, this.mLayoutView, mLayoutEvents, mLayoutHolidays);
			}
			else if (calData.mType.intValue() == 4) {// Birthday
				BirthdayEventDataManager.getInstance().createView(mContext, calDay, calData.mStyle, this.mLayoutView, mLayoutEvents, mLayoutHolidays);
			}
			else if (calData.mType.intValue() == 5) {// Zodiac
				ZodiacEventDataManager.getInstance().createView(mContext, calDay, this.mLayoutView, mLayoutEvents);
			}
			else {
				// Events are looked up by the cell's time in milliseconds, then each one is
				// filtered again by showCalendarEvent, so hidden calendars add nothing.
				List<EventData> lstEvtData = AllDataManager.getInstance(mContext).mEventDataMgr.getEventDataByDate(calDay.getTimeInMillis());
				
				// Type 0 or style 0 means a plain calendar: each shown event adds a compact view
				// followed by a horizontal divider.
				if (calData == null || calData.mType.intValue() == 0 || calData.mStyle.intValue() == 0) { // Normal calendar
					int nCount = 0;
					for (EventData evtData : lstEvtData) {
						if (AllDataManager.getInstance(mContext).mCalendarDataMgr.showCalendarEvent(evtData.mCalendarData)) {
							mEventDataList.add(evtData);	
							mLayoutEvents.addView(evtData.createCompactView(mContext, 1, true));
							addHDivider(mLayoutEvents);
							nCount++;
						}
					}
					// The count badge is added only when at least one event passed the filter and
					// the count preference is on; for example, 2 shown events out of 3 gives a
					// badge of 2.
					if (nCount > 0 && AllDataManager.getInstance(mContext).mPerferencesDataMgr.getShowEventCount()) {
						mLayoutHolidays.addView(BaseEventDataBuilder.createEventCountView(mContext, nCount));
					}
				}
				else { // custom style calendar
					createDayWithStyle(calData, lstEvtData);
				}
			}
		}
		
		
	}

	/**
	 * Draws a styled calendar: the style image goes into the holiday area once, before the first
	 * shown event, and each shown event adds a full view. If no event passes the filter, no image
	 * is drawn either.
	 */
	private void createDayWithStyle(CalendarData calData, List<EventData> lstEvtData) {
		boolean bIsFirst = true;
		for (EventData evtData : lstEvtData) {
			if (AllDataManager.getInstance(mContext).mCalendarDataMgr.showCalendarEvent(evtData.mCalendarData)) {
				if (bIsFirst) {
					View vwImage = CalendarStyle.getStyleImageView(mContext, calData.mStyle, calData.mStyleCode);
					if (vwImage != null) {
						mLayoutHolidays.addView(vwImage);
					}
					// The flag is cleared even when the style has no image, so the lookup is never
					// retried for later events.
					bIsFirst = false;
				}
				
				mEventDataList.add(evtData);	
				
				mLayoutEvents.addView(evtData.createFullView(mContext));

			}
		}
	}
}
