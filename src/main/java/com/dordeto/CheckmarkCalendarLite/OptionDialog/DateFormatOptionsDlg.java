/*
 * Date format picker whose options are format indices: 0 to 2 in short mode, and 0 and 1
 * otherwise. Each option is labeled with the current date in that format, so the user picks from
 * examples.
 */
package com.dordeto.CheckmarkCalendarLite.OptionDialog;

import android.content.Context;
import android.os.Bundle;

import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;
import com.dordeto.CheckmarkLib.Utility.OptionsDlg;

import java.util.Calendar;

public class DateFormatOptionsDlg extends OptionsDlg {
	private boolean mShortFormat;

	public DateFormatOptionsDlg(Context context, boolean bShortFormat, OptionSelectedListener listener) {
		super(context, null, listener);
		mShortFormat = bShortFormat;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getTitle() {
		return getContext().getString(R.string.settings_display_dateformat);
	}

	@Override
	protected Object[] getOptionList() {
		// Short mode lists three indices for getFormatDate; long mode lists two for getFormatDay.
		return (mShortFormat ? new Integer[]{0, 1, 2} :
			new Integer[]{0, 1} );
	}

	@Override
	protected String getOptionName(Object obj) {
		Integer nFormat = (Integer)obj;
		// Calendar.getInstance gives the current date and time, so the labels follow the day the
		// dialog is opened.
		Calendar cal = Calendar.getInstance();
		
		return (mShortFormat ? DateTimeFormatter.getFormatDate(cal, nFormat) : 
			DateTimeFormatter.getFormatDay(cal, nFormat));
	}

	@Override
	protected int getOptionNameImage(Object obj) {
		return -1;
	}

}
