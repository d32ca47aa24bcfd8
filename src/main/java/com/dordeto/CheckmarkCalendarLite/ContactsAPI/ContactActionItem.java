/*
 * Describes one way to reach a contact: a kind in mType, the target text in mData and a
 * home/work/mobile/other tag in mSubtype. getImageSource picks an icon from the kind and tag.
 * getActionIntent builds the matching Android intent from mData, and performAction starts it, but
 * only in the full version.
 */
package com.dordeto.CheckmarkCalendarLite.ContactsAPI;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dordeto.CheckmarkCalendarLite.AppInfo;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkLib.Utility.MessageBox;

public class ContactActionItem {
	
	// type
	public static final int ACTION_PHONE = 0;
	public static final int ACTION_MSG = 1;
	public static final int ACTION_EMAIL = 2;
	public static final int ACTION_MAP = 3;
	public static final int ACTION_BROWSE = 4;
	/**
	 * No switch in this class has a case for ACTION_LAST, so getImageSource gives it the plain
	 * phone icon and getActionIntent gives it null.
	 */
	public static final int ACTION_LAST = 5;
	
	// subtype
	public static final short ACTION_SUBTYPE_OTHER = 0;
	public static final short ACTION_SUBTYPE_HOME = 1;
	public static final short ACTION_SUBTYPE_WORK = 2;
	public static final short ACTION_SUBTYPE_MOBILE = 3;
	
	/**
	 * Switching on this Integer unboxes it, so it must be non-null before getImageSource or
	 * getActionIntent runs.
	 */
	public Integer mType = 0;
	public String mData = "";
	/**
	 * The constructor leaves this null, but getImageSource unboxes it for every type from
	 * ACTION_PHONE to ACTION_BROWSE, so set it first.
	 */
	public Integer mSubtype;
	
	public ContactActionItem() {
		
	}
	
	/**
	 * The copies share the String and Integer objects, which cannot change, so later assignments
	 * to one item do not affect the other.
	 */
	public void copy(ContactActionItem data) {
		mType = data.mType;
		mData = data.mData;
		mSubtype = data.mSubtype;
	}
	
	/**
	 * A phone with subtype OTHER, or any type outside 0-4, keeps the starting phone icon; each
	 * other type has its own plain fallback. Example: ACTION_MSG with MOBILE gives
	 * img_action_msg_mobile, but ACTION_EMAIL with MOBILE falls to img_action_email because email
	 * has no mobile branch.
	 */
	public int getImageSource() {
		int resImage = R.drawable.img_action_phone;
		
		switch(mType) {
			case ACTION_PHONE:
				if (mSubtype == ACTION_SUBTYPE_HOME)
					resImage = R.drawable.img_action_phone_home;
				else if (mSubtype == ACTION_SUBTYPE_WORK)
					resImage = R.drawable.img_action_phone_work;
				else if (mSubtype == ACTION_SUBTYPE_MOBILE)
					resImage = R.drawable.img_action_phone_mobile;				
				break;
			case ACTION_MSG:
				if (mSubtype == ACTION_SUBTYPE_HOME)
					resImage = R.drawable.img_action_msg_home;
				else if (mSubtype == ACTION_SUBTYPE_WORK)
					resImage = R.drawable.img_action_msg_work;
				else if (mSubtype == ACTION_SUBTYPE_MOBILE)
					resImage = R.drawable.img_action_msg_mobile;
				else 
					resImage = R.drawable.img_action_msg;
				break;
			case ACTION_EMAIL:
				if (mSubtype == ACTION_SUBTYPE_HOME)
					resImage = R.drawable.img_action_email_home;
				else if (mSubtype == ACTION_SUBTYPE_WORK)
					resImage = R.drawable.img_action_email_work;
				else 
					resImage = R.drawable.img_action_email;				
				break;
			case ACTION_MAP:
				if (mSubtype == ACTION_SUBTYPE_HOME)
					resImage = R.drawable.img_action_address_home;
				else if (mSubtype == ACTION_SUBTYPE_WORK)
					resImage = R.drawable.img_action_address_work;
				else 
					resImage = R.drawable.img_action_address;
				break;
			case ACTION_BROWSE:
				if (mSubtype == ACTION_SUBTYPE_HOME)
					resImage = R.drawable.img_action_web_home;
				else if (mSubtype == ACTION_SUBTYPE_WORK)
					resImage = R.drawable.img_action_web_work;
				else 
					resImage = R.drawable.img_action_web;
				break;
		}
		
		return resImage;
	}

	/**
	 * The lite version only shows a message box and builds no intent; a null intent from
	 * getActionIntent starts nothing.
	 */
	public void performAction(Context ctx) {
		if (!AppInfo.instance().IsFullVersion())
		{
			MessageBox.showMessageBox(ctx,ctx.getString(android.R.string.dialog_alert_title),ctx.getString(R.string.app_proversiononly));
		}
		else
		{
			Intent actionIntent = getActionIntent();
			
			if (actionIntent != null)
			{
				switch(mType) {
				case ACTION_PHONE:
					ctx.startActivity(actionIntent);
					break;
				case ACTION_MSG:
					ctx.startActivity(actionIntent);
					break;
				case ACTION_EMAIL:
					// A chooser lets the user pick which app handles the send.
					ctx.startActivity(Intent.createChooser(actionIntent, "Choose Email Client"));
					break;
				case ACTION_MAP:
					ctx.startActivity(actionIntent);
					break;
				case ACTION_BROWSE:
					ctx.startActivity(actionIntent);
					break;
				}
			}
								
		}		
	}
	
	/**
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call.
	 */
	public Intent getActionIntent()
	{
	    Intent actionIntent = null;
	      
	    switch(mType) {
		    case ACTION_PHONE:
		    	actionIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mData));
		    	break;
		    case ACTION_MSG:
		    {
		    	actionIntent = new Intent(Intent.ACTION_VIEW);
		    	actionIntent.putExtra("address", mData);
		    	// setType clears any data URI, so the recipient goes only in the address extra.
		    	actionIntent.setType("vnd.android-dir/mms-sms");
		    }
		    	break;
		    case ACTION_EMAIL:
		    {
		    	actionIntent = new Intent(android.content.Intent.ACTION_SEND);
		    	// EXTRA_EMAIL takes an array of recipients, so the one address is wrapped in a
		    	// one-element array.
		    	String email[] = {mData};
		    	actionIntent.putExtra(android.content.Intent.EXTRA_EMAIL,email);
		    	actionIntent.setType("message/rfc822");
		    }
		    	break;
		    case ACTION_MAP:
		    	actionIntent = new Intent(android.content.Intent.ACTION_VIEW, 
		    	Uri.parse("geo:0,0?q=" + Uri.encode(mData)));
		    	break;
		    case ACTION_BROWSE:
		    	String strurl = null;
		    	if ((mData.length() > 7 &&
		    			mData.substring(0, 7).equals("http://")) ||  
		    			(mData.length() > 8 &&
		    			mData.substring(0, 8).equals("https://")))
		    		strurl = mData;
		    	else
		    		strurl = "http://" + mData;
		    	
				actionIntent = new Intent(Intent.ACTION_VIEW);
				actionIntent.setData(Uri.parse(strurl));
				break;
	    }
	    
	    return actionIntent;
	}	
}
