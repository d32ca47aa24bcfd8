/*
 * Fills a day column with event views and a current-time line, and wires the 24 hour cells to open
 * or long-press into that day's events. setContentView must run first: it rebuilds the day
 * builder's shared mEventDataList, which the click handlers later filter by hour. It also lays
 * timed events out in pixels from nMinHour at nPxPerHour. Clicks act only in the full version or
 * for dates DateTimeFormatter.isInRange accepts, and they mark the builder's mDateInMS as the
 * active day before passing events on.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordeto.CheckmarkCalendarLite.AppInfo;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.HourlyEventData;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EventsDayBuilderHelper {
	Context mContext;
	/**
	 * Layout holding the 24 hour cells that setOnClickHandler looks up by id.
	 */
	View mLayoutView;
	/**
	 * Shared with this helper: setContentView fills its mEventDataList, and the click handlers
	 * read that list and its mDateInMS.
	 */
	BaseDayBuilder mDayBuilder;
	/**
	 * In week view all-day events get compact views, and an hour click goes to the builder's
	 * viewDayEvent instead of the event manager.
	 */
	boolean mWeekView;
	
	public EventsDayBuilderHelper(View vwLayout, Context ctx, BaseDayBuilder dayBuilder, boolean bWeekView){
		mLayoutView = vwLayout;
		mContext = ctx;
		mDayBuilder = dayBuilder;
		mWeekView = bWeekView;
	}
	
	/**
	 * Each cell must be paired with the hour of its own id, since the handlers recover the hour
	 * only from the tag.
	 */
	public void setOnClickHandler(){
		//set listener for all the hours
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_0), 0);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_1), 1);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_2), 2);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_3), 3);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_4), 4);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_5), 5);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_6), 6);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_7), 7);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_8), 8);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_9), 9);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_10), 10);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_11), 11);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_12), 12);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_13), 13);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_14), 14);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_15), 15);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_16), 16);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_17), 17);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_18), 18);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_19), 19);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_20), 20);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_21), 21);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_22), 22);
		setOnClickHandlerForHourView(mLayoutView.findViewById(R.id.calendarweekdetail_layout_hour_23), 23);
	}
	
	public void setOnClickHandlerForHourView(View vwHour, int nHr){
		// One listener body serves every cell, so the hour travels on the view tag and is read
		// back as an Integer.
		vwHour.setTag(Integer.valueOf(nHr));
		vwHour.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Outside the full version, a tap on a day outside the allowed range does nothing.
				if(AppInfo.instance().IsFullVersion() || DateTimeFormatter.isInRange(mDayBuilder.mDateInMS)){
					AllDataManager.getInstance(mContext).mEventDataMgr.setActiveDayInMS(mDayBuilder.mDateInMS);						
					
					if(!mWeekView){
						Integer nHour = (Integer)v.getTag(); //get the hour
						List<EventData> lstEvt = getSelectedEventData(nHour);
						// The time passed on is the start of the tapped hour on the builder's day,
						// e.g. hour 14 gives 14:00:00.000 on that date.
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(mDayBuilder.mDateInMS);
						cal.set(Calendar.HOUR_OF_DAY, nHour.intValue());
						cal.set(Calendar.MINUTE, 0);
						cal.set(Calendar.SECOND, 0);
						cal.set(Calendar.MILLISECOND, 0);
						
						AllDataManager.getInstance(mContext).mEventDataMgr.onClickDay(mContext, lstEvt, cal.getTimeInMillis());
					}else{
						mDayBuilder.viewDayEvent(v);
					}
				}
			}
		});
		vwHour.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				if(AppInfo.instance().IsFullVersion() || DateTimeFormatter.isInRange(mDayBuilder.mDateInMS)){
					AllDataManager.getInstance(mContext).mEventDataMgr.setActiveDayInMS(mDayBuilder.mDateInMS);						
					
					Integer nHour = (Integer)v.getTag(); //get the hour
					List<EventData> lstEvt = getSelectedEventData(nHour);
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(mDayBuilder.mDateInMS);
					cal.set(Calendar.HOUR_OF_DAY, nHour.intValue());
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.MILLISECOND, 0);
					
					AllDataManager.getInstance(mContext).mEventDataMgr.onLongClickDay(mContext, lstEvt, cal.getTimeInMillis());
				}
				// Returns true even when the gate blocks the action, so a long press never also
				// fires the click listener.
				return true;
			}
		});
	}

	/**
	 * Returns the events from mEventDataList that cover part of the given hour; it sees only what
	 * the last setContentView stored there.
	 */
	private List<EventData> getSelectedEventData(Integer nHour) {
		//Filter the event that belong to this hour
		List<EventData> lstEvt = new ArrayList<EventData>();
		for(EventData evtData: ((BaseDayBuilder)mDayBuilder).mEventDataList){
			if(evtData.mAllDay){
				// All-day events match only hour -1. The cells wired above pass 0 to 23, so
				// all-day events are never selected through them.
				if(nHour.intValue() == -1){ //hour -1 are all day events
					lstEvt.add(evtData);	
				}
			}else{
				Calendar calStartTime = Calendar.getInstance();
				calStartTime.setTimeInMillis(evtData.mStartTime);
				Calendar calEndTime = Calendar.getInstance();
				calEndTime.setTimeInMillis(evtData.mEndTime);
				//NOTE: if the end time is 0:00 it will also not be shown in the event (because no pixel)
				int nStartHour = calStartTime.get(Calendar.HOUR_OF_DAY);
				int nEndHour = calEndTime.get(Calendar.HOUR_OF_DAY);
				int nEndMin = calEndTime.get(Calendar.MINUTE);
				// An event belongs to an hour if it starts in it, ends inside it past the full
				// hour, or spans it. For 9:30 to 11:00, hours 9 and 10 match but 11 does not; 9:30
				// to 11:15 also matches 11. Only hours of day are compared, not dates.
				if(nStartHour == nHour.intValue()
						|| (nEndHour == nHour.intValue() && nEndMin > 0)
						|| ((nStartHour < nHour.intValue()) && (nEndHour > nHour.intValue()))){
					lstEvt.add(evtData);
				}
			}
		}
		return lstEvt;
	}
	
	
	

	/**
	 * Rebuilds everything for the day of cal. Positions are pixels from nMinHour: the hour offset
	 * times nPxPerHour, plus the minutes at the same scale. With bIsAbsoluteHeight false, spacers are
	 * layout weights, so the column scales to its parent.
	 */
	public void setContentView(Calendar cal, ViewGroup vwAllDay, ViewGroup vwEvents, ViewGroup vwCurrentTimeLine,
				int nFontType, int nPxPerHour, int nMinHour, int nMaxHour, boolean bIsAbsoluteHeight){
		((BaseDayBuilder)mDayBuilder).mEventDataList.clear();
		vwAllDay.removeAllViews();
		vwEvents.removeAllViews();
		vwCurrentTimeLine.removeAllViews();
		List<EventData> lstEvtData = AllDataManager.getInstance(mContext).mEventDataMgr.getEventDataByDate(cal.getTimeInMillis());
		// nEndPos is the furthest end of the current overlap group, starting at -1 so that an
		// event at or after nMinHour opens the first group. nLastEventPos is where the previous
		// group ended.
		int nEndPos = -1;
		int nLastEventPos = 0;
		List<HourlyEventData> lstEvents = new ArrayList<HourlyEventData>();
		
		for(EventData evtData : lstEvtData){
			// Only events of shown calendars are kept, both for display and in mEventDataList, so
			// a click never reports hidden events.
			if(AllDataManager.getInstance(mContext).mCalendarDataMgr.showCalendarEvent(evtData.mCalendarData)){
				((BaseDayBuilder)mDayBuilder).mEventDataList.add(evtData);
				
				if(evtData.mAllDay){
					if(mWeekView){
						vwAllDay.addView(evtData.createCompactView(mContext, nFontType, false));					
					}else{
						vwAllDay.addView(evtData.createSimpleView(mContext, true));
					}
					mDayBuilder.addHDivider(vwAllDay);
				}else{
					Calendar calStartTime = Calendar.getInstance();
					calStartTime.setTimeInMillis(evtData.mStartTime);
					Calendar calEndTime = Calendar.getInstance();
					calEndTime.setTimeInMillis(evtData.mEndTime);
					
					// Minutes are multiplied before dividing by 60 to keep integer precision. With
					// nMinHour 7 and 60 px per hour, a 9:30 start gives (9-7)*60 + 30 = 150.
					int nStartTime = (calStartTime.get(Calendar.HOUR_OF_DAY)-nMinHour)*nPxPerHour  + calStartTime.get(Calendar.MINUTE)*nPxPerHour/60;
					int nEndTime = (calEndTime.get(Calendar.HOUR_OF_DAY)-nMinHour)*nPxPerHour + calEndTime.get(Calendar.MINUTE)*nPxPerHour/60;
					
					// Short events get at least half an hour of height: at 60 px per hour, 9:30 to
					// 9:40 spans 150 to 160 and is widened to 150 to 180.
					if(nEndTime - nStartTime < nPxPerHour/2){
						nEndTime = nStartTime + nPxPerHour/2;
					}
					
					// Events are grouped in list order. An event that starts before the furthest
					// end seen so far joins the last group and may push its end out; otherwise it
					// opens a new group, which HourlyEventData draws as one view.
					if(nStartTime >= nEndPos){//add a new event - not touching the other event
						HourlyEventData eventsSet = new HourlyEventData();
						eventsSet.mEventDataLst.add(evtData);
						lstEvents.add(eventsSet);
						eventsSet.mStartPos = nStartTime;
						eventsSet.mEndPos = nEndTime;
						
						nEndPos = eventsSet.mEndPos;
					}else{//add to the last event - because it is touching
						// With no group yet there is nothing to join, and the event is left out of
						// the column.
						if(lstEvents.size() >0){
							HourlyEventData eventsSet = lstEvents.get(lstEvents.size()-1);
							eventsSet.mEventDataLst.add(evtData);
							
							if(nEndTime > nEndPos){
								nEndPos = nEndTime;
								eventsSet.mEndPos = nEndPos;
							}
						}
					}
				}
			}
		}
		
		// Groups are stacked top to bottom, each after a spacer that fills the gap since the
		// previous group's end. This spacer is a pixel height in absolute mode, or else a layout
		// weight with zero height.
		for(HourlyEventData lstEvt : lstEvents){
			//add space
			View vwSpace = new View(mContext);
			if(bIsAbsoluteHeight){
				vwSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, lstEvt.mStartPos.intValue()-nLastEventPos));
			}else{
				vwSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, lstEvt.mStartPos.intValue()-nLastEventPos));
			}
			vwEvents.addView(vwSpace);
			
			//add event
			View vwEvent = lstEvt.createView(mContext, nFontType, mWeekView, nPxPerHour, nMinHour, bIsAbsoluteHeight);
			if(vwEvent != null){
				vwEvents.addView(vwEvent);
			}
			nLastEventPos = lstEvt.mEndPos;
		}
		
		// In weight mode the rest of the range is padded so the weights total
		// (nMaxHour-nMinHour)*nPxPerHour. For example, 7 to 21 at 60 px is 840, so a last end at
		// 600 leaves a weight of 240.
		if(!bIsAbsoluteHeight && ((nMaxHour-nMinHour)*nPxPerHour > nLastEventPos)){
			View vwSpace = new View(mContext);
			vwSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 
					(nMaxHour-nMinHour)*nPxPerHour - nLastEventPos));
			vwEvents.addView(vwSpace);
		}
		
		//time bar now
		Calendar calToday = Calendar.getInstance();
		calToday.set(Calendar.HOUR_OF_DAY, 0);
		calToday.set(Calendar.MINUTE, 0);
		calToday.set(Calendar.SECOND, 0);
		calToday.set(Calendar.MILLISECOND, 0);
		long lTodayInMS = calToday.getTimeInMillis();
		Calendar calTime = Calendar.getInstance();
		int nHour = calTime.get(Calendar.HOUR_OF_DAY);
		// The match needs cal to be exactly midnight of today, and the hour must lie in [nMinHour,
		// nMaxHour).
		if(lTodayInMS == cal.getTimeInMillis() 
				&& (nHour >= nMinHour) && (nHour < nMaxHour)){//only do it for today and within minHour and maxHour	
			// Uses the same scale as the events, so 14:45 with nMinHour 7 at 60 px per hour sits
			// at 465.
			int nPosNow = ((nHour-nMinHour) * nPxPerHour) + calTime.get(Calendar.MINUTE)*nPxPerHour/60;
			//add space
			View vwSpace = new View(mContext);
			if(bIsAbsoluteHeight){
				vwSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, nPosNow));
			}else{
				vwSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, nPosNow));
			}
			vwCurrentTimeLine.addView(vwSpace);
			//add the line itself
			View vwLine = new View(mContext);
			vwLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2));
			vwLine.setBackgroundResource(R.color.WeekTimeLineColor);
			vwCurrentTimeLine.addView(vwLine);
			//add space - for stretching when space is stretching
			if(!bIsAbsoluteHeight){
				View vwSpaceBottom = new View(mContext);
				// Top and bottom weights add to (nMaxHour-nMinHour)*nPxPerHour, the total of the
				// event column, so both columns stretch alike. At 14:45 with range 7 to 21 at 60
				// px they are 465 and 375; the 2 px line takes no weight.
				vwSpaceBottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 
						(nMaxHour-nHour) * nPxPerHour - calTime.get(Calendar.MINUTE)*nPxPerHour/60));
				vwCurrentTimeLine.addView(vwSpaceBottom);
			}
		}	
	}
}
