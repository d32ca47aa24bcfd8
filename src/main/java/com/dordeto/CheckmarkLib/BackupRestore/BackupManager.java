package com.dordeto.CheckmarkLib.BackupRestore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.dordeto.CheckmarkCalendarLite.Utility.DateTimeFormatter;
import com.dordeto.CheckmarkLib.Utility.FileNameOptionsDlg;
import com.dordeto.CheckmarkLib.Utility.FileUtils;
import com.dordeto.CheckmarkLib.Utility.MessageBox;
import com.dordeto.CheckmarkLib.Utility.OptionsDlg;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * The class to backup and restore data. In general, it backs up database file.
 *
 */
public class BackupManager {
	/**
	 * Backups are written with this extension, and the restore list shows only files that end in
	 * it.
	 */
	private static final String DATABASE_FILEEXT = ".db";
	private static final String LOG_TAG = "Backup manager";
	/**
	 * Shared by all tasks. Export and auto-save set it to the file they wrote. The restore dialog
	 * sets it to the chosen file, and ImportDatabaseTask reads it to build its source path.
	 */
	private String mstrFileName = null;
	private Activity mActivity;
	//Provides the backup and database paths
	private IBackupRestoreDataProvider mIBackupRestoreDataProvider = null;

	/**
	 * Constructor default
	 * @param itfcDataProvider - provides the paths used for backup and restore
	 */
	public BackupManager(Activity activity, IBackupRestoreDataProvider itfcDataProvider)
	{
		mActivity = activity;
		mIBackupRestoreDataProvider = itfcDataProvider;
	}

	/**
	 * Counts only a read-write mount as available; a read-only mount returns false.
	 */
	private boolean isExternalStorageAvail()
    {
        String state = Environment.getExternalStorageState();

        return state.equals(Environment.MEDIA_MOUNTED);

    }//isExternalStorageAvail

    /**
     * Start to backup
     */
    public void exportDatabase()
    {
        String strMsg = "The program will try to backup database to SD card. Are you sure you want to continue?";
        new AlertDialog.Builder(mActivity).setMessage(strMsg).setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        //First make sure we have access to the external storage
                        if (isExternalStorageAvail()) {
                            // Storage is checked when the user confirms. The copy then runs off
                            // the UI thread and reports its result in onPostExecute.
                            new ExportDatabaseTask().execute();
                        } else {
                            MessageBox.showMessageBox(mActivity, "Error", "Failed to backup database: The SD card is unavailable.");
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();

    }//exportDatabase

    /**
     * to backup the database automatically with a file like Autosave01.db
     * @param nAutoSaveNum the file name would be Autosave01, Autosave02...
     */
    public boolean autoSaveDatabase(short nAutoSaveNum)
    {
    	// True means the task was started, not that the copy worked. The copy result is only
    	// logged, and no dialog is shown.
    	boolean saved = false;
    	 //First make sure we have access to the external storage
         if (isExternalStorageAvail())
         {
        	 new AutoSaveDatabaseTask(nAutoSaveNum).execute();
        	 saved =true;
         }//if
         
         return saved;
    }//autoSaveDatabase

    /**
     * The class used to backup database. It is done asynchronously
     *
     */
    private class ExportDatabaseTask extends AsyncTask<Void, Void, Boolean> {
        private final ProgressDialog dialog = new ProgressDialog(mActivity);
        // can use UI thread here
        @Override
        protected void onPreExecute() {
        	dialog.setMessage("Backing up database. Please wait...");
            dialog.show();

        }//onPreExecute

        // automatically done on worker thread (separate from UI thread)
        @Override
        protected Boolean doInBackground(final Void... args) {

        		//get sqlite database name
        		String strPath = mIBackupRestoreDataProvider.getAppDirectory();
                // getAppDirectory must start with '/' because it is appended straight onto the
                // data directory, e.g. "/data" + "/x.db" gives "/data/x.db".
                File dbFile =  new File(Environment.getDataDirectory() + strPath);

                //create backup dir under external storage if not exist
                File exportDir = new File(Environment.getExternalStorageDirectory(), mIBackupRestoreDataProvider.getBackupDirectory());
                // The mkdirs result is not checked; if the folder is still missing, createNewFile
                // throws and the task returns false.
                if (!exportDir.exists()) {
                    exportDir.mkdirs();
                }
                //backup db name <backup directory>_mmddyy.db
                File file = new File(exportDir, mIBackupRestoreDataProvider.getBackupDirectory() + "_" +
                					 DateTimeFormatter.getMMDDYYDateFormat() + DATABASE_FILEEXT);
                // Backups made on the same day get the same name, e.g. "<backup
                // directory>_mmddyy.db". This is set on the worker thread and read by
                // onPostExecute for the success message.
                mstrFileName = file.getName();

                try {
                    // createNewFile returns false when the file already exists. That result is
                    // ignored, so an existing file of the same name becomes the copy target.
                    file.createNewFile();
                    FileUtils.copyFile(dbFile, file);
                    return true;
                } catch (IOException e) {
                    Log.e(LOG_TAG, e.getMessage(), e);
                    return false;
                }

        }//doInBackground

        // can use UI thread here
        @Override
        protected void onPostExecute(final Boolean success) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            if (success) {

                MessageBox.showMessageBox(mActivity, "Success", "The database has been successfully backed up to "
                						   + mstrFileName + ".");
            } else {
                MessageBox.showMessageBox(mActivity, "Error", "Failed to backup the database.");
                
            }
        }
    }//ExportDatabaseTask

