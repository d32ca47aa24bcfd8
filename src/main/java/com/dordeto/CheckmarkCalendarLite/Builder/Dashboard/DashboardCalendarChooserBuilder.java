/*
 * Runs the dashboard's calendar picker, made of a header that shows the current calendar and a
 * dropdown list of the calendars flagged as selected. Clicking the header rebuilds the list and
 * toggles it. Picking an item stores its id in preferences and, when the id changed, makes that
 * calendar the shared selection and asks the parent dashboard builder to redraw. A long press
 * clears cached events and redraws the current calendar. InitializeComponents must run before any
 * click, since it finds the views, loads calendar data and restores the saved calendar.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;

public class DashboardCalendarChooserBuilder extends BaseBuilder
{	
	private DashboardBuilder mParentBuilder = null;
	private View mCalendarListView;
	private ViewGroup mLayoutCalendar;			
	ImageView mSelectedCalendarImage = null;
	TextView mSelectedCalendarText = null;
	ProgressBar mProgress = null;  
	
	LayoutInflater mInflater; 
	
	public DashboardCalendarChooserBuilder(View vwLayout, Context ctx, DashboardBuilder parentBuilder, LayoutInflater inflater)
	{
		super(vwLayout, ctx, null);
		mParentBuilder = parentBuilder;
		mInflater = inflater;
	}
		
	public void InitializeComponents(View vwParent)
	{		
		mCalendarListView = vwParent.findViewById(R.id.dashboard_scrollview_calendars);
		// The list starts hidden and only the header click shows it.
		mCalendarListView.setVisibility(View.GONE);
			
		mLayoutCalendar = (ViewGroup)mCalendarListView.findViewById(R.id.dashboard_layout_calendar);
			
		mSelectedCalendarImage = (ImageView)mLayoutView.findViewById(R.id.calendarheader_imageview_calendar);
		mSelectedCalendarText = (TextView)mLayoutView.findViewById(R.id.calendarheader_textview_calendar);
		mProgress = (ProgressBar)mLayoutView.findViewById(R.id.calendarheader_progress);
			
		// load calendar data		
		AllDataManager.getInstance(mContext).mCalendarDataMgr.loadCalendarData();
				
		// The list view rides on the header's tag, so the click handler reaches it through the
		// clicked view.
		mLayoutView.setTag(mCalendarListView);
		mLayoutView.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View view)
			{
				// The list is rebuilt on every click, even one that hides it, so it always
				// reflects the current mSelected flags.
				buildCalendarList();
													
				View v = (View)view.getTag();
				// isShown is also false when any ancestor is hidden, so in that case this click
				// shows the list.
				v.setVisibility((v.isShown() ? View.GONE : View.VISIBLE));
				v.bringToFront();   					
			}
		});
		mLayoutView.setOnLongClickListener(new View.OnLongClickListener()
		{			
			@Override
			public boolean onLongClick(View v)
			{
				mSelectedCalendarImage.setVisibility(View.INVISIBLE);
				mProgress.setVisibility(View.VISIBLE);	
				
				// Event data is emptied first, so the redraw of the selected calendar starts from
				// no cached events.
				AllDataManager.getInstance(mContext).mEventDataMgr.clearAllEventData();
				
				mParentBuilder.switchCalendarView(AllDataManager.getInstance(mContext).mCalendarDataMgr.mSelectedCalendar);
																	    		
				mSelectedCalendarImage.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.INVISIBLE);		
				// Returning true consumes the long press, so the plain click listener does not
				// also fire.
				return true;
			}
		});   			
				
		String strCalendarID = AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarId();
		// With no saved id, nothing is switched and the header keeps its layout defaults.
		if (strCalendarID != null)
		{
			CalendarData calData = AllDataManager.getInstance(mContext).mCalendarDataMgr.findCalendarData(strCalendarID);					
			// A saved id that matches no loaded calendar falls back to the "All" entry and
			// overwrites the preference with it.
			if (calData == null)
			{
				calData = AllDataManager.getInstance(mContext).mCalendarDataMgr.findCalendarData("All");
				AllDataManager.getInstance(mContext).mPerferencesDataMgr.setCalendarId("All");
			}
						
			switchCalendar(calData);
		}				
	}
	
	/**
	 * Old rows are removed first so repeated clicks do not stack duplicates; only calendars with
	 * mSelected set are added, in mCalendarDataLst order.
	 */
	private void buildCalendarList()
	{		
		mLayoutCalendar.removeAllViews();
		
		for (CalendarData data : AllDataManager.getInstance(mContext).mCalendarDataMgr.mCalendarDataLst)
		{
			if (data.mSelected)
			{
				View vwItem = createCalendarListItem(data);
				if (vwItem != null)
				{
					mLayoutCalendar.addView(vwItem);
				}
			}
		}
	}
	
	private View createCalendarListItem(CalendarData data)
	{
		View vwItem = mInflater.inflate(R.layout.calendar_list_item, null); 
				
		View layout= vwItem.findViewById(R.id.calendarlist_layout_calendar);
		// The CalendarData is stored on the clickable layout's tag, letting one listener tell
		// which calendar was picked.
		layout.setTag(data);
		
		ImageView vwIcon = (ImageView)vwItem.findViewById(R.id.calendarlist_imageview_calendar);
		vwIcon.setImageResource(data.getTypeImageWithStyle());
		
		TextView vwText = (TextView)vwItem.findViewById(R.id.calendarlist_textview_calendar);
		vwText.setText(data.mName);
		vwText.setTextColor(mContext.getResources().getColor(data.getCalendarDarkColorResId()));
				
		layout.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View view)
			{
				CalendarData calData = (CalendarData)view.getTag();
				String strOldCalendarID =AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarId();	
				// The switch happens only on a different id; for example, picking "All" while
				// "All" is saved just closes the list. The preference is written either way.
				if (strOldCalendarID == null || !strOldCalendarID.equals(calData.mCalendarId))
				{
					switchCalendar(calData);
				}
				AllDataManager.getInstance(mContext).mPerferencesDataMgr.setCalendarId(calData.mCalendarId);
														
				mCalendarListView.setVisibility(View.GONE);   					
			}
		});    
		
		return vwItem;
	}
	  
	/**
	 * Makes calData the shared selected calendar, shows its icon and name in the header and
	 * redraws the dashboard for it. A calendar flagged for full month view also resets the saved
	 * month type to 0 and calls the parent's switchCalendar with 2 and false.
	 */
	private void switchCalendar(CalendarData calData)
	{		
		AllDataManager.getInstance(mContext).mCalendarDataMgr.mSelectedCalendar = calData;
		mSelectedCalendarImage.setImageResource(calData.getTypeImageWithStyle());							
					
		String strName = calData.mName;					
		mSelectedCalendarText.setText(strName);
			
		mParentBuilder.switchCalendarView(calData);
		
		// should we switch to month view
		if (calData.shouldViewByMonthFull())
		{						
			AllDataManager.getInstance(mContext).mPerferencesDataMgr.setCalendarMonthType(0);								
			mParentBuilder.switchCalendar(2, false);
		}	
	}	
}
