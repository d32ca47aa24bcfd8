/*
 * Searches events by title within a date range the user picks, and lists the matches grouped by
 * day. A search intent arrives through onCreate or onNewIntent and goes to handleIntent, then to
 * performSearch, which opens a date-range dialog. The query is held by the dialog's listener until
 * OK is pressed, and the listener then calls startSearch. startSearch clears earlier results and
 * walks the range one day at a time. It adds a dated row for a day only when that day has a
 * matching event.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.Data.EventData.EventData;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;
import com.dordeto.CheckmarkCalendarLite.Utility.Dialog.SearchEventsDateRangeDlg;

import java.util.Calendar;
import java.util.List;

public class SearchEventsActivity extends BaseActivity
{

	private LayoutInflater 		mInflater;
    private ViewGroup			mLayoutView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.search_events);

	    mLayoutView 							= (ViewGroup)findViewById(R.id.searchevents_layout);
	    
	    mInflater = getLayoutInflater();

        handleIntent(getIntent());
	    
	    this.initializeActionBar();
	}
	
	private void initializeActionBar()
	{
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.search_results);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    switch (item.getItemId()) 
	    {
	    	case android.R.id.home:
	    		finish();
	    		return true;
	    	default:
	    		return super.onOptionsItemSelected(item);
	    }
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

	@Override
    protected void onNewIntent(Intent intent)
    {
        // Replaces the stored intent so that later getIntent calls return the newest search.
        setIntent(intent);
        handleIntent(intent);
    }

	private void handleIntent(Intent intent)
	{
	    // Intents other than ACTION_SEARCH leave the screen empty.
	    if (Intent.ACTION_SEARCH.equals(intent.getAction()))
	    {
	        String query = intent.getStringExtra(SearchManager.QUERY);
	        performSearch(query);
	    }
	}
	
	private void performSearch(String strQuery)
	{
		// No search runs until the user confirms a date range in the dialog.
		SearchEventsDateRangeDlg dlg 	= new SearchEventsDateRangeDlg(this, new OnSearchEventsDateRangeSelectedListener(strQuery));
        dlg.show();
	}

	
	
	
	/**
	 * Carries the query across the dialog so that the OK callback can start the search with it.
	 */
	private class OnSearchEventsDateRangeSelectedListener implements SearchEventsDateRangeDlg.SearchEventsDateRangeOKListener
	{

		private String mQueryStr;
		OnSearchEventsDateRangeSelectedListener(String strQuery)
		{
			mQueryStr = strQuery;
		}
		
		@Override
		public void onSearchEventsDateRangeOKListener(Calendar calFrom, Calendar calTo)
		{
			startSearch(calFrom, calTo, mQueryStr);
		}
	}
	
	
	private void startSearch(Calendar calFrom, Calendar calTo, String strQuery)
	{
        // A new search's results replace those of the one before.
        mLayoutView.removeAllViews();
        // An empty or reversed range shows nothing after the clear. Days run from calFrom
        // inclusive to calTo exclusive, so a calFrom two days before calTo scans two days.
        if (calFrom.before(calTo))
        {
        	long lDayInMS	= calFrom.getTimeInMillis();
        	long lToDateInMS= calTo.getTimeInMillis();
        	while (lDayInMS < lToDateInMS)
        	{
        		// Looks up events by the current day's milliseconds; the loop below needs a
        		// non-null list.
        		List<EventData> lstEvtData		= AllDataManager.getInstance(this).mEventDataMgr.getEventDataByDate(lDayInMS);
        		ViewGroup layoutDay				= null;
        		
        		for (EventData evtData : lstEvtData)
        		{
        			if (compareEvent(evtData, strQuery))
        			{
            			// The day's header row is created on its first match, so days without
            			// matches add nothing.
            			if (layoutDay == null)
            			{
	            			// calFrom has been advanced to the day being scanned, so the header
	            			// shows that day.
	            			layoutDay			= createDayEvents(calFrom);
            			}

        				View vwEvent			= evtData.createCompleteView(this);
                		
                		layoutDay.addView(vwEvent);
        			}
        		}
        		
        		// Advances calFrom itself, the caller's Calendar, by one calendar day, rolling
        		// over month and year ends, and then re-reads its milliseconds.
        		calFrom.add(Calendar.DATE, 1);
            	lDayInMS	= calFrom.getTimeInMillis();
        	}
	    }
	}
	
	private boolean compareEvent(EventData evtData, String strQuery)
	{
		// Matches case-insensitively on a substring of the title. A null event, title or query
		// never matches, while an empty query matches every event that has a title.
		return (evtData != null) && (evtData.mTitle != null)
				&& (strQuery != null)
					? evtData.mTitle.toLowerCase().contains(strQuery.toLowerCase())
					: false;
	}
	
	/**
	 * Inflates a dated row, appends it to the results and returns its inner container, where the
	 * day's events are added.
	 */
	private ViewGroup createDayEvents(Calendar calDay)
	{
		View vwDay						= mInflater.inflate(R.layout.search_events_row, null);
		TextView vwTitle				= (TextView)vwDay.findViewById(R.id.searcheventsrow_textview_title);
		int nFormat 					= AllDataManager.getInstance(this).mPerferencesDataMgr.getLongDateFormat();
		vwTitle.setText(DateTimeFormatter.getFormatDay(calDay, nFormat));
    		
		ViewGroup layoutDay 			= (ViewGroup)vwDay.findViewById(R.id.searcheventsrow_layout);
		
		mLayoutView.addView(vwDay);
		
		return layoutDay;
	}
		
}
