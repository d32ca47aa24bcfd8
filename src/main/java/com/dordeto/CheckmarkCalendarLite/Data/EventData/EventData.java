package com.dordeto.CheckmarkCalendarLite.Data.EventData;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.dordeto.CheckmarkCalendarLite.Data.AccountManager.AccountManagerData;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarSettings;
import com.dordeto.CheckmarkCalendarLite.Data.Checkmark.ChecklistData;
import com.dordeto.CheckmarkCalendarLite.Data.Checkmark.CheckmarkEventDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventDataBuilder.BaseEventDataBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.Style.CalendarClassStyle;
import com.dordeto.CheckmarkCalendarLite.Data.Style.CalendarClassStyleData;
import com.dordeto.CheckmarkCalendarLite.DayDetailViewActivity;
import com.dordeto.CheckmarkCalendarLite.OptionDialog.CalendarLongClickOptionData;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

/**
 * Model of a single calendar entry. mCalendarData.mType decides how Tag is cast: ChecklistData for
 * type 2, AccountManagerData for type 7, and for type 1 an optional full EventData.
 */
public class EventData {
	public static final short PRIORITY_NONE 	= 0;
	public static final short PRIORITY_LOW 		= 1;
	public static final short PRIORITY_MEDIUM	= 2;
	public static final short PRIORITY_HIGH		= 3;
	
	public Long mEventId;
	public String mTitle;
	public String mDescription;
	public String mRepeatRule;
	public String mLocation;			// location data
	public Long mStartTime;
	public Long mEndTime;
	public Object Tag;					// custom data (used differently by different appointment types)
	public CalendarData mCalendarData;
	
	public Boolean mHasAlarm;			// whether an alarm exists for this event
	public Boolean mAllDay;				// whether the event lasts all day
	public Short mPriority;
	
	// constructor	
	public EventData() {
		mTitle = "";
		mLocation = "";
		mDescription = "";
		mRepeatRule = "";
		mHasAlarm = false;			// whether an alarm exists for this event
		mAllDay = false;				// whether the event lasts all day
		mPriority = EventData.PRIORITY_NONE;
		// The view, click and option methods all dereference mCalendarData, so it must be assigned
		// before any of them is called.
		mCalendarData = null;		// calendar the event belongs to
	}
	
	/**
	 * Shallow copy: Tag, mCalendarData and the boxed fields are shared references with the source,
	 * so changes to a shared Tag or calendar show through both copies.
	 */
	public EventData(EventData data) {
		this.mEventId = data.mEventId;
		this.mTitle = data.mTitle;
		this.mDescription = data.mDescription;
		this.mRepeatRule = data.mRepeatRule;
		this.mLocation = data.mLocation;
		this.mStartTime = data.mStartTime;
		this.mEndTime = data.mEndTime;
		this.mHasAlarm = data.mHasAlarm;
		this.mPriority = data.mPriority;
		this.Tag = data.Tag;
		this.mCalendarData = data.mCalendarData;
		this.mAllDay = data.mAllDay;
	}
	
	// methods for displaying/creating view of the event
	public View createCompleteView(Context ctx) {
		// Returns null when the calendar has no builder, so callers must handle a missing view.
		BaseEventDataBuilder evtBuilder = this.mCalendarData.getEventDataBuilder();
		return evtBuilder != null ? evtBuilder.createCompleteView(ctx, this) : null;			// create a complete view of the event
	}
	
	public View createSimpleView(Context ctx, boolean bIsDayView) {
		BaseEventDataBuilder evtBuilder = this.mCalendarData.getEventDataBuilder();
		return evtBuilder != null ? evtBuilder.createSimpleView(ctx, this, bIsDayView) : null;	// create a simple view of the event
	}
	
	/**
	 * createCompactView:
	 * 		Create a compact view of the event, which can be used in a custom view for the calendar.
	 *   
	 * @param ctx
	 * @param nFontType: The type of font to use
	 * @param bShowTime: whether the event time is shown
	 * @return
	 */
	public View createCompactView(Context ctx, int nFontType, boolean bShowTime) {
		BaseEventDataBuilder evtBuilder = this.mCalendarData.getEventDataBuilder();		
		return evtBuilder != null ? evtBuilder.createCompactView(ctx, this, nFontType, bShowTime) : null;		// create a compact view of the event
	}
	
