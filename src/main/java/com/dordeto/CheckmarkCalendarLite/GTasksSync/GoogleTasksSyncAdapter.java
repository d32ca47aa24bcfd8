/*
 * Runs a two-way sync between the app's local task-list and task tables (reached through a
 * ContentProviderClient) and the Google Tasks API for one account. onPerformSync gets an OAuth
 * token into a shared credential, builds the Tasks client and then calls onTasksServiceAcquired.
 * That method reconciles task lists first and tasks second. Each item is paired by Google id in a
 * helper that holds a local wrapper and a cloud wrapper, and the helper's compare then inserts,
 * deletes or updates whichever side is missing or older. The provider, account, syncResult and
 * tasksService fields are set in onPerformSync and read by every later step, so those steps only
 * work after it has run.
 */
package com.dordeto.CheckmarkCalendarLite.GTasksSync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.extensions.android.accounts.GoogleAccountManager;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.tasks.TasksRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.tasks.Tasks;
import com.google.api.services.tasks.model.Task;
import com.google.api.services.tasks.model.TaskList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GoogleTasksSyncAdapter extends AbstractThreadedSyncAdapter {
  private static final String TAG = "GoogleTasksSyncAdapter";
  private Account account;
  private ContentProviderClient provider;
  private SyncResult syncResult;
  private GoogleAccountManager manager;
  private Context context;
  /**
   * Lower bound in epoch millis for the local rows that are read ("updated > ?") and, only when it
   * is positive, for the cloud updatedMin filter. At 0, every local row with a positive updated
   * value is loaded, and so is every cloud item.
   */
  private long timeStamp = 0;

  public static final String API_KEY = "YOUR_API_KEY";
  private static final String AUTH_TOKEN_TYPE = "Manage your tasks";
  /**
   * Keyed by Google id, with one helper per id (a new local row without one is keyed by its _id).
   * A local row and a cloud item sharing an id end up in the same helper. Cleared at each sync.
   */
  private final HashMap<String, TaskListHelper> taskLists = new HashMap<String, TaskListHelper>();
  /**
   * Pairs local and cloud tasks by Google id in the same way as taskLists, and a local task
   * without a Google id is keyed "_id" plus its row id. It is cleared at the start of each
   * onTasksServiceAcquired but not between task lists.
   */
  private final HashMap<String, TaskHelper> tasks = new HashMap<String, TaskHelper>();

  private Tasks tasksService;
  private String token;

  final HttpTransport transport = AndroidHttp.newCompatibleTransport();

  final JsonFactory jsonFactory = new GsonFactory();

  /**
   * A single credential shared by the client built in onPerformSync; the auth callback sets its
   * access token before any request runs.
   */
  private GoogleCredential mCredential = new GoogleCredential();

  public GoogleTasksSyncAdapter(Context context) {
    super(context, true/* autoInitialize */);
    this.context = context;
    // Lets the Google client library's logger record messages at every level.
    Logger.getLogger("com.google.api.client").setLevel(Level.ALL);
  }

  @Override
  public void onPerformSync(Account account, Bundle extras, String authority,
      ContentProviderClient provider, SyncResult syncResult) {
    this.provider = provider;
    this.account = account;
    this.syncResult = syncResult;

    Log.d(TAG, "Starting gtasks sync...");

    try {
      // The root URL can be overridden with the tasks.rooturl system property, and the library
      // default is used otherwise; the request initializer adds the API key to each request.
      tasksService = new Tasks.Builder(transport, jsonFactory, mCredential)
          .setApplicationName("CheckmarkCalendar/1.0").setRootUrl(System.getProperty("tasks.rooturl", Tasks.DEFAULT_ROOT_URL))
          .setTasksRequestInitializer(new TasksRequestInitializer(API_KEY)).build();
      
      manager = new GoogleAccountManager(context);
      Bundle options = new Bundle();
      // The callback is run here, on the sync thread, with the future's blocking result, so the
      // token is set on mCredential before the first request.
      AccountManagerCallback<Bundle> callback = new AccountManagerCallback<Bundle>() {

            public void run(AccountManagerFuture<Bundle> future) {
              try {
                Bundle bundle = future.getResult();
                // When the account manager needs the user's consent, it returns an intent instead
                // of a token. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
                // context, and no token is set on this path.
                if (bundle.containsKey(AccountManager.KEY_INTENT)) {
                  Intent intent = bundle.getParcelable(AccountManager.KEY_INTENT);
                  intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                  context.startActivity(intent);
                } else if (bundle.containsKey(AccountManager.KEY_AUTHTOKEN)) {
                	// The token is also kept in the token field so that the 401 branch below can
                	// invalidate it.
                	mCredential.setAccessToken(token = bundle.getString(AccountManager.KEY_AUTHTOKEN));
                	Log.d(TAG, "getting auth token");
                }
              } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
              }
            }
          };
      callback.run(manager.getAccountManager().getAuthToken(account, AUTH_TOKEN_TYPE, options, null, null, null));

      // A small request on the default list that fails with an authorization error before any
      // local data is read or written.
      tasksService.tasklists().get("@default").execute();
      Log.d(TAG, "gettingtasklisy default");
      onTasksServiceAcquired();
    } catch (IOException e) {
      syncResult.stats.numIoExceptions++;
      e.printStackTrace();

      GoogleJsonResponseException ge = e instanceof GoogleJsonResponseException
          ? (GoogleJsonResponseException) e : null;
      if (ge != null && ge.getStatusCode() == 401) {
    	  // Undoes the increment above, so a 401 is not counted as an IO error; setting
    	  // fullSyncRequested asks the sync framework for a full sync.
    	  syncResult.stats.numIoExceptions--;
        // If we failed to auth with the webservice, we need to
        // clear the auth token and ask for a new one.
        manager.invalidateAuthToken(token);
        syncResult.fullSyncRequested = true;
      }
    } finally {
        Log.d(TAG, syncResult.toDebugString());
    }
    
    
    Log.d(TAG, "Stopping gtasks sync" + syncResult.toDebugString());
  }

  /**
   * Works in two phases, lists and then tasks. Each phase fills helpers with the local rows
   * changed since timeStamp and then with every page of cloud items. It then fetches or looks up
   * whatever side is still missing, and finally runs each helper's compare. Local read failures
   * (RemoteException) are counted as skipped entries and do not stop the compare loops;
   * IOExceptions from the API propagate to onPerformSync.
   */
  public void onTasksServiceAcquired() throws IOException {
    Cursor c = null;
    taskLists.clear();
    tasks.clear();
    try {
      try {
        c = provider.query(GoogleTasksContentProvider.TaskLists.CONTENT_URI, null,
            "updated > ?", new String[] { Long.toString(timeStamp) }, null);
        if (c.moveToFirst()) {
          do {
            String id = c.getString(c.getColumnIndex("googleid"));
            // A row without a Google id gets its own key, for example row _id 7 becomes "_id7", so
            // it cannot pair with a cloud item.
            TaskListHelper helper = getTaskListHelper(id != null ? id : "_id" + c.getInt(c.getColumnIndex("_id")));
            helper.local = new TaskListWrapper(c);
          } while (c.moveToNext());
        }
        c.close();
        Log.d(TAG, "Done loading local tasklists...");

        String pageToken = null;
        do {
          // The first request is sent with a null page token; the loop follows nextPageToken until
          // the server returns none.
          com.google.api.services.tasks.model.TaskLists result = tasksService.tasklists().list().setPageToken(pageToken).execute();
          for (TaskList tl : result.getItems()) {
            String id = tl.getId();
            TaskListHelper helper = getTaskListHelper(id);
            helper.cloud = new TaskListWrapper(account.name, tl);
          }
          pageToken = result.getNextPageToken();
        } while (pageToken != null);

        for (TaskListHelper helper : taskLists.values()) {
          boolean localNone = helper.local == null;
          boolean cloudNone = helper.cloud == null;
          if (localNone & cloudNone) {
            // do nothing
          } else {
            // A local list that already has a Google id but was not in the cloud listing is
            // fetched directly. A 404 leaves cloud null, and compare then deletes the local row.
            if (helper.cloud == null && !helper.local.getNew()) {
              try {
                TaskList tl = tasksService.tasklists().get(helper.local.getTaskList().getId())
                    .execute();
                helper.cloud = new TaskListWrapper(account.name, tl);
              } catch (IOException e) {
                // a 404 means the list was deleted in the cloud
                if (!(e instanceof GoogleJsonResponseException)
                    || ((GoogleJsonResponseException) e).getStatusCode() != 404) {
                  throw e;
                }
              }
            }
            if (helper.local == null) {
              // A cloud list whose local row was not among the changed rows is matched to that row
              // by Google id, so compare updates it instead of inserting a second row.
              c = provider.query(GoogleTasksContentProvider.TaskLists.CONTENT_URI, null,
                  "googleid = ?", new String[] { helper.cloud.getTaskList().getId() }, null);
              if (c.moveToFirst()) {
                helper.local = new TaskListWrapper(c);
              }
              c.close();
            }
          }
        }
      } catch (RemoteException e) {
        e.printStackTrace();
        syncResult.stats.numSkippedEntries++;
      }

    } finally {
      if (c != null) {
        c.close();
      }
    }
    Log.d(TAG, "Done loading cloud tasklists...");
    // Lists are compared before any task is loaded. A new local list is created in the cloud here,
    // and its row is rewritten with the Google id and new = 0, so the query below includes it and
    // getTaskListId can resolve its cloud id.
    for (TaskListHelper helper : taskLists.values()) {
      syncResult.stats.numEntries++;
      helper.compare(tasksService, provider, account, syncResult);
    }
    Log.d(TAG, "Done tasklist sync sync...");
    
    try {
      try {
        // Only lists already known to the cloud (new = 0) are used, because their tasks are
        // fetched with the list's Google id.
        c = provider.query(GoogleTasksContentProvider.TaskLists.CONTENT_URI, new String[] { "_id" },
            "new = 0", null, null);
        ArrayList<Integer> tls = new ArrayList<Integer>();
        if (c.moveToFirst()) {
          do {
            tls.add(c.getInt(c.getColumnIndex("_id")));
          } while (c.moveToNext());
        }
        c.close();
        Log.d(TAG, "Done tasklist query...");
        for (Integer taskList : tls) {
          Log.d(TAG, "tasklist: " + getTaskListId(provider, taskList));
          c = provider.query(GoogleTasksContentProvider.Tasks.CONTENT_URI, null,
              "tasklist = ? AND updated > ?",
              new String[] { Integer.toString(taskList), Long.toString(timeStamp) }, null);
          if (c.moveToFirst()) {
            do {
              String id = c.getString(c.getColumnIndex("googleid"));
              TaskHelper helper = getTaskHelper(id != null ? id : "_id" + c.getInt(c.getColumnIndex("_id")));
              helper.local = new TaskWrapper(c);
            } while (c.moveToNext());
          }
          c.close();

          String id = getTaskListId(provider, taskList);
          // Deleted, completed and hidden tasks are requested as well, so they are paired like any
          // other task.
          Tasks.TasksOperations.List tsk = tasksService.tasks().list(id);
          tsk.setShowDeleted(true);
          tsk.setShowCompleted(true);
          tsk.setShowHidden(true);
          
          // At timeStamp 0 no updatedMin is set, so every task in the list is returned.
          if (timeStamp > 0) {
            tsk.setUpdatedMin(new DateTime(timeStamp)
                .toStringRfc3339());
          }
          String pageToken = null;
          do {
            tsk.setPageToken(pageToken);
            com.google.api.services.tasks.model.Tasks result = tsk.execute();
            List<Task> ts = result.getItems();
            if (ts != null) {
              for (Task t: ts) {
                if (t != null) {
                  TaskHelper helper = getTaskHelper(t.getId());
                  // The cloud wrapper records the local list _id, not the Google list id.
                  helper.cloud = new TaskWrapper(account.name, taskList, t);
                }
              }  
            }
            pageToken = result.getNextPageToken();
          } while (pageToken != null);

          // Because tasks is not cleared per list, this pass also re-examines helpers collected
          // for earlier lists.
          for (TaskHelper helper : tasks.values()) {
            boolean localNone = helper.local == null;
            boolean cloudNone = helper.cloud == null;
            if (localNone & cloudNone) {
              // do nothing
            } else {
              // The cloud listing is filtered by updatedMin, so a known task that has not changed
              // in the cloud is absent from it. It is fetched directly instead, and a 404 leaves
              // cloud null so that compare deletes the local row.
              if (helper.cloud == null && !helper.local.getNew()) {
                try {
                  // Converts the local list _id into the Google list id that the API call needs.
                  String slist = getTaskListId(provider, helper.local.getTaskList());
                  Task tk = tasksService.tasks().get(slist, helper.local.getTask().getId())
                      .execute();
                  helper.cloud = new TaskWrapper(account.name, helper.local.getTaskList(), tk);
                } catch (IOException e) {
                  // a 404 means the task was deleted in the cloud
                  if (!(e instanceof GoogleJsonResponseException)
                      || ((GoogleJsonResponseException) e).getStatusCode() != 404) {
                    throw e;
                  }
                }
              }
              if (helper.local == null) {
                // Attaches the existing local row of a cloud task by Google id, so compare updates
                // that row instead of inserting a duplicate.
                c = provider.query(GoogleTasksContentProvider.Tasks.CONTENT_URI, null,
                    "googleid = ?", new String[] { helper.cloud.getTask().getId() }, null);
                if (c.moveToFirst()) {
                  helper.local = new TaskWrapper(c);
                }
                c.close();
              }
            }
          }
          Log.d(TAG, "Done tasklist sync: " + getTaskListId(provider, taskList));
        }
      } catch (RemoteException e) {
        e.printStackTrace();
        syncResult.stats.numSkippedEntries++;
      }

    } finally {
      if (c != null) {
        c.close();
      }
    }

    // Tasks are compared only after every list has been loaded and matched.
    for (TaskHelper helper : tasks.values()) {
      syncResult.stats.numEntries++;
      helper.compare(tasksService, provider, account, syncResult);
    }
    Log.d(TAG, "Done task sync...: ");
  }

  /**
   * Returns the existing helper for an id or creates one, so a local row and a cloud item with the
   * same id share a helper.
   */
  private TaskListHelper getTaskListHelper(String id) {
    TaskListHelper helper = taskLists.get(id);
    if (helper == null) {
      helper = new TaskListHelper();
      taskLists.put(id, helper);
    }
    return helper;
  }

  private TaskHelper getTaskHelper(String id) {
    TaskHelper helper = tasks.get(id);
    if (helper == null) {
      helper = new TaskHelper();
      tasks.put(id, helper);
    }
    return helper;
  }

  private static class TaskListHelper {
    private static final String TAG = "TaskListHelper";
    public TaskListWrapper local;
    public TaskListWrapper cloud;

    /**
     * Handles each case in turn. Cloud only: a local row is inserted. Local only and not new: the
     * list was removed in the cloud, so its row and its tasks (matched by local _id) are deleted.
     * Local only and new: the list is created in the cloud and then handled like the case where
     * both exist. Both: the newer side wins, and the local row is always overwritten with the
     * cloud values.
     */
    public void compare(Tasks tasksService, ContentProviderClient provider, Account account,
        SyncResult syncResult) throws IOException {
      if (local == null && cloud == null) {
        // do nothing
        Log.d(TAG, "do nothing");
        return;
      } else {
        try {
          if (local == null) {
            provider.insert(GoogleTasksContentProvider.TaskLists.CONTENT_URI,
                cloud.getContentValues());
            syncResult.stats.numInserts++;
          } else {
            if (cloud == null) {
              if (!local.getNew()) {
                provider.delete(GoogleTasksContentProvider.TaskLists.CONTENT_URI, "googleid = ?",
                    new String[] { local.getTaskList().getId() });
                // Tasks reference their list by local _id, so they are removed with that key
                // rather than with the Google id.
                provider.delete(GoogleTasksContentProvider.Tasks.CONTENT_URI, "tasklist = ?",
                    new String[] { Integer.toString(local.get_id()) });
                syncResult.stats.numDeletes++;

                return;
              } else {
                // only local
                TaskList tl = tasksService.tasklists().insert(local.getTaskList()).execute();
                cloud = new TaskListWrapper(account.name, tl);
                // Makes the values written back at the end of this method store new = 0, so the
                // row counts as known to the cloud from now on.
                cloud.setNew(false);
                syncResult.stats.numInserts++;
              }
            }

            long localTimeStamp = local.getTaskList().getUpdated().getValue();
            long cloudTimeStamp = cloud.getTaskList().getUpdated().getValue();
            // For example, a local value of 1000 against a cloud value of 900 uploads the local
            // list, and the list the server returns becomes the new cloud side; on equal values
            // nothing is uploaded.
            if (localTimeStamp > cloudTimeStamp) {
              TaskList tl = tasksService.tasklists()
                  .update(local.getTaskList().getId(), local.getTaskList()).execute();
              cloud = new TaskListWrapper(account.name, tl);
              syncResult.stats.numUpdates++;
            }
            // Copies the cloud values, including Google id and etag, into the local row by _id.
            // This counts one update every time, plus one more when an upload happened above.
            provider.update(GoogleTasksContentProvider.TaskLists.CONTENT_URI,
                cloud.getContentValues(), "_id = ?",
                new String[] { Integer.toString(local.get_id()) });
            syncResult.stats.numUpdates++;
          }
        } catch (RemoteException e) {
          e.printStackTrace();
          syncResult.stats.numSkippedEntries++;
        }
      }
    }
  }

  private static class TaskHelper {
    private static final String TAG = "TaskHelper";
    public TaskWrapper local;
    public TaskWrapper cloud;

    public void compare(Tasks tasksService, ContentProviderClient provider, Account account,
        SyncResult syncResult) throws IOException {
      if (local == null && cloud == null) {
        // Both sides empty is counted as a skipped entry.
        syncResult.stats.numSkippedEntries++;
        // do nothing
      } else {
        try {
          if (local == null) {
            provider.insert(GoogleTasksContentProvider.Tasks.CONTENT_URI, cloud.getContentValues());
            // Setting local makes the block below run for the freshly inserted task as well.
            local = new TaskWrapper(account.name, cloud.getTaskList(), cloud.getTask());
            syncResult.stats.numInserts++;
          } else {
            if (cloud == null) {
              if (!local.getNew()) {
                syncResult.stats.numDeletes++;
                provider.delete(GoogleTasksContentProvider.Tasks.CONTENT_URI, "googleid = ?",
                    new String[] { local.getTask().getId() });
                // Clearing local skips the timestamp comparison below for the deleted task.
                local = null;
              } else {
                // Looks up the Google id of the local row that getPrevious points to, so the cloud
                // insert can be positioned after that task; previous stays null when no row
                // matches.
                Cursor c = provider.query(GoogleTasksContentProvider.Tasks.CONTENT_URI,
                    new String[] { "googleid" }, "_id = ? ",
                    new String[] { Integer.toString(local.getPrevious()) }, null);
                String previous = null;
                if (c.moveToFirst()) {
                  previous = c.getString(c.getColumnIndex("googleid"));
                }
                c.close();
                Task tk = tasksService
                    .tasks()
                    .insert(GoogleTasksSyncAdapter.getTaskListId(provider, local.getTaskList()),
                        local.getTask()).setPrevious(previous).execute();
                cloud = new TaskWrapper(account.name, local.getTaskList(), tk);
                syncResult.stats.numInserts++;
              }
            }
            if (cloud != null && local != null) {
              long localTimeStamp = local.getTask().getUpdated().getValue();
              long cloudTimeStamp = cloud.getTask().getUpdated().getValue();
              // Newer local edits are uploaded, and the cloud side is then written back to the
              // local row by _id.
              if (localTimeStamp > cloudTimeStamp) {
                Log.d(TAG, "uploading " + local.getTask().getTitle());
                Task tk = tasksService
                    .tasks()
                    .update(GoogleTasksSyncAdapter.getTaskListId(provider, local.getTaskList()),
                        local.getTask().getId(), local.getTask()).execute();
                cloud = new TaskWrapper(account.name, local.getTaskList(), tk);
                syncResult.stats.numUpdates++;
              }
              provider.update(GoogleTasksContentProvider.Tasks.CONTENT_URI,
                  cloud.getContentValues(), "_id = ?",
                  new String[] { Integer.toString(local.get_id()) });
              syncResult.stats.numUpdates++;
            }
          }
        } catch (RemoteException e) {
          e.printStackTrace();
          syncResult.stats.numSkippedEntries++;
        }
      }
    }
  }

  /**
   * Converts a local list _id into the list's Google id, and returns null when no row matches or
   * the read fails.
   */
  private static String getTaskListId(ContentProviderClient provider, int _id) throws RemoteException {
    String s = null;
    // look up
    Cursor c = provider.query(GoogleTasksContentProvider.TaskLists.CONTENT_URI,
        new String[] { "googleid" }, "_id = ?",
        new String[] { Integer.toString(_id) }, null);
    try {
      if (c.moveToFirst()) {
        s = c.getString(0);
      }
    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
    } finally {
      if (c!= null) {
        c.close();
      }
    }
    return s;
  }
}
