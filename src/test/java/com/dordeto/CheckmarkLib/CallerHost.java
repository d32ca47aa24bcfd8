package com.dordeto.CheckmarkLib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The caller's and the device's side for the tests and the example: taps on the library's dialogs,
 * a mounted SD card, and the caller's database (one note) under the data directory.
 */
public final class CallerHost {
    private CallerHost() {
    }

    /** Taps the row showing text in the option list dialog on screen; false when there is none. */
    public static boolean tapOption(String text) {
        Dialog dlg = ShadowDialog.getLatestDialog();
        ViewGroup rows = dlg.findViewById(R.id.optionlist_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.optionlistrow_textview_name)).getText().toString())) {
                row.performClick();
                shadowOf(getMainLooper()).idle();
                return true;
            }
        }
        return false;
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the alert on screen. */
    public static void press(int nButton) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(nButton).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Title and message of the alert on screen. */
    public static String alert() {
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dlg).getTitle() + ": " + shadowOf(dlg).getMessage();
    }

    /** Mounts a fresh SD card folder under target/; the data directory must be there too (the pom sets ANDROID_DATA). */
    public static File mountSdCard() throws IOException {
        if (!Environment.getDataDirectory().getAbsolutePath().contains("target")) {
            throw new IllegalStateException("ANDROID_DATA must point under target/: run through mvn");
        }
        Path dir = Files.createTempDirectory(Files.createDirectories(Paths.get("target", "sdcard")).toAbsolutePath(), "ext");
        ShadowEnvironment.setExternalStorageDirectory(dir);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return dir.toFile();
    }

    /** Writes the caller's database at dataDir + strPath holding the one note. */
    public static File writeDatabase(String strPath, String strNote) {
        File file = new File(Environment.getDataDirectory() + strPath);
        file.getParentFile().mkdirs();
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE notes (note TEXT)");
        db.execSQL("INSERT INTO notes VALUES (?)", new Object[] {strNote});
        db.close();
        return file;
    }

    /** The note in the caller's database file. */
    public static String readNote(File file) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT note FROM notes", null);
        c.moveToFirst();
        String strNote = c.getString(0);
        c.close();
        db.close();
        return strNote;
    }
}
