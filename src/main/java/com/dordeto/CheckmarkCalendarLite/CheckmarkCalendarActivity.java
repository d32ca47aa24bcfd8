/*
 * Runs the main calendar screen. onCreate resets the shared AllDataManager singleton, copies any
 * calendar id, calendar type and active day from the launching intent into it, and then builds the
 * dashboard through DashboardBuilder, which it wraps in a NavigationDrawerManager. Menu, context
 * menu, activity result and back-key events go to the drawer manager first where it takes part,
 * and then to the dashboard's current view handler. Every touch passes through
 * CalendarGestureFilter, whose swipe and double-tap callbacks move the calendar or toggle
 * full-screen mode, but only while the drawer is closed. A go-to-date picker stores the chosen day
 * at midnight and redraws, and a license check path reports a denial through a handler that shows
 * a dialog.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.dordeto.CheckmarkCalendarLite.ActionBar.NavigationDrawerManager;
import com.dordeto.CheckmarkCalendarLite.Builder.Dashboard.DashboardBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkCalendarLite.LibImpl.CalendarReleaseNotesActivity;
import com.dordeto.CheckmarkCalendarLite.Utility.CalendarGestureFilter;

import java.util.Calendar;
import java.util.Random;

/**
 * Implements CalendarGestureListener so the gesture filter built in onCreate can call back onSwipe
 * and onDoubleTap on this activity.
 */
public class CheckmarkCalendarActivity extends BaseActivity implements CalendarGestureFilter.CalendarGestureListener
{
	/**
	 * Built in onCreate with this activity as both context and listener, and fed each touch from
	 * dispatchTouchEvent.
	 */
	private CalendarGestureFilter mGestureDetector = null;
	/**
	 * Owns the calendar UI. Its getViewHandler() result receives the menu, context menu and
	 * activity result calls that this class does not handle itself.
	 */
	private DashboardBuilder mDashboardBuilder = null;

    // Handles data for navigation drawer in calendar view
    private NavigationDrawerManager mNavDrawerMgr = null;

    // License
    private LicenseCheckerCallback mLicenseCheckerCallback;
    /**
     * Assigned only in checkLicense and null otherwise, which is why onDestroy checks it before
     * releasing it.
     */
    private LicenseChecker mLicenseChecker;
    // A handler on the UI thread.
    private Handler mLicenseCheckerHandler;
    // TODO: replace Base64 encoded public key
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    // TODO: replace generated salt
	// Generate 20 random bytes, and put them here.
    private static final byte[] SALT = new byte[] {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0
    };

