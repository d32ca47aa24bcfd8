/*
 * Dialog offering a choice between two calendar types, the integers 2 and 1, each shown with its
 * own name string and add icon.
 */
package com.dordeto.CheckmarkCalendarLite.OptionDialog;

import android.content.Context;
import android.os.Bundle;

import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkLib.Utility.OptionsDlg;

public class ChooseCalendarOptionsDlg extends OptionsDlg {

	public ChooseCalendarOptionsDlg(Context context, OptionSelectedListener listener) {
		super(context, null, listener);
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
	protected Object[] getOptionList() {
		// 2: Checkmark calendar, 1: Google calendar
		Integer[] nCalTypes = new Integer[]{2, 1};
		// Array order sets display order, so type 2 is listed first.
		return nCalTypes;
	}

	@Override
	protected String getOptionName(Object obj) {
		Integer nCalType = (Integer)obj;
		String sCalType;
		
		// Any value other than 1 or 2 gives a null name, and getOptionNameImage likewise returns
		// -1 for it.
		switch(nCalType) {
		case 1:
			sCalType = getContext().getString(R.string.settings_googlecalendars);
			break;
		case 2:
			sCalType = getContext().getString(R.string.app_calendarname_checkmark);
			break;
		default:
			sCalType=null;
		}
		
		return sCalType;
	}

	@Override
	protected int getOptionNameImage(Object obj) {
		Integer nCalType = (Integer)obj;
		int nImg;
		
		switch(nCalType) {
		case 1:
			nImg = R.drawable.img_app_googlecalendar_48_add;
			break;
		case 2:
			nImg = R.drawable.img_app_checkmark_48_add;
			break;
		default:
			nImg=-1;
		}
		
		return nImg;
	}

}
