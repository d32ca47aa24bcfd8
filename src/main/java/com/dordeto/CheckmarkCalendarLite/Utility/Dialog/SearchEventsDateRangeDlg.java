/*
 * Lets the user pick a from date and a to date for an event search, then hands both to a listener
 * as Calendar values at midnight. onCreate wires the two DatePickers and the OK and Cancel
 * buttons, and populateFields presets a range. OK builds the two Calendars from the pickers and
 * calls the listener before dismissing; Cancel only dismisses. In the non-full version the pickers
 * are disabled, so the preset range is the one returned.
 */
package com.dordeto.CheckmarkCalendarLite.Utility.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.dordeto.CheckmarkCalendarLite.AppInfo;
import com.dordeto.CheckmarkCalendarLite.R;

import java.util.Calendar;

public class SearchEventsDateRangeDlg extends Dialog {
	
	private SearchEventsDateRangeOKListener mListener;
	private DatePicker mFromDatePicker;
	private DatePicker mToDatePicker;
	
	public interface SearchEventsDateRangeOKListener {
		public void onSearchEventsDateRangeOKListener(Calendar cal1, Calendar cal2);
	}
	
	public SearchEventsDateRangeDlg(Context context, SearchEventsDateRangeOKListener listener) {
		super(context);
		mListener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Android requires window features to be requested before content is set, so this call
	    // must stay ahead of setContentView.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_searchdaterange);
		setTitle(getContext().getString(R.string.search_title));
		mFromDatePicker = (DatePicker) findViewById(R.id.searchdaterange_datepicker_from);
		mToDatePicker = (DatePicker) findViewById(R.id.searchdaterange_datepicker_to);
		Button btnOK = (Button) findViewById(R.id.searchdaterange_button_ok);
		btnOK.setOnClickListener(new onOKListener());
		Button btnCencel = (Button) findViewById(R.id.searchdaterange_button_cancel);
		btnCencel.setOnClickListener(new onCancelListener());
		populateFields();
	}	
    
	/**
	 * Presets the range from the 1st of last month to the 1st of the month after next. For
	 * example, on 15 March the from date becomes 1 February and the to date becomes 1 May.
	 * Calendar.MONTH is 0-based like DatePicker's month, so it is passed unchanged.
	 */
	private void populateFields() {
		Calendar calFrom = Calendar.getInstance();
		calFrom.add(Calendar.MONTH, -1);
		calFrom.set(Calendar.DATE, 1);
		
		Calendar calTo = Calendar.getInstance();
		calTo.add(Calendar.MONTH, 2);
		calTo.set(Calendar.DATE, 1);
		
		mFromDatePicker.updateDate(calFrom.get(Calendar.YEAR), calFrom.get(Calendar.MONTH), calFrom.get(Calendar.DATE));
		mToDatePicker.updateDate(calTo.get(Calendar.YEAR), calTo.get(Calendar.MONTH), calTo.get(Calendar.DATE));
		if (!AppInfo.instance().IsFullVersion()) {
			mFromDatePicker.setEnabled(false);
			mToDatePicker.setEnabled(false);
		}
	}
	
	
	private class onOKListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Time fields are zeroed so each date is midnight in the default time zone. calTo is
			// therefore the start of the chosen end day, not its end. No order check is made, so a
			// from date after the to date is passed on as picked.
			Calendar calFrom = Calendar.getInstance();
			calFrom.set(Calendar.YEAR, mFromDatePicker.getYear());
			calFrom.set(Calendar.MONTH, mFromDatePicker.getMonth());
			calFrom.set(Calendar.DATE, mFromDatePicker.getDayOfMonth());
			calFrom.set(Calendar.HOUR_OF_DAY, 0);
			calFrom.set(Calendar.MINUTE, 0);
			calFrom.set(Calendar.SECOND, 0);
			calFrom.set(Calendar.MILLISECOND, 0);
			
			Calendar calTo = Calendar.getInstance();
			calTo.set(Calendar.YEAR, mToDatePicker.getYear());
			calTo.set(Calendar.MONTH, mToDatePicker.getMonth());
			calTo.set(Calendar.DATE, mToDatePicker.getDayOfMonth());
			calTo.set(Calendar.HOUR_OF_DAY, 0);
			calTo.set(Calendar.MINUTE, 0);
			calTo.set(Calendar.SECOND, 0);				
			calTo.set(Calendar.MILLISECOND, 0);
			
			mListener.onSearchEventsDateRangeOKListener(calFrom, calTo);
			SearchEventsDateRangeDlg.this.dismiss();
		}
	}
	
	private class onCancelListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			SearchEventsDateRangeDlg.this.dismiss();
		}
	}
}