	public View createFullView(Context ctx) {
		BaseEventDataBuilder evtBuilder = this.mCalendarData.getEventDataBuilder();
		return evtBuilder != null ? evtBuilder.createFullView(ctx, this) : null;
	}
	
	public int getPriorityColor(Context ctx) {
		int nColor = Color.WHITE;
		
		// Switching on the boxed Short unboxes it, so a null mPriority throws. PRIORITY_NONE and
		// any unknown value keep white.
		switch(this.mPriority) {
		case EventData.PRIORITY_LOW:
			nColor = ctx.getResources().getColor(R.color.PriorityLow);
			break;
		case EventData.PRIORITY_MEDIUM:
			nColor = ctx.getResources().getColor(R.color.PriorityMedium);
			break;
		case EventData.PRIORITY_HIGH:
			nColor = ctx.getResources().getColor(R.color.PriorityHigh);
			break;
		}
		
		return nColor;
	}
	
	public String getEventTitle(Context ctx, boolean bShowTime) {
		String strTitle = "";
		
		// Timed events get a time range prefix. With a null title the result is the time followed
		// by a single space.
		if (this.mAllDay == false && bShowTime)
		{
			int nTimeFormat = AllDataManager.getInstance(ctx).mPerferencesDataMgr.getTimeFormat();
			String strTime = DateTimeFormatter.getFormatAlarmTime(this.mStartTime, this.mEndTime, nTimeFormat, false);
			strTitle = strTime + " " + (this.mTitle == null ? "" : this.mTitle);
		}
		else
		{
			strTitle = (this.mTitle == null ? "" : this.mTitle);
		}
		
		return strTitle;
	}
	
	/**
	 * ctx must be an Activity because the launched methods cast it. Types other than 1, 2 and 7 do
	 * nothing on click.
	 */
	public void onClickEvent(Context ctx) {
		// Check to see if the event is a "view only" event
		if (this.mCalendarData.mType.intValue() == 2)
		{
			ChecklistData chklstData = (ChecklistData)this.Tag;
			// A type 2 event with no ChecklistData or a non-zero checklist type opens in edit
			// mode. Only checklist type 0 is view only.
			if (chklstData != null && chklstData.mType == 0) {
				viewEvent(ctx);
			} else {
				editEvent(ctx);
			}
		}
		else if (this.mCalendarData.mType.intValue() == 1 ||
				 this.mCalendarData.mType.intValue() == 7)
		{
			// view the event
			viewEvent(ctx);
		}
	}
	
	public void editEvent(Context ctx) {
		if (this.mCalendarData.mType.intValue() == 2)
		{
			// edit the event, launch the event view activity
			Intent intent = new Intent(Intent.ACTION_EDIT);
			ChecklistData chklstData = (ChecklistData)this.Tag;
			// set the event type
			intent.setType("vnd.android.cursor.item/checkmarkevent");
			// set the event id
			intent.putExtra("_id", this.mEventId);
			if (chklstData != null) {
				intent.putExtra("Type", chklstData.mType);
			}
			Activity act = (Activity)ctx;
			// Request code 1 lets the activity tell a checklist edit result apart from a calendar
			// edit, which uses 0.
			act.startActivityForResult(intent, 1);
		}
		else if (this.mCalendarData.mType.intValue() == 1)
		{
			// edit the event, open the event editor
			Intent intent = new Intent(Intent.ACTION_EDIT);
			EventData evtDataFull = this;
			// A non-null Tag is taken as the full event record, and its id and times replace this
			// entry's.
			if (this.Tag != null) {
				evtDataFull = (EventData)this.Tag;
			}
			intent.setData(ContentUris.withAppendedId(CalendarSettings.getCalendarEventsUri(), evtDataFull.mEventId));
			if (evtDataFull.mAllDay == true) {
				intent.putExtra("beginTime", evtDataFull.mStartTime);
				intent.putExtra("endTime", evtDataFull.mEndTime);
			} else {
				intent.putExtra("beginTime", evtDataFull.mStartTime);
				intent.putExtra("endTime", evtDataFull.mEndTime);
			}
			Activity act = (Activity)ctx;
			act.startActivityForResult(intent, 0);
		}
	}
	
