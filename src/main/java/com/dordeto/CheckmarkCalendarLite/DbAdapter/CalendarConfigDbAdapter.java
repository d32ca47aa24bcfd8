/*
 * Defines the CalendarConfig table (an autoincrement _id and a non-null text Data column) and
 * creates it on a database supplied by the caller.
 */
package com.dordeto.CheckmarkCalendarLite.DbAdapter;

import android.database.sqlite.SQLiteDatabase;

public class CalendarConfigDbAdapter {
	public static final String TABLE_CALENDAR = "CalendarConfig";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_DATA = "Data";
	
	public void setmDb(SQLiteDatabase mDb) {
	}

	/**
	 * The statement has no IF NOT EXISTS, so running it where the table already exists throws.
	 */
	public void createTable(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATETABLE_CALENDARCONFIG);				
	}
	
	private static final String DATABASE_CREATETABLE_CALENDARCONFIG =
        	"create table " + TABLE_CALENDAR + "("     		
	    		+ "_id integer primary key autoincrement, "
	            + "Data text not null);";	
}
