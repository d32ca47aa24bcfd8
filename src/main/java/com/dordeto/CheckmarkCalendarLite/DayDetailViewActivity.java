/*
 * Shows one day in either a compact or a full layout, chosen by the stored day type (1 shows the
 * compact layout, 0 the full one). The day's millisecond timestamp is read from saved state first
 * and then from the DATE intent extra, and it is handed to both day builders. The title, buttons,
 * scroll, action bar and ads are set up only when a date is present. setDayType switches layout
 * visibility and background and then redraws through the matching builder. onActivityResult clears
 * cached event data after edits, redraws, and sets the static mDataModified flag.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Builder.Day.DayCompactDayBuilder;
import com.dordeto.CheckmarkCalendarLite.Builder.Day.DayFullDayBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.CalendarData;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;

import java.util.Calendar;

public class DayDetailViewActivity extends BaseActivity
{
	/**
	 * The same key is used for the intent extra and for the saved instance state.
	 */
	public static final String DATE = "DateInMS";
	private View mLayoutView = null;
    private View mLayoutViewCompact = null;
    private View mLayoutViewFull = null;
    private DayCompactDayBuilder mCompactDayBuilder = null;
    private DayFullDayBuilder mFullDayBuilder = null;

	/**
	 * Null when no date was supplied; the day-specific setup in onCreate is then skipped.
	 */
	private Long mDateInMS = null;

    /**
     * Static, so the flag outlives this instance. It is set to true after each handled edit
     * result.
     */
    public static boolean mDataModified = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
	{
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_detailday);
        
        // Read from saved instance state
        // ---------------------------------------
        mDateInMS =  (savedInstanceState != null) ? savedInstanceState.getLong(DATE) : null;

        // Otherwise read from the intent
        // -------------------------------
        if (mDateInMS == null)
        {
	        Bundle extras = getIntent().getExtras();  
	        
	        // Get the date
			mDateInMS = (extras != null && extras.containsKey(DATE)) ? extras.getLong(DATE) : null;
		}
        
        mLayoutView = findViewById(R.id.calendardetailday_layout);
        mLayoutViewCompact = findViewById(R.id.calendardetailday_layout_compact);
        mLayoutViewFull = findViewById(R.id.calendardetailday_layout_full);

        // Initialize the calendar builders
        mCompactDayBuilder = new DayCompactDayBuilder(mLayoutViewCompact, this, null);
        // The builders read the date from this public field, so it must be set before
        // populateFields calls setCalendarView.
        mCompactDayBuilder.mDateInMS = mDateInMS;

        mFullDayBuilder = new DayFullDayBuilder(mLayoutViewFull, this, null);
        mFullDayBuilder.mDateInMS = mDateInMS;

        if (mDateInMS != null)
        {
        	// setTitle changes the header only when a calendar is selected; otherwise the header
        	// keeps its layout defaults.
        	setTitle();
            setDayType();
            
            View vwAdd = mLayoutView.findViewById(R.id.calendartitle_imageview_add);
            vwAdd.setOnClickListener(new View.OnClickListener()
            {
				@Override
				public void onClick(View view) 
				{					
					AllDataManager.getInstance(DayDetailViewActivity.this).mEventDataMgr.createEvent(DayDetailViewActivity.this);					
				}
            });
            
            View vwType = mLayoutView.findViewById(R.id.calendartitle_imageview_type);
            vwType.setOnClickListener(new View.OnClickListener()
            {
				@Override
				public void onClick(View view) 
				{
					int nCalType = AllDataManager.getInstance(DayDetailViewActivity.this).mPerferencesDataMgr.getCalendarDayType();
					// 1 - n flips between the two types: 1 becomes 0 and shows the full layout,
					// and 0 becomes 1 and shows the compact one.
					AllDataManager.getInstance(DayDetailViewActivity.this).mPerferencesDataMgr.setCalendarDayType(1 - nCalType);
					setDayType();
				}
            });

            // Posting delays the scroll until queued UI work after onCreate has run, rather than
            // running it while the views are still being set up.
            mLayoutView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mFullDayBuilder.scrollToCurrentTime();
                }
            });

            ActionBar actionBar = getSupportActionBar();
            // The action bar is hidden; this screen uses the title view that setTitle fills in
            // instead.
            actionBar.hide();

            showAds((ViewGroup) findViewById(R.id.calendardetailday_layout_ad));
		}
    }
 
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// Nothing is saved when no date was given.
		if (mDateInMS != null)
			outState.putLong(DATE, mDateInMS);
	}

	@Override
	protected void onPause() 
	{
		super.onPause();

    }
	
	@Override
	protected void onResume() 
	{
		super.onResume();

    }

    private void setDayType()
    {
        int nDayType = AllDataManager.getInstance(this).mPerferencesDataMgr.getCalendarDayType();
        ImageView vwType = (ImageView) mLayoutView.findViewById(R.id.calendartitle_imageview_type);
        vwType.setImageResource((nDayType == 1) ? R.drawable.img_daytype_full : R.drawable.img_daytype_compact);
        CalendarData calData = AllDataManager.getInstance(this).mCalendarDataMgr.mSelectedCalendar;

        // Compact mode (1) always gets a white background. Full mode uses the selected calendar's
        // dark color, so with no selected calendar the background is left as it is.
        if (nDayType == 1 || calData != null)
            mLayoutView.setBackgroundColor((nDayType == 1) ? getResources().getColor(R.color.White) : calData.getCalendarDarkColor(this));
        // The two tests are complementary, so exactly one of the two layouts is visible for a type
        // of 0 or 1.
        mLayoutViewCompact.setVisibility((nDayType == 1) ? View.VISIBLE : View.GONE);
        mLayoutViewFull.setVisibility((nDayType == 0) ? View.VISIBLE : View.GONE);

        populateFields();
    }
    
    private void setTitle()
    {
        CalendarData calData = AllDataManager.getInstance(this).mCalendarDataMgr.mSelectedCalendar;
        if (calData != null)
        {
            View vwTitle = mLayoutView.findViewById(R.id.calendartitle_layout);
            vwTitle.setBackgroundColor(calData.getCalendarDarkColor(this));
            TextView txtTitle = (TextView)vwTitle.findViewById(R.id.calendartitle_textview_title);

            Calendar calDay = Calendar.getInstance();
            // mDateInMS is unboxed here, so this runs only on the path where a date is present.
            calDay.setTimeInMillis(mDateInMS);
            int nFormat = AllDataManager.getInstance(this).mPerferencesDataMgr.getLongDateFormat();
            txtTitle.setText(DateTimeFormatter.getFormatDay(calDay, nFormat));
        }
    }
    
    private void populateFields()
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(mDateInMS);
        
	    // Redraws only the builder whose layout is currently visible.
	    if (AllDataManager.getInstance(this).mPerferencesDataMgr.getCalendarDayType() == 1)
        {
            mCompactDayBuilder.setCalendarView(cal);
        }
        else
        {
            mFullDayBuilder.setCalendarView(cal);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        switch(requestCode)
        {
            // Request 0 refreshes whatever the result code is. Request 1 refreshes only on
            // RESULT_OK, and request 4 always refreshes. Each refresh clears the cached event data
            // before redrawing, so the builders show the edited events.
            case 0:
                AllDataManager.getInstance(this).mEventDataMgr.clearEventData(1);
                populateFields();
                mDataModified = true;
                break;

            case 1:
            case 4:
                if (resultCode == RESULT_OK || requestCode == 4)
                {
                    AllDataManager.getInstance(this).mEventDataMgr.clearEventData(2);
                    populateFields();
                    mDataModified = true;
                }
                break;
        }
    }
}
