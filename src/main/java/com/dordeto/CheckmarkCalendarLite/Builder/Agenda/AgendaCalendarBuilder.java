/*
 * Hosts the agenda screen in the calendar area. buildViews inflates the agenda layout and finds
 * its scroll view, contents container and title bar; the other methods read those fields, so
 * buildViews must run first. Each time the agenda is shown, setCalendarView clears the contents
 * and asks the selected calendar's agenda builder to refill them. It then scrolls to that
 * builder's mFirstView. onScrollChanged only logs scroll positions.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Agenda;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordeto.CheckmarkCalendarLite.Builder.Base.BaseCalendarBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Dashboard.DashboardBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;

public class AgendaCalendarBuilder extends BaseCalendarBuilder 
	implements ScrollViewListener {
	private static final String TAG = "Agenda Builder";
	
	View mLayoutTitle;
	ViewGroup mLayoutContents = null;
	ObservableScrollView mScrollView = null;
	int mScrollY = -1;
			
	public AgendaCalendarBuilder(Activity parentActivity, ViewGroup parentView,
			DashboardBuilder dbBuilder) {
		super(parentActivity, parentView, dbBuilder);
	}
	
	public void buildViews(LayoutInflater inflater) {
		// The lookups below read mLayoutView right after this call.
		getViewInformation(inflater, R.layout.calendar_agenda);

		mScrollView = (ObservableScrollView)
				mLayoutView.findViewById(R.id.calendaragenda_scrollview);
			
		mLayoutContents = (ViewGroup)mLayoutView.findViewById(R.id.calendaragenda_layout_contents);
		mLayoutTitle = mLayoutView.findViewById(R.id.calendar_layout_title);
		
		initializeViews();
	}
	
	private void initializeViews() {	
	}
		
	public void setSkinColor(CalendarData calData) {
		mLayoutTitle.setBackgroundColor(calData.getCalendarDarkColor(mActivity));
	}
		
	/**
	 * Contents are rebuilt on every show, not just the first, so they follow the currently
	 * selected calendar.
	 */
	public void showCalendar(boolean bShow) {
		mLayoutView.setVisibility((bShow) ? View.VISIBLE : View.GONE);
		if (bShow) {
			setCalendarView();
		}
	}
	
	public void setCalendarType(int nType) {
	}
	
	public void moveCalendar(boolean bNext) {
	}
	
	public void setCalendarView() {
		// Clearing first stops rows from an earlier build from piling up under the new ones.
		mLayoutContents.removeAllViews();

		CalendarData calDataSelected = AllDataManager.
				getInstance(mActivity).mCalendarDataMgr.mSelectedCalendar;
		// The selected CalendarData decides which agenda builder fills the list.
		final BaseAgendaBuilder agentBuilder = calDataSelected.getAgendaBuilder();
		
		agentBuilder.buildAgendaView(mActivity, mLayoutContents, 
				mActivity.getLayoutInflater(), calDataSelected);
		
		// Posting defers the scroll until layout has run. Before layout, getTop of a freshly added
		// row is still 0 and the scroll would stay at the top.
		if (agentBuilder.mFirstView != null) {
			mLayoutContents.post(new Runnable() {
		        @Override
		        public void run() {
		        	mScrollView.scrollTo(0, agentBuilder.mFirstView.getTop());
		        }
		    });
		}
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		Log.d(TAG, "x=" + x + " Y=" + y + "oldx=" + oldx + " oldY=" + oldy + "H =");
		Log.d(TAG, "W=" + mScrollView.getWidth() + " Height=" + mScrollView.getHeight()
				+ " sx=" + mScrollView.getScrollX() + " sY=" + mScrollView.getScrollY());
	}
}
