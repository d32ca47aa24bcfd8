/*
 * Opens the app's SQLite database through a nested SQLiteOpenHelper and hands the writable handle
 * to the Calendar table adapter. open() builds the helper, and the helper's constructor creates
 * that table adapter. The helper's onCreate then builds the Calendar table the first time the
 * database file is made. Callers must call open() before anything else and close() when done.
 */
package com.dordeto.CheckmarkCalendarLite.DbAdapter;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CheckmarkCalendarDbAdapter {
	/**
	 * Is assigned in the helper's constructor, so it stays null until open() runs.
	 */
	CalendarDbAdapter mCalendarDb;
    
    private static final String LOG_TAG = "CheckmarkCalendarDbAdapter";
    
    private static final String DATABASE_NAME = "CheckmarkCalendar";
    private static final int DATABASE_VERSION = 1;  
      
    private final Context mCtx;        
    private CheckmarkCalendarDbHelper mDbHelper;
    private SQLiteDatabase mDb;
    
    private class CheckmarkCalendarDbHelper extends SQLiteOpenHelper {
    	CheckmarkCalendarDbHelper(Context context) {
    		super(context, DATABASE_NAME, null, DATABASE_VERSION);
    		mCalendarDb = new CalendarDbAdapter();    		
    	}  
    	      
        @Override
        public void onCreate(SQLiteDatabase db) { 
        	// A SQLException is logged instead of being thrown. The transaction then ends without
        	// being marked successful, so a failed table creation is rolled back.
        	db.beginTransaction();
			try {				
				mCalendarDb.createTable(db);				
				
				db.setTransactionSuccessful();				
			} catch (SQLException ex) {
				Log.e(LOG_TAG, ex.getMessage(),ex);	
			} finally {
				db.endTransaction();
			}  		
            
        }         
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	
        	// Commits an empty transaction, so raising DATABASE_VERSION above 1 leaves every table
        	// as it is.
        	db.beginTransaction();
			try {					
				db.setTransactionSuccessful();				
			} catch (SQLException ex) {
				Log.e(LOG_TAG, ex.getMessage(),ex);	
			} finally {
				db.endTransaction();
			}              
        }
    }
    
    
    public CheckmarkCalendarDbAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    public CheckmarkCalendarDbAdapter open() throws SQLException {
        mDbHelper = new CheckmarkCalendarDbHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        
        mCalendarDb.setmDb(mDb);

        return this;
    }

    public void close() {
        // mDbHelper is set only in open(), so close() must follow a successful open().
        mDbHelper.close();
    }
}
