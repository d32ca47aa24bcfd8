/*
 * Long-press dialog that shows a caller-supplied array of CalendarLongClickOptionData entries. It
 * casts each option back to that class to get its label and icon, so objects of any other type
 * would throw ClassCastException.
 */
package com.dordeto.CheckmarkCalendarLite.OptionDialog;

import android.content.Context;
import android.os.Bundle;

import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkLib.Utility.OptionsDlg;

public class CalendarLongClickOptionsDlg extends OptionsDlg {
	public CalendarLongClickOptionsDlg(Context context, Object[] objArray, OptionSelectedListener listener) {
		super(context, objArray, listener);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getTitle() {
		return getContext().getString(R.string.dlg_title_choosecalendar);
	}

	@Override
	protected String getOptionName(Object obj) {
		CalendarLongClickOptionData data = (CalendarLongClickOptionData)obj;
		return data.getOptionName();
	}

	@Override
	protected int getOptionNameImage(Object obj) {
		CalendarLongClickOptionData data = (CalendarLongClickOptionData)obj;
		return data.getImageSource();
	}
}