	/**
	 * Id that onCreateDialog turns into the go-to-date picker; any other id yields a null dialog.
	 */
	public static final int GOTODATE_DIALOG_ID = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);

        // The reset runs before the intent extras are read, so the values written below take
        // effect after it and are not cleared by it.
        AllDataManager.getInstance(this).resetAllDataManager(this);

        // getExtras() returns null when the activity is started without extras, hence the null
        // checks before each key lookup.
        Bundle extras = getIntent().getExtras();

        //load the input argument from the intent for this Activity
        if (extras != null)
        {
            if (extras.containsKey("CalendarId"))
            {
                String strCalendarId = extras.getString("CalendarId");
                AllDataManager.getInstance(this).mPerferencesDataMgr.setCalendarId(strCalendarId);
            }
        }

        if (extras != null)
        {
            if (extras.containsKey("CalendarType"))
            {
                // containsKey has already been checked, so getInt's default of 0 for a missing key
                // does not apply here.
                Integer nCalendarType = extras.getInt("CalendarType");
                Toast.makeText(this, nCalendarType.toString(), Toast.LENGTH_LONG);
                AllDataManager.getInstance(this).mPerferencesDataMgr.setCalendarType(nCalendarType);
            }
        }

        if (extras != null)
        {
            if (extras.containsKey("ActiveDay"))
            {
                // ActiveDay is read as a long in milliseconds, the same unit the go-to-date
                // listener passes to setActiveDayInMS.
                AllDataManager.getInstance(this).mEventDataMgr.setActiveDayInMS(extras.getLong("ActiveDay"));
            }
        }

        // Initialize the Gesture Detector
        mGestureDetector = new CalendarGestureFilter(this, this);

        // Build the dashboard of the calendar
        mDashboardBuilder = new DashboardBuilder(this);
        // Initialize the calendar "UI" components
        // -----------------------------------------
        mDashboardBuilder.InitializeComponents();

        // Created after the dashboard builder because it receives that builder. onPostCreate,
        // onConfigurationChanged and the menu handlers all rely on it being set here.
        mNavDrawerMgr = new NavigationDrawerManager(this, mDashboardBuilder);

        int nVersion = AllDataManager.getInstance(CheckmarkCalendarActivity.this).mPerferencesDataMgr.getReleaseVersion();
        if (nVersion != 0 && 50 > nVersion)
        {
            // Show the release notes after an update
            Intent i = new Intent(this, CalendarReleaseNotesActivity.class);
            startActivity(i);
        }
        else if (!AppInfo.instance().IsFullVersion())
        {
            showUpgrade();
        }

        AllDataManager.getInstance(CheckmarkCalendarActivity.this).mPerferencesDataMgr.setReleaseVersion(50);
    }

    private void showUpgrade()
    {
        Random randomGenerator = new Random();
        // nextInt(10) returns 0 to 9, and only 8 or 9 pass, so the prompt appears on about 2 of
        // every 10 calls.
        if (randomGenerator.nextInt(10) >= 8)
        {
            new AlertDialog.Builder(this).setTitle(R.string.app_upgrade)
                    .setMessage(R.string.app_upgrade_description)
                    .setPositiveButton("Upgrade", new DialogInterface.OnClickListener()
                    {
                                public void onClick(DialogInterface arg0, int arg1)
                                {
                                    String strMarketSearch = "market://search?q=checkmark calendar";
                                    // Opens the store search through a generic ACTION_VIEW intent
                                    // built from the URI string.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strMarketSearch));
                                    startActivity(intent);
                                }
                            })
                    .setNegativeButton("Maybe later", new DialogInterface.OnClickListener() {
                                // Empty handler: the dialog just closes and nothing else changes.
                                public void onClick(DialogInterface arg0, int arg1) {
                                }
                            }).show();
        }
    }

	@Override
    protected void onPause() 
	{
		super.onPause();

    }
	
	@Override
	protected void onResume() 
	{
		super.onResume();

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Releases the checker only when checkLicense created one.
        if (mLicenseChecker != null)
            mLicenseChecker.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mNavDrawerMgr.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mNavDrawerMgr.onConfigurationChanged(newConfig);
    }
	
	// Called whenever we call invalidateOptionsMenu()
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The view handler's return value decides whether the menu is shown.
		return mDashboardBuilder.getViewHandler().onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    boolean bHandled = false;	    
	    switch (keyCode) 
	    {
	        case KeyEvent.KEYCODE_BACK:
	        {
	        	// Acting only on the first key-down event keeps a held back key from toggling the
	        	// mode more than once.
	        	if (event.getRepeatCount() == 0)
	        	{
	        		// Back first leaves full-screen mode and consumes the key. Only when the mode
	        		// is already off does the key reach the default handling.
	        		if (AllDataManager.getInstance(this).mPerferencesDataMgr.getFullScreenMode())
	        		{
	        			AllDataManager.getInstance(this).mPerferencesDataMgr.setFullScreenMode(false);
	        			mDashboardBuilder.setFullScreenMode();
	                    bHandled = true;
	        		}
	        	}
	        	break;
	        }
	    }
	
	    // Return true if we consumed the event, otherwise pass it on to the
	    // OS so it can handle the event.	    
	    return bHandled ? true : super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		return mDashboardBuilder.getViewHandler().onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
        // The drawer toggle gets the first chance at each item. While the drawer is open, every
        // other item is consumed without action.
        if (mNavDrawerMgr.onOptionsItemSelected(item))
        {
            return true;
        }

        if (mNavDrawerMgr.isDrawerOpened())
            return true;

		if (mDashboardBuilder.getViewHandler().onMenuItemSelected(item))
		{
			return true;
		}

        return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
	                                ContextMenu.ContextMenuInfo menuInfo) 
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		mDashboardBuilder.getViewHandler().onCreateContextMenu(menu, v);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		if (mDashboardBuilder.getViewHandler().onContextItemSelected(item))
		{
			return true;
		}

        return super.onContextItemSelected(item);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
	    super.onActivityResult(requestCode, resultCode, intent);
	        	    
	    // Let the navigation drawer handle the result first, otherwise pass it
	    // on to the active view handler
	    if (!mNavDrawerMgr.onActivityResult(requestCode, resultCode, intent))
        {
            mDashboardBuilder.getViewHandler().onActivityResult(requestCode, resultCode, intent);
        }
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me)
    {
        // The filter sees each touch before normal dispatch. Its result is ignored, so views still
        // receive every event.
        mGestureDetector.onTouchEvent(me);
        return super.dispatchTouchEvent(me);
    }

    @Override
    public void onSwipe(int nDirection)
    {
        // Direction 3 calls moveCalendar(true) and 4 calls moveCalendar(false). Other values and
        // any swipe made while the drawer is open are ignored.
        if (!mNavDrawerMgr.isDrawerOpened()) {
            switch (nDirection) {
                case 3:
                    mDashboardBuilder.moveCalendar(true);
                    break;
                case 4:
                    mDashboardBuilder.moveCalendar(false);
                    break;
            }
        }
    }

    @Override
    public void onDoubleTap()
    {
        if (!mNavDrawerMgr.isDrawerOpened()) {
            // Inverts the stored flag; setFullScreenMode then applies the stored value to the UI.
            AllDataManager.getInstance(CheckmarkCalendarActivity.this).mPerferencesDataMgr.setFullScreenMode(!AllDataManager.getInstance(CheckmarkCalendarActivity.this).mPerferencesDataMgr.getFullScreenMode());
            mDashboardBuilder.setFullScreenMode();
        }
    }

    private DatePickerDialog.OnDateSetListener mDateSetListenerGotoDate = new DatePickerDialog.OnDateSetListener()
    {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
        {
        	// Builds local midnight of the picked date. monthOfYear is zero-based like
        	// Calendar.MONTH, so it is passed through unchanged.
        	Calendar cal = Calendar.getInstance();
        	cal.set(Calendar.YEAR, year);
        	cal.set(Calendar.MONTH, monthOfYear);
        	cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        	cal.set(Calendar.HOUR_OF_DAY, 0);
        	cal.set(Calendar.MINUTE, 0);
        	cal.set(Calendar.SECOND, 0);
        	cal.set(Calendar.MILLISECOND, 0);
        	
        	AllDataManager.getInstance(CheckmarkCalendarActivity.this).mEventDataMgr.setActiveDayInMS(cal.getTimeInMillis());
            // The active day is stored before the view switches, so the switched view can use the
            // new day.
            mDashboardBuilder.switchCalendarView();  
        }
    };

	@Override
	protected Dialog onCreateDialog(int id) 
	{
	    Dialog dialog;
	    int day;
	    int month;
	    int year;
	    Calendar c;

	    switch(id) 
	    {
	    case GOTODATE_DIALOG_ID:
	        // The picker opens on today's date, not on the currently active day.
	        c = Calendar.getInstance();
	        year = c.get(Calendar.YEAR);
	        month = c.get(Calendar.MONTH);
	        day = c.get(Calendar.DAY_OF_MONTH);
	        dialog = new DatePickerDialog(this, mDateSetListenerGotoDate, year, month, day);
	        break;
	    default:
	        dialog = null;
	        break;
	    }
	    return dialog;
	}

    /**
     * Results from the license library arrive here. allow does nothing beyond the finishing check,
     * dontAllow shows a dialog and turns off the full version, and applicationError is ignored.
     */
    private class CheckmarkLicenseCheckerCallback implements LicenseCheckerCallback
    {
        public void allow(int policyReason)
        {
            if (isFinishing())
            {
                // Don't update UI if Activity is finishing.
                return;
            }
        }

        public void dontAllow(int policyReason)
        {
            if (isFinishing())
            {
                // Don't update UI if Activity is finishing.
                return;
            }

            // Goes through displayResult, which posts to the handler created in checkLicense, so
            // the dialog is built on that handler's thread.
            displayResult("Failed to verify license information. Pro feature will be disabled. Please purchase the app from Google Play Store. Thanks for your support!");

            // Disable the pro features
            AppInfo.instance().setFullVersion(false);
        }

        public void applicationError(int errorCode)
        {
            if (isFinishing())
            {
                // Don't update UI if Activity is finishing.
                return;
            }

            // Errors from the license checker library are ignored.
        }
    }

    private void checkLicense()
    {
        // Try to use more data here. ANDROID_ID is a single point of attack.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Library calls this when it's done.
        mLicenseCheckerHandler = new Handler();
        mLicenseCheckerCallback = new CheckmarkLicenseCheckerCallback();

        // Construct the LicenseChecker with a policy.
        mLicenseChecker = new LicenseChecker(
                this, new ServerManagedPolicy(this,
                new AESObfuscator(SALT, getPackageName(), deviceId)),
                BASE64_PUBLIC_KEY
        );

        // checkAccess returns at once; the result comes later through one of the callback's three
        // methods.
        mLicenseChecker.checkAccess(mLicenseCheckerCallback);
    }

    private void displayResult(final String result)
    {
        // The dialog has only a positive button, and pressing it finishes the activity.
        mLicenseCheckerHandler.post(new Runnable()
        {
            public void run() {
                AlertDialog dlgDismiss;
                dlgDismiss = new AlertDialog.Builder(CheckmarkCalendarActivity.this).create();
                dlgDismiss.setTitle("License Verification Failed");
                dlgDismiss.setMessage(result);
                dlgDismiss.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CheckmarkCalendarActivity.this.finish();
                    }
                });
                dlgDismiss.show();
            }
        });
    }
}
