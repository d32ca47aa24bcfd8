/*
 * Renders one day of events as an agenda row and keeps its own copies of the header and layout
 * steps. buildDayView gets the day's events from the shared event manager and keeps those whose
 * calendar is set to be shown. It places each kept event's simple view in an all-day, morning or
 * afternoon section. The row layout is inflated only when the first event is placed, so a day with
 * nothing to show returns null. When a row exists, the header is filled, empty sections are
 * hidden, and click and long-click handlers are attached for the day.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Agenda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.AppInfo;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BirthdayAgendaDayBuilder {
	private View mLayoutView = null;
	private ViewGroup mLayoutDetailView = null;
	
	private ViewGroup mLayoutAllDayContent = null;
	private ViewGroup mLayoutAMContent = null;
	private ViewGroup mLayoutPMContent = null;
	
	protected TextView mMonthText;
	protected TextView mDayOfMonthText ;
	protected TextView mDayOfWeekText;

	private Context mContext;
	LayoutInflater mInflater;
	
	public BirthdayAgendaDayBuilder(Context ctx, LayoutInflater inflater) {
		mContext = ctx;
		mInflater = inflater;
	}
	
	public View buildDayView(Calendar calDay, Calendar calToday) {
		
		// Reset on each call because a null mLayoutView is what triggers a fresh inflate. This
		// gives each day its own row even though the builder is reused across days.
		mLayoutView = null;
		
		List<EventData> lstEvtData = AllDataManager.getInstance(mContext).
				mEventDataMgr.getEventDataByDate(calDay.getTimeInMillis());
		// Collects only the events that actually landed in the row. This list, not lstEvtData,
		// goes to the long-click action.
		List<EventData> lstEventData = new ArrayList<EventData>();
		
		for (EventData evtData : lstEvtData) {
			if (AllDataManager.getInstance(mContext).mCalendarDataMgr.
					showCalendarEvent(evtData.mCalendarData)) {
				
				// When the simple view is null, the event is skipped entirely: it is neither shown
				// nor passed to the long-click action.
				View vwEvent = evtData.createSimpleView(mContext, false);
				if (vwEvent != null) {
					if (mLayoutView == null) createLayoutView();
					
					if (mLayoutView != null) {
						if (evtData.mAllDay) {
							mLayoutAllDayContent.addView(vwEvent);
						}
						else {
							Calendar cal = Calendar.getInstance();
							cal.setTimeInMillis(evtData.mStartTime);
							
							// HOUR_OF_DAY is 0 to 23 in the default time zone, so an 11:59 start
							// goes to the AM section and a 12:00 start to the PM section.
							if (cal.get(Calendar.HOUR_OF_DAY) < 12) {
								mLayoutAMContent.addView(vwEvent);
							}
							else {
								mLayoutPMContent.addView(vwEvent);
							}
						}
						
						lstEventData.add(evtData);	
					}
				}
			}
		}

		// lstEventData is non-empty only after createLayoutView ran, so this guard keeps the
		// header and section code away from null views.
		if (lstEventData.size() != 0) {
			buildHeader(calDay, calToday);
			
			// Sections with no children are set to GONE so they take no space; for example, a day
			// with only all-day events shows a single section.
			mLayoutAllDayContent.setVisibility(
					(mLayoutAllDayContent.getChildCount()==0) ? View.GONE : View.VISIBLE);
			
			mLayoutAMContent.setVisibility(
					(mLayoutAMContent.getChildCount()==0) ? View.GONE : View.VISIBLE);
			
			mLayoutPMContent.setVisibility(
					(mLayoutPMContent.getChildCount()==0) ? View.GONE : View.VISIBLE);

			setOnClickHandler(calDay, lstEventData);
		}
		
		return mLayoutView;
	}
	
	private void createLayoutView() {
		mLayoutView = (ViewGroup)mInflater.inflate(R.layout.calendar_agenda_data, null);
			
		mLayoutDetailView = (ViewGroup) mLayoutView.findViewById(R.id.calendarday_layout_detail);
		
		mLayoutAllDayContent = (ViewGroup) mLayoutView.findViewById(R.id.calendarday_layout_alldaycontent);
		mLayoutAMContent = (ViewGroup) mLayoutView.findViewById(R.id.calendarday_layout_amcontent);
		mLayoutPMContent = (ViewGroup) mLayoutView.findViewById(R.id.calendarday_layout_pmcontent);
		
		mMonthText = (TextView) mLayoutView.findViewById(R.id.calendarweekday_textview_month);
		mDayOfMonthText = (TextView) mLayoutView.findViewById(R.id.calendarweekday_textview_day);
		mDayOfWeekText = (TextView) mLayoutView.findViewById(R.id.calendarweekday_textview_weekday);
	}

	private void buildHeader(Calendar calDay, Calendar calToday) {
        String[] monthTypes = AllDataManager.getInstance(
        		mContext).mResourceDataMgr.getMonthTypes();
        
        int month = calDay.get(Calendar.MONTH);
        mMonthText.setText(monthTypes[month]);
        mDayOfMonthText.setText(Integer.valueOf(
        		calDay.get(Calendar.DAY_OF_MONTH)).toString());
        mDayOfMonthText.setBackgroundResource((calToday.getTimeInMillis() == calDay.getTimeInMillis()) ? 
        		R.drawable.bg_today : R.color.WeekDayColor);
        
        String[] weekDayTypes = AllDataManager.getInstance(
        		mContext).mResourceDataMgr.getWeekDayTypes();
        mDayOfWeekText.setText(weekDayTypes[calDay.get(Calendar.DAY_OF_WEEK)-1]);
	}		

	private void setOnClickHandler(Calendar calDay, final List<EventData> lstEventData) {
		// The day's timestamp is stored as the view tag, and both listeners read it back from the
		// clicked view.
		mLayoutDetailView.setTag(calDay.getTimeInMillis());
		mLayoutDetailView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Long lTimeInMS =  (Long)view.getTag();
				// The action runs in the full version, or when DateTimeFormatter.isInRange accepts
				// the day; otherwise the click does nothing.
				if (AppInfo.instance().IsFullVersion() || 
						DateTimeFormatter.isInRange(lTimeInMS)) {
					
					// viewDayDetailEvent receives only the context, so the day has to be set on
					// the shared manager first.
					AllDataManager.getInstance(mContext).mEventDataMgr.
						setActiveDayInMS(lTimeInMS);
					AllDataManager.getInstance(mContext).mEventDataMgr.
						viewDayDetailEvent(mContext);
				}
			}
		});
		
		mLayoutDetailView.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View view) {
				Long lTimeInMS =  (Long)view.getTag();
				if (AppInfo.instance().IsFullVersion() || 
						DateTimeFormatter.isInRange(lTimeInMS)) {

					AllDataManager.getInstance(mContext).mEventDataMgr.
						setActiveDayInMS(lTimeInMS);
					AllDataManager.getInstance(mContext).mEventDataMgr.
						onLongClickDay(mContext, lstEventData, lTimeInMS);
				}
				// Returning true consumes the long press, so no ordinary click fires after it,
				// even when the range check skipped the action.
				return true;
			}
		});
	}
}
