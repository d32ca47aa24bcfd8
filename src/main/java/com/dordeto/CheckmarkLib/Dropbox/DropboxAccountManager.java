/*
 * Links the app to a Dropbox account and copies one database file between the device's data
 * directory and one file at the Dropbox root, using the Dropbox Sync API. The host supplies keys,
 * file names, the linked flag and the last known server modification time through
 * IDropboxSyncHandler. A manual sync goes through sync to either the link dialog or the option
 * dialog; the host must route the link result back to onLinkToDbxActivityResult. The option
 * dialog's listener runs the upload or download on a new thread. autoSync runs the same transfers
 * quietly, and a successful transfer on either path stores the server's modified time.
 */
package com.dordeto.CheckmarkLib.Dropbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.dropbox.sync.android.DbxAccountManager;
import com.dropbox.sync.android.DbxException;
import com.dropbox.sync.android.DbxFile;
import com.dropbox.sync.android.DbxFileInfo;
import com.dropbox.sync.android.DbxFileStatus;
import com.dropbox.sync.android.DbxFileSystem;
import com.dropbox.sync.android.DbxPath;
import com.dordeto.CheckmarkLib.Utility.OptionsDlg;
import com.dordeto.CheckmarkLib.Utility.PhoneUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DropboxAccountManager {
    private Activity mActivity = null;
    /**
     * Obtained once per instance from the app key and secret; every link check and file system
     * below goes through it.
     */
    private DbxAccountManager mDbxAcctMgr = null; 
    private static final String LOG_TAG = "Dropbox Account Manager";
    
    private IDropboxSyncHandler mDropboxSyncHandler;
    
    public DropboxAccountManager(Activity act, IDropboxSyncHandler handler) {
        mDbxAcctMgr = DbxAccountManager.getInstance(act.getApplicationContext(), handler.getAppKey(), 
        		handler.getAppSecret());
        mActivity = act;
        mDropboxSyncHandler = handler;
    }
    
    /**
     * nRequestCode is handed to startLink, so the host can recognise the link result in its
     * activity result callback and pass the result code to onLinkToDbxActivityResult.
     */
    public void setupDropboxAccount(final int nRequestCode) {
    	AlertDialog dlgConfirm = new AlertDialog.Builder(mActivity).create();
		dlgConfirm.setTitle("Warning");
		String strMsg = mDropboxSyncHandler.getAppName() +
				" use Dropbox Sync API to sync database among multiple devices. To proceed, " +
				"you need to have a Dropbox account ready.";
		dlgConfirm.setMessage(strMsg);
		dlgConfirm.setButton("OK", 
				new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {
				    	//Ensure all linked accounts are unlinked 
				    	mDbxAcctMgr.unlink();		
				    	// The linked flag is not set here; it is set only when the activity result
				    	// reports RESULT_OK.
				    	mDbxAcctMgr.startLink(mActivity, nRequestCode);
				    	}
				});
		dlgConfirm.setButton2("Cancel", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
		dlgConfirm.show();
    }
    
    /**
     * Clears both the account link and the host's flag, so the two agree the next time
     * isDropboxEnabled runs.
     */
    public void unlinkDropbox() {
    	mDbxAcctMgr.unlink();
    	mDropboxSyncHandler.setDropboxLinked(false);
    }
    
    /**
     * Dropbox counts as enabled only when the host's linked flag is true and the account manager
     * still has a linked account; a false flag forces an unlink, so this check can itself drop a
     * link.
     */
    public boolean isDropboxEnabled() {
    	if( !mDropboxSyncHandler.getDropboxLinked()) {
    		//Ensure all linked accounts are unlinked
    		//As a result, no linked account and linked flag is consistent
    		mDbxAcctMgr.unlink();
    	}
    	return mDbxAcctMgr.hasLinkedAccount();
    }
    
    /**
     * With no usable link this only starts the link setup, and the user must call sync again after
     * linking to pick a direction.
     */
    public void sync(int nRequestCode) {
    	if( !isDropboxEnabled()) {
    		setupDropboxAccount(nRequestCode);
    	}
    	else {
    		SyncWithDropboxDlg dialog = new SyncWithDropboxDlg(mActivity, 
    				new OnSyncOptionSelectedListener());
    		dialog.show();
    	}
    }
    
    /**
     * Only RESULT_OK sets the linked flag; any other code leaves the flag as it was and just shows
     * a toast.
     */
    public void onLinkToDbxActivityResult(int resultCode) {
		if (resultCode == Activity.RESULT_OK) {
			mDropboxSyncHandler.setDropboxLinked(true);
			Toast.makeText(mActivity,
					"The Dropbox account has been linked with " 
							+ mDropboxSyncHandler.getAppName(), 
							Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(mActivity,
					"The Dropbox account link is either failed or canceled", 
					Toast.LENGTH_LONG).show();
		}
    }
    
    /**
     * Runs the transfer the user chose; Dropbox exceptions are logged here and not passed on to
     * the caller.
     */
    private void syncWithDropbox(boolean bFromDropbox) {
    	try {
            DbxFileSystem dbxFs = DbxFileSystem.forAccount(
                    mDbxAcctMgr.getLinkedAccount());
            // The sync file sits directly under the Dropbox root, named by getAppSyncName.
            DbxPath dbxPath = new DbxPath(DbxPath.ROOT + mDropboxSyncHandler.getAppSyncName());
            // Stop right now if it is sync from Dropbox and there is no sync file on the server folder
            if( !dbxFs.exists(dbxPath) && (bFromDropbox == true))
            	return;
            
            // bVerbose and bManual are both true here, so the user gets a toast, and a download
            // goes ahead even when Dropbox reports no newer version.
            if(bFromDropbox) {
            	syncFromDropbox(dbxFs, dbxPath, true, true);
            }
            else {
            	syncToDropbox(dbxFs, dbxPath, true, true);
            }
    	}
    	catch(DbxException.Unauthorized  e){
    		Log.e(LOG_TAG, "Error in dropbox authorization: " + e.getMessage());
    	}
    	catch(DbxException e) {
    		Log.e(LOG_TAG, "Error in dropbox sync: " + e.getMessage());
    	}
    }
    /**
     * Quiet variant for the host's lifecycle: true pulls from Dropbox and false pushes, matching
     * the OnStart and OnStop log labels. Returns false when Dropbox is not enabled, when the
     * transfer fails, or when a Dropbox exception is caught.
     */
    public boolean autoSync(boolean bSyncFromDropbox) {
        boolean autoSyncSuccess = false;
        if (isDropboxEnabled()) {
            try {
                DbxFileSystem dbxFs = DbxFileSystem.forAccount(
                        mDbxAcctMgr.getLinkedAccount());
                DbxPath dbxPath = new DbxPath(DbxPath.ROOT + mDropboxSyncHandler.getAppSyncName());
                // With no server file, an upload creates it, while a download has nothing to fetch
                // and is counted as a success.
                if( !dbxFs.exists(dbxPath)) {
                	if( !bSyncFromDropbox) {
                		// sync to dropbox
                		autoSyncSuccess = syncToDropbox(dbxFs, dbxPath, false, false);
                    	}
                	else {
                		// sync from dropbox
                		// assume it will be successful
                		autoSyncSuccess = true;
                	}
                } else {
                	long lServerTimeInPref = mDropboxSyncHandler.getDropboxFileServerTime();
                	Log.d(LOG_TAG, (bSyncFromDropbox ? "OnStart" : "OnStop"));
                	Log.d(LOG_TAG, "lServerTimeInPref: " + Long.valueOf(lServerTimeInPref).toString());
                	// Zero means no server time has been saved yet, so the current server modified
                	// time is stored before syncing.
                	if(lServerTimeInPref == 0) {
                		DbxFileInfo info = dbxFs.getFileInfo(dbxPath);
                		long lServerTime = info.modifiedTime.getTime();
                		// no sync time stored in local yet, write it now
                		mDropboxSyncHandler.setDropboxFileServerTime(lServerTime);
                	}
            		DbxFileInfo info = dbxFs.getFileInfo(dbxPath);
            		long lServerTime = info.modifiedTime.getTime();
            		Log.d(LOG_TAG, "lServerTime: " + Long.valueOf(lServerTime).toString());
                	if( bSyncFromDropbox)
                	{
                		// bManual is false, so the download is skipped when Dropbox reports no
                		// newer version of the file.
                		autoSyncSuccess = syncFromDropbox(dbxFs, dbxPath, false, false);
                	}
                	else {
                		autoSyncSuccess = syncToDropbox(dbxFs, dbxPath, false, false);
                	}
                }
            }
            catch(DbxException.Unauthorized  e){
                Log.e(LOG_TAG, "Error in dropbox authorization: " + e.getMessage());
            }
            catch(DbxException e) {
                Log.e(LOG_TAG, "Error in dropbox sync: " + e.getMessage());
            }
        }//if (isDropboxEnabled())
        return autoSyncSuccess;
    }
    
    
    /**
     * Uploads the local database file to the Dropbox path, opening the file if it exists and
     * creating it if not. Returns false without trying when PhoneUtils reports no network, and
     * false on any Dropbox or IO exception.
     */
    public boolean syncToDropbox(DbxFileSystem dbxFs, DbxPath dbxPath, final boolean bVerbose, boolean bManual){
        boolean bSuccess = false;
        if( !PhoneUtils.isNetworkAvailable(mActivity))
    		return bSuccess;
    	DbxFile fileDes = null;
		DbxFile fileBak = null;
    	boolean  bBackupOk = false;
    	try {
			if (dbxFs.isFile(dbxPath)) {
				fileDes = dbxFs.open(dbxPath);
			} else {
				fileDes = dbxFs.create(dbxPath);
			}
                // The database name is appended to the data directory path with no separator
                // added, so it must begin with a path separator.
                File dbFile = new File(Environment.getDataDirectory() + mDropboxSyncHandler.getAppDatabaseName());
                fileDes.writeFromExistingFile(dbFile, false);
                //update sync time when sync success
                DbxFileInfo info = dbxFs.getFileInfo(dbxPath);
                long lServerTime = info.modifiedTime.getTime();
                // Stored only after a successful write, so a failed upload leaves the earlier
                // stored time in place.
                mDropboxSyncHandler.setDropboxFileServerTime(lServerTime);
                
                if (bVerbose) {
                    // Posted to the UI thread because a manual sync runs this on the worker thread
                    // started by the option listener.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mActivity,
                                    "The database has been synced to Dropbox successfully.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                bSuccess = true;
            } catch (DbxException e) {
                Log.e(LOG_TAG, "Error in dropbox file creation: " + e.getMessage());
            } catch (IOException e) {
                Log.e(LOG_TAG, "Error in file write: " + e.getMessage());
            } finally {
                if (fileDes != null) {
                    fileDes.close();
                }
                if( bBackupOk) {
                	fileBak.close();
                }
            }
        return(bSuccess);
    }
    
    /**
     * Copies the Dropbox file over the local database file. Returns true when the server has no
     * such file, when an automatic sync finds no newer version, or after a finished copy. Returns
     * false when there is no network or an exception is caught.
     */
    public boolean syncFromDropbox(DbxFileSystem dbxFs, DbxPath dbxPath, final boolean bVerbose, boolean bManual) {
        boolean bSuccess = false;
    	if( !PhoneUtils.isNetworkAvailable(mActivity))
    		return bSuccess;
    	DbxFile dfSrc = null;
    	FileInputStream fis = null;
    	FileOutputStream fos = null;
    	try {
			if (dbxFs.isFile(dbxPath)) {
				dfSrc = dbxFs.open(dbxPath);
			} else {
				return(true);
			}
                 {
                    DbxFileStatus statusNew = dfSrc.getNewerStatus();
                    DbxFileStatus statusSysnc = dfSrc.getSyncStatus();
                    Log.d(LOG_TAG, "SyncStatus IsCachched: " + Boolean.valueOf(statusSysnc.isCached).toString());
                    Log.d(LOG_TAG, "SyncStatus IsLatest: " + Boolean.valueOf(statusSysnc.isLatest).toString());
                    // if no newer file and not a manual sync, close this file and stop
                    if (statusNew == null && !bManual) {
                        dfSrc.close();
                        return (true);
                    } else {

                        int nCount = 0;
                        // Polls up to 10 times, one second apart, for the cached copy to become
                        // the latest; after the tenth try, or on an interrupt, the copy goes ahead
                        // with whatever is cached.
                        while ((statusSysnc != null) && !statusSysnc.isLatest && (nCount < 10)) {
                            try {
                                dfSrc.update();
                                // giving extra second for system to sync
                                Thread.sleep(1000);// to slow down a bit
                                nCount++;
                                statusSysnc = dfSrc.getSyncStatus();
                                Log.d(LOG_TAG, "SyncStatus IsCachched: " + Boolean.valueOf(statusSysnc.isCached).toString());
                                Log.d(LOG_TAG, "SyncStatus IsLatest: " + Boolean.valueOf(statusSysnc.isLatest).toString());
                            } catch (InterruptedException eInterrupt) {
                                // restore signal when sleep interrupted
                                Thread.currentThread().interrupt();
                                break;
                            }
                        }

                        fis = dfSrc.getReadStream();
                        fos = new FileOutputStream(new File(Environment.getDataDirectory()
                                + mDropboxSyncHandler.getAppDatabaseName()));

                        // Copies in 4096-byte chunks until read returns -1; a 10000-byte file
                        // takes three reads of 4096, 4096 and 1808 bytes.
                        byte[] buffer = new byte[4096];
                        while (true) {
                            int bytes_read = fis.read(buffer);
                            if (bytes_read == -1) {
                                break;
                            } else {
                                fos.write(buffer, 0, bytes_read);
                            }
                        }
                        // update sync time when sync success
                        DbxFileInfo info = dbxFs.getFileInfo(dbxPath);
                        long lServerTime = info.modifiedTime.getTime();
                        mDropboxSyncHandler.setDropboxFileServerTime(lServerTime);

                        // Views are refreshed only after the database file has been replaced, so
                        // they show the downloaded data. Both run on the UI thread, which a manual
                        // sync is not on.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDropboxSyncHandler.RefreshViews();

                                if (bVerbose) {
                                    Toast.makeText(mActivity,
                                            "The database has been synced from Dropbox successfully.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        fos.close();
                        fis.close();
                        return (true);
                    }
                }
            } catch (DbxException e) {
                Log.e(LOG_TAG, "Error in dropbox file creation: " + e.getMessage());
            } catch (IOException e) {
                Log.e(LOG_TAG, "Error in file write: " + e.getMessage());
            } finally {
                // Closing in finally covers the exception paths; each close failure is only
                // logged, so the remaining handles still get closed.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Log.e(LOG_TAG, "Error in file close: " + e.getMessage());
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        Log.e(LOG_TAG, "Error in file close: " + e.getMessage());
                    }
                }
                if (dfSrc != null) {
                    dfSrc.close();
                }
            }
        return(bSuccess);
    }
    
    private class OnSyncOptionSelectedListener implements OptionsDlg.OptionSelectedListener {
		@Override
		public void onOptionSelected(final Object obj) {
		    final OptionsDlg.OptionData option = (OptionsDlg.OptionData) obj;
		    // Only the download code downloads; any other option uploads. The sync waits for the
		    // server and copies files, so it runs off the UI thread.
		    new Thread(new Runnable() {
		        @Override
		        public void run() {
		            syncWithDropbox(option.mOption == SyncWithDropboxDlg.DROPBOX_DOWNLOAD);
		        }
		    }).start();
		}
    }
}
