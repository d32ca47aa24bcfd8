/*
 * Edits the title, note and due date of the task held in the static GTasksBuilder.mEditData.
 * onResume copies that task into the fields, and saveState writes them back; it runs on OK and
 * again in onPause. The OK button stays enabled only while the trimmed title is non-empty. The
 * due-date button toggles: when empty it opens a date picker, otherwise it clears the date. The
 * picked day is kept in mEndYear, mEndMonth and mEndDay, and saveState turns it into an RFC 3339
 * DateTime.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.api.client.util.DateTime;
import com.dordeto.CheckmarkCalendarLite.Builder.GTasks.GTasksBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.TaskData;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;
import com.dordeto.CheckmarkCalendarLite.Utility.ISODateTimeFormatter;

import java.util.Calendar;

public class TaskEditActivity extends Activity
{
    private EditText mTitleText;
    private EditText mNoteText;
    private Button mDueDate;

    /**
     * Picked due date, with the month zero-based as in Calendar and DatePicker; mEndYear of 0
     * means no date has been picked yet.
     */
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;

    public static final String EDITMODE = "EditMode";

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tasks_item_edit);

        mTitleText 						= (EditText) findViewById(R.id.checklist_edit_edittext_title);
        mNoteText 						= (EditText) findViewById(R.id.checklist_edit_edittext_note);
        
        
        mDueDate						= (Button) findViewById(R.id.checklist_edit_button_duedate);
        mDueDate.setOnClickListener(new View.OnClickListener()
        {
			
			public void onClick(View v)
			{
				// Toggles between picking a due date and clearing it
				if (mDueDate.getText().equals(""))
	        		showDialog(ENDDATE_DIALOG_ID);
	        	else
	        		mDueDate.setText("");
				
			}
		});
        
        
        Button btnOK					= (Button)findViewById(R.id.app_btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{
				// In the code shown, saveState returns true, so OK always closes with RESULT_OK.
				if (saveState()) 
				{
					setResult(RESULT_OK);
					finish();
				}
			}
		});
        
        Button btnCancel				= (Button)findViewById(R.id.app_btn_back);
        btnCancel.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{
				setResult(RESULT_CANCELED);
				finish();
			}
		});

        
        mTitleText.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{
			}

			@Override
			public void afterTextChanged(Editable s) 
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{
				Button btnOK = (Button) findViewById(R.id.app_btn_ok);
				// For example, a title of only spaces trims to length 0 and disables OK.
				btnOK.setEnabled(s.toString().trim().length() > 0);
			}
		});
        
        
        mTitleText.requestFocus();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Because of this call, edits reach mEditData whichever way the screen is left, Cancel
        // included.
        saveState();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads from the shared task on each resume, so the fields show what onPause last saved.
        populateFields();
    }


    private void populateFields() 
    {
        TaskData data						= GTasksBuilder.mEditData;
        
        Button btnOK						= (Button) findViewById(R.id.app_btn_ok);
		btnOK.setEnabled(data.mTitle != null && data.mTitle != "");
		
        // setText fires the title watcher, which resets OK's enabled state from the trimmed title.
        mTitleText.setText((data.mTitle == null) ? "" : data.mTitle);
        mNoteText.setText((data.mNote == null) ? "" : data.mNote);
        
        if (data.mDueDate != null)
        {
            // The due DateTime goes to a Calendar through its RFC 3339 text; if that yields null,
            // the date fields and button text are left unchanged.
            Calendar cal 					= ISODateTimeFormatter.toCalendar(data.mDueDate.toStringRfc3339());
            if (cal != null)
            {
    	        mEndYear 					= cal.get(Calendar.YEAR);
    	        mEndMonth 					= cal.get(Calendar.MONTH);
    	        mEndDay 					= cal.get(Calendar.DAY_OF_MONTH);
    	        mDueDate.setText(DateTimeFormatter.getFormatDate(mEndYear, mEndMonth, mEndDay, 2));
            }
        }
    }

    private boolean saveState() 
    {
        TaskData data						= GTasksBuilder.mEditData;

		    data.mTitle 					= mTitleText.getText().toString().trim();
		    data.mNote						= mNoteText.getText().toString().trim();
		    
		    // Blank button text removes the due date. Otherwise the stored year, month and day are
		    // turned into a Calendar, then into ISO text, and then parsed into a DateTime.
		    if (!mDueDate.getText().toString().trim().equals(""))
		    {
		    	data.mDueDate				= DateTime.parseRfc3339(
		    													ISODateTimeFormatter.fromCalendar(
		    																				DateTimeFormatter.parseDate(mEndYear, mEndMonth, mEndDay)));
		    }
		    else
		    {
		    	data.mDueDate				= null;
		    }
		    // Every save stamps the task as updated today.
		    data.mUpdatedDate				= ISODateTimeFormatter.getToday();
        return true;
    }

    static final int ENDDATE_DIALOG_ID		= 0;

	@Override
	protected Dialog onCreateDialog(int id) 
	{
	    Calendar c;
	    Dialog dialog;
	    switch (id) 
	    {
        	case ENDDATE_DIALOG_ID:
        	    // The platform keeps managed dialogs once created, so this starting date applies
        	    // when showDialog first builds the picker. With no date picked yet, the picker
        	    // opens on today.
        	    if (mEndYear != 0)
        	    {
        	    	dialog 					= new DatePickerDialog(this, mDateSetListenerEndDate, mEndYear, mEndMonth, mEndDay);
        	    }
        	    else
        	    {
        	        c 						= Calendar.getInstance();
        	        int year 				= c.get(Calendar.YEAR);
        	        int month 				= c.get(Calendar.MONTH);
        	        int day 				= c.get(Calendar.DAY_OF_MONTH);
        	
        	        dialog 					= new DatePickerDialog(this, mDateSetListenerEndDate, year, month, day);
        	    }
	            break;
	
	        default:
	            dialog 						= null;
	    }
	    return dialog;
	}

	/**
	 * Updates only the stored date and the button text; mEditData changes when saveState next
	 * runs.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerEndDate = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
	        mEndYear 						= year;
	        mEndMonth 						= monthOfYear;
	        mEndDay 						= dayOfMonth;
        	mDueDate.setText(DateTimeFormatter.getFormatDate(mEndYear, mEndMonth, mEndDay, 2));
		}
	};

}
