/*
 * Options dialog listing a birthday entry's contact actions. The entry's name is the title, and
 * each row shows an action item's mData text with the icon from getImageSource. Rows get no extra
 * content beyond that.
 */
package com.dordeto.CheckmarkCalendarLite.ContactsAPI;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dordeto.CheckmarkLib.Utility.OptionsDlg;

public class ActionOptionsDlg extends OptionsDlg {
	BirthdayData mBdDate;

	public ActionOptionsDlg(Context context, BirthdayData bdDat, ContactActionItem[] ActionItemList, OptionSelectedListener listener) {
		super(context, ActionItemList, listener);
		mBdDate = bdDat;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}

	@Override
	protected String getTitle() {
		return mBdDate.mName;
	}

	@Override
	protected String getOptionName(Object obj) {
		ContactActionItem data = (ContactActionItem)obj;
		return data.mData;
	}

	@Override
	protected int getOptionNameImage(Object obj) {
		ContactActionItem data = (ContactActionItem)obj;
		return data.getImageSource();
	}

	@Override
	protected void buildOptionRowExtra(View layout, Object obj) {

	}
}
