/*
 * Builds the Android views that show one calendar event at several levels of detail: a complete
 * detail card, a simpler list row, a compact month-cell strip, a full cell-filling text, and a
 * coloured count badge. The complete and simple builders inflate layouts and fill them through the
 * shared helpers setPriority and setTitleWithStyle, while the compact, full and count views are
 * assembled from plain widgets in code. Text sizes and time format come from the preferences held
 * by AllDataManager. Clicks and long clicks on the complete view are routed back to the EventData,
 * and long-click options pass through an options dialog to OnLongClickOptionSelectedListener,
 * which chooses edit, view or delete.
 */
package com.dordeto.CheckmarkCalendarLite.Data.EventDataBuilder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.ContactsAPI.BirthdayData;
import com.dordeto.CheckmarkCalendarLite.Data.AccountManager.AccountManagerData;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.Checkmark.ChecklistData;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.Data.Style.CalendarStyle;
import com.dordeto.CheckmarkCalendarLite.OptionDialog.CalendarLongClickOptionData;
import com.dordeto.CheckmarkCalendarLite.OptionDialog.CalendarLongClickOptionsDlg;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;
import com.dordeto.CheckmarkLib.Utility.OptionsDlg;

import java.util.ArrayList;
import java.util.List;

public class BaseEventDataBuilder {

    /**
     * Read by getInstance, which returns it when set and otherwise returns a newly built builder.
     */
    private static BaseEventDataBuilder mInstance = null;
    public static BaseEventDataBuilder getInstance() {
        if(mInstance!=null)
            return mInstance;
        else
            return new BaseEventDataBuilder();
    }

    public View createCompleteView(final Context ctx, final EventData evtData) {
        // The context must be an Activity, because the cast is needed to reach its LayoutInflater;
        // any other Context makes this throw ClassCastException.
        final Activity act = (Activity) ctx;
        LayoutInflater inflater = act.getLayoutInflater();
        View vwEvent = inflater.inflate(R.layout.event_view_complete, null);
        // The EventData is stored as the view's tag so the click listener can read the event back
        // from the clicked view instead of capturing it.
        vwEvent.setTag(evtData);

        View vwLayout = vwEvent.findViewById(R.id.eventview_layout_detail);
        // All-day events take the event's own background colour, and timed events get a neutral
        // grey so their dark calendar-coloured text stays readable.
        if(evtData.mAllDay) {
            vwLayout.setBackgroundColor(evtData.getBackgroundColor(ctx));
        } else {
            vwLayout.setBackgroundColor(ctx.getResources().getColor(R.color.DimGray));
        }

        // Priority
        setPriority(ctx, vwEvent, evtData);

        // Time
        TextView txtTime = (TextView) vwEvent.findViewById(R.id.eventview_textview_time);
        // All-day events have no meaningful time range, so the time row is hidden rather than left
        // empty.
        if(evtData.mAllDay) {
            txtTime.setVisibility(View.GONE);
        } else {
            int nTimeFormat = 
                    AllDataManager.getInstance(ctx).mPerferencesDataMgr.getTimeFormat();        
            txtTime.setText(DateTimeFormatter.getFormatAlarmTime(evtData.mStartTime, 
                    evtData.mEndTime, nTimeFormat, true));
        }
        txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 
                AllDataManager.getInstance(ctx).mPerferencesDataMgr.getFontSize(1));

        // Title
        setTitleWithStyle(ctx, vwEvent, evtData, false, 3, true);

        // alarm
        ImageView imgView = (ImageView) vwEvent.findViewById(R.id.eventview_imageview_alarm);
        imgView.setVisibility(evtData.mHasAlarm ? View.VISIBLE : View.GONE);
        
        // Repeat
        imgView = (ImageView) vwEvent.findViewById(R.id.eventview_imageview_repeat);
        // A null or empty repeat rule both count as "does not repeat".
        imgView.setVisibility(evtData.mRepeatRule == null 
                || evtData.mRepeatRule.equals("") ? View.GONE : View.VISIBLE);
        
