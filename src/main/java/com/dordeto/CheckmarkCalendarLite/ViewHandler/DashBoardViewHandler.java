/*
 * Handles the dashboard's options menu, its calendar-type popup and the results of activities
 * started from the dashboard, passing changes on to a DashboardBuilder and AllDataManager.
 * onCreateOptionsMenu inflates the menu, wires the type button to a popup that calls
 * switchCalendar, and keeps the Menu in mMenu. onPrepareOptionsMenu and setCalendarOptionMenus
 * then show either the calendar items or the task items, based on the calendar display mode
 * preference. Menu picks and activity results usually clear cached event data and then redraw
 * through the builder.
 */
package com.dordeto.CheckmarkCalendarLite.ViewHandler;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.PopupMenu;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.dordeto.CheckmarkCalendarLite.Builder.Dashboard.DashboardBuilder;
import com.dordeto.CheckmarkCalendarLite.Calculator.DateTimeCalculatorActivity;
import com.dordeto.CheckmarkCalendarLite.CalendarSettingsActivity;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.DayDetailViewActivity;
import com.dordeto.CheckmarkCalendarLite.LibImpl.CalendarAddonActivity;
import com.dordeto.CheckmarkCalendarLite.R;

public class DashBoardViewHandler extends BaseViewHandler {
	/**
	 * These are request codes, matched against requestCode in onActivityResult; showSettings
	 * starts the settings screen with RESULTCODE_SETTINGS. Codes 5 to 7 have no case there, so
	 * their results are ignored.
	 */
	public static final int RESULTCODE_GOOGLECALENDAR = 0;
	public static final int RESULTCODE_CHECKMARKCALENDAR = 1;
	public static final int RESULTCODE_DAYEVENTVIEW = 2;
	public static final int RESULTCODE_SETTINGS = 3;
	public static final int RESULTCODE_CHECKMARKCALENDARVIEW = 4;
	public static final int RESULTCODE_NEWTASK = 5;
	public static final int RESULTCODE_EDITTASK = 6;
	public static final int RESULTCODE_CALENDARSETUP = 7;
		
	private DashboardBuilder mBuilder = null;
	/**
	 * Set in onCreateOptionsMenu. setCalendarOptionMenus does nothing while it is null, and
	 * onPrepareOptionsMenu and the condensed-display toggle use it directly.
	 */
	private Menu mMenu = null;

	public DashBoardViewHandler(DashboardBuilder builder, Activity parentActivity) {
		super(parentActivity);
		mBuilder = builder;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch(requestCode) {
			case RESULTCODE_GOOGLECALENDAR:
			{
				// Cached events of type 1 are cleared whatever the result code, so the view
				// reloads after any return.
				AllDataManager.getInstance(mActivity).mEventDataMgr.clearEventData(1);
				mBuilder.switchCalendarView(AllDataManager.getInstance(mActivity).mCalendarDataMgr.mSelectedCalendar);
				break;
			}
			case RESULTCODE_CHECKMARKCALENDAR:
			case RESULTCODE_CHECKMARKCALENDARVIEW:
			{
				// A plain calendar request redraws only on RESULT_OK, while a calendar view
				// request always redraws. For example, requestCode 1 with RESULT_CANCELED does
				// nothing, but requestCode 4 with RESULT_CANCELED still clears type 2 data and
				// redraws.
				if (resultCode == Activity.RESULT_OK || requestCode == RESULTCODE_CHECKMARKCALENDARVIEW) {
					AllDataManager.getInstance(mActivity).mEventDataMgr.clearEventData(2);
					mBuilder.switchCalendarView(AllDataManager.getInstance(mActivity).mCalendarDataMgr.mSelectedCalendar);
				}
				
				break;
			}	
			case RESULTCODE_DAYEVENTVIEW:
			{
				// The static flag set by the day detail screen decides whether to reload, and only
				// data of the selected calendar's type is cleared.
				if (DayDetailViewActivity.mDataModified) {
					AllDataManager.getInstance(mActivity).mEventDataMgr.clearEventData(AllDataManager.getInstance(mActivity).mCalendarDataMgr.mSelectedCalendar.mType);
					mBuilder.switchCalendarView(AllDataManager.getInstance(mActivity).mCalendarDataMgr.mSelectedCalendar);					
				}
				break;
			}
			case RESULTCODE_SETTINGS:
			{
				// Rebuilt, since the views read the weekday labels and week-number column once
				mBuilder.buildViews(mActivity.getLayoutInflater());
				mBuilder.refreshDashboard();				
				break;
			}			
		}
	}
	
