/*
 * Specializes the shared OptionsDlg for task actions. It supplies the task-actions title from
 * string resources and treats each option object as a TaskLongClickOptionData, taking its label
 * and image from it.
 */
package com.dordeto.CheckmarkCalendarLite.GTasks;

import android.content.Context;
import android.os.Bundle;

import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkLib.Utility.OptionsDlg;

public class TaskLongClickOptionsDlg extends OptionsDlg {

	public TaskLongClickOptionsDlg(Context context, Object[] options,
			OptionsDlg.OptionSelectedListener listener) {
		super(context, options, listener);		
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }	

    @Override
    protected String getTitle() {
		return getContext().getString(R.string.dlg_title_taskactions);
	}	
    
    @Override
    protected String getOptionName(Object obj) {
    	// The cast expects every object in options to be a TaskLongClickOptionData; any other type
    	// fails here with a ClassCastException.
    	TaskLongClickOptionData data = (TaskLongClickOptionData)obj;
        return data.getOptionName();
    }

    @Override
    protected int getOptionNameImage(Object obj) {
    	TaskLongClickOptionData data = (TaskLongClickOptionData)obj;
        return data.getImageSource();
    }
}
