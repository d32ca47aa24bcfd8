/*
 * Fits the OptionsDlg list dialog to contacts. The BirthdayData array goes to the superclass, and
 * the overrides give each row the entry's title and contact photo, with an empty dialog title.
 */
package com.dordeto.CheckmarkCalendarLite.ContactsAPI;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkLib.Utility.OptionsDlg;

public class ContactOptionsDlg extends OptionsDlg {

	public ContactOptionsDlg(Context context, BirthdayData lstData[], OptionSelectedListener optionSelectedListener) {
		super(context, lstData, optionSelectedListener);		
	}

	/** Called when the dialog is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
		
	@Override
	protected String getTitle() {
		return "";
	}
	 
	@Override
	protected String getOptionName(Object objData) {
		BirthdayData bdData = (BirthdayData)objData;
		return bdData.getTitle(getContext());
	}

	@Override
	protected int getOptionNameImage(Object objData) {
		// Every row gets the same default contact icon, whatever the entry.
		return R.drawable.img_contact_default;
	}
	
	@Override
	protected Drawable getOptionNameImageDrawable(Object objData)
	{
		BirthdayData bdData = (BirthdayData)objData;

		// Loads the contact photo through the content resolver on each call and wraps it with the
		// context's resources, so it is scaled for the screen density.
		return new BitmapDrawable(getContext().getResources(), bdData.getImage(getContext().getContentResolver()));
	}
	
	@Override
	protected void buildOptionRowExtra(View layout, Object objData) {
	
	}
}
