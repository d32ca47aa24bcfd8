/*
 * Builds and refreshes the year calendar screen as a grid of month tiles, twelve for a full year
 * or six for a half year, chosen by the year-type preference. buildViews runs first: it sets up
 * the title builder and then calls rebuildViews, which swaps in the full or half contents layout
 * and creates one YearMonthBuilder per tile. Later refreshes redraw the title and every tile from
 * the active day held by the event data manager. Moving goes through that manager, and a type
 * change triggers a full rebuild. Each loop recounts tiles from the preference, so the tile list
 * and that preference must agree.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Year;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Dashboard.DashboardBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YearCalendarBuilder extends BaseCalendarBuilder {
		
	List<YearMonthBuilder> mYearMonthBuilderList = null;
	
	private ViewGroup mContentsView = null;
	
	public YearCalendarBuilder(Activity activity, ViewGroup layoutView, DashboardBuilder dbBuilder)
	{
		super(activity, layoutView, dbBuilder);
	}
	
	public void rebuildViews()
	{
		// The old contents go first so the month lookups below find only the newly inflated tiles,
		// not stale views with the same ids.
		if (mContentsView!=null)
			mLayoutView.removeView(mContentsView);
		
		LayoutInflater inflater = mActivity.getLayoutInflater();
		// Year type 0 shows the full year, otherwise half a year
		int nYearType = AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getCalendarYearType();
		if (nYearType == 0){			
			mContentsView = (ViewGroup)inflater.inflate(R.layout.calendar_year_contents_full, null);			
		}else{
			mContentsView = (ViewGroup)inflater.inflate(R.layout.calendar_year_contents_half, null);
		}
		mLayoutView.addView(mContentsView);
		// Zero height with weight 1 lets the contents take the rest of the parent's height.
		mContentsView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				0, 1));
		
		int nMonthCount = nYearType == 0 ? 12 : 6;
		
		mYearMonthBuilderList = new ArrayList<YearMonthBuilder>();
		
		// Index i maps to the tile with that month's id; the half-year view uses only the first
		// six ids, and YearMonthBuilder.getMonth shifts them to July onward when the active day is
		// in the second half.
		for (int i=0;i<nMonthCount;i++)
		{
			switch (i)
			{
				case 0:
					mYearMonthBuilderList.add(new YearMonthBuilder(mLayoutView.findViewById(R.id.calendaryear_layout_jan), mActivity, this, i));
					break;
				case 1:
					mYearMonthBuilderList.add(new YearMonthBuilder(mLayoutView.findViewById(R.id.calendaryear_layout_feb), mActivity, this, i));
					break;
				case 2:
					mYearMonthBuilderList.add(new YearMonthBuilder(mLayoutView.findViewById(R.id.calendaryear_layout_mar), mActivity, this, i));
					break;
				case 3:
					mYearMonthBuilderList.add(new YearMonthBuilder(mLayoutView.findViewById(R.id.calendaryear_layout_apr), mActivity, this, i));
					break;
				case 4:
					mYearMonthBuilderList.add(new YearMonthBuilder(mLayoutView.findViewById(R.id.calendaryear_layout_may), mActivity, this, i));
					break;
				case 5:
					mYearMonthBuilderList.add(new YearMonthBuilder(mLayoutView.findViewById(R.id.calendaryear_layout_jun), mActivity, this, i));
					break;
					
				case 6:
					mYearMonthBuilderList.add(new YearMonthBuilder(mLayoutView.findViewById(R.id.calendaryear_layout_jul), mActivity, this, i));
					break;
				case 7:
					mYearMonthBuilderList.add(new YearMonthBuilder(mLayoutView.findViewById(R.id.calendaryear_layout_aug), mActivity, this, i));
					break;
				case 8:
					mYearMonthBuilderList.add(new YearMonthBuilder(mLayoutView.findViewById(R.id.calendaryear_layout_sep), mActivity, this, i));
					break;
				case 9:
					mYearMonthBuilderList.add(new YearMonthBuilder(mLayoutView.findViewById(R.id.calendaryear_layout_oct), mActivity, this, i));
					break;
				case 10:
					mYearMonthBuilderList.add(new YearMonthBuilder(mLayoutView.findViewById(R.id.calendaryear_layout_nov), mActivity, this, i));
					break;
				case 11:
					mYearMonthBuilderList.add(new YearMonthBuilder(mLayoutView.findViewById(R.id.calendaryear_layout_dec), mActivity, this, i));
					break;
			}
		}
		
		// Headers are set on every tile before any tile is drawn.
		initializeViews();
		
		for (int i=0;i<nMonthCount;i++)
			mYearMonthBuilderList.get(i).showCalendar();
	}

	/**
	 * Must run before the other methods here, which use mTitleBuilder or mYearMonthBuilderList as
	 * this call sets them up.
	 */
	public void buildViews(LayoutInflater inflater)
	{		
		this.getViewInformation(inflater, R.layout.calendar_year);
		mTitleBuilder = new YearTitleBuilder(mActivity, mLayoutView.findViewById(R.id.calendartitle_layout), mLayoutView.findViewById(R.id.calendartitle_layout_fullscreen), this);
		mTitleBuilder.initializeViews();
		
		this.rebuildViews();
	}
	
	public void switchCalendar(int nCalType)
	{
		mDBBuilder.switchCalendar(nCalType, false);
	}

	private void initializeViews()
	{
		int nYearType = AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getCalendarYearType();
		// The count must match the list built by rebuildViews, so the year-type preference must
		// not change between a rebuild and this call without another rebuild.
		int nMonthCount = nYearType == 0 ? 12 : 6;
		
		for(int i=0;i<nMonthCount;i++)
			mYearMonthBuilderList.get(i).initializeViews();
	}
	
	@Override
	public void setSkinColor(CalendarData calData)
	{
		mTitleBuilder.setSkinColor(calData);
	}

	public void showCalendar(boolean bShow)
	{
		// GONE drops the view from layout; the contents are refreshed only when shown.
		mLayoutView.setVisibility(bShow ? View.VISIBLE : View.GONE);
		if (bShow)
			this.setCalendarView();
	}

	@Override
	public void setCalendarType(int nType) {
		// nType is not used: the rebuild reads the year type from the preferences, so it must be
		// saved before this call.
		this.rebuildViews();
	}
	
	@Override
	public void moveCalendar(boolean bNext) {
		int nYearType = AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getCalendarYearType();
		// Move by a full year (4) or by half a year (5)
		AllDataManager.getInstance(mActivity).mEventDataMgr.moveCalendar(nYearType == 0 ? 
				4 : 5, bNext);
		// postMove runs after the active day has moved, so it sees the new position.
		this.postMove();
	}
	
	@Override
	public void setCalendarView()
	{
		Calendar calDay = Calendar.getInstance();
		// The title shows the active day, and each tile then redraws itself from that same day.
		calDay.setTimeInMillis(AllDataManager.getInstance(mActivity).mEventDataMgr.getActiveDayInMS());	
		mTitleBuilder.setTitle(calDay);
		
		int nYearType = AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getCalendarYearType();
		
		int nMonthCount = nYearType == 0 ? 12 : 6;
		for (int i=0;i<nMonthCount;i++)
			mYearMonthBuilderList.get(i).showCalendar();
	}
}