        // Location
        View vwLocation = vwEvent.findViewById(R.id.eventview_layout_location);
        if(evtData.mLocation!=null && !evtData.mLocation.equals("")) {
            TextView txtLoc = (TextView) vwEvent.findViewById(R.id.eventview_textview_location);
            txtLoc.setText(evtData.mLocation);
            // All-day cards sit on the event colour, so the dark calendar colour is only applied
            // on the grey background of timed events.
            if(!evtData.mAllDay)
                txtLoc.setTextColor(evtData.mCalendarData.getCalendarDarkColor(ctx));
            txtLoc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 
                    AllDataManager.getInstance(ctx).mPerferencesDataMgr.getFontSize(2));
        } else {
            vwLocation.setVisibility(View.GONE);
        }

        // Note
        View vwNote = vwEvent.findViewById(R.id.eventview_layout_note);
        // The note is trimmed before the emptiness test, so a description of only whitespace hides
        // the note row, whereas location is not trimmed.
        if(evtData.mDescription!=null && !evtData.mDescription.trim().equals("")) {
            TextView txtNote = (TextView) vwEvent.findViewById(R.id.eventview_textview_note);
            txtNote.setText(evtData.mDescription);
            if(!evtData.mAllDay)
                txtNote.setTextColor(evtData.mCalendarData.getCalendarDarkColor(ctx));
            txtNote.setTextSize(TypedValue.COMPLEX_UNIT_SP, 
                    AllDataManager.getInstance(ctx).mPerferencesDataMgr.getFontSize(2));
        } else {
            vwNote.setVisibility(View.GONE);
        }

        vwEvent.setBackgroundResource(android.R.drawable.list_selector_background);
        // Both listeners are attached only when the event has calendar data, because the
        // long-click handler reads the calendar type and read-only flag.
        if(evtData.mCalendarData != null) {
        vwEvent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EventData evtData = (EventData) view.getTag();
                evtData.onClickEvent(ctx);
            }
        });

        vwEvent.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Options are collected per calendar type: type 2 gets edit only when its
                // checklist tag has type 0 and always gets delete, and type 1 gets edit and delete
                // unless the calendar is read-only; any other type gets no options.
                List<CalendarLongClickOptionData> optionList = new ArrayList<CalendarLongClickOptionData>();
                // Checklist calendar
                if (evtData.mCalendarData.mType == 2) {
                    ChecklistData chkLstData = (ChecklistData)evtData.Tag;
                    if(chkLstData!=null && chkLstData.mType == 0) {
                        
                    CalendarLongClickOptionData data = 
                            new CalendarLongClickOptionData(ctx, evtData.mCalendarData.mType,
                                    evtData, (short) 1);
                            optionList.add(data);
                    }
                    CalendarLongClickOptionData data = 
                            new CalendarLongClickOptionData(ctx, evtData.mCalendarData.mType
                                    , evtData, (short) 3);
                    optionList.add(data);
                } else if (evtData.mCalendarData.mType == 1
                            && !evtData.mCalendarData.mReadOnly) {
                    
                    CalendarLongClickOptionData data = 
                            new CalendarLongClickOptionData(ctx, evtData.mCalendarData.mType,
                                    evtData, (short) 1);
                    optionList.add(data);
                    CalendarLongClickOptionData data1 = 
                            new CalendarLongClickOptionData(ctx, evtData.mCalendarData.mType,
                                    evtData, (short) 3);
                    optionList.add(data1);
                }
                
                // With an empty list no dialog is shown, yet the handler still returns true, so
                // the long click is consumed and no normal click follows.
                if(optionList.size()!=0) {
                    CalendarLongClickOptionData[] itemArray = 
                            new CalendarLongClickOptionData[optionList.size()];
                    optionList.toArray(itemArray);
                    CalendarLongClickOptionsDlg dialog = new CalendarLongClickOptionsDlg(ctx
                            , itemArray, new OnLongClickOptionSelectedListener(ctx, v));
                    dialog.show();
                }
                return true;
            }
        });
        }
        return vwEvent;
    }

    /**
     * The flag bIsDayView switches between a row inside a day view and a row in other lists, which
     * changes whether time is shown, the title font type, line limit and colouring.
     */
    public View createSimpleView(final Context ctx, EventData evtData, boolean bIsDayView) {
        Activity act = (Activity) ctx;
        LayoutInflater inflater = act.getLayoutInflater();
        View vwEvent = inflater.inflate(R.layout.event_view_simple, null);
        vwEvent.setTag(evtData);

        View vwLayout = vwEvent.findViewById(R.id.eventview_layout_title);

        // Time
        TextView txtTime = (TextView) vwEvent.findViewById(R.id.eventview_textview_time);
        // The time is shown only for timed events outside the day view; all-day events and
        // day-view rows instead colour the title bar with the event background and hide the time.
        if(!evtData.mAllDay && !bIsDayView) {
            int nTimeFormat = 
                    AllDataManager.getInstance(ctx).mPerferencesDataMgr.getTimeFormat();        
            txtTime.setText(DateTimeFormatter.getFormatAlarmTime(evtData.mStartTime, 
                    evtData.mEndTime, nTimeFormat, true));
            txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 
                    AllDataManager.getInstance(ctx).mPerferencesDataMgr.getFontSize(bIsDayView ? 1 : 0));
        }else {
            vwLayout.setBackgroundColor(evtData.getBackgroundColor(ctx));
            txtTime.setVisibility(View.GONE);
        }

        // Priority
        setPriority(ctx, vwEvent, evtData);

        // Title
        setTitleWithStyle(ctx, vwEvent, evtData, !bIsDayView || evtData.mAllDay, 
                bIsDayView ? 3 : 2, !bIsDayView); 
        
        TextView txtTitle = (TextView) vwEvent.findViewById(R.id.eventview_textview_title);
        if(!evtData.mAllDay && !bIsDayView)
            txtTitle.setTextColor(evtData.mCalendarData.getCalendarDarkColor(ctx));

        // Location

        ImageView imgView = (ImageView) vwEvent.findViewById(R.id.eventview_imageview_location);
        // Location and note are shown here only as indicator icons, not as text as in the complete
        // view.
        imgView.setVisibility(evtData.mLocation == null || evtData.mLocation.equals("") 
                ? View.GONE : View.VISIBLE);

        // Note
        imgView = (ImageView) vwEvent.findViewById(R.id.eventview_imageview_note);
        imgView.setVisibility(evtData.mDescription == null 
                || evtData.mDescription.trim().equals("") ? View.GONE : View.VISIBLE);

        // Alarm
        imgView = (ImageView) vwEvent.findViewById(R.id.eventview_imageview_alarm);
        imgView.setVisibility(evtData.mHasAlarm ? View.VISIBLE : View.GONE);

        // Repeat
        imgView = (ImageView) vwEvent.findViewById(R.id.eventview_imageview_repeat);
        imgView.setVisibility(evtData.mRepeatRule == null 
                || evtData.mRepeatRule.equals("") ? View.GONE : View.VISIBLE);

        return vwEvent;
    }

    /**
     * Two layouts are built by hand: an all-day event or hidden time gives an optional priority
     * strip plus a coloured title block, while a timed event gives a coloured time label, spacers,
     * an optional priority strip and a dark-coloured title.
     */
    public View createCompactView(Context ctx, EventData evtData, int nFontType, boolean bShowTime) {
        View vwRet = null;
        if(evtData.mAllDay || !bShowTime) {
            LinearLayout layout = new LinearLayout(ctx);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.HORIZONTAL);

            if(evtData.mPriority!=0) {
                View vwPriority = new View(ctx);
                // The priority strip is 3 pixels wide (layout params here are in pixels) and as
                // tall as the row.
                vwPriority.setLayoutParams(new LinearLayout.LayoutParams(3, LayoutParams.FILL_PARENT));
                vwPriority.setBackgroundColor(evtData.getPriorityColor(ctx));	
                layout.addView(vwPriority);
            }

            TextView evtView = new TextView(ctx);
            evtView.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            // The title text comes from EventData, which receives bShowTime and decides whether
            // the time goes into the string.
            evtView.setText(evtData.getEventTitle(ctx, bShowTime));
            evtView.setTextColor(ctx.getResources().getColor(R.color.White));
            evtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 
                    AllDataManager.getInstance(ctx).mPerferencesDataMgr.getFontSize(nFontType));
            
            evtView.setBackgroundColor(evtData.getBackgroundColor(ctx));
            // Only all-day titles are forced to a single marquee line; a timed event shown without
            // time may wrap.
            if(evtData.mAllDay) {
                evtView.setSingleLine();
                evtView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
            layout.addView(evtView);
            
            vwRet = layout;
            
        } else {
            LinearLayout layout = new LinearLayout(ctx);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.HORIZONTAL);

            TextView timeView = new TextView(ctx);
            timeView.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            int nTimeFormat = 
                    AllDataManager.getInstance(ctx).mPerferencesDataMgr.getTimeFormat();
            String strTime = DateTimeFormatter.getFormatAlarmTime(evtData.mStartTime, 
                    evtData.mEndTime, nTimeFormat, false);
            timeView.setText(strTime);
            timeView.setTextColor(ctx.getResources().getColor(R.color.White));
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 
                    AllDataManager.getInstance(ctx).mPerferencesDataMgr.getFontSize(nFontType));
            timeView.setBackgroundColor(evtData.getBackgroundColor(ctx));
            timeView.setSingleLine();
            layout.addView(timeView);

            if(evtData.mPriority!=0) {
                // A 1-pixel uncoloured view separates the time label from the priority strip; the
                // one after it separates whatever comes before from the title.
                View vwData = new View(ctx);
                vwData.setLayoutParams(new LinearLayout.LayoutParams(1, LayoutParams.FILL_PARENT));
                layout.addView(vwData);

                View vwPriority = new View(ctx);
                vwPriority.setLayoutParams(new LinearLayout.LayoutParams(3, LayoutParams.FILL_PARENT));
                vwPriority.setBackgroundColor(evtData.getPriorityColor(ctx));	
                layout.addView(vwPriority);
            }

            View vwData = new View(ctx);
            vwData.setLayoutParams(new LinearLayout.LayoutParams(1, LayoutParams.FILL_PARENT));
            layout.addView(vwData);

            TextView evtView = new TextView(ctx);
            evtView.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            evtView.setText(evtData.mTitle);
            // Here the title sits on the row background, not on the event colour, so it uses the
            // calendar's dark colour instead of white.
            evtView.setTextColor(evtData.mCalendarData.getCalendarDarkColor(ctx));
            evtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 
                    AllDataManager.getInstance(ctx).mPerferencesDataMgr.getFontSize(nFontType));
            evtView.setSingleLine();
            evtView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            layout.addView(evtView);
            vwRet = layout;
        }
        return vwRet;
    }

    public View createFullView(Context ctx, EventData evtData) {
        TextView evtView = new TextView(ctx);
        // Zero height with weight 1 makes several such views share a vertical LinearLayout's
        // height equally.
        evtView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
        evtView.setText(evtData.getEventTitle(ctx, true));
        evtView.setTextColor(ctx.getResources().getColor(R.color.White));
        evtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 
                AllDataManager.getInstance(ctx).mPerferencesDataMgr.getFontSize(1));
        evtView.setBackgroundColor(evtData.getBackgroundColor(ctx));
        return evtView;
    }

    /**
     * Chooses the title icon and text for an inflated event view, then applies font type, colour
     * and line limit; callers decide single-line and colouring per view type.
     */
    protected void setTitleWithStyle(Context ctx, View vwEvent, EventData evtData, 
            boolean bSingleLine, int nFontType, boolean bSetColor) {
        ImageView imgTitle = (ImageView) vwEvent.findViewById(R.id.eventview_imageview_style);
        int nImageResId;
        // Contact style takes its image from the birthday type
        if(evtData.mCalendarData.mStyle == 3) {
            BirthdayData data = (BirthdayData)evtData.Tag;
            nImageResId = CalendarStyle.getStyleImageResId(evtData.mCalendarData.mStyle, data.mType);
        } else {
            nImageResId = CalendarStyle.getStyleImageResId(evtData.mCalendarData.mStyle,
                    evtData.mCalendarData.mStyleCode);
        }
        String strTitle = evtData.mTitle; 
        // A resource id of -1 means the style has no image, and only then do the checklist or
        // account fallbacks apply; so a styled checklist event never gets its extra title info
        // appended.
        if(nImageResId != -1) {
            imgTitle.setImageResource(nImageResId);
            imgTitle.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if(evtData.mCalendarData.mType == 2) {
            ChecklistData data= (ChecklistData)evtData.Tag;
            if(evtData.Tag != null) {
                imgTitle.setImageResource(data.getTypeImageResId());
                strTitle += data.getExtraTitleInfo();
            }
        } else if(evtData.mCalendarData.mType == 7) {
            AccountManagerData data = (AccountManagerData)evtData.Tag;
            if(evtData.Tag != null) {
                imgTitle.setImageBitmap(data.Image);
            }
        } else {
            imgTitle.setVisibility(View.GONE);
        }

        TextView txtTitle = (TextView) vwEvent.findViewById(R.id.eventview_textview_title);
        // A null title is turned into an empty string before being set on the view, also covering
        // a null mTitle with no appended info.
        if(strTitle==null) strTitle = "";
        txtTitle.setText(strTitle);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 
                AllDataManager.getInstance(ctx).mPerferencesDataMgr.getFontSize(nFontType));
        if(!evtData.mAllDay && bSetColor)
            txtTitle.setTextColor(evtData.mCalendarData.getCalendarDarkColor(ctx));
        if(bSingleLine)
            txtTitle.setMaxLines(1);
    }

    /**
     * Receives the option chosen in the long-click dialog and forwards it to the event: type 3
     * deletes (given the event view), 2 views and 1 edits; a null choice or any other type does
     * nothing.
     */
    private class OnLongClickOptionSelectedListener implements OptionsDlg.OptionSelectedListener {
        private Context mContext = null;
        private View mEventView = null;

        public OnLongClickOptionSelectedListener(Context ctx, View vwEvent) {
            mContext = ctx;
            mEventView = vwEvent;
        }
        @Override
        public void onOptionSelected(Object obj) {
            CalendarLongClickOptionData data = (CalendarLongClickOptionData)obj;
            if(data!=null) {
                if(data.mOptionType == 3) {
                    data.mEventData.deleteEvent(mContext, mEventView);
                } else if(data.mOptionType == 2) {
                    data.mEventData.viewEvent(mContext);
                } else if(data.mOptionType == 1) {
                    data.mEventData.editEvent(mContext); 
                }
            }
        }
    };

    /**
     * At priority 0 the priority view is left untouched, so the visibility from the layout stays;
     * otherwise it is shown and filled with the priority colour.
     */
    private void setPriority(Context ctx, View vwEvent, EventData evtData) {
        if(evtData.mPriority != 0) {
            View vwPriority = vwEvent.findViewById(R.id.eventview_imageview_priority);
            vwPriority.setVisibility(View.VISIBLE);
            vwPriority.setBackgroundColor(evtData.getPriorityColor(ctx));
        }
    }

    /**
     * Static because it needs no event: it shows a number of events as a bold centred badge taking
     * an equal share of a horizontal row's width.
     */
    public static View createEventCountView(Context ctx, final int nCount) {
        TextView evtView = new TextView(ctx);
        evtView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1));
        evtView.setText(((Integer)nCount).toString());
        evtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 
                AllDataManager.getInstance(ctx).mPerferencesDataMgr.getFontSize(2));
        evtView.setTypeface(null, Typeface.BOLD);
        evtView.setGravity(Gravity.CENTER);

        // The count picks one of three colour pairs: 0 to 4 is light, 5 to 9 moderate, and 10 or
        // more busy; for example a count of 7 gets the moderate colours.
        if(nCount < 5) {
            evtView.setBackgroundColor(ctx.getResources().getColor(R.color.LightBGColor));
            evtView.setTextColor(ctx.getResources().getColor(R.color.LightColor));
        } else if(nCount < 10) {
            evtView.setBackgroundColor(ctx.getResources().getColor(R.color.ModerateBGColor));
            evtView.setTextColor(ctx.getResources().getColor(R.color.ModerateColor));
        } else {
            evtView.setBackgroundColor(ctx.getResources().getColor(R.color.BusyBGColor));
            evtView.setTextColor(ctx.getResources().getColor(R.color.BusyColor));
        }
        return evtView;
    }
}
