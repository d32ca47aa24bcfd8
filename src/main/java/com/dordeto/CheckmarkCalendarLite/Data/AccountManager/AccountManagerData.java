/*
 * Plain holder for one account-manager row: id, name, title, date in milliseconds and decoded
 * image.
 */
package com.dordeto.CheckmarkCalendarLite.Data.AccountManager;

import android.graphics.Bitmap;

public class AccountManagerData {
	public Long Id;
	public String Name;
	public String Title;
	public long DateInMS;
	public Bitmap Image;
	
	public AccountManagerData()
	{
		
	}
	
}
