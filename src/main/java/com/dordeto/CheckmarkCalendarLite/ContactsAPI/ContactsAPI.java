/*
 * Picks the contacts backend once and hands out that one shared instance. instance() takes the
 * ContactsContract-based class on SDK level 5 or later and the older Contacts-based class below
 * that. AppInfo decides whether it comes from the full or the lite package, and it is created by
 * reflection. The abstract methods are the operations each backend provides.
 */
package com.dordeto.CheckmarkCalendarLite.ContactsAPI;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.dordeto.CheckmarkCalendarLite.AppInfo;

import java.util.ArrayList;

public abstract class ContactsAPI {
	
	private static ContactsAPI api;

	static {	
		api = null;
	}
	

	public static ContactsAPI instance() {
		if (api == null) {
			String cls;
			
			// Build.VERSION.SDK holds the level as a string, so it is parsed before the compare.
			if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 5) {
				if (AppInfo.instance().IsFullVersion()) {
					cls = "com.dordeto.CheckmarkCalendar.ContactsAPI.ContactsAPISdk5";
				} else {
					cls = "com.dordeto.CheckmarkCalendarLite.ContactsAPI.ContactsAPISdk5";
				}				
			} 
			else {
				if (AppInfo.instance().IsFullVersion()) {
					cls = "com.dordeto.CheckmarkCalendar.ContactsAPI.ContactsAPISdk3";
				} else {
					cls = "com.dordeto.CheckmarkCalendarLite.ContactsAPI.ContactsAPISdk3";
				}				
			}
			
            // The named class must load, extend ContactsAPI and have a public no-argument
            // constructor. Any failure becomes IllegalStateException and leaves api null, so the
            // next call tries again.
            try {
                Class<? extends ContactsAPI> realClass =
                        Class.forName(cls).asSubclass(ContactsAPI.class);
                api = realClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }		
		}
		
		return api;
	}

	public abstract Intent getContactIntent();
	public abstract Intent getContactViewIntent(ContentResolver cr, BirthdayData bdData);
	public abstract ArrayList<Phone> getPhoneNumbers(ContentResolver cr, BirthdayData bdData);
	public abstract ArrayList<Email> getEmailAddresses(ContentResolver cr, BirthdayData bdData);
	public abstract ArrayList<Address> getContactAddresses(ContentResolver cr, BirthdayData bdData);
	public abstract Bitmap loadContactPhoto(ContentResolver cr, BirthdayData bdData);
	public abstract Long getContactId(Cursor c);
	public abstract void loadContactsWithDate(ContentResolver cr, BirthdayDataInfo bdItems);
}
