/*
 * Gathers events from a list of per-calendar managers and runs the day-level actions: it merges
 * and sorts a day's events, creates, views or edits events, shows a popup of a day's events and
 * opens the day-detail screen. The manager list stays empty until loadData builds it from the
 * shared calendar list, so querying, clearing and refreshing before loadData see no calendars.
 * Click handlers turn events into option objects; a single option is run at once, while several go
 * to a dialog whose listener runs the same dispatch: option type 0 creates, 1 edits and 2 views.
 * The active day in mActiveDayInMS starts at today's local midnight and is read by createEvent,
 * its chooser listener and viewDayDetailEvent.
 */
package com.dordeto.CheckmarkCalendarLite.Data.EventData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.provider.CalendarContract;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Data.AccountManager.AccountManagerEventDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.Checkmark.CheckmarkEventDataManager;
import com.dordeto.CheckmarkCalendarLite.DayDetailViewActivity;
import com.dordeto.CheckmarkCalendarLite.OptionDialog.CalendarLongClickOptionData;
import com.dordeto.CheckmarkCalendarLite.OptionDialog.CalendarLongClickOptionsDlg;
import com.dordeto.CheckmarkCalendarLite.OptionDialog.ChooseCalendarOptionsDlg;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;
import com.dordeto.CheckmarkLib.Utility.OptionsDlg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class EventDataManager {

	/**
	 * One manager per usable calendar, in the order of the shared calendar list;
	 * createCalendarDataMgrs clears and rebuilds it.
	 */
	private List<BaseEventDataManager>	mCalendarEventDataMgrLst							= null;
	private CalendarMoveCommand						mCalMoveCmd;
	/**
	 * Boxed so the getter can detect an unset value, although the constructor always sets it
	 * through setToday.
	 */
	private Long													mActiveDayInMS;
	private Context												mContext;

	public Map<Long, List<EventData>>	mDataMap;
	public List<EventData>						mRepeatEventList;

	/**
	 * Falls back to today's midnight if the value was never set.
	 */
	public Long getActiveDayInMS() {
		if (mActiveDayInMS == null)
			setToday();
		return mActiveDayInMS;
	}

	public void setActiveDayInMS(long lActiveDayInMS) {
		mActiveDayInMS = lActiveDayInMS;
	}

	public final static int				DAY								= 0;
	public final static int				SINGLEWEEK				= 1;
	public final static int				BIWEEK						= 2;
	public final static int				MONTH							= 3;
	public final static int				YEAR							= 4;
	public final static int				HALFYEAR					= 5;

	public final static String		CALENDAR_ACTIVEDAY= "ActiveDay";

	public EventDataManager(Context ctx) {
		mContext = ctx;
		mCalendarEventDataMgrLst = new ArrayList<BaseEventDataManager>();
		mCalMoveCmd = new CalendarMoveCommand(this);
		setToday();
	}

	/**
	 * Truncates the current time to local midnight, so 15:42:10.123 becomes 00:00:00.000 of the
	 * same day and every call on one day yields the same value.
	 */
	public void setToday() {
		Calendar calToday = Calendar.getInstance();
		calToday.set(Calendar.HOUR_OF_DAY, 0);
		calToday.set(Calendar.MINUTE, 0);
		calToday.set(Calendar.SECOND, 0);
		calToday.set(Calendar.MILLISECOND, 0);
		mActiveDayInMS = calToday.getTimeInMillis();
	}

	/**
	 * Type 0 calendars are skipped and types other than 1, 2, 4 and 7 add nothing; types 1 and 2
	 * get a new manager on each rebuild, while 4 and 7 come from getInstance.
	 */
	private void createCalendarDataMgrs() {
		mCalendarEventDataMgrLst.clear();
		List<CalendarData> calendarDataLst = AllDataManager.getInstance(mContext).mCalendarDataMgr.mCalendarDataLst;

		for (CalendarData calData : calendarDataLst) {
			if (calData.mType == 0)
				continue;
			else if (calData.mType == 1)
				mCalendarEventDataMgrLst.add(new GoogleCalendarEventDataManager(mContext, calData));
			if (calData.mType == 2)
				mCalendarEventDataMgrLst.add(new CheckmarkEventDataManager(mContext, calData));
			if (calData.mType == 4)
				mCalendarEventDataMgrLst.add(BirthdayEventDataManager.getInstance(mContext, calData));
			if (calData.mType == 7)
				mCalendarEventDataMgrLst.add(AccountManagerEventDataManager.getInstance(mContext, calData));
		}
	}

	public void loadData() {
		createCalendarDataMgrs();
	}

	/**
	 * Get All Calendar's Event by date.
	 */
	public List<EventData> getEventDataByDate(long lDateInMS) {
		// Merges every manager's events for the day, skipping managers that return null, then puts
		// all-day events first in collection order and the timed events after them in comparator
		// order.
		List<EventData> lstAllData = new ArrayList<EventData>();
		List<EventData> lstCalData = null;
		for (BaseEventDataManager mgr : mCalendarEventDataMgrLst) {
			lstCalData = mgr.getEventDataByDate(lDateInMS);

			if (lstCalData != null)
				lstAllData.addAll(lstCalData);
		}

		// All-day events first, then the timed events sorted.
		List<EventData> lstSortedData = new ArrayList<EventData>();

		List<EventData> lstTempSortData = new ArrayList<EventData>();
		for (EventData evtData : lstAllData) {
			if (evtData.mAllDay == true) {
				lstSortedData.add(evtData);
			} else {
				lstTempSortData.add(evtData);
			}
		}
		// Arrays.sort on objects is stable, so timed events the comparator treats as equal keep
		// their collection order.
		EventData[] ArrayData = lstTempSortData.toArray(new EventData[0]);
		Arrays.sort(ArrayData, new EventDataComparator());
		lstSortedData.addAll(Arrays.asList(ArrayData));
		return lstSortedData;
	}

	public void clearAllEventData() {
		for (BaseEventDataManager mgr : mCalendarEventDataMgrLst) {
			mgr.clearAllEventData();
		}
	}

	public void refreshData() {
		for (BaseEventDataManager mgr : mCalendarEventDataMgrLst) {
			mgr.refreshData();
		}
	}

	/**
	 * A nType of 0 clears every writable calendar, any other value only writable calendars of that
	 * type; read-only calendars are never cleared.
	 */
	public void clearEventData(int nType) {
		for (BaseEventDataManager mgr : mCalendarEventDataMgrLst) {
			if (!mgr.mCalendarData.mReadOnly && (nType == 0 || mgr.mCalendarData.mType == nType))
				mgr.clearAllEventData();
		}
	}

	public void moveCalendar(int nType, boolean next) {
		mCalMoveCmd.moveCalendar(nType, next);
	}

	/**
	 * With no editable calendar nothing happens; with exactly one, only types 2 and 1 start
	 * creation, any other single type does nothing; with more, the user picks one in a dialog.
	 */
	public void createEvent(Context ctx) {
		List<Integer> lstCalendars = AllDataManager.getInstance(ctx).mCalendarDataMgr.getEditableCalendars();

		if (lstCalendars.size() == 0)
			return;
		if (lstCalendars.size() == 1) {
			if (lstCalendars.get(0) == 2)
				createCalendarEvent(ctx, 2, mActiveDayInMS);
			else if (lstCalendars.get(0) == 1)
				createCalendarEvent(ctx, 1, mActiveDayInMS);
		} else {

			ChooseCalendarOptionsDlg dlg = new ChooseCalendarOptionsDlg(
							ctx,
							new OnCalendarChooseOptionSelectedListener(ctx));

			dlg.show();
		}
	}

	/**
	 * Reads mActiveDayInMS when the option is chosen, not when the dialog was built, so the active
	 * day may have changed in between.
	 */
	private class OnCalendarChooseOptionSelectedListener implements OptionsDlg.OptionSelectedListener {

		private Context	mContext;

		public OnCalendarChooseOptionSelectedListener(Context ctx) {

			mContext = ctx;
		}

		@Override
		public void onOptionSelected(Object obj) {
			// The chooser dialog is expected to hand back the chosen calendar type as an Integer;
			// any other object makes this cast fail.
			createCalendarEvent(mContext, (Integer) obj, mActiveDayInMS);
		}

	}

	/**
	 * Builds one view option per event, dropping events whose getViewOptionData returns null; with
	 * no options left the click is ignored.
	 */
	public void onClickDay(Context ctx, List<EventData> lstEventData, long lDayInMS) {
		List<CalendarLongClickOptionData> listOption = new ArrayList<CalendarLongClickOptionData>();
		for (EventData evtData : lstEventData) {
			CalendarLongClickOptionData optData = evtData.getViewOptionData(ctx);
			if (optData != null)
				listOption.add(optData);
		}

		CalendarLongClickOptionData[] itemArray = new CalendarLongClickOptionData[listOption.size()];
		listOption.toArray(itemArray);
		if (itemArray.length == 0)
			return;
		// A single option is run directly, several are offered in a dialog.
		if (itemArray.length == 1) {
			CalendarLongClickOptionData option = itemArray[0];
			if (option != null) {
				if (option.mOptionType == 0) {
					// Option type 0 starts a new event in the option's calendar for the clicked
					// day, not the active day.
					this.createCalendarEvent(ctx, option.mCalendarType, lDayInMS);
				} else if (option != null && option.mEventData != null
								&& option.mOptionType == 2) {
					option.mEventData.viewEvent(ctx);
				} else if (option != null && option.mEventData != null
								&& option.mOptionType == 1) {
					option.mEventData.editEvent(ctx);
				}
			}
		} else {
			CalendarLongClickOptionsDlg dialog = new CalendarLongClickOptionsDlg(
							ctx,
							itemArray,
							new OnLongClickOptionSelectedListener(ctx, lDayInMS));
			dialog.show();
		}
	}

	/**
	 * Returns before looking at the events when no calendar is editable, so long-clicking a day
	 * that only shows read-only events does nothing.
	 */
	public void onLongClickDay(Context ctx, List<EventData> lstEventData, long lDayInMS) {

		List<Integer> lstCalendars = AllDataManager.getInstance(ctx).mCalendarDataMgr.getEditableCalendars();
		if (lstCalendars.size() == 0)
			return;

		List<CalendarLongClickOptionData> listOption = new ArrayList<CalendarLongClickOptionData>();
		// Create options are offered only for a positive day value, one per editable calendar; for
		// example two editable calendars plus one event with a default option give three entries
		// and a dialog.
		if (lDayInMS > 0) {
			for (Integer nCalType : lstCalendars) {
				CalendarLongClickOptionData optData = new CalendarLongClickOptionData(ctx, nCalType, null,
								(short) 0);
				listOption.add(optData);
			}
		}

		CalendarLongClickOptionData optData = null;
		for (EventData evtData : lstEventData) {
			optData = evtData.getDefaultOptionData(ctx);
			if (optData != null)
				listOption.add(optData);
		}

		CalendarLongClickOptionData[] itemArray = new CalendarLongClickOptionData[listOption.size()];
		listOption.toArray(itemArray);

		// A single option, such as one editable calendar and a day with no events, is run directly
		// without a dialog.
		if (itemArray.length == 1) {
			CalendarLongClickOptionData option = itemArray[0];
			if (option != null) {
				if (option.mOptionType == 0) {
					this.createCalendarEvent(ctx, option.mCalendarType, lDayInMS);
				} else if (option != null && option.mEventData != null
								&& option.mOptionType == 2) {
					option.mEventData.viewEvent(ctx);
				} else if (option != null && option.mEventData != null
								&& option.mOptionType == 1) {
					option.mEventData.editEvent(ctx);
				}
			}
			return;
		}

		// The context is cast to Activity here, so callers must pass an Activity.
		CalendarLongClickOptionsDlg dialog = new CalendarLongClickOptionsDlg((Activity) ctx, itemArray,
						new OnLongClickOptionSelectedListener(ctx, lDayInMS));
		dialog.show();
		return;

	}

	/**
	 * Keeps the day given at construction, so a create option made here targets the long-clicked
	 * day rather than mActiveDayInMS.
	 */
	private class OnLongClickOptionSelectedListener implements OptionsDlg.OptionSelectedListener {

		private Context		mContext;
		private Long			mDayInMS;

		public OnLongClickOptionSelectedListener(Context ctx, long lDayInMS) {

			mContext = ctx;
			mDayInMS = lDayInMS;
		}

		@Override
		public void onOptionSelected(Object obj) {
			CalendarLongClickOptionData option = (CalendarLongClickOptionData) obj;
			if (option != null) {
				if (option.mOptionType == 0) {
					createCalendarEvent(mContext, option.mCalendarType, mDayInMS);
				} else if (option != null && option.mEventData != null
								&& option.mOptionType == 2) {
					option.mEventData.viewEvent(mContext);
				} else if (option != null && option.mEventData != null
								&& option.mOptionType == 1) {
					option.mEventData.editEvent(mContext);
				}
			}
		}

	}

	/**
	 * Type 2 opens the app's own event editor with the day as EndDate and request code 1; type 1
	 * opens a one-hour calendar event from lDayInMS, so midnight gives 00:00 to 01:00, with
	 * request code 0; other types start nothing. The context must be an Activity.
	 */
	private void createCalendarEvent(Context ctx, int nCalType, long lDayInMS) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(lDayInMS);

		Intent intent;
		if (nCalType == 2) {
			intent = new Intent(Intent.ACTION_EDIT);
			intent.setType("vnd.android.cursor.item/checkmarkevent");
			intent.putExtra("EndDate", DateTimeFormatter.getDateForSave(calendar));
			((Activity) ctx).startActivityForResult(intent, 1);
		} else if (nCalType == 1) {
			long lStartTime = calendar.getTimeInMillis();
			calendar.add(Calendar.HOUR_OF_DAY, 1);
			long lEndTime = calendar.getTimeInMillis();

			// From API 14 the provider's insert action is tried first.
			if (Build.VERSION.SDK_INT >= 14) {
				intent = new Intent(Intent.ACTION_INSERT)
								.setData(CalendarContract.Events.CONTENT_URI).putExtra("beginTime", lStartTime).putExtra("endTime", lEndTime);
				// Fall back to the generic event editor when nothing handles the intent.
				if (intent.resolveActivity(ctx.getPackageManager()) == null) {
					intent = new Intent(Intent.ACTION_EDIT);
					intent.setType("vnd.android.cursor.item/event");
					intent.putExtra("beginTime", lStartTime);
					intent.putExtra("endTime", lEndTime);
				}
			} else {
				intent = new Intent(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
				intent.putExtra("beginTime", lStartTime);
				intent.putExtra("endTime", lEndTime);
			}
			((Activity) ctx).startActivityForResult(intent, 0);
		}
	}

	/**
	 * Does nothing for an empty list; the header date comes from the first event's start time even
	 * when that event is filtered out below.
	 */
	public void viewDayEvent(final Context ctx, View view, List<EventData> lstEvtData) {
		if (lstEvtData.size() == 0)
			return;

		LayoutInflater layoutInflater = (LayoutInflater) ctx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.calendar_popup, null);

		ViewGroup vwContents = (ViewGroup) popupView.findViewById(R.id.calendarpopup_layout_contents);
		TextView txtWeekDay = (TextView) popupView.findViewById(R.id.calendarpopup_textview_weekday);

		EventData evt = lstEvtData.get(0);

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(evt.mStartTime);

		int nFormat = AllDataManager.getInstance(ctx).mPerferencesDataMgr.getLongDateFormat();
		txtWeekDay.setText(DateTimeFormatter.getFormatDay(cal, nFormat));

		int nCount = 0;
		View dvView = null;
		for (EventData evtData : lstEvtData) {
			if (AllDataManager.getInstance(mContext).mCalendarDataMgr.showCalendarEvent(evtData.mCalendarData)) {
				// A one-pixel divider goes before every shown event except the first, so n shown
				// events get n-1 dividers.
				if (nCount > 0) {
					// add div line between shown events.
					dvView = new View(mContext);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
					dvView.setLayoutParams(params);
					vwContents.addView(dvView);
				}
				vwContents.addView(evtData.createSimpleView(mContext, false));
				nCount++;
			}
		}

		final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

		// A tap on the popup closes it and opens the detail screen for mActiveDayInMS, not for the
		// day the popup shows.
		popupView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				viewDayDetailEvent(ctx);
			}
		});

		popupWindow.setBackgroundDrawable(new BitmapDrawable(ctx.getResources(), ""));
		popupWindow.setOutsideTouchable(true);

		// If the day view lies mostly in the lower half of the screen, show
		// the popup above it, otherwise below.
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		int nScreenHeight = metrics.heightPixels;
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		// Shows the popup above the view when its bottom edge is past mid-screen by at least the
		// view top's distance from the middle; with a 2000 px screen, a view at 1200 with height
		// 100 gives 300 >= 200 and goes above, while a view at 900 with height 150 gives 50 < 100
		// and goes below.
		if ((location[1] + view.getHeight()) >= nScreenHeight / 2
						&& (location[1] + view.getHeight() - nScreenHeight / 2) >= Math.abs(location[1]
										- nScreenHeight / 2)) {
			// Measuring with unspecified size gives the popup's height before it is shown;
			// shifting by that height plus the view's height puts the popup above the view.
			popupView.measure(0, 0);
			popupWindow.showAsDropDown(view, 0, -popupView.getMeasuredHeight() - view.getHeight());
		} else {
			popupWindow.showAsDropDown(view, 0, 0);
		}
	}

	/**
	 * Clears the detail screen's static modified flag before starting it with request code 2, so
	 * the result handler sees only changes made during this visit.
	 */
	public void viewDayDetailEvent(Context ctx) {
		Intent i = new Intent(ctx, DayDetailViewActivity.class);
		i.putExtra("DateInMS", mActiveDayInMS);

		Activity act = (Activity) ctx;
		if (act != null)
			DayDetailViewActivity.mDataModified = false;

		act.startActivityForResult(i, 2);
	}
}
