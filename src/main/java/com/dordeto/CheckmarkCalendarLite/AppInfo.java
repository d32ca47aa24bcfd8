/*
 * Holds app-wide licensing state in one lazily created instance. checkLicense compares today
 * against a fixed cutoff, may show a warning or expiry message box, and returns whether the app
 * may keep running. The full-version flag is set by callers and read by BaseActivity to decide
 * whether trial tracking applies.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.content.Context;

import com.dordeto.CheckmarkLib.Utility.MessageBox;

import java.util.Calendar;

// AppInfo is a singleton class.
public class AppInfo {
	public static final String VERSION_NUMBER = "2.15";
	public static final int VERSION_CODE = 50;

	private static final int EXPIRY_DATE_YEAR = 2013;
	private static final int EXPIRY_DATE_MONTH = 6;
	private static final int EXPIRY_DAYS = 30;

	private static AppInfo appInfo = null;

	private boolean mFullVersion = false;

	/**
	 * Created on the first call and reused afterward; the private constructor prevents any other
	 * instance.
	 */
	public static AppInfo instance() {
		if (appInfo == null)
			appInfo = new AppInfo();

		return appInfo;
	}

	private AppInfo() {

	}

	/**
	 * Returns true before the cutoff, true with a warning during the EXPIRY_DAYS days after it,
	 * and false from then on.
	 */
	public boolean checkLicense(Context ctx) {
		boolean bValid = true;

		Calendar calExpDate = Calendar.getInstance();
		// clear() zeroes every field first, so the cutoff falls at midnight instead of carrying
		// over the current time of day.
		calExpDate.clear();
		calExpDate.set(Calendar.YEAR, EXPIRY_DATE_YEAR);
		calExpDate.set(Calendar.MONTH, EXPIRY_DATE_MONTH);
		calExpDate.set(Calendar.DATE, 1);

		Calendar calToday = Calendar.getInstance();
		if (calToday.after(calExpDate)) {
			long diff = calToday.getTimeInMillis()
					- calExpDate.getTimeInMillis();
			// Integer division truncates to whole days: 12.5 days past the cutoff gives nDays 12,
			// so the warning says 18 days remain.
			int nDays = (int) (diff / (1000 * 60 * 60 * 24));
			if (nDays < EXPIRY_DAYS) {
				String strMsg = String
						.format("The app license is expiring. You have %d day(s) to download the latest release from Android Market.",
								EXPIRY_DAYS - nDays);
				MessageBox.showMessageBox(ctx, "License Expiring", strMsg);
			} else {
				MessageBox
						.showMessageBox(
								ctx,
								"License Expired",
								"The app license is expired. Please go to Android Market to download the latest release.");
				bValid = false;
			}
		}

		return bValid;
	}

	public boolean IsFullVersion() {
		return mFullVersion;
	}

	public void setFullVersion(boolean bFullVersion) {
		mFullVersion = bFullVersion;
	}

	public boolean IsForAmazonStore() {
		boolean bforAmazon = false;

		return bforAmazon;
	}
}
