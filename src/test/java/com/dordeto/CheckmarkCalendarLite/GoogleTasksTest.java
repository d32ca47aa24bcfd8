/*
 * Tests the app's Google Tasks content provider, its sync adapter and the task edit screen under
 * Robolectric. The first test works on the provider only through the ContentResolver. The second
 * test seeds local rows and a TasksServer, then finds, binds and starts the sync adapter the way
 * the sync framework does, and checks both sides afterwards. The third test edits a TaskData
 * through TaskEditActivity. The helpers add, titles, list and task build rows and read titles
 * back, and sync blocks until the adapter reports that it has finished.
 */
package com.dordeto.CheckmarkCalendarLite;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.widget.EditText;

import com.dordeto.CheckmarkCalendarLite.Builder.GTasks.GTasksBuilder;
import com.dordeto.CheckmarkCalendarLite.Data.GTasks.TaskData;
import com.dordeto.CheckmarkCalendarLite.GTasksSync.GoogleTasksContentProvider.Accounts;
import com.dordeto.CheckmarkCalendarLite.GTasksSync.GoogleTasksContentProvider.TaskLists;
import com.dordeto.CheckmarkCalendarLite.GTasksSync.GoogleTasksContentProvider.Tasks;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.tasks.model.Task;
import com.google.api.services.tasks.model.TaskList;
import com.google.tasks.TasksServer;

