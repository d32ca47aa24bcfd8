/*
 * Defines the Calendar table, with an autoincrement _id plus non-null text Date and Data columns,
 * and creates it on a database supplied by the caller.
 */
package com.dordeto.CheckmarkCalendarLite.DbAdapter;

import android.database.sqlite.SQLiteDatabase;

public class CalendarDbAdapter {
	public static final String TABLE_CALENDAR = "Calendar";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_DATE = "Date";
	public static final String COLUMN_DATA = "Data";
	
	public void setmDb(SQLiteDatabase mDb) {
	}

	/**
	 * Both Date and Data are not null, so every insert must supply each of them. Repeating the
	 * call on an existing table throws.
	 */
	public void createTable(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATETABLE_CALENDAR);				
	}
	
	private static final String DATABASE_CREATETABLE_CALENDAR =
        	"create table " + TABLE_CALENDAR + "("     		
	    		+ "_id integer primary key autoincrement, "
	            + "Date text not null,"
	            + "Data text not null);";
}
