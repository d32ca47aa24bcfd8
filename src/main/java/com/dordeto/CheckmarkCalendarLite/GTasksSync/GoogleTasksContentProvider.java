package com.dordeto.CheckmarkCalendarLite.GTasksSync;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import com.google.api.client.util.DateTime;

import java.util.HashMap;

/**
 * Is used to store Google Tasks information
 */
public class GoogleTasksContentProvider extends ContentProvider {

	/**
	 * buildUriMatcher reads AUTHORITY and the table names before their declarations appear; this
	 * works because they are compile-time String constants, inlined at compile time.
	 */
	public static final UriMatcher URI_MATCHER = buildUriMatcher();
	public static final String AUTHORITY = "com.dordeto.CheckmarkCalendar.GTasksSync";
	/**
	 * Prefix for the Tasks and TaskLists CONTENT_URIs; the AUTHORITY string must match the
	 * provider's registered authority for those URIs to resolve.
	 */
	private static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);
	private GoogleTasksDatabaseHelper dbHelper;

	/**
	 * Required but not used - we don't create content by URI
	 */
	@Override
	public String getType(Uri uri) {return null;}

	/**
	 * Initialize database
	 */
	@Override
	public boolean onCreate() {
		// Only the helper is built here; SQLiteOpenHelper opens or creates the file on the first
		// getWritableDatabase call.
		dbHelper = new GoogleTasksDatabaseHelper(getContext());
		return true;
	}

	/**
	 * Take the URI and query the database based on the info contained in the URI
	 */
	@Override
	public Cursor query(Uri url, String[] columns, String where, String[] whereArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		
		// Only the bare table paths match, so a URI with an appended row id, like the one insert
		// returns, throws here.
		switch (URI_MATCHER.match(url)) {
			case Tasks.TOKEN:
				qb.setTables(Tasks.TABLE_NAME);
				// Requested column names are translated through the map, so only columns listed in
				// PROJECTIONMAP can be selected.
				qb.setProjectionMap(Tasks.PROJECTIONMAP);
				// If no sort order is specified use the default
				if (sortOrder == null) {
					// Sorting by account, then tasklist, then position gives, for example,
					// "account , tasklist , position , _id". position is stored as TEXT, so it
					// sorts as a string; _id breaks ties.
					sortOrder = Tasks.Columns.ACCOUNT + " , " + Tasks.Columns.TASKLIST + " , " + Tasks.Columns.POSITION + " , " + Tasks.Columns._ID;
				}
				break;
			case TaskLists.TOKEN:
				qb.setTables(TaskLists.TABLE_NAME);
				qb.setProjectionMap(TaskLists.PROJECTIONMAP);
				break;
			case Accounts.TOKEN:
				qb.setTables(Accounts.TABLE_NAME);
				qb.setProjectionMap(Accounts.PROJECTIONMAP);
				break;
			default:
				throw new IllegalArgumentException("URI " + url + " not supported");
		}

		// A writable handle is used for reads as well; this also creates the database on first
		// use.
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		Cursor cursor = qb.query(db, columns, where, whereArgs, null, null, sortOrder);

		// Register the cursor with the content resolver so it is notified
		// whenever changes are made to the URI
		cursor.setNotificationUri(getContext().getContentResolver(), url);

		return (cursor);
	}

	/**
	 * Insert the content values into the appropriate table and then notify any
	 * listeners that the data has changed
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Uri insertedUri = null;

		switch (URI_MATCHER.match(uri)) {
			case Tasks.TOKEN:
				{
					// Passing the googleid column as the null-column hack means empty
					// ContentValues still inserts a row, with googleid NULL. If the insert fails,
					// db.insert returns -1 and that becomes the last path segment.
					long id = db.insert(Tasks.TABLE_NAME, Tasks.Columns.ID, values);
					// Notifies the URI passed in, which is the table URI a query cursor registers
					// for.
					getContext().getContentResolver().notifyChange(uri, null);
					insertedUri = Tasks.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
				}
				break;
			case TaskLists.TOKEN:
				{
					long id = db.insert(TaskLists.TABLE_NAME, TaskLists.Columns.ID, values);
					getContext().getContentResolver().notifyChange(uri, null);
					insertedUri = TaskLists.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
				}
				break;
			default:
				throw new UnsupportedOperationException("URI " + uri.toString()	+ " not supported");
		}
		
		return insertedUri;
	}

	/**
	 * Update the tables
	 * Only Tasks and TaskLists can be updated
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int rowsUpdated = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		switch (URI_MATCHER.match(uri)) {
			case Tasks.TOKEN:
				// A null selection updates every row in the table; the return value is the number
				// of rows changed.
				rowsUpdated = db.update(Tasks.TABLE_NAME, values, selection, selectionArgs);
				getContext().getContentResolver().notifyChange(uri, null);
				break;
			case TaskLists.TOKEN:
				rowsUpdated = db.update(TaskLists.TABLE_NAME, values, selection, selectionArgs);
				getContext().getContentResolver().notifyChange(uri, null);
				break;
			default:
				throw new UnsupportedOperationException("URI " + uri.toString()	+ " not supported");
		}
		
		return rowsUpdated;
	}
	
	/**
	 * Removed selected items from the database
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Same pattern as update: a null selection removes every row of the chosen table.
		int rowsDeleted = 0;		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		switch (URI_MATCHER.match(uri)) {
			case Tasks.TOKEN:
				rowsDeleted = db.delete(Tasks.TABLE_NAME, selection, selectionArgs);
				getContext().getContentResolver().notifyChange(uri, null);
				break;
			case TaskLists.TOKEN:
				rowsDeleted = db.delete(TaskLists.TABLE_NAME, selection, selectionArgs);
				getContext().getContentResolver().notifyChange(uri, null);
				break;
			default:
				throw new UnsupportedOperationException("URI " + uri.toString()	+ " not supported");
		}
		
		return rowsDeleted;
	}

	/**
	 * Construct a UriMatcher object to determine whether the incoming URI is for the
	 * tasks, tasklists or accounts table, and return the appropriate identifier.
	 * 
	 * @see android.content.UriMatcher
	 */
	private static UriMatcher buildUriMatcher() {
		// An identifier for the root
		UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

		// All the tokens must be unique
		matcher.addURI(AUTHORITY, Tasks.TABLE_NAME, Tasks.TOKEN);
		// The tokens are 1, 2 and 3, and each one must match exactly one case in the switch
		// statements above.
		matcher.addURI(AUTHORITY, TaskLists.TABLE_NAME, TaskLists.TOKEN);
		matcher.addURI(AUTHORITY, Accounts.TABLE_NAME, Accounts.TOKEN);
		
		return matcher;
	}
	
	/**
	 * Simple database helper that is used to store Google Task information in
	 * two tables and an accounts view
	 */
	public class GoogleTasksDatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Raising this number triggers onUpgrade, which drops and recreates everything, so all
		 * stored tasks are lost.
		 */
		private static final int DATABASE_VERSION = 1;
		private static final String DATABASE_NAME = "googletasks.db";

		public GoogleTasksDatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Creates the underlying database with its tables and view
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// UNSIGNED BIGINT takes SQLite's INTEGER affinity and BOOLEAN its NUMERIC affinity.
			// UNIQUE on _id with ON CONFLICT REPLACE means inserting an existing _id replaces that
			// row instead of failing.
			db.execSQL("CREATE TABLE "
							+ Tasks.TABLE_NAME
							+ " ( "
							+ Tasks.Columns._ID
							+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
							+ Tasks.Columns.ID
							+ " TEXT, "
							+ Tasks.Columns.ETAG
							+ " TEXT, "
							+ Tasks.Columns.TITLE
							+ " TEXT, "
							+ Tasks.Columns.UPDATED
							+ " UNSIGNED BIGINT, "
							+ Tasks.Columns.SELFLINK
							+ " TEXT, "
							+ Tasks.Columns.PARENT
							+ " TEXT, "
							+ Tasks.Columns.POSITION
							+ " TEXT, "
							+ Tasks.Columns.NOTES
							+ " TEXT, "
							+ Tasks.Columns.STATUS
							+ " TEXT, "
							+ Tasks.Columns.DUE
							+ " UNSIGNED BIGINT, "
							+ Tasks.Columns.COMPLETED
							+ " UNSIGNED BIGINT, "
							+ Tasks.Columns.DELETED
							+ " BOOLEAN, "
							+ Tasks.Columns.HIDDEN
							+ " BOOLEAN, "
							+ Tasks.Columns.TASKLIST
							// ! Not a Google Tasks element, this records what taskList the task belongs to
							+ " INT, "
							+ Tasks.Columns.NEW
							+ " BOOLEAN, "
							+ Tasks.Columns.ACCOUNT
							+ " TEXT, "
							+ Tasks.Columns.PREVIOUS
							+ " INTEGER, "
							+ "UNIQUE (" + Tasks.Columns._ID	+ ") ON CONFLICT REPLACE "
							+ " ) "
					);

			// Mirrors the tasks table's key rule: a repeated _id replaces the earlier tasklist
			// row.
			db.execSQL("CREATE TABLE "
					+ TaskLists.TABLE_NAME
					+ " ( "
					+ TaskLists.Columns._ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ TaskLists.Columns.ID
					+ " TEXT, "
					+ TaskLists.Columns.ETAG
					+ " TEXT, "
					+ TaskLists.Columns.TITLE
					+ " TEXT, "
					+ TaskLists.Columns.SELFLINK
					+ " TEXT, "
					+ TaskLists.Columns.UPDATED
					+ " UNSIGNED BIGINT, "
					+ TaskLists.Columns.NEW
					+ " BOOLEAN, "
					+ TaskLists.Columns.ACCOUNT
					+ " TEXT, "
					+ "UNIQUE (" + TaskLists.Columns._ID	+ ") ON CONFLICT REPLACE "
					+ " ) "
				);
			
			// Yields one row per distinct account found in tasklists, with _ID set to that
			// account's highest tasklist _id. For example, rows (1,a), (4,a), (2,b) give (4,a) and
			// (2,b). Accounts that have tasks but no tasklist rows do not appear.
			db.execSQL("CREATE VIEW " 
					+ Accounts.TABLE_NAME 
					+ " AS SELECT MAX( " 
					+ Accounts.Columns._ID 
					+ " ) AS _ID" 
					+ ", " 
					+ Accounts.Columns.ACCOUNT 
					+ " FROM " 
					+ TaskLists.TABLE_NAME 
					+ " GROUP BY " 
					+ Accounts.Columns.ACCOUNT 
				);
		}

		/**
		 * Drop the tables and view if they exist and recreate them
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.d("GoogleTasksContentProvider.GoogleTasksDatabaseHelper", "updating database");
			// Drops happen before onCreate because CREATE TABLE and CREATE VIEW here have no IF
			// NOT EXISTS and would fail on the existing objects.
			db.execSQL("DROP TABLE IF EXISTS " + TaskLists.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + Tasks.TABLE_NAME);
			db.execSQL("DROP VIEW IF EXISTS " + Accounts.TABLE_NAME);
			// Rebuilds from scratch whatever oldVersion and newVersion are, so no data is carried
			// over.
			onCreate(db);

		}
	}

	public static class Tasks {
		public static final int TOKEN = 1;
		public static final String TABLE_NAME = "tasks";
		// match the entire table 
		public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(TABLE_NAME).build();

		/**
		 * An identity mapping: each selectable column maps to itself. Adding a column to the
		 * schema without adding it here makes it impossible to query through the provider.
		 */
		public static final HashMap<String, String> PROJECTIONMAP = new HashMap<String, String>();

		static {
			PROJECTIONMAP.put(Columns.ID, Columns.ID);
			PROJECTIONMAP.put(Columns.ETAG, Columns.ETAG);
			PROJECTIONMAP.put(Columns.TITLE, Columns.TITLE);
			PROJECTIONMAP.put(Columns.UPDATED, Columns.UPDATED);
			PROJECTIONMAP.put(Columns.SELFLINK, Columns.SELFLINK);
			PROJECTIONMAP.put(Columns.PARENT, Columns.PARENT);
			PROJECTIONMAP.put(Columns.POSITION, Columns.POSITION);
			PROJECTIONMAP.put(Columns.NOTES, Columns.NOTES);
			PROJECTIONMAP.put(Columns.STATUS, Columns.STATUS);
			PROJECTIONMAP.put(Columns.DUE, Columns.DUE);
			PROJECTIONMAP.put(Columns.COMPLETED, Columns.COMPLETED);
			PROJECTIONMAP.put(Columns.DELETED, Columns.DELETED);
			PROJECTIONMAP.put(Columns.HIDDEN, Columns.HIDDEN);
			PROJECTIONMAP.put(Columns._ID, Columns._ID);
			PROJECTIONMAP.put(Columns.TASKLIST, Columns.TASKLIST);
			PROJECTIONMAP.put(Columns.NEW, Columns.NEW);
			PROJECTIONMAP.put(Columns.ACCOUNT, Columns.ACCOUNT);
			PROJECTIONMAP.put(Columns.PREVIOUS, Columns.PREVIOUS);
		}

		private Tasks() {}

		
		public static class Status {
		  public static final String NEEDSACTION = "needsAction";
      public static final String COMPLETED = "completed";

      // A convienience method
			public static boolean statusToBool(String status) {
				// Null, or any status other than "completed", reads as false.
				return (status != null && status.equals(COMPLETED));
			}
			
			public static String booleanToStatus(boolean status) {
			  // The inverse of statusToBool for every status value except null, which statusToBool
			  // reads as false.
			  return status ? COMPLETED : NEEDSACTION;
			}
			
			/**
			 * Returns the opposite status
			 */
			public static String invert(String status) {
			  // Any status other than "completed" becomes "completed"; a null status throws
			  // NullPointerException.
			  return status.equals(COMPLETED) ? NEEDSACTION : COMPLETED;
			}
		}
		public static class Columns implements BaseColumns {
			/**
			 * googleid holds the server-side id, kept apart from the local integer key _ID
			 * inherited from BaseColumns.
			 */
			public static final String ID = "googleid";
			public static final String ETAG = "etag";
			public static final String TITLE = "title";
			public static final String UPDATED = "updated";
			public static final String SELFLINK = "selfLink";
			public static final String PARENT = "parent";
			public static final String POSITION = "position";
			public static final String NOTES = "notes";
			public static final String STATUS = "status";
			public static final String DUE = "due";
			public static final String COMPLETED = "completed";
			public static final String DELETED = "deleted";
			public static final String HIDDEN = "hidden";
			public static final String TASKLIST = "tasklist";
			/**
			 * NEW and ACCOUNT are stored only locally; PREVIOUS is an INTEGER column in the
			 * schema.
			 */
			public static final String NEW = "new"; // 	! NOT A GOOGLE TASKS ITEM
			public static final String ACCOUNT = "account"; // !NOT A GOOGLE TASKS ITEM
			public static final String PREVIOUS = "previous";// ! NOT A GOOGLE TASKS ITEM

			private Columns() {}

		}

	}

	public static class TaskLists {
		public static final int TOKEN = 2;
		public static final String TABLE_NAME = "tasklists";
		// match the entire table 
		public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(TABLE_NAME).build();

		public static final HashMap<String, String> PROJECTIONMAP = new HashMap<String, String>();

		static {
			PROJECTIONMAP.put(Columns.ID, Columns.ID);
			PROJECTIONMAP.put(Columns.ETAG, Columns.ETAG);
			PROJECTIONMAP.put(Columns.TITLE, Columns.TITLE);
			PROJECTIONMAP.put(Columns.SELFLINK, Columns.SELFLINK);
			PROJECTIONMAP.put(Columns.UPDATED, Columns.UPDATED);
			PROJECTIONMAP.put(Columns._ID, Columns._ID);
			PROJECTIONMAP.put(Columns.NEW, Columns.NEW);
			PROJECTIONMAP.put(Columns.ACCOUNT, Columns.ACCOUNT);
		}

		private TaskLists() {}

		public static class Columns implements BaseColumns {
			/**
			 * These use the same strings as the Tasks columns, so both tables share column names.
			 */
			public static final String ID = "googleid";
			public static final String ETAG = "etag";
			public static final String TITLE = "title";
			public static final String SELFLINK = "selfLink";
			public static final String UPDATED = "updated";
			public static final String NEW = "new"; // 	! NOT A GOOGLE TASKS ITEM
			public static final String ACCOUNT = "account"; // !NOT A GOOGLE TASKS ITEM

			private Columns() {}
		}

	}

	public static class Accounts {
		public static final int TOKEN = 3;
		public static final String TABLE_NAME = "accounts";	
		// match the entire table
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY).buildUpon().appendPath(TABLE_NAME).build();
		public static final HashMap<String, String> PROJECTIONMAP	= new HashMap<String, String>();
		static {
			PROJECTIONMAP.put(Columns.ACCOUNT, Columns.ACCOUNT);
			PROJECTIONMAP.put(Columns._ID, Columns._ID);
		}

		private Accounts() {}

		public static class Columns implements BaseColumns {
			public static final String ACCOUNT = "account";
			/**
			 * Restates BaseColumns._ID with the same value. The view computes MAX over this name
			 * from tasklists and aliases the result back to it.
			 */
			public static final String _ID = "_id";
			private Columns() {}
		}
	}
	
	// Current time with a zero minute offset
	static public DateTime getTimeStamp(){
	  // Uses an offset of 0 minutes, so the value is rendered in UTC whatever the device time
	  // zone.
	  return new DateTime(System.currentTimeMillis(), Integer.valueOf(0));
	}

	
}
