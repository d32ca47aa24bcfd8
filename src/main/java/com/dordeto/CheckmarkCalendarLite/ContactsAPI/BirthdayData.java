/*
 * Represents one dated contact entry, a birthday or an anniversary. mDate holds either a
 * ten-character date with the year first or a seven-character month-day form, and
 * getUniqueYearDate and getTitle parse the same positions. The two XML methods mirror each other
 * attribute by attribute for BirthdayDataInfo. showActionDlg puts the phones, emails and addresses
 * that ContactsAPI returns for this entry in an ActionOptionsDlg, where a selection runs
 * performAction.
 */
package com.dordeto.CheckmarkCalendarLite.ContactsAPI;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.ContactsContract.CommonDataKinds;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.R;
import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;
import com.dordeto.CheckmarkLib.Utility.OptionsDlg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.xmlpull.v1.XmlSerializer;

public class BirthdayData {
	public Long mID;
	public String mLookupKey;
	public String mName;
	public Long mPhotoID;
	public Integer mType;
	public String mLabel;
	public String mDate;
	public Bitmap mImage;

	/**
	 * Defaults are empty strings, zero IDs and the birthday type. An entry read from XML without a
	 * LookupKey attribute therefore keeps an empty key.
	 */
	public BirthdayData() {
		mID = 0L;
		mLookupKey = "";
		mName = "";
		mPhotoID = 0L;
		mType = CommonDataKinds.Event.TYPE_BIRTHDAY;
		mLabel = "";
		mDate = "";
		mImage = null;
	}

	public Bitmap getImage(ContentResolver cr) {
		return mImage == null ? null : mImage;
	}

	/**
	 * Returns -1 for any code other than birthday or anniversary, so callers must check it before
	 * using it as a drawable.
	 */
	public static int getStyleImageResId(int nCode) {
		int nImageResId = -1;

		switch (nCode) {
		case CommonDataKinds.Event.TYPE_BIRTHDAY:
			nImageResId = R.drawable.style_date_birthday;
			break;
		case CommonDataKinds.Event.TYPE_ANNIVERSARY:
			nImageResId = R.drawable.style_date_anniversary;
			break;
		}

		return nImageResId;
	}

	/**
	 * Produces a year-independent sort key with 31 slots per month, so keys keep calendar order
	 * and distinct month-day pairs never collide. Example: "1990-04-15" gives (4 - 1) * 31 + 15 =
	 * 108. A null mDate, any other length or non-numeric digits give null.
	 */
	public Long getUniqueYearDate() {
		Long lUniqueDate = null;
		if (mDate != null) {
			try {
				if (mDate.length() == 10) {
					// 1. With year
					int month = Integer.parseInt(mDate.substring(5, 7));
					int day = Integer.parseInt(mDate.substring(8, 10));
					lUniqueDate = (long) ((month - 1) * 31 + day);
				} else if (mDate.length() == 7) {
					// 2. No year
					int month = Integer.parseInt(mDate.substring(2, 4));
					int day = Integer.parseInt(mDate.substring(5, 7));
					lUniqueDate = (long) ((month - 1) * 31 + day);
				}
			} catch (NumberFormatException ex) {
			}
		}
		return lUniqueDate;
	}

	public String getTitle(Context ctx) {
		String strDateType = "";
		// Unknown types fall back to the birthday label.
		switch (mType) {
		case CommonDataKinds.Event.TYPE_BIRTHDAY:
			strDateType = ctx.getResources().getString(R.string.date_birthday);
			break;
		case CommonDataKinds.Event.TYPE_ANNIVERSARY:
			strDateType = ctx.getResources().getString(R.string.date_anniversary);
			break;
		default:
			strDateType = ctx.getResources().getString(R.string.date_birthday);
		}

		String strDate = "";
		int nFormat = AllDataManager.getInstance(ctx).mPerferencesDataMgr
				.getShortDateFormat();
		// An mDate length other than 10 or 7 leaves the date text empty, giving a title such as
		// "label: name ()".
		if (mDate.length() == 10) {
			// 1. With year
			int year = Integer.parseInt(mDate.substring(0, 4));
			int month = Integer.parseInt(mDate.substring(5, 7));
			int day = Integer.parseInt(mDate.substring(8, 10));
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month - 1);
			cal.set(Calendar.DATE, day);
			strDate = DateTimeFormatter.getFormatDateWithFullYear(cal, nFormat);
		} else if (mDate.length() == 7) {
			// 2. No year
			int month = Integer.parseInt(mDate.substring(2, 4));
			int day = Integer.parseInt(mDate.substring(5, 7));
			Calendar cal = Calendar.getInstance();
			// Only month and day are set, so the Calendar passed to the formatter keeps the
			// current year.
			cal.set(Calendar.MONTH, month - 1);
			cal.set(Calendar.DATE, day);
			strDate = DateTimeFormatter.getFormatDateWithoutYear(cal, nFormat);
		}

