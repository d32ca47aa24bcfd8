/*
 * Dialog that lists installed non-system apps by label and icon for the user to pick from. It
 * gives the base dialog no list, so OptionsDlg builds one by calling getOptionList when it is
 * created. The tapped row's PackageData goes to the listener.
 */
package com.dordeto.CheckmarkLib.Package;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.dordeto.CheckmarkLib.Utility.OptionsDlg;

import java.util.List;

public class PackageInfoDlg extends OptionsDlg
{
	
	public PackageInfoDlg(Context context,
							OptionSelectedListener listener) 
	{
		super(context, null, listener);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected Object[] getOptionList()
	{
		PackageInfoHelper pkgHelper = new PackageInfoHelper(getContext());
		List<PackageData> lstPkgData = pkgHelper.getInstalledApps(false);
		return lstPkgData.toArray();
	}

	@Override
	protected String getTitle() 
	{
		return "Attach App";
	}

	@Override
	protected String getOptionName(Object obj) 
	{
		PackageData pkgData = (PackageData) obj;
		return pkgData.mAppName;
	}
	
	@Override
	protected Drawable getOptionNameImageDrawable(Object obj)
	{
		PackageData pkgData = (PackageData) obj;
		return pkgData.mIcon;
	}

	@Override
	protected int getOptionNameImage(Object obj)
	{
		// The -1 hides the row image, but only when the app's icon drawable is null.
		return -1;
	}

}
