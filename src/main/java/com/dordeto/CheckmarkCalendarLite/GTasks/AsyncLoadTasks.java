/*
 * Runs a full Google Tasks sync off the UI thread behind a progress dialog. onPreExecute shows the
 * dialog. doInBackground builds a TaskListSyncManager over the shared tasks data and the account
 * manager's service, then calls syncAllData. onPostExecute dismisses the dialog and then either
 * shows an error box or refreshes the list, depending on the account manager's mSuccess flag.
 */
package com.dordeto.CheckmarkCalendarLite.GTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;
import com.dordeto.CheckmarkLib.Utility.MessageBox;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

class AsyncLoadTasks extends AsyncTask<Void, Void, List<String>>{

	private final TasksAccountManager mAcctMgr;
	private final Context mContext;
	private final ProgressDialog mProgressDialog;
	
	AsyncLoadTasks(Context ctx, TasksAccountManager acctMgr) {
		mAcctMgr = acctMgr;
		mContext = ctx;
	    mProgressDialog = new ProgressDialog(mContext);		
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog.setMessage("Sync with Google Tasks...");		
		mProgressDialog.show();					
	}
	
	@Override
	protected List<String> doInBackground(Void... params) {
		
		try {
			TaskListSyncManager syncMgr = new TaskListSyncManager(mContext, 
					AllDataManager.getInstance(mContext).mTasksDataMgr,
					mAcctMgr.mService);
			syncMgr.syncAllData();
		} catch (IOException e) {
			mAcctMgr.handleGoogleException(e);			
			return Collections.singletonList(e.getMessage());
		} finally {
			// The finally block reports completion to the account manager whether the sync
			// returned normally or threw.
			mAcctMgr.onRequestCompleted();
		}
		return null;
	}
	
    @Override
    protected void onPostExecute(List<String> result) {    	
		mProgressDialog.dismiss();				
		
		// The outcome is read from the account manager's flag, not from the result list.
		if (!mAcctMgr.mSuccess) {
			MessageBox.showMessageBox(mContext, "Error", "Failed to sync with Google Tasks. Please make sure your device is connected to network.");				
		} else {			
			mAcctMgr.refreshList();
			mAcctMgr.mInProgress = false;
		}
    }
}
