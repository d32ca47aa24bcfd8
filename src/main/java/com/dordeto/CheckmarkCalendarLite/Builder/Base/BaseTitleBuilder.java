/*
 * Drives the calendar title bar and its full screen variant. It looks up the title widgets and
 * wires the center area to toggle the saved navigation bar preference and the action bar. It also
 * wires the previous and next buttons to the calendar builder's moveCalendar. setFullScreenMode
 * chooses which of the two title layouts is shown, and setSkinColor tints the title's parent with
 * the calendar's dark color. Subclasses provide the title text and type.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.BaseActivity;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;

public abstract class BaseTitleBuilder
{
	protected Context mContext;
	protected BaseCalendarBuilder mCalendarBuilder;
	protected View mLayoutView;
	protected View mLayoutViewFullScreen;
	protected TextView mTitleTextFullScreen;
	protected TextView mTitleText;
	protected ImageView mExpandImage;
	protected ImageView mCollapseImage;
	
	/**
	 * Both layouts must contain the ids looked up here. The handlers are wired inside the
	 * constructor, so they are live as soon as it returns.
	 */
	public BaseTitleBuilder(Context ctx, View vwLayout, View vwLayoutFullScreen, BaseCalendarBuilder calBuilder) {
		mContext = ctx;
		mLayoutView = vwLayout;
		mCalendarBuilder = calBuilder;
		mTitleText = (TextView)mLayoutView.findViewById(R.id.calendartitle_textview_title);
		mExpandImage = (ImageView)mLayoutView.findViewById(R.id.calendartitle_imageview_expand);
		mCollapseImage = (ImageView)mLayoutView.findViewById(R.id.calendartitle_imageview_collapse);
		mLayoutViewFullScreen = vwLayoutFullScreen;
		mTitleTextFullScreen = (TextView)mLayoutViewFullScreen.findViewById(R.id.calendartitle_textview_date);
		
		setCenterOnClickHandler();
		setNavigationOnClickHandler();
	}
	
	private void setCenterOnClickHandler() {
		View vwLayout = mLayoutView.findViewById(R.id.calendartitle_layout_center);
		vwLayout.setOnClickListener(new View.OnClickListener() {
				@Override
	            public void onClick(final View view) {
					// Negates the stored preference. If it is true, bShow becomes false, so the
					// action bar hides and false is saved.
					boolean bShow = ! AllDataManager.getInstance(mContext).mPerferencesDataMgr.getCalendarNavigationBar();
					setDashboardNavigation(bShow);
					AllDataManager.getInstance(mContext).mPerferencesDataMgr.setCalendarNavigationBar(bShow);
				}
			});
		
		vwLayout.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View vwLayout) {
				// A long press resets the active date to today and redraws the calendar at once.
				AllDataManager.getInstance(mContext).mEventDataMgr.setToday();
				mCalendarBuilder.setCalendarView();
				return true;
			}
		});
	}
	
	protected void setNavigationOnClickHandler() {
		
		View imgPrevious = mLayoutView.findViewById(R.id.calendartitle_imageview_previous);
		imgPrevious.setOnClickListener(new View.OnClickListener() {
				@Override
	            public void onClick(final View view) {
					mCalendarBuilder.moveCalendar(false);
				}
			});
		
		
		View imgNext = mLayoutView.findViewById(R.id.calendartitle_imageview_next);
		imgNext.setOnClickListener(new View.OnClickListener() {
				@Override
	            public void onClick(final View view) {
					mCalendarBuilder.moveCalendar(true);
	            }
			});
		
		
	}
	
	
	public void setDashboardNavigation(boolean bShow) {
		// The expand arrow shows only while the bar is hidden, and the collapse arrow stays
		// invisible in both states.
		mExpandImage.setVisibility(bShow ? View.INVISIBLE : View.VISIBLE);
		mCollapseImage.setVisibility(View.INVISIBLE);
			
		// mContext must be a BaseActivity for these action bar calls.
		if (bShow) {
			((BaseActivity)mContext).getSupportActionBar().show();
		} else {
			((BaseActivity)mContext).getSupportActionBar().hide();
		}
	}

	public void setFullScreenMode(boolean bFullScreenMode, boolean bCondensedDisplay) {

		// Full screen hides the normal title and shows the full screen one. Condensed alone hides
		// both. Neither setting shows only the normal title.
		mLayoutView.setVisibility(bFullScreenMode || bCondensedDisplay ? View.GONE : View.VISIBLE);
		mLayoutViewFullScreen.setVisibility(bFullScreenMode ? View.VISIBLE : View.GONE);
		
		if (bFullScreenMode) {
			ImageView imgCal = (ImageView)mLayoutViewFullScreen.findViewById(R.id.calendartitle_imageview_calendar);
			// A calendar must be selected here, since its icon and name fill the full screen
			// title.
			CalendarData calData = AllDataManager.getInstance(mContext).mCalendarDataMgr.mSelectedCalendar;
			imgCal.setImageResource(calData.getTypeImageWithStyle());
			
			TextView txtCal = (TextView)mLayoutViewFullScreen.findViewById(R.id.calendartitle_textview_calendar);
			txtCal.setText(calData.mName);
		}
	}
	
	abstract public void initializeViews();
	abstract public void setType(int nType);
	abstract public void setTitle(Calendar cal);
	
	public void setSkinColor(CalendarData calData) {
		
		// The color goes on the title layout's parent, so mLayoutView must already be attached to
		// a parent.
		View vwParent = (View)mLayoutView.getParent();
		vwParent.setBackgroundColor(calData.getCalendarDarkColor(mContext));
	}
}
