/*
 * Color picker dialog whose twelve options are the integers 0 to 11. The constructor passes the
 * base dialog no array, so the options come from getOptionList.
 */
package com.dordeto.CheckmarkCalendarLite.OptionDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkLib.Utility.OptionsDlg;

public class CalendarColorOptionsDlg extends OptionsDlg {

	public CalendarColorOptionsDlg(Context context, OptionSelectedListener listener) {
		super(context, null, listener);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Object[] getOptionList() {
		Integer[] options = new Integer[12];
		for (int i = 0; i < 12; i++) {
			options[i] = i;
		}
		
		return options;
	}

	@Override
	protected String getTitle() {
		return getContext().getString(R.string.app_settings_selectcolor);
	}

	@Override
	protected String getOptionName(Object obj) {
		// Every option gets an empty name and -1 in place of an image resource, and
		// buildOptionRowExtra adds nothing to a row.
		return "";
	}

	@Override
	protected int getOptionNameImage(Object obj) {
		return -1;
	}

	@Override
	protected void buildOptionRowExtra(View layout, Object obj) {
	}
}