	public void deleteEvent(final Context ctx, final View vwEvent) {
		AlertDialog dlgConfirm = new AlertDialog.Builder(ctx).create();
		dlgConfirm.setTitle("Delete");
		dlgConfirm.setMessage("Confirm deletion?");
		dlgConfirm.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// based on the event type, delete it
				if (EventData.this.mCalendarData.mType.intValue() == 1) {
					Uri uri = ContentUris.withAppendedId(CalendarSettings.getCalendarEventsUri(), EventData.this.mEventId);
					ctx.getContentResolver().delete(uri, null, null);
					AllDataManager.getInstance(ctx).mEventDataMgr.clearEventData(1);
					((ViewGroup)vwEvent.getParent()).removeView(vwEvent);
					DayDetailViewActivity.mDataModified = true;
				} else if (EventData.this.mCalendarData.mType.intValue() == 2) {
					// delete the checklist through the checkmark content uri
					String strUri = CheckmarkEventDataManager.getCheckmarkUri(ctx);
					// With no checkmark uri nothing is deleted and the dialog just closes.
					if (strUri != null) {
						ChecklistData chklstData = (ChecklistData)EventData.this.Tag;
						
						// Tag must hold a ChecklistData here; the checklist id is appended as the
						// last path segment of the checkmark uri.
						strUri += "/" + Long.valueOf(chklstData.mChecklistId).toString();
						ctx.getContentResolver().delete(Uri.parse(strUri), null, null);
						
						// Instead of refreshing "all" the event data, clear the cached event data.
						AllDataManager allData = AllDataManager.getInstance(ctx);
						// Only the cached type 2 event data is dropped, which avoids a full reload
						// of every calendar.
						allData.mEventDataMgr.clearEventData(2);
						
						// delete the view from the calendar
						ViewGroup vwParent = (ViewGroup)vwEvent.getParent();
						vwParent.removeView(vwEvent);
						
						// Marks the day detail data as changed after the view has been removed.
						DayDetailViewActivity.mDataModified = true;
					}
				}
			}
			
		});
		dlgConfirm.setButton2("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// do nothing
				// close the dialog
			}
		});
		dlgConfirm.show();
	}
	
	/**
	 * viewEvent:
	 * 	View the event in the correct application activity view.
	 * @param ctx
	 */
	public void viewEvent(Context ctx) {
		if (this.mCalendarData.mType.intValue() == 1) {
			// view the event, launch the event view activity
			Intent intent = new Intent(Intent.ACTION_VIEW);
			EventData evtDataFull = this;
			if (this.Tag != null) {
				evtDataFull = (EventData)this.Tag;
			}
			intent.setData(ContentUris.withAppendedId(CalendarSettings.getCalendarEventsUri(), evtDataFull.mEventId));
			if (evtDataFull.mAllDay == true) {
				intent.putExtra("beginTime", evtDataFull.mStartTime);
				intent.putExtra("endTime", evtDataFull.mEndTime);
			} else {
				intent.putExtra("beginTime", evtDataFull.mStartTime);
				intent.putExtra("endTime", evtDataFull.mEndTime);
			}
			Activity act = (Activity)ctx;
			act.startActivityForResult(intent, 0);
		} else if (this.mCalendarData.mType.intValue() == 2) {
			// launch the checklist view activity
			Intent intent = new Intent(Intent.ACTION_EDIT);
			// Unlike onClickEvent, this path has no null check, so Tag must hold a ChecklistData.
			ChecklistData chklstData = (ChecklistData)this.Tag;
			// set the event type
			intent.setType("vnd.android.cursor.item/checkmarklistview");
			// set the checklist id
			intent.putExtra("_id", chklstData.mChecklistId);
			intent.putExtra("Type", 0);
			intent.putExtra("TemplateType", 0);
			((Activity)ctx).startActivityForResult(intent, 4);
		} else if (this.mCalendarData.mType.intValue() == 7) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// view the account data
			AccountManagerData data = (AccountManagerData)this.Tag;
			
			intent.setType("vnd.android.cursor.item/accountmanageritemview");
			intent.putExtra("_id", data.Id);
			
			Activity act = (Activity)ctx;
			// Account items start without a request code, so no result comes back to this
			// activity.
			act.startActivity(intent);
		}
	}	
	
	public CalendarLongClickOptionData getViewOptionData(Context ctx) {
		CalendarLongClickOptionData option = null;
		if (this.mCalendarData.mType.intValue() == 2) {
			ChecklistData chklstData = (ChecklistData)this.Tag;
			
			// Check to see if the event is view only
			if (chklstData != null && chklstData.mType == 0) {
				// The last argument is 2 for view only options and 1 for editable ones, matching
				// the read-only rule in getDefaultOptionData.
				option = new CalendarLongClickOptionData(ctx, this.mCalendarData.mType, this, (short) 2);
			} else {
				option = new CalendarLongClickOptionData(ctx, this.mCalendarData.mType, this, (short) 1);
			}
		} else {
			option = new CalendarLongClickOptionData(ctx, this.mCalendarData.mType, this, (short) 2);
		}		
		return option;
	}	
	
	/**
	 * getDefaultOptionData:
	 * 		Get the default calendar long click option data for the event.
	 * @param ctx
	 * @return
	 */
	public CalendarLongClickOptionData getDefaultOptionData(Context ctx) {
		CalendarLongClickOptionData option = null;
		// Returns null for calendar types other than 1 and 2, whereas getViewOptionData always
		// builds an option.
		if (this.mCalendarData.mType.intValue() == 1) {
			// Read-only calendars are view only, others can be edited or deleted
			if (this.mCalendarData.mReadOnly == true) {
				option = new CalendarLongClickOptionData(ctx, this.mCalendarData.mType, this, (short) 2);
			} else {
				option = new CalendarLongClickOptionData(ctx, this.mCalendarData.mType, this, (short) 1);
			}
		} else if (this.mCalendarData.mType.intValue() == 2) {
			ChecklistData chklstData = (ChecklistData)this.Tag;
			// Check to see if the checklist is view only
			if (chklstData != null && chklstData.mType == 0) {
				option = new CalendarLongClickOptionData(ctx, this.mCalendarData.mType, this, (short) 2);
			} else {
				option = new CalendarLongClickOptionData(ctx, this.mCalendarData.mType, this, (short) 1);
			}
		}
		return option;
	}
	
	/**
	 * getBackgroundColor:
	 * 	Get the background color for this calendar. The data may be 
	 * 	part of a background styling (example - checklist class styles.)
	 * 
	 * @param ctx - application context
	 */
	public int getBackgroundColor(Context ctx) {
		AllDataManager allData = AllDataManager.getInstance(ctx);
		int nBackgroundColor = Color.TRANSPARENT;

		if (allData.mCalendarDataMgr.mSelectedCalendar.mStyle.intValue() == 7 &&
			this.mCalendarData.mStyleData != null) {
			// support checklist styling based on class names
			CalendarClassStyle classStyle = (CalendarClassStyle)this.mCalendarData.mStyleData;
			// The class style is looked up by the event title. mColor must be a valid index into
			// CALENDARCOLOR_LIGHT_TYPES.
			CalendarClassStyleData classStyleData = classStyle.getClassData(this.mTitle);
			
			if (classStyleData != null) {
				nBackgroundColor = ctx.getResources().getColor(CalendarData.CALENDARCOLOR_LIGHT_TYPES[classStyleData.mColor]);
			} else {
				// use calendar color
				nBackgroundColor = this.mCalendarData.getCalendarLightColor(ctx);
			}
		} else {
			// default to calendar color
			nBackgroundColor = this.mCalendarData.getCalendarLightColor(ctx);
		}
		return nBackgroundColor;
	}
}
