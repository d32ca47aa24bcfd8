/*
 * Base class for the app's ad-supported screens. It supplies the ad unit id to AdsActivity, and
 * the first time a non-full-version screen calls showAds, it stores a trial start time in the
 * shared preferences manager.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.view.ViewGroup;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkLib.Ads.AdsActivity;

import java.util.Calendar;

abstract public class BaseActivity extends AdsActivity {
	private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	@Override
	public String getAdUnitId() {
		return AD_UNIT_ID;
	}

	public void showAds(ViewGroup layout) {
		showAds(layout, false);
	}

	public void showAds(ViewGroup layout, boolean bShowInterstitialAd) {
		// Full-version users skip this block. A stored trial time of 0 means none is recorded yet,
		// so later calls keep the first timestamp.
		if (!AppInfo.instance().IsFullVersion()) {
			// Record the start of the trial period on first use.
			if (AllDataManager.getInstance(layout.getContext()).mPerferencesDataMgr
					.getTrialPeriodDataTime() == 0) {
				Calendar cal = Calendar.getInstance();
				AllDataManager
						.getInstance(layout.getContext()).mPerferencesDataMgr
						.setTrialPeriodDataTime(cal.getTimeInMillis());
			}

			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, -30);
		}
	}

	public void OnGTasksAccountCallback() {
	}
}
