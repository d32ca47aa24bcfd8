/*
 * Untitled dialog with two date pickers for a from date and a to date. onCreate wires the OK and
 * Cancel buttons, then fills the pickers from the given calendars or from defaults. OK builds two
 * calendars at local midnight from the picker values and passes them to the listener before
 * closing. Cancel closes without calling the listener.
 */
package com.dordeto.CheckmarkLib.Utility;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;

import com.dordeto.CheckmarkLib.R;

import java.util.Calendar;

public class PickDateRangeDlg extends Dialog 
{
	private PickDateRangeOKListener mListener;

	private DatePicker mFromDatePicker;
	private DatePicker mToDatePicker;
	
	private Calendar mCalFrom;
	private Calendar mCalTo;
	
	public PickDateRangeDlg(Context context, 
			PickDateRangeOKListener listener,
			Calendar calFrom,
			Calendar calTo) 
	{
		super(context);
		
		mListener = listener;
		mCalFrom = calFrom;
		mCalTo = calTo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// This must come before setContentView for the window feature to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_pickdaterange);
		
		mFromDatePicker = (DatePicker) findViewById(R.id.pickdaterange_datepicker_from);
		mToDatePicker = (DatePicker) findViewById(R.id.pickdaterange_datepicker_to);
		
		View btnOK = findViewById(R.id.pickdaterange_button_ok);
		btnOK.setOnClickListener( new onOKListener());
		
		View btnCencel = findViewById(R.id.pickdaterange_button_cancel);
		btnCencel.setOnClickListener( new onCancelListener());
		
		populateFields();
	}
	
	private void populateFields()
	{
		if (mCalFrom == null)
		{
			// The default start is the first day of the current month.
			mCalFrom = Calendar.getInstance();
			mCalFrom.set(Calendar.DATE, 1);
		}
		
		if (mCalTo == null)
		{
			// The default end is the last day of the month two months ahead. For example, from 15
			// March, adding 3 months gives 15 June, setting day 1 gives 1 June, and going back one
			// day gives 31 May.
			mCalTo = Calendar.getInstance();
			mCalTo.add(Calendar.MONTH, 3);
			mCalTo.set(Calendar.DATE, 1);
			mCalTo.add(Calendar.DATE, -1);
		}
		
		// Calendar.MONTH and DatePicker both count months from 0, so no offset is needed.
		mFromDatePicker.updateDate( mCalFrom.get(Calendar.YEAR),
									mCalFrom.get(Calendar.MONTH),
									mCalFrom.get(Calendar.DAY_OF_MONTH));
		
		mToDatePicker.updateDate( mCalTo.get(Calendar.YEAR),
				mCalTo.get(Calendar.MONTH),
				mCalTo.get(Calendar.DAY_OF_MONTH));
		
	}
	
	private class onOKListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			Calendar calFrom = Calendar.getInstance();
			calFrom.set(Calendar.YEAR, mFromDatePicker.getYear());
			calFrom.set(Calendar.MONTH, mFromDatePicker.getMonth());
			calFrom.set(Calendar.DAY_OF_MONTH, mFromDatePicker.getDayOfMonth());
			
			// Calendar.getInstance carries the current time, so the time fields are zeroed to give
			// midnight of the picked day. The end bound is therefore the start of its day, not the
			// end of it.
			calFrom.set(Calendar.HOUR_OF_DAY, 0);
			calFrom.set(Calendar.MINUTE, 0);
			calFrom.set(Calendar.SECOND, 0);
			calFrom.set(Calendar.MILLISECOND, 0);
			
			Calendar calTo = Calendar.getInstance();
			calTo.set(Calendar.YEAR, mToDatePicker.getYear());
			calTo.set(Calendar.MONTH, mToDatePicker.getMonth());
			calTo.set(Calendar.DAY_OF_MONTH, mToDatePicker.getDayOfMonth());
			
			calTo.set(Calendar.HOUR_OF_DAY, 0);
			calTo.set(Calendar.MINUTE, 0);
			calTo.set(Calendar.SECOND, 0);
			calTo.set(Calendar.MILLISECOND, 0);
			
			mListener.onPickDateRangeOKListener(calFrom, calTo);
			PickDateRangeDlg.this.dismiss();
		}
		
	}
	
	private class onCancelListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			PickDateRangeDlg.this.dismiss();
		}
		
	}
	
	public interface PickDateRangeOKListener
	{
		void onPickDateRangeOKListener(Calendar fromDate, Calendar toDate);
	}
}
