/*
 * Walks one caller through each library part in turn, with this class serving as backup provider,
 * Dropbox handler and map listener, and prints what each step yields instead of asserting it. A
 * database is written under the data directory, then backed up, auto-saved and restored on a
 * mounted SD card. The same file is then linked, uploaded and downloaded through a Dropbox folder
 * on that card. The map, date range, group, attach-app and add-on dialogs follow, each answered by
 * a CallerHost tap or button press.
 */
package com.dordeto.CheckmarkLib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Geocoder;

import com.dordeto.CheckmarkLib.BackupRestore.BackupManager;
import com.dordeto.CheckmarkLib.BackupRestore.IBackupRestoreDataProvider;
import com.dordeto.CheckmarkLib.Data.AddonValidator;
import com.dordeto.CheckmarkLib.Dropbox.DropboxAccountManager;
import com.dordeto.CheckmarkLib.Dropbox.IDropboxSyncHandler;
import com.dordeto.CheckmarkLib.MapView.IMapViewInfoSelectedListener;
import com.dordeto.CheckmarkLib.MapView.MapViewActivity;
import com.dordeto.CheckmarkLib.MapView.MapViewData;
import com.dordeto.CheckmarkLib.Package.PackageData;
import com.dordeto.CheckmarkLib.Package.PackageInfoDlg;
import com.dordeto.CheckmarkLib.Package.PackageInfoHelper;
import com.dordeto.CheckmarkLib.Utility.GroupChooseOptionsDlg;
import com.dordeto.CheckmarkLib.Utility.OptionsDlg;
import com.dordeto.CheckmarkLib.Utility.PickDateRangeDlg;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * How a program uses CheckmarkLib: it hands in its own provider, handler and listener (this class)
 * and calls each part; the user's taps are made with CallerHost. Run: mvn -q test -Dtest=LibraryExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class LibraryExample implements IBackupRestoreDataProvider, IDropboxSyncHandler, IMapViewInfoSelectedListener {
    /**
     * Given both as the backup provider's getAppDirectory and as the Dropbox database name, so the
     * backup and the sync work on the same file the test writes first.
     */
    private static final String DB = "/data/com.example.caller/databases/example.db";
    private boolean mLinked = false;
    private long mServerTime = 0;

    // IBackupRestoreDataProvider
    public String getBackupDirectory() { return "ExampleBackup"; }
    public String getAppDirectory() { return DB; }
    public void postRestore() { System.out.println("postRestore: reopen the database"); }
    // IDropboxSyncHandler
    public String getAppKey() { return "key"; }
    public String getAppSecret() { return "secret"; }
    public String getAppName() { return "Example"; }
    public String getAppSyncName() { return "Example.db"; }
    public String getAppDatabaseName() { return DB; }
    public void setDropboxLinked(boolean bLinked) { mLinked = bLinked; }
    public boolean getDropboxLinked() { return mLinked; }
    public void setDropboxFileServerTime(long time) { mServerTime = time; }
    public long getDropboxFileServerTime() { return mServerTime; }
    public void RefreshViews() { System.out.println("RefreshViews: the database came from Dropbox"); }
    // IMapViewInfoSelectedListener
    public void onInfoSelected(Object item) { System.out.println("map info window tapped: " + item); }

    @Test
    public void run() throws Exception {
        // AsyncTask background work then runs on the calling thread. Results it posts to the main
        // looper still wait for an idle, as after autoSaveDatabase.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File sd = CallerHost.mountSdCard();
        CallerHost.writeDatabase(DB, "my data");
        final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

        BackupManager backup = new BackupManager(act, this);
        backup.exportDatabase();
        // Accepts the export prompt; the alert printed next is whatever the library shows after
        // that.
        CallerHost.press(DialogInterface.BUTTON_POSITIVE);
        System.out.println("backup: " + CallerHost.alert());
        // Idling runs what the auto-save posted to the main looper before the import lists the
        // backup folder.
        backup.autoSaveDatabase((short) 1);
        shadowOf(getMainLooper()).idle();
        backup.importDatabase();
        // The auto-save is expected to appear in the import list as Autosave01.db; the tap's
        // result is not checked here.
        CallerHost.tapOption("Autosave01.db");
        CallerHost.press(DialogInterface.BUTTON_POSITIVE);
        // The backup folder is getBackupDirectory under the mounted card; list() gives null if the
        // folder was never made.
        System.out.println("restore: " + CallerHost.alert() + " files: " + String.join(", ", new File(sd, "ExampleBackup").list()));

        // The Dropbox copy lives in a fresh folder on the card, and the property is set before the
        // manager is made.
        System.setProperty("dropbox.dir", Files.createTempDirectory(sd.toPath(), "Dropbox").toString());
        DropboxAccountManager dropbox = new DropboxAccountManager(act, this);
        // Links as DropboxSyncTest does: the setup prompt is accepted and the link result is
        // delivered by hand.
        dropbox.setupDropboxAccount(1);
        CallerHost.press(DialogInterface.BUTTON_POSITIVE);
        dropbox.onLinkToDbxActivityResult(Activity.RESULT_OK); // from the caller's onActivityResult
        dropbox.sync(1);
        CallerHost.tapOption("Upload to Dropbox");
        dropbox.sync(1);
        CallerHost.tapOption("Download from Dropbox");
        // String concatenation runs left to right, so isDropboxEnabled is read before
        // autoSync(true) runs.
        System.out.println("dropbox linked " + dropbox.isDropboxEnabled() + ", onStart autoSync " + dropbox.autoSync(true));
        dropbox.unlinkDropbox();

        // HostGeocoder answers only the addresses in PLACES, so the office address must be
        // registered before isValid geocodes it.
        HostGeocoder.PLACES.put("1 Main St", new double[] {40.0, -75.0});
        List<MapViewData> places = new ArrayList<MapViewData>();
        MapViewData office = new MapViewData(this);
        office.mTitle = "Office";
        office.mAddress = "1 Main St";
        office.mTag = "event 17";
        // Places that fail isValid are left out of the list the map shows.
        if (office.isValid(new Geocoder(act))) {
            places.add(office);
        }
        // The activity is built with no intent extras, so its places are put in this static field
        // beforehand.
        MapViewActivity.mMapViewDataList = places;
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class).setup().get();
        // With only one place, the first marker is the office's.
        Marker marker = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers().get(0);
        System.out.println("map marker: " + marker.getTitle() + " at " + marker.getPosition().latitude + "," + marker.getPosition().longitude);
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap().testHookClickInfoWindow(marker);

        // Both starting dates are null here, and OK is clicked at once, so the listener gets
        // whatever dates the dialog starts with.
        PickDateRangeDlg range = new PickDateRangeDlg(act, new PickDateRangeDlg.PickDateRangeOKListener() {
            public void onPickDateRangeOKListener(Calendar fromDate, Calendar toDate) {
                System.out.println("date range: " + fromDate.getTime() + " .. " + toDate.getTime());
            }
        }, null, null);
        range.show();
        range.findViewById(R.id.pickdaterange_button_ok).performClick();

        OptionsDlg.OptionSelectedListener picked = new OptionsDlg.OptionSelectedListener() {
            public void onOptionSelected(Object selected) { System.out.println("picked: " + selected); }
        };
        // Rows show file names, so Home.db is tapped and the listener receives that File.
        new GroupChooseOptionsDlg(act, new File[] {new File("Work.db"), new File("Home.db")}, "Group", picked).show();
        CallerHost.tapOption("Home.db");
        // The listener launches the tapped app by package name, and the started activity is then
        // read back from the shadow.
        new PackageInfoDlg(act, new OptionsDlg.OptionSelectedListener() {
            public void onOptionSelected(Object selected) {
                PackageInfoHelper.launchPackage(act, ((PackageData) selected).mPackageName);
            }
        }).show();
        // The row is looked up by this app's own label from R.string.app_name.
        CallerHost.tapOption(act.getString(R.string.app_name));
        System.out.println("attached app started: " + shadowOf(act).getNextStartedActivity().getComponent());

        // The trial time starts at 0 and is kept in mTrial between calls, and no add-on counts as
        // purchased.
        AddonValidator validator = new AddonValidator(new AddonValidator.IAddonValidatorCallBack() {
            long mTrial = 0;
            public long getAddonTrialDateTime(Context ctx, String strAppName) { return mTrial; }
            public void setAddonTrialDateTime(Context ctx, String strAppName, long lDateTime) { mTrial = lDateTime; }
            public boolean isAddonPurchased(Context ctx, String strAppName) { return false; }
            public String getAddonDescription(Context ctx, String strAppName) { return "Try " + strAppName + " for a month."; }
            public void onStartAddonActivity(Context ctx) { System.out.println("open the add-on store"); }
            public void startAddon(Context ctx, String strAppName) { System.out.println("start " + strAppName); }
        });
        // IsAddonValid runs before CallerHost.alert(), so the alert read is the latest one at that
        // point. The positive button is then pressed and validity is checked again.
        System.out.println("add-on valid: " + validator.IsAddonValid(act, "Sync") + " (" + CallerHost.alert() + ")");
        CallerHost.press(DialogInterface.BUTTON_POSITIVE);
        System.out.println("add-on valid after Evaluate: " + validator.IsAddonValid(act, "Sync"));
    }
}
