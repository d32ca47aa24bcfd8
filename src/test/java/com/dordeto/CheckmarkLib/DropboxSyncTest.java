/*
 * Drives one DropboxAccountManager through linking, a manual upload, an automatic download, a
 * manual download, an automatic upload and unlinking, with a local folder named by the dropbox.dir
 * property holding the Dropbox copy. The anonymous IDropboxSyncHandler keeps the linked flag and
 * server time in this test's fields and counts RefreshViews calls, and the assertions read those
 * fields after each step. Manual syncs are chosen by tapping the option list and finish off the UI
 * thread, so settle polls until a field changes; autoSync is checked as soon as it returns.
 */
package com.dordeto.CheckmarkLib;

import android.app.Activity;
import android.content.DialogInterface;

import com.dordeto.CheckmarkLib.Dropbox.DropboxAccountManager;
import com.dordeto.CheckmarkLib.Dropbox.IDropboxSyncHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DropboxSyncTest {
    /**
     * CallerHost.writeDatabase appends this to the data directory, and the handler also returns it
     * as getAppDatabaseName, so the test writes and reads the same file it names to the library.
     */
    private static final String DB = "/data/com.example.caller/databases/synced.db";
    private boolean mLinked = false;
    private long mServerTime = 0;
    /**
     * Counts RefreshViews calls; each download the test expects adds one.
     */
    private int mRefreshed = 0;

    /** Another device's upload: the Dropbox copy gets the note and a later modified time. */
    private static void otherDeviceUploads(File dbx, String strNote) throws Exception {
        // A separate file leaves the live database untouched. The minute added to the copy's time
        // keeps it later than the server time recorded at the previous sync.
        File other = CallerHost.writeDatabase(DB + ".other", strNote);
        Files.copy(other.toPath(), dbx.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        dbx.setLastModified(dbx.lastModified() + 60000);
    }

    @Test
    public void linkSyncUpAndDownAutoSyncAndUnlink() throws Exception {
        File folder = Files.createTempDirectory(Files.createDirectories(new File("target/dropbox").toPath()).toAbsolutePath(), "dbx").toFile();
        System.setProperty("dropbox.dir", folder.getPath());
        CallerHost.mountSdCard();
        File live = CallerHost.writeDatabase(DB, "mine");
        File dbx = new File(folder, "Caller.db");
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        DropboxAccountManager dam = new DropboxAccountManager(act, new IDropboxSyncHandler() {
            public String getAppKey() { return "key"; }
            public String getAppSecret() { return "secret"; }
            public String getAppName() { return "Caller"; }
            public String getAppSyncName() { return "Caller.db"; }
            public String getAppDatabaseName() { return DB; }
            public void setDropboxLinked(boolean bLinked) { mLinked = bLinked; }
            public boolean getDropboxLinked() { return mLinked; }
            public void setDropboxFileServerTime(long time) { mServerTime = time; }
            public long getDropboxFileServerTime() { return mServerTime; }
            public void RefreshViews() { mRefreshed++; }
        });

        dam.setupDropboxAccount(5);
        CallerHost.press(DialogInterface.BUTTON_POSITIVE);
        dam.onLinkToDbxActivityResult(Activity.RESULT_OK);
        assertTrue(mLinked && dam.isDropboxEnabled());

        dam.sync(5);
        assertTrue(CallerHost.tapOption("Upload to Dropbox"));
        // The upload counts as done once the handler has been given a server time, and that time
        // must equal the Dropbox file's modified time.
        settle(() -> mServerTime != 0);
        assertEquals("mine", CallerHost.readNote(dbx));
        assertEquals(dbx.lastModified(), mServerTime);

        otherDeviceUploads(dbx, "theirs");
        // autoSync(true) is expected to download the newer copy before it returns, so the note and
        // the single refresh are checked with no waiting.
        assertTrue(dam.autoSync(true));
        assertEquals("theirs", CallerHost.readNote(live));
        assertEquals(1, mRefreshed);

        otherDeviceUploads(dbx, "third");
        dam.sync(5);
        assertTrue(CallerHost.tapOption("Download from Dropbox"));
        assertEquals("the tap waits for no download", 1, mRefreshed);
        settle(() -> mRefreshed == 2);
        assertEquals("third", CallerHost.readNote(live));
        assertEquals(2, mRefreshed);

        // Rewriting the live file gives it a new modified time, and autoSync(false) must then push
        // it up.
        CallerHost.writeDatabase(DB, "edited");
        assertTrue(dam.autoSync(false));
        assertEquals("edited", CallerHost.readNote(dbx));

        dam.unlinkDropbox();
        // Because of ||, autoSync(false) runs only once the flag and isDropboxEnabled are both
        // false; assertFalse needs all three to be false.
        assertFalse(mLinked || dam.isDropboxEnabled() || dam.autoSync(false));
    }

    /** Lets a sync run off the UI thread until done holds, and runs what it hands the UI thread. */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. On timeout the loop just ends and the
        // next assertion fails. Each round idles the main looper so that results posted there run.
        for (int n = 0; n < 500 && !done.getAsBoolean(); n++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }
}
