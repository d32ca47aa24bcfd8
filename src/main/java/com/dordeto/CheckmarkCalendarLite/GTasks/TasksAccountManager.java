/*
 * Connects the app to the Google Tasks API for a saved account and starts a background load once
 * an access token is available. syncGTasks builds the Tasks client, restores the saved account
 * name and token from the preferences manager, then calls gotAccount. gotAccount either asks the
 * user to pick an account, requests a token for the known one, or goes straight to onSyncTasks.
 * Names and tokens obtained on the way are saved through setAccountName and setAuthToken, so a
 * later sync reuses them. handleGoogleException drops the token after a 401 and retries through
 * gotAccount, and onRequestCompleted re-arms that single retry.
 */
package com.dordeto.CheckmarkCalendarLite.GTasks;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.extensions.android.accounts.GoogleAccountManager;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.tasks.TasksRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.tasks.Tasks;
import com.dordeto.CheckmarkCalendarLite.Builder.Dashboard.DashboardBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.AllDataManager;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TasksAccountManager {
  private static final String TAG = "CheckmarkCalendar";
  private static final Level LOGGING_LEVEL = Level.ALL;
  
  static final String PREF_ACCOUNT_NAME = "accountName";
  static final String PREF_AUTH_TOKEN = "authToken";

  // Client for the Google Tasks API.
  public Tasks mService;

  /**
   * Shared by the client built in syncGTasks; created once per instance, so repeated syncs reuse
   * the same transport and JSON factory.
   */
  final HttpTransport transport = AndroidHttp.newCompatibleTransport();
  final JsonFactory jsonFactory = new GsonFactory();
  
  /**
   * The same credential object is handed to the client, so tokens set later by setAuthToken, or
   * cleared in handleGoogleException, take effect without rebuilding mService.
   */
  private GoogleCredential mCredential = new GoogleCredential();

  // Helper object.
  private GoogleAccountManager mAccountManager;

  // The name of the account used.
  private String mAccountName;

  // True if a 401 error was returned when authenticating the access token.
  private boolean mReceived401;

  private Activity mActivity;
  
  DashboardBuilder mDBBuilder;
  
  // The API key for the Google Tasks API.
  public static final String API_KEY = "YOUR_API_KEY";

  // The auth token type for Google Tasks
  private static final String AUTH_TOKEN_TYPE = "Manage your tasks";

  /**
   * mInProgress is only set here in onSyncTasks, where it blocks a second load; mSuccess is only
   * cleared in handleGoogleException, for IOExceptions that are not Google JSON errors.
   */
  public boolean mInProgress = false;
  public boolean mSuccess = true;

  public TasksAccountManager(Activity act, DashboardBuilder dbBuilder){
    mActivity = act;
    mDBBuilder = dbBuilder;
  }

	/**
	 * Must run before gotAccount or handleGoogleException, because it creates mAccountManager and
	 * mService, which both rely on.
	 */
	public void syncGTasks() {
    mService = new Tasks.Builder(transport, jsonFactory, mCredential)
        .setApplicationName("CheckmarkCalendar/1.0").setRootUrl(System.getProperty("tasks.rooturl", Tasks.DEFAULT_ROOT_URL))
        .setTasksRequestInitializer(new TasksRequestInitializer(API_KEY)).build();
	  
	  mAccountName = AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getGoogleTasksAccountName();
    // A null saved token makes gotAccount fetch a new one instead of syncing at once.
    mCredential.setAccessToken(AllDataManager.getInstance(mActivity).mPerferencesDataMgr.getGoogleTasksAuthToken());
	  
    Logger.getLogger("com.google.api.client").setLevel(LOGGING_LEVEL);
    
	  mAccountManager = new GoogleAccountManager(mActivity);
	  
	  gotAccount();
	}
	
	/**
	 * launches the dialog to select / verify account
	 */
	public void verifyAccount() {
	  // Passes false, so the chosen account and its token are saved but no sync is started.
	  mAccountManager = new GoogleAccountManager(mActivity);
	  chooseAccount(false);
	}

	/**
	 * Once a account has been selected, fetch an authentication token for it. If a previous token
	 * has been cached, it will be used.
	 */
	void gotAccount() {
	  // No saved name, or a name that no longer matches an account on the device, falls through to
	  // the picker, with a sync to follow.
	  Account account =  mAccountManager.getAccountByName(mAccountName);
	  if (account == null) {
	    chooseAccount(true); 
	  } else {
	    // A cached token is used without checking it; if it has expired, the 401 path in
	    // handleGoogleException clears it and calls back here to fetch a fresh one.
	    if (mCredential.getAccessToken() != null) {
	      onSyncTasks();
	    } else {
        mAccountManager.getAccountManager().getAuthToken(account, AUTH_TOKEN_TYPE, true, new AccountManagerCallback<Bundle>() {
          @Override
          public void run(AccountManagerFuture<Bundle> future) {
            try {
              Bundle bundle = future.getResult();
              // When the platform needs the user's consent it returns an intent instead of a
              // token. NEW_TASK is cleared so that screen opens within the current activity's
              // task.
              if (bundle.containsKey(AccountManager.KEY_INTENT)) {
                Intent intent = bundle.getParcelable(AccountManager.KEY_INTENT);
                int flags = intent.getFlags();
                flags &= ~Intent.FLAG_ACTIVITY_NEW_TASK;
                intent.setFlags(flags);
                mActivity.startActivity(intent);
              } else if (bundle.containsKey(AccountManager.KEY_AUTHTOKEN)) {
                setAuthToken(bundle.getString(AccountManager.KEY_AUTHTOKEN));
                onSyncTasks();
              }
            } catch (Exception e) {
              // Failures are only logged, so neither a token nor a sync results from this attempt.
              Log.e(TAG, e.getMessage(), e);
            }
          }
        }, null);
	    }
	  }
	}

  /**
   * Presents the list of accounts to the user to select
   */
  public void chooseAccount(final boolean bSyncTasks) {
    // Asks the platform for a token for any Google account, letting the user pick one through
    // mActivity. On success the name and token are saved and, if bSyncTasks is set, a sync
    // starts. Cancelling does nothing.
    mAccountManager.getAccountManager().getAuthTokenByFeatures(GoogleAccountManager.ACCOUNT_TYPE,
        AUTH_TOKEN_TYPE, null, mActivity, null, null, new AccountManagerCallback<Bundle>() {
          @Override
          public void run(AccountManagerFuture<Bundle> future) {
            try {
              Bundle bundle = future.getResult();
              setAccountName(bundle.getString(AccountManager.KEY_ACCOUNT_NAME));
              setAuthToken(bundle.getString(AccountManager.KEY_AUTHTOKEN));
              if (bSyncTasks) {
                onSyncTasks();
              }
            } catch (OperationCanceledException e) {
              // user canceled
            } catch (AuthenticatorException e) {
              Log.e(TAG, e.getMessage(), e);
            } catch (IOException e) {
              Log.e(TAG, e.getMessage(), e);
            }
          }
        }, null);
  }
	  
	 /**
	  * Persists first, then caches, so the next syncGTasks sees the same name this instance uses.
	  */
	 void setAccountName(String accountName) {
    AllDataManager.getInstance(mActivity).mPerferencesDataMgr.setGoogleTasksAccountName(accountName);
	  mAccountName = accountName;
	}

	void setAuthToken(String authToken) {
    AllDataManager.getInstance(mActivity).mPerferencesDataMgr.setGoogleTasksAuthToken(authToken);
    mCredential.setAccessToken(authToken);
	}

  public void refreshList() {
  }
	
  /**
   * RESULT_OK retries gotAccount for the current account; any other result reopens the picker and
   * syncs afterwards.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      gotAccount();
    } else {
      chooseAccount(true);
    }
}
	
	/**
	 * mInProgress keeps a second AsyncLoadTasks from starting while it stays true; this class
	 * never resets it.
	 */
	void onSyncTasks(){
	  // Run in background
	  if (!mInProgress) {
      mInProgress = true;
      new AsyncLoadTasks(mActivity, this).execute();
	  }
	}
	
	void onRequestCompleted() {
    mReceived401 = false;
  }

  /**
   * Only the first 401 since the last onRequestCompleted invalidates the token and retries. For
   * example, a 401, a retry and another 401 reaches the log on the second one. Other JSON status
   * codes only log and leave mSuccess unchanged; non-JSON IOExceptions also set mSuccess to false.
   */
  void handleGoogleException(IOException e) {
    if (e instanceof GoogleJsonResponseException) {
      GoogleJsonResponseException exception = (GoogleJsonResponseException) e;
      if (exception.getStatusCode() == 401 && !mReceived401) {
        mReceived401 = true;
        // The stale token is invalidated with the platform before being cleared locally, so the
        // next getAuthToken call cannot hand back the same cached value.
        mAccountManager.invalidateAuthToken(mCredential.getAccessToken());
        mCredential.setAccessToken(null);
        gotAccount();
        return;
      }
    } else {
      mSuccess = false;
    }
    Log.e(TAG, e.getMessage(), e);
  }

}
