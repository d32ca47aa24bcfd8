/*
 * Checks three pickers on a live Activity: the date range dialog's OK result, the attach-app list
 * of installed apps together with launching one, and the group chooser returning a file. Choices
 * arrive through one OptionSelectedListener or through the date listener, and both append to
 * mPicked, which JUnit makes fresh for each test method. Rows are tapped by their text with
 * CallerHost.tapOption.
 */
package com.dordeto.CheckmarkLib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.widget.DatePicker;

import com.dordeto.CheckmarkLib.Package.PackageData;
import com.dordeto.CheckmarkLib.Package.PackageInfoDlg;
import com.dordeto.CheckmarkLib.Package.PackageInfoHelper;
import com.dordeto.CheckmarkLib.Utility.GroupChooseOptionsDlg;
import com.dordeto.CheckmarkLib.Utility.OptionsDlg;
import com.dordeto.CheckmarkLib.Utility.PickDateRangeDlg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    /**
     * Holds the picked items in arrival order; the date test adds the from date, then the to date.
     */
    private final List<Object> mPicked = new ArrayList<Object>();
    private final OptionsDlg.OptionSelectedListener mListener = new OptionsDlg.OptionSelectedListener() {
        public void onOptionSelected(Object selected) {
            mPicked.add(selected);
        }
    };

    /**
     * Registers a package with Robolectric's package manager under a non-localized label;
     * FLAG_SYSTEM marks it as a system app.
     */
    private static void install(Activity act, String strPkg, String strLabel, int nFlags) {
        PackageInfo info = new PackageInfo();
        info.packageName = strPkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = strPkg;
        info.applicationInfo.nonLocalizedLabel = strLabel;
        info.applicationInfo.flags = nFlags;
        shadowOf(act.getPackageManager()).installPackage(info);
    }

    @Test
    public void dateRangeOkHandsOnBothDatesAtMidnight() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // Calendar months are zero-based, so the dialog starts from 10 March 2024, 15:30, to 20
        // April 2024; the to picker is then moved to 1 May.
        PickDateRangeDlg dlg = new PickDateRangeDlg(act, new PickDateRangeDlg.PickDateRangeOKListener() {
            public void onPickDateRangeOKListener(Calendar fromDate, Calendar toDate) {
                mPicked.add(fromDate);
                mPicked.add(toDate);
            }
        }, new GregorianCalendar(2024, 2, 10, 15, 30), new GregorianCalendar(2024, 3, 20));
        dlg.show();
        ((DatePicker) dlg.findViewById(R.id.pickdaterange_datepicker_to)).updateDate(2024, 4, 1);
        dlg.findViewById(R.id.pickdaterange_button_ok).performClick();
        // The from date comes back at midnight on 10 March, so the 15:30 time of day is dropped;
        // the to date is midnight on 1 May.
        assertEquals(new GregorianCalendar(2024, 2, 10).getTimeInMillis(), ((Calendar) mPicked.get(0)).getTimeInMillis());
        assertEquals(new GregorianCalendar(2024, 4, 1).getTimeInMillis(), ((Calendar) mPicked.get(1)).getTimeInMillis());
        // OK also dismisses the dialog.
        assertFalse(dlg.isShowing());
    }

    @Test
    public void attachAppListsInstalledAppsAndLaunchesOne() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        install(act, "com.example.notes", "Notes", 0);
        // The system app is installed so the test can show that it is left out of the list.
        install(act, "com.example.systemui", "System UI", ApplicationInfo.FLAG_SYSTEM);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = "com.example.notes";
        main.activityInfo.name = "com.example.notes.Main";
        // A launcher activity is registered only for the notes package, so the launch below has a
        // main activity to resolve.
        shadowOf(act.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.notes"), main);

        new PackageInfoDlg(act, mListener).show();
        assertEquals("Attach App", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        // A failed tap returns false, which shows the system app has no row.
        assertFalse(CallerHost.tapOption("System UI"));
        assertTrue(CallerHost.tapOption("Notes"));
        PackageData data = (PackageData) mPicked.get(0);
        // The listener gets a PackageData, whose mPackageName is what launchPackage takes.
        assertEquals("com.example.notes", data.mPackageName);

        PackageInfoHelper.launchPackage(act, data.mPackageName);
        // The started intent must name the registered main activity.
        assertEquals("com.example.notes.Main", shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groupChooseHandsBackTheChosenFile() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        File[] files = {new File("Work.db"), new File("Home.db")};
        // The title argument becomes the dialog title.
        new GroupChooseOptionsDlg(act, files, "Choose a group", mListener).show();
        assertEquals("Choose a group", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        // Rows show each file's name, and assertEquals uses File.equals, which compares paths.
        assertTrue(CallerHost.tapOption("Home.db"));
        assertEquals(files[1], mPicked.get(0));
    }
}
