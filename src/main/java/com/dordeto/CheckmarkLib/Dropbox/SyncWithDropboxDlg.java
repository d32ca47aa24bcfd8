/*
 * Offers the upload and download choices in an OptionsDlg by supplying its title, the two options
 * with their names and icons; the option the user picks goes to the listener passed in.
 */
package com.dordeto.CheckmarkLib.Dropbox;

import android.content.Context;
import android.os.Bundle;

import com.dordeto.CheckmarkLib.R;
import com.dordeto.CheckmarkLib.Utility.OptionsDlg;

public class SyncWithDropboxDlg extends OptionsDlg {

	public final static short DROPBOX_UPLOAD =1;
	/**
	 * The listener in DropboxAccountManager checks for this code alone, so any other option value
	 * is treated as an upload.
	 */
	public final static short DROPBOX_DOWNLOAD = 0;
	
	public SyncWithDropboxDlg(Context context, OptionsDlg.OptionSelectedListener listener) {
		super(context, null, listener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Object[] getOptionList() {
		OptionData[] myOptionList = {
				new OptionData(DROPBOX_UPLOAD, "Upload to Dropbox"),
				new OptionData(DROPBOX_DOWNLOAD, "Download from Dropbox")};
		return (Object[])myOptionList;
	}

	@Override
	protected String getTitle() {
		return "Sync With Dropbox";
	}

	@Override
	protected String getOptionName(final Object obj) {
		OptionData option = (OptionData) obj;
		return option.mOptionName;
	}

	@Override
	protected int getOptionNameImage(final Object obj) {
	    OptionsDlg.OptionData option = (OptionsDlg.OptionData) obj;
		// Only the upload code gets the upload icon; every other value shows the download icon.
		return (option.mOption == DROPBOX_UPLOAD ? R.drawable.dropbox_upload : R.drawable.dropbox_download);
	}
}