		return strDateType + ": " + mName + " (" + strDate + ")";
	}

	/**
	 * Writes attributes only, so the caller must already have opened the element; BirthdayDataInfo
	 * wraps each call in a DateItem tag. Null strings are written as empty values.
	 */
	public void writeToXmlString(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.attribute("", "ID", mID.toString());
		serializer.attribute("", "LookupKey",
				mLookupKey == null ? "" : mLookupKey);
		serializer.attribute("", "Name", mName == null ? "" : mName);
		serializer.attribute("", "PhotoID", mPhotoID.toString());
		serializer.attribute("", "Type", mType.toString());
		serializer.attribute("", "Label", mLabel == null ? "" : mLabel);
		serializer.attribute("", "Date", mDate == null ? "" : mDate);
	}

	/**
	 * Only LookupKey is optional. The other attributes are read without a null check and must be
	 * present, and ID, PhotoID and Type must parse as numbers.
	 */
	public void readFromXmlString(NamedNodeMap attribs)
			throws IllegalArgumentException, IllegalStateException, IOException {
		mID = Long.parseLong(attribs.getNamedItem("ID").getNodeValue());
		if (attribs.getNamedItem("LookupKey") != null) {
			mLookupKey = attribs.getNamedItem("LookupKey").getNodeValue();
		}
		mName = attribs.getNamedItem("Name").getNodeValue();
		mPhotoID = Long.parseLong(attribs.getNamedItem("PhotoID").getNodeValue());
		mType = Integer.parseInt(attribs.getNamedItem("Type").getNodeValue());
		mLabel = attribs.getNamedItem("Label").getNodeValue();
		mDate = attribs.getNamedItem("Date").getNodeValue();
	}

	// subtype will be set for phone, email and addresses.
	public List<ContactActionItem> getContactActionItems(ContentResolver cr) {
		// Result order: all phones tagged type 0, then the same phones again tagged type 1, then
		// emails as type 2 and addresses as type 3. With two phones and one email, the list holds
		// five items.
		List<ContactActionItem> lstActionItem = new ArrayList<ContactActionItem>();
		ArrayList<Phone> phones = ContactsAPI.instance().getPhoneNumbers(cr, this);
		for (Phone phone: phones) {
			ContactActionItem item = new ContactActionItem();
			item.mType = 0;
			item.mData = phone.number;
			item.mSubtype = phone.type;
			lstActionItem.add(item);
		}
		for (Phone phone: phones) {
			ContactActionItem item = new ContactActionItem();
			item.mType = 1;
			item.mData = phone.number;
			item.mSubtype = phone.type;
			lstActionItem.add(item);
		}
		ArrayList<Email> emails = ContactsAPI.instance().getEmailAddresses(cr, this);
		for (Email email: emails) {
			ContactActionItem item = new ContactActionItem();
			item.mType = 2;
			item.mData = email.address;
			item.mSubtype = email.type;
			lstActionItem.add(item);
		}
		ArrayList<Address> addresses = ContactsAPI.instance().getContactAddresses(cr, this);
		for (Address addr: addresses) {
			ContactActionItem item = new ContactActionItem();
			item.mType = 3;
			item.mData = addr.toString();
			item.mSubtype = addr.mType;
			lstActionItem.add(item);
		}
		return lstActionItem;
	}

	public void showActionDlg(Context ctx) {
		List<ContactActionItem> lstActionItem = getContactActionItems(ctx.getContentResolver());
		// No dialog appears when the contact has no phones, emails or addresses.
		if (lstActionItem.size() == 0) return;

		ContactActionItem[] itemArray = new ContactActionItem[lstActionItem.size()];
		lstActionItem.toArray(itemArray);
		ActionOptionsDlg dialog = new ActionOptionsDlg(ctx, this, itemArray, new OnActionOptionSelectedListener(ctx));
		dialog.show();
	}

	/**
	 * The chosen item runs its own performAction with the context that opened the dialog.
	 */
	private class OnActionOptionSelectedListener implements OptionsDlg.OptionSelectedListener {

		private Context mContext;

		public OnActionOptionSelectedListener(Context ctx) {
			mContext = ctx;
		}

		@Override
		public void onOptionSelected(Object obj) {
			ContactActionItem option = (ContactActionItem)obj;
			option.performAction(mContext);
		}
	}
}
