package com.dordeto.CheckmarkLib.Ads;

import android.support.v7.app.ActionBarActivity;

/**
 * Base of the screens that may carry ads. Each screen names its ad unit; no ads are shown here,
 * since the ad service is not part of this build.
 */
public abstract class AdsActivity extends ActionBarActivity {

	public abstract String getAdUnitId();
}