	public boolean onContextItemSelected(MenuItem item) {
		return false;
	}
	
	public void onCreateContextMenu(ContextMenu menu, View v) {
		
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = mActivity.getMenuInflater();
		inflater.inflate(R.menu.menu_calendar, menu);
		
		MenuItem mnuCalType = (MenuItem) menu.findItem(R.id.menu_calendar_type);
		// The type item's action view must be an ImageView. Its click opens a popup instead of
		// going through onMenuItemSelected.
		ImageView btnType = (ImageView) MenuItemCompat.getActionView(mnuCalType);
		btnType.setBackgroundResource(android.R.drawable.menuitem_background);
		btnType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(mActivity, v);
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						boolean bResult = true;
						
						// calendar types: 0 day, 1 week, 2 month, 3 year, 4 agenda
						switch(item.getItemId())
						{
							case R.id.menu_calendar_day:
							{
								mBuilder.switchCalendar(0, false);
								break;
							}
							case R.id.menu_calendar_week:
							{
								mBuilder.switchCalendar(1, false);
								break;
							}
							case R.id.menu_calendar_month:
							{
								mBuilder.switchCalendar(2, false);
								break;
							}
							case R.id.menu_calendar_year:
							{
								mBuilder.switchCalendar(3, false);
								break;
							}
							case R.id.menu_calendar_agenda:
							{
								mBuilder.switchCalendar(4, false);
								break;
							}
							default:
							{
								bResult = false;
								break;
							}
						}
						// Returning false for unknown ids lets the popup pass them on.
						return bResult;
					}
				});
				popup.inflate(R.menu.menu_calendartype_dropdown);
				popup.show();
			}
			
		});
			
		// mMenu must be stored before setCalendarOptionMenus runs, because that method returns
		// early when it is null.
		mMenu = menu;
		setCalendarOptionMenus();
		return true;
	}
		
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The display-mode flag makes the calendar items and the task items mutually exclusive.
		// When it is true, today, go to, refresh and search are shown and the five task items are
		// hidden; when it is false, the reverse applies.
		boolean bCalendarDisplayMode = AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getCalendarDisplayMode();
		menu.findItem(R.id.menu_calendar_today).setVisible(bCalendarDisplayMode);
		menu.findItem(R.id.menu_calendar_goto).setVisible(bCalendarDisplayMode);
		menu.findItem(R.id.menu_calendar_refresh).setVisible(bCalendarDisplayMode);
		menu.findItem(R.id.menu_calendar_search).setVisible(bCalendarDisplayMode);
				
		boolean bCondensedDisplay = AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getCalendarCondensedDisplay();
		// Uses mMenu rather than the menu argument, so onCreateOptionsMenu must have run first. A
		// condensed display shows the show-title-bar icon; a full display shows the hide-title-bar
		// icon.
		mMenu.findItem(R.id.menu_calendar_condenseddisplay).setIcon(bCondensedDisplay ? R.drawable.ic_menu_showtitlebar : R.drawable.ic_menu_hidetitlebar);	
	
		menu.findItem(R.id.menu_tasks_newtask).setVisible(!bCalendarDisplayMode);
		menu.findItem(R.id.menu_tasks_newlist).setVisible(!bCalendarDisplayMode);
		menu.findItem(R.id.menu_tasks_renamelist).setVisible(!bCalendarDisplayMode);
		menu.findItem(R.id.menu_tasks_deletelist).setVisible(!bCalendarDisplayMode);
		menu.findItem(R.id.menu_tasks_refreshlist).setVisible(!bCalendarDisplayMode);
		// The calculator item is hidden here in every mode, so its case in onMenuItemSelected is
		// reached only if something else shows it.
		menu.findItem(R.id.menu_calendar_calculator).setVisible(false);
				
		return true;
	} 
	
	/**
	 * Hides the type button outside calendar display mode and sets its icon from the stored
	 * calendar type, using the same 0 to 4 numbering as the popup. Any other type value leaves the
	 * previous icon in place.
	 */
	public void setCalendarOptionMenus() {
		if (mMenu != null) {
			boolean bCalendarDisplayMode = AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getCalendarDisplayMode();
			int nCalType = AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getCalendarType();
			
			MenuItem mnuCalType = (MenuItem) mMenu.findItem(R.id.menu_calendar_type);
			ImageView btnType = (ImageView) MenuItemCompat.getActionView(mnuCalType);
			btnType.setVisibility(bCalendarDisplayMode ? View.VISIBLE : View.GONE);			
		
			switch(nCalType)
			{
				case 0:
				{
					btnType.setImageResource(R.drawable.btn_day);
					break;
				}
				case 1:
				{
					btnType.setImageResource(R.drawable.btn_week);
					break;
				}
				case 2:
				{
					btnType.setImageResource(R.drawable.btn_month);
					break;
				}
				case 4:
				{
					btnType.setImageResource(R.drawable.btn_agenda);
					break;
				}
				case 3:
				{
					btnType.setImageResource(R.drawable.btn_year);
					break;
				}				
			}	
		}
	}

	public boolean onMenuItemSelected(MenuItem item) {
		boolean bResult = true;
			
		switch(item.getItemId())
		{
			case R.id.menu_calendar_condenseddisplay:
			{
				boolean bCondensedDisplay = AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getCalendarCondensedDisplay();
				// The preference is flipped first and the icon is set from the new value, so after
				// switching to condensed the icon is the show-title-bar one, matching
				// onPrepareOptionsMenu.
				AllDataManager.getInstance(mActivity).mPerferencesDataMgr.setCalendarCondensedDisplay(!bCondensedDisplay);
				mMenu.findItem(R.id.menu_calendar_condenseddisplay).setIcon(!bCondensedDisplay ? R.drawable.ic_menu_showtitlebar : R.drawable.ic_menu_hidetitlebar);
								
				mBuilder.refreshDashboard();
				break;
			}			
			case R.id.menu_calendar_search:
			{
				mActivity.onSearchRequested();
				break;
			}			
			case R.id.menu_calendar_today:
			{
				AllDataManager.getInstance(mActivity).mEventDataMgr.setToday();
				mBuilder.switchCalendarView();
				break;
			}
			case R.id.menu_calendar_goto:
			{
				gotoDate();
				break;
			}			
			case R.id.menu_calendar_refresh:
			{
				// All cached events are dropped before refreshData, so the redraw reads only fresh
				// data.
				AllDataManager.getInstance(mActivity).mEventDataMgr.clearAllEventData();
				AllDataManager.getInstance(mActivity).mEventDataMgr.refreshData();
				mBuilder.switchCalendarView(AllDataManager.getInstance(mActivity).mCalendarDataMgr.mSelectedCalendar);
				break;
			}
			case R.id.menu_calendar_calculator:
			{
				Intent i = new Intent(mActivity, DateTimeCalculatorActivity.class);
				mActivity.startActivity(i);
				break;
			}			
			case R.id.menu_calendar_addon:
			{
				showAddons();
				break;
			}				
			case R.id.menu_calendar_settings:
			{
				showSettings();
				break;
			}
			default:
			{
				// Returning false tells the caller the item was not handled here.
				bResult = false;
				break;
			}
		}
		return bResult;
	}	
	
	private void showSettings() {
		Intent i = new Intent(mActivity, CalendarSettingsActivity.class);
		// Started for a result so that, on return, the RESULTCODE_SETTINGS case rebuilds and
		// refreshes the views.
		mActivity.startActivityForResult(i, RESULTCODE_SETTINGS);		
	}	
	
	private void showAddons() {
		Intent i = new Intent(mActivity, CalendarAddonActivity.class);
		mActivity.startActivity(i);
	}		

	private void gotoDate() {
		// Asks the activity for its managed dialog with id 0; what that dialog is depends on the
		// activity's onCreateDialog.
		mActivity.showDialog(0);
	}		

}
