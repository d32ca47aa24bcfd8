/*
 * Option dialog that lists the given files by name under a title chosen by the caller, with the
 * same database icon on every row. Tapping a row hands its File to the listener.
 */
package com.dordeto.CheckmarkLib.Utility;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dordeto.CheckmarkLib.R;

import java.io.File;

public class FileNameOptionsDlg extends OptionsDlg 
{
	private String mTitle;
	
	public FileNameOptionsDlg(Context context, 
								File[] fchklsts,
								String strTitle,
								OptionSelectedListener listener) 
	{
		// The array is shown as passed, so the order of the rows follows the array.
		super(context, fchklsts, listener);
		
		mTitle = strTitle;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getTitle() 
	{
		return mTitle;
	}

	@Override
	protected String getOptionName(Object obj) 
	{
		File file = (File) obj;
		return file.getName();
	}

	@Override
	protected int getOptionNameImage(Object obj)
	{
		return R.drawable.img_filetype_database;
	}
	
	/**
	 * Rows get no extra views beyond the icon and the name.
	 */
	@Override
	protected void buildOptionRowExtra(View layout, Object obj) 
	{
	
	}

}
