/*
 * Walks AddonValidator through never-started, running, expired and purchased states using a
 * callback whose answers come from this test's fields. CallerHost reads the dialog the validator
 * shows and presses its button, and mCalls records, in order, which callback actions those presses
 * triggered. Each step relies on state left by the one before.
 */
package com.dordeto.CheckmarkLib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.dordeto.CheckmarkLib.Data.AddonValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddonValidatorTest {
    /**
     * One day in milliseconds, used as tolerance and to age the trial.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /** The caller's record of the add-on, as a real user's state would leave it. */
    private boolean mPurchased = false;
    private long mTrialStart = 0;
    /**
     * The list's order matters: index 0 must be the trial start and index 1 the purchase.
     */
    private final List<String> mCalls = new ArrayList<String>();

    @Test
    public void purchasedTrialRunningExpiredAndNeverStarted() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback stores trial time and purchase state in fields, so the test can change them
        // between checks.
        AddonValidator validator = new AddonValidator(new AddonValidator.IAddonValidatorCallBack() {
            public long getAddonTrialDateTime(Context ctx, String strAppName) { return mTrialStart; }
            public void setAddonTrialDateTime(Context ctx, String strAppName, long lDateTime) { mTrialStart = lDateTime; }
            public boolean isAddonPurchased(Context ctx, String strAppName) { return mPurchased; }
            public String getAddonDescription(Context ctx, String strAppName) { return strAppName + " add-on"; }
            public void onStartAddonActivity(Context ctx) { mCalls.add("purchase"); }
            public void startAddon(Context ctx, String strAppName) { mCalls.add("start " + strAppName); }
        });

        // never started: Warning; Evaluate starts the trial, which is then in force
        assertFalse(validator.IsAddonValid(act, "Sync"));
        assertEquals("Warning: Sync add-on", CallerHost.alert());
        CallerHost.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("start Sync", mCalls.get(0));
        // Evaluate wrote the current time as the trial start; one day of tolerance covers test
        // timing.
        assertTrue(Math.abs(System.currentTimeMillis() - mTrialStart) < DAY);
        assertTrue(validator.IsAddonValid(act, "Sync"));

        // Moves the trial start 40 days back, which the validator must treat as expired.
        mTrialStart = System.currentTimeMillis() - 40 * DAY;
        assertFalse(validator.IsAddonValid(act, "Sync"));
        assertEquals("Trial Period Expired: Sync add-on", CallerHost.alert());
        CallerHost.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("purchase", mCalls.get(1));

        mPurchased = true;
        assertTrue(validator.IsAddonValid(act, "Sync"));
        // A purchased add-on passes without a dialog or callback, so exactly the two earlier calls
        // remain.
        assertEquals(2, mCalls.size());
    }
}