    /**
     * The class used to backup database. It is done asynchronously
     *
     */
    private class AutoSaveDatabaseTask extends AsyncTask<Void, Void, Boolean> 
    {
    	/**
    	 * The number follows a fixed "0": 1 gives "Autosave01.db", but 12 gives "Autosave012.db".
    	 */
    	private Short mAutoSaveNum = null;
    	public AutoSaveDatabaseTask(short nAutoSaveNum)
    	{
    		mAutoSaveNum = nAutoSaveNum;
    	}//AutoSaveDatabaseTask
    	
        // automatically done on worker thread (separate from UI thread)
        @Override
        protected Boolean doInBackground(final Void... args) {

        		//get sqlite database name
        		String strPath = mIBackupRestoreDataProvider.getAppDirectory();
                File dbFile =  new File(Environment.getDataDirectory() + strPath);

                //create backup dir under external storage if not exist
                File exportDir = new File(Environment.getExternalStorageDirectory(), mIBackupRestoreDataProvider.getBackupDirectory());
                if (!exportDir.exists()) {
                    exportDir.mkdirs();
                }
                
                //backup db name Autosave0X.db
                File file = new File(exportDir, "Autosave0" + mAutoSaveNum.toString() + DATABASE_FILEEXT);
                // This also overwrites the shared file name, although no dialog reads it for
                // auto-save.
                mstrFileName = file.getName();

                try {
                    file.createNewFile();
                    FileUtils.copyFile(dbFile, file);
                    return true;
                } catch (IOException e) {
                    Log.e(LOG_TAG, e.getMessage(), e);
                    return false;
                }

        }//doInBackground
    }//AutoSaveDatabaseTask    
    /**
     * Start to restore the backup
     */
    public void importDatabase() {
         File root = Environment.getExternalStorageDirectory();
         if (root.canRead())
         {
             File dirCheckmark = new File(root, mIBackupRestoreDataProvider.getBackupDirectory());
             FilenameFilter fnf = new FilenameFilter()
             {
					@Override
					public boolean accept(File dir, String name) 
					{
						 return name.endsWith(DATABASE_FILEEXT);
					}//accept

             };//fnf

             // listFiles returns null when the folder is missing or unreadable; the check below
             // treats null the same as an empty list.
             File[] fchklsts = dirCheckmark.listFiles(fnf);
             if (!dirCheckmark.exists() || 
            	 fchklsts == null || fchklsts.length == 0 )
             {
                MessageBox.showMessageBox(mActivity, "Error", "There is no database file to restore in SD card under " + dirCheckmark.getPath());
                return;
             }

             // Picking an entry calls OnFileOptionSelectedListener with the chosen File.
             FileNameOptionsDlg dialog = new FileNameOptionsDlg(mActivity, fchklsts,
            		 												"Select a database file to restore",
            		 												new OnFileOptionSelectedListener());
             dialog.show();

         }//if
         else
         {  MessageBox.showMessageBox(mActivity, "Error", "The SD card is unavailable.");
         }
    }//importDatabase************************************************************************