import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowDialog;
import org.xmlpull.v1.XmlPullParser;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleTasksTest {
    /**
     * Robolectric's application and its resolver; JUnit makes a new instance for each test method,
     * so each test gets these fields afresh.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();

    @Test
    public void providerStoresTaskListsAndTasksAndListsAccounts() {
        // The returned row id of the Home list becomes the tasklist value of the tasks below, and
        // the where clause filters on it.
        long home = add(TaskLists.CONTENT_URI, list(null, "Home", 1, 1, "a@gmail.com"));
        add(TaskLists.CONTENT_URI, list(null, "Work", 1, 1, "b@gmail.com"));
        // The positions are inserted in reverse order, so the expected "Call Bob,Buy milk," shows
        // the provider returns tasks ordered by position when titles passes no sort order.
        add(Tasks.CONTENT_URI, task(null, "Buy milk", 1, home, 0, "002"));
        add(Tasks.CONTENT_URI, task(null, "Call Bob", 1, home, 0, "001"));
        String where = "tasklist = " + home;
        assertEquals("Call Bob,Buy milk,", titles(Tasks.CONTENT_URI, where));

        ContentValues cv = new ContentValues();
        cv.put("title", "Call Ann");
        assertEquals(1, cr.update(Tasks.CONTENT_URI, cv, "title = ?", new String[] { "Call Bob" }));
        // The same ContentValues also renames the Home list, which is why "Call Ann" shows up
        // among the list titles two lines on (lists are sorted by title).
        assertEquals(1, cr.update(TaskLists.CONTENT_URI, cv, "_id = " + home, null));
        assertEquals("Call Ann,Buy milk,", titles(Tasks.CONTENT_URI, where));
        assertEquals("Call Ann,Work,", titles(TaskLists.CONTENT_URI, null));

        // Two lists with different accounts give two account rows; with sorting by account, the
        // last row holds the account that sorts later.
        Cursor c = cr.query(Accounts.CONTENT_URI, null, null, null, "account");
        assertEquals(2, c.getCount());
        c.moveToLast();
        assertEquals("b@gmail.com", c.getString(c.getColumnIndex("account")));
        c.close();

        assertEquals(1, cr.delete(Tasks.CONTENT_URI, "title = ?", new String[] { "Buy milk" }));
        // After these deletes, one task and one list remain; titles with a null where reads every
        // row of the table.
        assertEquals(1, cr.delete(TaskLists.CONTENT_URI, "title = ?", new String[] { "Work" }));
        assertEquals("Call Ann,", titles(Tasks.CONTENT_URI, null));
        assertEquals("Call Ann,", titles(TaskLists.CONTENT_URI, null));
    }

    @Test
    public void syncAdapterRunByTheFrameworkSyncsBothWays() throws Exception {
        // The server accepts only the token "tok-1"; its root URL goes into the system property
        // tasks.rooturl before the adapter runs, and the finally block clears it again.
        TasksServer server = new TasksServer("tok-1");
        System.setProperty("tasks.rooturl", server.getRootUrl());
        try {
            Account me = new Account("me@gmail.com", "com.google");
            // Registers the account with the shadow AccountManager and caches a token for the
            // "Manage your tasks" type, so a lookup of that type returns it without a prompt.
            shadowOf(AccountManager.get(app)).addAccount(me);
            AccountManager.get(app).setAuthToken(me, "Manage your tasks", "tok-1");
            // A client for the same server with the same token builds the remote state and later
            // reads it back for the checks.
            com.google.api.services.tasks.Tasks cloud = new com.google.api.services.tasks.Tasks.Builder(
                    new NetHttpTransport(), new GsonFactory(), new GoogleCredential().setAccessToken("tok-1"))
                    .setRootUrl(server.getRootUrl()).build();
            // Remote state: Work holds Report and Slides; Old is created and then deleted, so its
            // id exists locally but no longer on the server.
            String work = cloud.tasklists().insert(new TaskList().setTitle("Work")).execute().getId();
            String old = cloud.tasklists().insert(new TaskList().setTitle("Old")).execute().getId();
            String report = cloud.tasks().insert(work, new Task().setTitle("Report")).execute().getId();
            String slides = cloud.tasks().insert(work, new Task().setTitle("Slides")).execute().getId();
            cloud.tasklists().delete(old).execute();

            // before and after lie one hour either side of now. A local row stamped after is newer
            // than the server copy just made, and one stamped before is older: Report v2 replaces
            // Report on the server, while the server's Slides replaces Slides (old) locally.
            long before = System.currentTimeMillis() - 3600000, after = before + 7200000;
            // The local Work row carries the server id but an older title; after the sync it reads
            // Work.
            long lWork = add(TaskLists.CONTENT_URI, list(work, "Work (old)", before, 0, me.name));
            // This list's id was deleted on the server, so the sync removes it locally together
            // with its task "In old list".
            long lOld = add(TaskLists.CONTENT_URI, list(old, "Old", before, 0, me.name));
            // Lists with new = 1 and no google id are pushed to the server as new lists.
            long lErrands = add(TaskLists.CONTENT_URI, list(null, "Errands", before, 1, me.name));
            add(TaskLists.CONTENT_URI, list(null, "Books", before, 1, me.name));
            add(Tasks.CONTENT_URI, task(report, "Report v2", after, lWork, 0, null));
            add(Tasks.CONTENT_URI, task(slides, "Slides (old)", before, lWork, 0, null));
            // This task's google id is unknown to the server, and the later count of 4 shows it is
            // dropped locally.
            add(Tasks.CONTENT_URI, task("gone", "Gone", before, lWork, 0, null));
            add(Tasks.CONTENT_URI, task("gone2", "In old list", before, lOld, 0, null));
            // Eggs' previous column holds Milk's row id, and the expected server order has Milk
            // before Eggs.
            long milk = add(Tasks.CONTENT_URI, task(null, "Milk", before, lErrands, 1, null));
            ContentValues eggs = task(null, "Eggs", before, lErrands, 1, null);
            eggs.put("previous", milk);
            add(Tasks.CONTENT_URI, eggs);

            // as the sync framework does: find the adapter service, read its XML, bind, start a sync
            ServiceInfo si = app.getPackageManager().queryIntentServices(new Intent("android.content.SyncAdapter")
                    .setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0).serviceInfo;
            // The meta-data value is the resource id of the sync-adapter XML.
            XmlResourceParser x = app.getResources().getXml(si.metaData.getInt("android.content.SyncAdapter"));
            // Skips to the first start tag, the element that carries the accountType and
            // contentAuthority attributes.
            while (x.next() != XmlPullParser.START_TAG) {
            }
            String ns = "http://schemas.android.com/apk/res/android";
            assertEquals("com.google", x.getAttributeValue(ns, "accountType"));
            // Builds the service class named in the manifest and binds it, giving the ISyncAdapter
            // binder the framework would talk to.
            Service svc = Robolectric.buildService(Class.forName(si.name).asSubclass(Service.class)).create().get();
            ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(svc.onBind(new Intent("android.content.SyncAdapter")));
            // The authority is read from the XML, so the sync targets whatever provider the
            // adapter declares.
            String authority = x.getAttributeValue(ns, "contentAuthority");
            sync(adapter, authority, me);

            // A TreeSet sorts the "title:tasks," strings, so the server's list order does not
            // matter; the task order inside each list still does.
            TreeSet<String> lists = new TreeSet<String>();
            for (TaskList l : cloud.tasklists().list().execute().getItems()) {
                StringBuilder s = new StringBuilder(l.getTitle() + ":");
                for (Task t : cloud.tasks().list(l.getId()).execute().getItems()) {
                    s.append(t.getTitle()).append(',');
                }
                lists.add(s.toString());
            }
            // "My Tasks" exists on the server without the test creating it, and it also appears
            // locally after the sync.
            assertEquals("[Books:, Errands:Milk,Eggs,, My Tasks:, Work:Slides,Report v2,]", lists.toString());
            assertEquals("Books,Errands,My Tasks,Work,", titles(TaskLists.CONTENT_URI, null));
            assertEquals("Slides,Report v2,", titles(Tasks.CONTENT_URI, "new = 0 AND tasklist = " + lWork));
            assertEquals("Milk,Eggs,", titles(Tasks.CONTENT_URI, "new = 0 AND googleid IS NOT NULL AND tasklist = " + lErrands));
            // Four tasks remain: Slides, Report v2, Milk and Eggs; Gone and In old list are
            // removed.
            assertEquals(4, cr.query(Tasks.CONTENT_URI, null, null, null, null).getCount());

            // the same adapter syncs again: what the server deleted since goes locally
            cloud.tasklists().delete(work).execute();
            // With Work deleted on the server, the local Work list and both of its tasks go.
            sync(adapter, authority, me);
            assertEquals("Books,Errands,My Tasks,", titles(TaskLists.CONTENT_URI, null));
            assertEquals("Milk,Eggs,", titles(Tasks.CONTENT_URI, null));

            // a token the server refuses is invalidated and a full sync asked for
            AccountManager.get(app).setAuthToken(me, "Manage your tasks", "stale");
            // sync asserts hasError is false, so the refused token yields a full-sync request
            // rather than an error, and the cached token is gone afterwards.
            assertTrue(sync(adapter, authority, me).fullSyncRequested);
            assertEquals(null, AccountManager.get(app).peekAuthToken(me, "Manage your tasks"));
        } finally {
            // Runs even when an assertion fails, so the property does not outlive this test and
            // the server stops.
            System.clearProperty("tasks.rooturl");
            server.stop();
        }
    }

    @Test
    public void taskEditChangesTheTaskOnOkAndBackCancels() {
        // The activity works on the object held in the static GTasksBuilder.mEditData, so the
        // changes made on OK can be read from task afterwards.
        TaskData task = new TaskData();
        task.mTitle = "Buy milk";
        task.mNote = "2 litres";
        GTasksBuilder.mEditData = task;
        Intent i = new Intent(app, TaskEditActivity.class).putExtra(TaskEditActivity.EDITMODE, true);
        TaskEditActivity act = Robolectric.buildActivity(TaskEditActivity.class, i).setup().get();
        EditText title = act.findViewById(R.id.checklist_edit_edittext_title);
        assertEquals("Buy milk", title.getText().toString());
        title.setText("Buy oat milk");
        ((EditText) act.findViewById(R.id.checklist_edit_edittext_note)).setText("3 litres");
        act.findViewById(R.id.checklist_edit_button_duedate).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so 4 is the fifth month, which is why the later check
        // expects month 05.
        d.updateDate(2030, 4, 17);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the callbacks posted by the dialog's button before OK is clicked.
        shadowOf(getMainLooper()).idle();
        act.findViewById(R.id.app_btn_ok).performClick();
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("Buy oat milk|3 litres", task.mTitle + "|" + task.mNote);
        // Checks only the date prefix of the RFC 3339 text, so the time and offset do not matter.
        assertTrue(task.mDueDate.toStringRfc3339(), task.mDueDate.toStringRfc3339().startsWith("2030-05-17"));

        // The same intent with EDITMODE false; Back finishes the activity with RESULT_CANCELED.
        act = Robolectric.buildActivity(TaskEditActivity.class, i.putExtra(TaskEditActivity.EDITMODE, false)).setup().get();
        act.findViewById(R.id.app_btn_back).performClick();
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
    }

    /**
     * Starts a sync on the binder, then idles the main looper and sleeps 10 ms up to 1000 times
     * (about 10 seconds) until onFinished stores a result. It fails if no result arrived or the
     * result has an error, and otherwise returns the result. The one-element array lets the
     * anonymous callback write the result.
     */
    private static SyncResult sync(ISyncAdapter adapter, String authority, Account account) throws Exception {
        final SyncResult[] done = new SyncResult[1];
        ShadowBinder.setCallingUid(Process.SYSTEM_UID); // the sync manager's calls come from the system
        adapter.startSync(new ISyncContext.Stub() {
            public void sendHeartbeat() {
            }

            public void onFinished(SyncResult r) {
                done[0] = r;
            }
        }, authority, account, new Bundle());
        for (int i = 0; done[0] == null && i < 1000; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(String.valueOf(done[0]), done[0] == null || done[0].hasError());
        return done[0];
    }

    /**
     * Returns the new row id, parsed from the last path segment of the URI that insert returns.
     */
    private long add(Uri uri, ContentValues cv) {
        return Long.parseLong(cr.insert(uri, cv).getLastPathSegment());
    }

    /**
     * Joins the title column of the matching rows, each followed by a comma, so an empty result is
     * "". Only the TaskLists URI gets a sort by title; the identity check works because callers
     * pass the same constant.
     */
    private String titles(Uri uri, String where) {
        StringBuilder s = new StringBuilder();
        Cursor c = cr.query(uri, null, where, null, uri == TaskLists.CONTENT_URI ? "title" : null);
        while (c.moveToNext()) {
            s.append(c.getString(c.getColumnIndex("title"))).append(',');
        }
        c.close();
        return s.toString();
    }

    /**
     * Builds the column set shared by lists and tasks; a null googleId stands for a row with no
     * server id yet.
     */
    private static ContentValues list(String googleId, String title, long updated, int isNew, String account) {
        ContentValues cv = new ContentValues();
        cv.put("googleid", googleId);
        cv.put("title", title);
        cv.put("updated", updated);
        cv.put("new", isNew);
        cv.put("account", account);
        return cv;
    }

    /**
     * Adds a task's list row id and position to the shared columns, using the sync test's account
     * name; position may be null.
     */
    private static ContentValues task(String googleId, String title, long updated, long list, int isNew, String position) {
        ContentValues cv = list(googleId, title, updated, isNew, "me@gmail.com");
        cv.put("tasklist", list);
        cv.put("position", position);
        return cv;
    }
}
