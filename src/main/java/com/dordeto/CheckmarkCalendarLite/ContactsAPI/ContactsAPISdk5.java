/*
 * Provides the contacts backend on the ContactsContract provider (SDK level 5 and later). The
 * phone, email and address queries select data rows by the contact's lookup key and turn the
 * provider's type codes into ContactActionItem's ACTION_SUBTYPE values. The view intent and the
 * photo load first resolve a contact URI from mID and mLookupKey. loadContactsWithDate fills a
 * BirthdayDataInfo from birthday and anniversary events and stores the id, lookup key and photo id
 * that these other methods later read from each BirthdayData.
 */
package com.dordeto.CheckmarkCalendarLite.ContactsAPI;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ContactsAPISdk5 extends ContactsAPI {
	
	@Override 
	public Long getContactId(Cursor c) {
		  // Reads the contact _ID of the cursor's current row; the cursor must already be
		  // positioned.
		  return c.getLong(c.getColumnIndex(android.provider.ContactsContract.Contacts._ID));
	}
	
	@Override 
	public Intent getContactIntent() {
		return new Intent(Intent.ACTION_PICK, android.provider.ContactsContract.Contacts.CONTENT_URI);
	}
	@Override 
	public Intent getContactViewIntent(ContentResolver cr, BirthdayData bdData) {
		// Returns null when the contact cannot be resolved or the lookup throws, so callers must
		// check before starting the intent. An empty lookup key uses the bare id URI. Any other
		// key, including null since "".equals(null) is false, goes through lookupContact, which
		// can still find the contact after its id has changed.
		Intent 		intent = new Intent(Intent.ACTION_VIEW);
		Uri 		resUri = null;
		try {
			if ("".equals(bdData.mLookupKey)) {
				resUri = ContentUris.withAppendedId(android.provider.ContactsContract.Contacts.CONTENT_URI, bdData.mID);
			} else {
				Uri uri = android.provider.ContactsContract.Contacts.getLookupUri(bdData.mID.longValue(), bdData.mLookupKey);
				resUri = android.provider.ContactsContract.Contacts.lookupContact(cr, uri);
			}
			if (resUri == null) {
				return null;
			}
		}
		catch(Exception e) {
			return null;			
		}
	    intent.setData(resUri);
	    
	    return intent;
	}
	
	@Override 
	public ArrayList<Phone> getPhoneNumbers(ContentResolver cr, BirthdayData bdData) {
		
		ArrayList<Phone> 	phones = new ArrayList<Phone>();      
		
    	// Selects phone rows by lookup key, so bdData.mLookupKey must be set; mID plays no part
    	// here.
    	Cursor 				pCur = cr.query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
                null, 
                android.provider.ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY + " = ?", 
                new String[]{bdData.mLookupKey}, null);
	     
		while (pCur.moveToNext()) 
		{  
			int nType = pCur.getInt(pCur.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.TYPE));
            // Types other than HOME, WORK and MOBILE stay 0, ACTION_SUBTYPE_OTHER, which gives the
            // plain phone icon.
            int nSubType = 0;
            
            if (nType == android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
            	nSubType = ContactActionItem.ACTION_SUBTYPE_HOME;
            else if (nType == android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
            	nSubType = ContactActionItem.ACTION_SUBTYPE_WORK;
            else if (nType == android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
            	nSubType = ContactActionItem.ACTION_SUBTYPE_MOBILE;
            
			Phone phone = new Phone(pCur.getString(pCur.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER)),
					nSubType);
			phones.add(phone);
		}    
		pCur.close();
		
		return phones;
	}
	
	@Override 
	public ArrayList<Email> getEmailAddresses(ContentResolver cr, BirthdayData bdData) {
		ArrayList<Email> emails = new ArrayList<Email>();
		
		Cursor emailCur = cr.query(android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                android.provider.ContactsContract.CommonDataKinds.Email.LOOKUP_KEY + " = ?",
                new String[]{bdData.mLookupKey}, null);
	     
		while (emailCur.moveToNext()) 
		{ 
			int nType = emailCur.getInt(emailCur.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Email.TYPE));
			// Only HOME and WORK are mapped; a mobile email becomes OTHER, which matches
			// getImageSource having no mobile email icon.
			int nSubType = 0;
			
			if (nType == android.provider.ContactsContract.CommonDataKinds.Email.TYPE_HOME)
				nSubType = ContactActionItem.ACTION_SUBTYPE_HOME;			                    
			else if (nType == android.provider.ContactsContract.CommonDataKinds.Email.TYPE_WORK)
				nSubType = ContactActionItem.ACTION_SUBTYPE_WORK;
				
            Email email = new Email(emailCur.getString(emailCur.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Email.DATA)), 
            		nSubType);                          
            emails.add(email);
		}   
		emailCur.close();
        
		return emails;
	}
	
	@Override 
	public ArrayList<Address> getContactAddresses(ContentResolver cr, BirthdayData bdData) {
		
		ArrayList<Address> addrList = new ArrayList<Address>();
		
		// The Data table holds rows of every MIME type, so the StructuredPostal item type is
		// filtered on together with the lookup key.
		String 	wherePostalStmt = android.provider.ContactsContract.CommonDataKinds.StructuredPostal.LOOKUP_KEY + " = ? AND " + 
			android.provider.ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE + " = ?";
		String 	whereParameters[] = new String[] { bdData.mLookupKey, android.provider.ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE }; 
		Cursor 	addrCur = cr.query( 
				android.provider.ContactsContract.Data.CONTENT_URI, 
	             null, 
	             wherePostalStmt, 
	             whereParameters, 
	             null); 
	     
		while (addrCur.moveToNext()) 
		{                 
			int nType = addrCur.getInt(addrCur.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
			int nSubType = 0;
			
			if (nType == android.provider.ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME)
				nSubType = ContactActionItem.ACTION_SUBTYPE_HOME;			                    
			else if (nType == android.provider.ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK)
				nSubType = ContactActionItem.ACTION_SUBTYPE_WORK;
			
			// Each of the six parts can be null when that column is empty; all six go to Address
			// along with the subtype.
			String 	poaddr = addrCur.getString(addrCur.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.StructuredPostal.POBOX));
			String 	straddr = addrCur.getString(addrCur.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.StructuredPostal.STREET));
			String 	cityaddr = addrCur.getString(addrCur.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.StructuredPostal.CITY));
			String 	stateaddr = addrCur.getString(addrCur.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.StructuredPostal.REGION));
			String 	zipaddr = addrCur.getString(addrCur.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
			String 	countryaddr = addrCur.getString(addrCur.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
	    	
	        Address a = new Address(poaddr, straddr, cityaddr, stateaddr, zipaddr, countryaddr, nSubType);        
	            
	        addrList.add(a);
		}   
		addrCur.close();
		
		return addrList;
	}
		
	@Override 
	public Bitmap loadContactPhoto(ContentResolver cr, BirthdayData bdData) {
		
		Bitmap 		bitmap = null;
		Uri			resUri = null;
		// Resolves the contact URI the same way as getContactViewIntent; a contact that cannot be
		// found or a failed lookup returns null.
		try {
			if ("".equals(bdData.mLookupKey)) {
				resUri = ContentUris.withAppendedId(android.provider.ContactsContract.Contacts.CONTENT_URI, bdData.mID);
			} else {
				Uri uri = android.provider.ContactsContract.Contacts.getLookupUri(bdData.mID.longValue(), bdData.mLookupKey);
				resUri = android.provider.ContactsContract.Contacts.lookupContact(cr, uri);
			}
			if (resUri == null) {
				return bitmap;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			return bitmap;			
		}
	    
		// Tries the provider's photo stream first. The stream is closed in finally even if
		// decoding throws, and decodeStream returns null for data it cannot decode.
		InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, resUri);
		if (input != null) {
			try {
				bitmap = BitmapFactory.decodeStream(input);
			} finally {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {	
			// no photo stream, read the photo blob of the stored photo row
			byte[] 	photoBytes = (byte[])null;
			// The fallback reads the Data row whose id is mPhotoID, the PHOTO_ID column that
			// loadContactsWithDate stores.
			Uri 	photoUri = ContentUris.withAppendedId(android.provider.ContactsContract.Data.CONTENT_URI, bdData.mPhotoID);

			Cursor c = cr.query(photoUri,
		            new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}, null, null, null);

		    // A missing row makes moveToFirst false and leaves photoBytes null, so the method
		    // returns null.
		    try {
			    if (c.moveToFirst()) {
			        photoBytes = c.getBlob(0);
			    }
		    } catch (Exception e) {
		    	e.printStackTrace();
		    } finally {
		        if (c != null) {
		            c.close();
		        }
		    }

		    if (photoBytes != null) {		    	
		        bitmap = 
		            BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
		    }
		}

		return bitmap;
	}
	
	/**
	 * Reads id, lookup key, name and photo id for every row of the Contacts table, not only
	 * contacts with events. It sets an event type and date by row position for the first four rows
	 * only, and later rows keep BirthdayData's defaults. This method does not override
	 * ContactsAPI.
	 */
	public void loadContactsWithDate1(ContentResolver cr, BirthdayDataInfo bdInfo) {
		
		String			projection[] = new String[] {android.provider.ContactsContract.Contacts._ID, android.provider.ContactsContract.Contacts.LOOKUP_KEY, android.provider.ContactsContract.Contacts.DISPLAY_NAME,
				android.provider.ContactsContract.Contacts.PHOTO_ID};
		Cursor 			cursor = null;
		
    	try {
    		cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, null);
    		// An empty result makes moveToFirst false, so nothing is added.
    		if (cursor != null && cursor.moveToFirst()) {
    			int count = 0;
    			do {
    				BirthdayData bdData = new BirthdayData();
    				
    				bdData.mID = cursor.getLong(0);
    				bdData.mLookupKey = cursor.getString(1);
    				bdData.mName = cursor.getString(2);
    				bdData.mPhotoID = cursor.getLong(3);
    				
    				if (count == 0) {
    					bdData.mType = ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY;
    					bdData.mDate = "1982-03-31";
    				} else if (count == 1) {
    					bdData.mType = ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY;
    					bdData.mDate = "20-03-01";
    				} else if (count == 2) {
    					bdData.mType = ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY;
    					bdData.mDate = "1975-03-31";
    				} else if (count == 3) {
    					bdData.mType = ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY;
    					bdData.mDate = "2010-03-15";
    				}
    				
    				bdInfo.mItemList.add(bdData);
    				
    				count++;
    			} while (cursor.moveToNext());
    		}
    	}
    	catch (Exception e) {
    		
    	}
    	finally {
            if (cursor != null) {
                cursor.close();
            }
    	}
	}
	    
	/**
	 * Appends to bdInfo.mItemList without clearing it, so a second call adds every entry again. A
	 * contact with both a birthday and an anniversary gives two items. Any exception ends the scan
	 * silently and keeps the items added so far.
	 */
	@Override 
	public void loadContactsWithDate(ContentResolver cr, BirthdayDataInfo bdInfo) {
				
		// The loop reads columns by position, so this order must match indexes 1-6. mID
		// takes column 4, CONTACT_ID; the data row's _ID at 0 is not read.
		String			projection[] = new String[] {android.provider.ContactsContract.CommonDataKinds.Event._ID, android.provider.ContactsContract.CommonDataKinds.Event.LOOKUP_KEY, android.provider.ContactsContract.CommonDataKinds.Event.DISPLAY_NAME,
				android.provider.ContactsContract.CommonDataKinds.Event.PHOTO_ID, android.provider.ContactsContract.CommonDataKinds.Event.CONTACT_ID,
				android.provider.ContactsContract.CommonDataKinds.Event.TYPE, android.provider.ContactsContract.CommonDataKinds.Event.START_DATE};
		
		// Event rows sit in the shared Data table, so the MIME type filter keeps only events.
		String 			selection = android.provider.ContactsContract.Data.MIMETYPE + "= ?";
		String[]		selectionArgs = { android.provider.ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE };
		String 			sortOrder = null;
		Cursor 			cursor = null;
		
    	try {
    		cursor = cr.query(android.provider.ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
    		if (cursor != null && cursor.moveToFirst()) {
    			do {
    				// Other event types, such as custom ones, are skipped.
    				Integer type = cursor.getInt(5);
    				
    				if (type == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY || type == ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY) {
	    				BirthdayData bdData = new BirthdayData();
	    				        				
	    				bdData.mID = cursor.getLong(4);
	    				bdData.mLookupKey = cursor.getString(1);
	    				bdData.mName = cursor.getString(2);
	    				bdData.mPhotoID = cursor.getLong(3);
	    				bdData.mType = type;
	    				// START_DATE is kept as the provider's raw text, with no parsing or format
	    				// check.
	    				bdData.mDate = cursor.getString(6);
	    				
	    				bdInfo.mItemList.add(bdData);
    				}
    			} while (cursor.moveToNext());
    		}
    	}
    	catch (Exception e) {
    		
    	}
    	finally {
            if (cursor != null) {
                cursor.close();
            }
    	}
	}
}