    /**
     * Handler for file selection in the file name option dialog
     */
    private class OnFileOptionSelectedListener implements OptionsDlg.OptionSelectedListener
    {

		@Override
		public void onOptionSelected(Object selected) 
		{
			//Get the file name
            File fRestore = (File)selected;
            // ImportDatabaseTask does not get the File itself. It rebuilds the path from the
            // backup directory and this name.
            mstrFileName = fRestore.getName();
            
            String strMsg = "Restore will overwrite existing current data. Are you sure you want to continue?";
            new AlertDialog.Builder(mActivity)
            .setMessage(strMsg).
            setPositiveButton("Yes", 
            		new DialogInterface.OnClickListener() 
            		{
               		 	public void onClick(DialogInterface dialog, int which) 
               		 	{
               		 		ImportDatabaseTask importDBTask = new ImportDatabaseTask();
	                        importDBTask.execute();
	                        // Blocks the UI thread for one second after the import task is
	                        // started.
	                        SystemClock.sleep(1000);
                    	}
               	})
               	.setNegativeButton("No", new DialogInterface.OnClickListener() 
               	{
                    public void onClick(DialogInterface dialog, int which) {
                        }
                }).show();
		}//onOptionSelected
    }//OnFileOptionSelectedListener

    /**
     * Class used to restore the backup
     */
    private class ImportDatabaseTask extends AsyncTask<Void, Void, String> {

        private final ProgressDialog dialog = new ProgressDialog(BackupManager.this.mActivity);

        // can use UI thread here
        @Override
        protected void onPreExecute() {
            this.dialog.setMessage("Importing data. Please wait...");
            this.dialog.show();

        }//onPreExecute

        // automatically done on worker thread (separate from UI thread)
        @Override
        protected String doInBackground(final Void... args)
        {
        		//Get the backup file
        		File dbBackupFile = new File(Environment.getExternalStorageDirectory() + "/" + mIBackupRestoreDataProvider.getBackupDirectory() + "/" + mstrFileName);

                // Each returned string is shown after "Failed to restore database: ".
                if (!dbBackupFile.exists()) {
                	return "The backup file does not exist.";
                }

                if (!dbBackupFile.canRead()) {
                	return "The backup file is not readable.";
                }
                
                String strPath = mIBackupRestoreDataProvider.getAppDirectory();
                File dbFile =  new File(Environment.getDataDirectory() + strPath);

                //If the database exists, then move it aside so it can be put back on failure
                File dbOldFile = new File(dbFile.getPath() + ".old");
                dbOldFile.delete();
                if(dbFile.exists() && !dbFile.renameTo(dbOldFile))
                	return "The current database could not be moved aside.";

                // By now the live database file has been moved aside; an IOException below puts
                // it back.
                try
                {
                    //Create empty db
                    dbFile.createNewFile();

                    //Copy backup file to db
                    FileUtils.copyFile(dbBackupFile, dbFile);
                    
                    //Allow our data provider to perform post restore actions
					mIBackupRestoreDataProvider.postRestore();
					dbOldFile.delete();

                    // null means success; any other value is an error message. postRestore runs
                    // only if the copy did not throw.
                    return null;
	             }
	             catch (IOException e)
	             {
	                 // The exception message becomes the error text shown to the user.
	                 Log.e(LOG_TAG, e.getMessage(), e);

	                 //Put the previous database back
	                 dbFile.delete();
	                 if (dbOldFile.exists())
	                 	dbOldFile.renameTo(dbFile);

	                 //Return error message
	                 return e.getMessage();
	             }
        }//doInBackground

        // can use UI thread here
        @Override
        protected void onPostExecute(final String errMsg) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            if (errMsg == null) {

                MessageBox.showMessageBox(BackupManager.this.mActivity, "Success", "The database has been successfully restored. Please restart program.");
            } else {
                 MessageBox.showMessageBox(BackupManager.this.mActivity, "Error", "Failed to restore database: " + errMsg);
            }
        }//onPostExecute
    }//ImportDatabaseTask
}//class BackupManager
