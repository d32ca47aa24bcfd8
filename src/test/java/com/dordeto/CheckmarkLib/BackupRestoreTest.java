/*
 * Runs BackupManager against a database file at a fixed path on a mounted SD card: it exports,
 * checks an autosave copy, restores the export over a changed database and finally sees autosave
 * fail on read-only storage. CallerHost mounts storage, writes and reads a note kept in the
 * database, and drives the dialogs. Each step uses files left by the step before.
 */
package com.dordeto.CheckmarkLib;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;

import com.dordeto.CheckmarkLib.BackupRestore.BackupManager;
import com.dordeto.CheckmarkLib.BackupRestore.IBackupRestoreDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    /**
     * Returned by getAppDirectory(), so BackupManager reads and restores this file.
     */
    private static final String DB = "/data/com.example.caller/databases/caller.db";
    /**
     * Counts postRestore() calls; a single restore must make it 1.
     */
    private int mRestored = 0;

    @Test
    public void exportAutosaveAndRestoreTheCallersDatabase() throws Exception {
        // AsyncTask work runs inline on the calling thread, so files exist as soon as each call
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File sd = CallerHost.mountSdCard();
        File live = CallerHost.writeDatabase(DB, "before");
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        BackupManager bm = new BackupManager(act, new IBackupRestoreDataProvider() {
            public String getBackupDirectory() { return "CallerBackup"; }
            public String getAppDirectory() { return DB; }
            public void postRestore() { mRestored++; }
        });

        bm.exportDatabase();
        CallerHost.press(DialogInterface.BUTTON_POSITIVE);
        String[] names = new File(sd, "CallerBackup").list();
        // The backup folder must hold exactly the one exported file; its name is reused to pick it
        // for restore.
        assertEquals(1, names.length);
        assertEquals("Success: The database has been successfully backed up to " + names[0] + ".", CallerHost.alert());
        // Slot 1 writes Autosave01.db, with the number padded to two digits.
        assertTrue(bm.autoSaveDatabase((short) 1));
        shadowOf(getMainLooper()).idle();
        assertEquals("before", CallerHost.readNote(new File(sd, "CallerBackup/Autosave01.db")));

        // Overwrites the live database so the restore below is visible as a return to "before".
        CallerHost.writeDatabase(DB, "after");
        bm.importDatabase();
        assertTrue(CallerHost.tapOption(names[0]));
        CallerHost.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Success: The database has been successfully restored. Please restart program.", CallerHost.alert());
        assertEquals("before", CallerHost.readNote(live));
        assertEquals(1, mRestored);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        // On read-only storage the autosave reports failure instead of writing.
        assertFalse(bm.autoSaveDatabase((short) 2));
    }
}
