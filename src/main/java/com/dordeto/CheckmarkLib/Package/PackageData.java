/*
 * Plain holder for one installed app's label, package name and icon.
 */
package com.dordeto.CheckmarkLib.Package;

import android.graphics.drawable.Drawable;

public class PackageData 
{
	public String mAppName = "";
	public String mPackageName = "";
	public Drawable mIcon = null;
		
}
