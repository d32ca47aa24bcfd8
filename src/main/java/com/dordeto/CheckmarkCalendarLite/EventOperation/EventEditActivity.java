/*
 * Shows the task edit screen and fills it from the edit data held in GTasksBuilder's static field.
 * Each resume refills the title box and enables the OK button only when a title exists. Each pause
 * runs saveState.
 */
package com.dordeto.CheckmarkCalendarLite.EventOperation;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.dordeto.CheckmarkCalendarLite.BaseActivity;
import com.dordeto.CheckmarkCalendarLite.Builder.GTasks.GTasksBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.TaskData;
import com.dordeto.CheckmarkCalendarLite.R;

public class EventEditActivity extends BaseActivity 
{
	private EditText mTitleText;
	
	public static final String EDITMODE = "EditMode";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tasks_item_edit);
		
		mTitleText = (EditText) findViewById(R.id.checklist_edit_edittext_title);
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);        
    }

    @Override
	protected void onPause() {
        super.onPause(); 
        saveState();
    }

    @Override
    protected void onResume() {
        super.onResume();        
        populateFields();                
    }
        
	private void populateFields() {	
		// Reads the shared static edit data, which must be set before this activity resumes;
		// otherwise editData.mTitle throws a NullPointerException.
		TaskData editData = GTasksBuilder.mEditData;
		
		Button btnOK = (Button)findViewById(R.id.app_btn_ok);
		
		// OK is enabled only for a non-null, non-empty title. A null title or "" both disable it,
		// and a null title also shows as an empty box.
		btnOK.setEnabled(editData.mTitle != null && !editData.mTitle.equals(""));
		
		mTitleText.setText(editData.mTitle == null ? "" : editData.mTitle);
	}
	    
	private boolean saveState() {
		return true;
	}	
}
