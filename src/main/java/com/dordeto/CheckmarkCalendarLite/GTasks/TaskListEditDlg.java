/*
 * A dialog for entering a task list name, used both to create a list and to rename one. A null
 * starting name marks a new list and picks the dialog title. OK copies the text into mName,
 * dismisses the dialog and hands the name and the new-list flag to the OnOKListener; Back only
 * dismisses.
 */
package com.dordeto.CheckmarkCalendarLite.GTasks;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dordeto.CheckmarkCalendarLite.R;

public class TaskListEditDlg extends Dialog{
	
	public interface OnOKListener {
		void onOK(String strName, boolean isNew);
	}
	
	private OnOKListener mListener;
	private String mName;
	boolean mIsNew;
	
	private EditText mNameEditText;
	
	public TaskListEditDlg(Context context, String strName, OnOKListener listener){
		super(context);

		mListener = listener;
		mName = strName;
		// Only the null check decides new versus rename; an empty string counts as a rename.
		mIsNew = (strName == null);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	
		setContentView(R.layout.tasks_listedit);
		setTitle(mIsNew ? R.string.menu_newlist : R.string.menu_renamelist);
		
		mNameEditText = (EditText) findViewById(R.id.taskslistedit_edittext_name);		
		
		Button btnSave = (Button) findViewById(R.id.app_btn_ok);
		btnSave.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {			
				if (saveState()) {
					TaskListEditDlg.this.dismiss(); 			
					// The listener runs after dismiss and receives the name just read by
					// saveState.
					TaskListEditDlg.this.mListener.onOK(mName, mIsNew);				
				}	
        	}
		});
		
		Button btnCancel = (Button) findViewById(R.id.app_btn_back);
		btnCancel.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {				
				TaskListEditDlg.this.dismiss(); 			
        	}
		});
						
		mNameEditText.setText(mName);
		
		// Added after setText, so the initial name does not trigger it, and the OK button's state
		// is not set here before the first edit.
		mNameEditText.addTextChangedListener(new TextWatcher() {
	        public void afterTextChanged(Editable s) {
	        	
	        }

	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        	
	        }

	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	        	Button btnSave = (Button) findViewById(R.id.app_btn_ok);
	        	// Whitespace-only text such as three spaces trims to length 0 and disables OK.
	        	btnSave.setEnabled(s.toString().trim().length() > 0);        	
	        }
	    });	
		
		mNameEditText.requestFocus();
	}
	
	private boolean saveState() {
		// Always returns true, so OK always closes the dialog with the raw, untrimmed text.
		mName = mNameEditText.getEditableText().toString();						
		return true;
	}
	
}
