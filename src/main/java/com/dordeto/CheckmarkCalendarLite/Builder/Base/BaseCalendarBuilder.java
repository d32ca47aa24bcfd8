/*
 * Base for calendar view builders. It inflates a calendar layout into a parent view group and
 * forwards navigation and full screen settings to a title builder. After a move it either
 * refreshes the dashboard or redraws through setCalendarView. Subclasses supply setCalendarView
 * and moveCalendar. mTitleBuilder starts null, and the delegating methods do nothing until a
 * subclass sets it.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordeto.CheckmarkCalendarLite.Builder.Dashboard.DashboardBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.ViewHandler.BaseViewHandler;

public abstract class BaseCalendarBuilder {

	protected Activity mActivity;
	protected BaseTitleBuilder mTitleBuilder = null;
	protected DashboardBuilder mDBBuilder = null;
	protected ViewGroup mParentView;
	protected ViewGroup mLayoutView;
	protected View mTitleView;

	public BaseCalendarBuilder(Activity parentActivity, ViewGroup parentView, DashboardBuilder dbBuilder) {
		mActivity = parentActivity;
		mParentView = parentView;
		mDBBuilder = dbBuilder;
	}

	public abstract void setCalendarView();
	public BaseViewHandler getViewHandler() { return null; }

	public abstract void moveCalendar(boolean bForward);
	
	public void setActionBarDateRange() {
		mDBBuilder.refreshDashboard();
	}
	
	public void setCalendarType(int nType) {
		
	}

	public void showWeekend(boolean bShow) {
	}

	/**
	 * When full screen is off and the navigation bar preference is on, the calendar is updated
	 * through the dashboard refresh. In every other case, for example with full screen on, the
	 * calendar is redrawn directly.
	 */
	protected void postMove() {
		boolean bFullScreenMode = AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getFullScreenMode();
		boolean bShowActionBar = AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getCalendarNavigationBar();
		
		if (!bFullScreenMode && bShowActionBar) {
			mDBBuilder.refreshDashboard();
		} else {
			setCalendarView();
		}
	}
	
	public void setDashboardNavigation(boolean bShow) {
		if (mTitleBuilder != null)
			mTitleBuilder.setDashboardNavigation(bShow);
	}

	public void setFullScreenMode(boolean bFullScreenMode, boolean bCondensedDisplay) {
		if (mTitleBuilder != null)
			mTitleBuilder.setFullScreenMode(bFullScreenMode, bCondensedDisplay);
	}
	
	/**
	 * Inflating with a null root ignores the layout's own root layout params. The view is added
	 * hidden (GONE), so it takes no space in the parent until it is made visible.
	 */
	protected void getViewInformation(LayoutInflater inflater, int CalendarViewId) {
		mLayoutView = (ViewGroup)inflater.inflate(CalendarViewId, null);
		mLayoutView.setVisibility(View.GONE);
		mParentView.addView(mLayoutView);		
	}

	
	public void setSkinColor(CalendarData calData) {
		
	}
	
}
