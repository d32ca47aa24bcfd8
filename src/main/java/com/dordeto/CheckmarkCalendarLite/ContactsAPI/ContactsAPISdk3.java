/*
 * Provides the contacts backend on the pre-level-5 Contacts provider, where every lookup uses the
 * person row id in bdData.mID. Each query method runs one query filtered by that id, copies every
 * row into a new holder, closes the cursor and returns the list, which is empty when nothing
 * matches. Photo loading returns null, and dated-contact loading adds nothing.
 */
package com.dordeto.CheckmarkCalendarLite.ContactsAPI;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Contacts;

import java.util.ArrayList;

public class ContactsAPISdk3 extends ContactsAPI {
	
	@SuppressWarnings("deprecation")
	@Override 
	public Long getContactId(Cursor c) {
		  // Reads the person _ID of the cursor's current row; the caller must already have
		  // positioned the cursor.
		  return c.getLong(c.getColumnIndex(Contacts.People._ID));
	}
	
	@SuppressWarnings("deprecation")
	@Override 
	public Intent getContactIntent() {
		return new Intent(Intent.ACTION_PICK, Contacts.People.CONTENT_URI);
	}
	@SuppressWarnings("deprecation")
	@Override 
	public Intent getContactViewIntent(ContentResolver cr, BirthdayData bdData) {
		Intent 		intent = new Intent(Intent.ACTION_VIEW);
		// The view URI is the People URI with the person id added as a path segment.
		Uri 		uri = Uri.withAppendedPath(android.provider.Contacts.People.CONTENT_URI, String.valueOf(bdData.mID));
	    intent.setData(uri);
	    
	    return intent;
	}
	
	@SuppressWarnings("deprecation")
	@Override 
	public ArrayList<Phone> getPhoneNumbers(ContentResolver cr, BirthdayData bdData) {
		
		ArrayList<Phone> 	phones = new ArrayList<Phone>();      
		Cursor 				pCur = cr.query( 
	             Contacts.Phones.CONTENT_URI,
	             null, 
	             Contacts.Phones.PERSON_ID +" = ?", 
	             new String[]{bdData.mID.toString()}, 
	             null); 
	     
		while (pCur.moveToNext()) 
		{  
			// Phone.type gets the provider's own TYPE code, not the ACTION_SUBTYPE values that
			// ContactsAPISdk5 stores, so the meaning of the code depends on which backend is
			// active.
			Phone phone = new Phone(pCur.getString(pCur.getColumnIndex(Contacts.Phones.NUMBER)), pCur.getInt(pCur.getColumnIndex(Contacts.Phones.TYPE)));
			phones.add(phone);
		}    
		pCur.close();
		
		return phones;
	}
	
	@SuppressWarnings("deprecation")
	@Override 
	public ArrayList<Email> getEmailAddresses(ContentResolver cr, BirthdayData bdData) {
		ArrayList<Email> emails = new ArrayList<Email>();
		
		Cursor emailCur = cr.query( 
	             Contacts.ContactMethods.CONTENT_EMAIL_URI, 
	             null, 
	             Contacts.ContactMethods.PERSON_ID + " = ?", 
	             new String[]{bdData.mID.toString()}, null); 
	     
		while (emailCur.moveToNext()) 
		{         
            Email email = new Email(emailCur.getString(emailCur.getColumnIndex(Contacts.ContactMethods.DATA)), 
            		emailCur.getInt(emailCur.getColumnIndex(Contacts.ContactMethods.TYPE)));                          
            emails.add(email);
		}   
		emailCur.close();
        
		return emails;
	}
	
	@SuppressWarnings("deprecation")
	@Override 
	public ArrayList<Address> getContactAddresses(ContentResolver cr, BirthdayData bdData) {
		
		ArrayList<Address> addrList = new ArrayList<Address>();
		
		// ContactMethods holds several kinds of entry, so kind = KIND_POSTAL keeps only postal
		// rows; each row's DATA is the whole address as one string.
		String 	wherePostalStmt = Contacts.ContactMethods.PERSON_ID + " = ? AND kind = ?";
		String 	whereParameters[] = new String[] { bdData.mID.toString(), Integer.toString(Contacts.KIND_POSTAL) };     
		Cursor 	addrCur = cr.query( 
	             Contacts.ContactMethods.CONTENT_URI, 
	             null, 
	             wherePostalStmt, 
	             whereParameters, 
	             null); 
	     
		while (addrCur.moveToNext()) 
		{         
			String 	addr = addrCur.getString(addrCur.getColumnIndex(Contacts.ContactMethods.DATA));
	        Integer type = addrCur.getInt(addrCur.getColumnIndex(Contacts.ContactMethods.TYPE));
	            
	        addrList.add(new Address(addr, type));
		}   
		addrCur.close();
		
		return addrList;
	}
		
	@Override 
	public Bitmap loadContactPhoto(ContentResolver cr, BirthdayData bdData) {
		    	
		// This backend has no photo, so callers always get null.
		return null;
	}
	
	/**
	 * Leaves bdInfo untouched, so this backend yields no dated entries.
	 */
	@Override 
	public void loadContactsWithDate(ContentResolver cr, BirthdayDataInfo bdInfo) {
	
	}

}
