/*
 * Reads installed packages from the package manager and turns each one into a PackageData holding
 * its label, package name and icon. It can also start an app by package name through that app's
 * launch intent.
 */
package com.dordeto.CheckmarkLib.Package;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageInfoHelper
{
	Context mContext = null;
	
	public PackageInfoHelper(Context ctx)
	{
		mContext = ctx;
	}
		
	/**
	 * With getSysPackages false, packages flagged FLAG_SYSTEM are left out; with true, every
	 * installed package is returned.
	 */
	public ArrayList<PackageData> getInstalledApps(boolean getSysPackages)
    {
	
        ArrayList<PackageData> lstPachageData = new ArrayList<PackageData>();
     
        // Flag 0 asks for basic package info only, and the loop keeps the order the package
        // manager returns.
        List<PackageInfo> lstPacks = mContext.getPackageManager().getInstalledPackages(0);
     
        for(int i=0;i < lstPacks.size();i++)
        {
            PackageInfo pkgInfo = lstPacks.get(i);
            // skip system packages unless requested
            if ((!getSysPackages) && ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0))                                                 
                continue ;
            PackageData pkgData = new PackageData();
            pkgData.mAppName = pkgInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
            pkgData.mPackageName = pkgInfo.packageName;
            pkgData.mIcon = pkgInfo.applicationInfo.loadIcon(mContext.getPackageManager());
            lstPachageData.add( pkgData);
     
        }
        return lstPachageData; 
    }
	
	public static void launchPackage( Context ctx, String strPkgName )
	{
		Intent intent=ctx.getPackageManager().getLaunchIntentForPackage(strPkgName);
		// A package with no launchable activity gives a null intent and is quietly ignored.
		if (intent == null)
			return;
		ctx.startActivity(intent);
	}
}
