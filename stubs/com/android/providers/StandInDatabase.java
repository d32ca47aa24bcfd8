package com.android.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Part of the STAND-IN providers: the SQLite database each of them keeps its rows in, made with
 * the given statements.
 */
public class StandInDatabase extends SQLiteOpenHelper
{
    private final String[] mCreateStatements;

    public StandInDatabase(Context context, String name, String... createStatements)
    {
        super(context, name, null, 1);
        mCreateStatements = createStatements;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        for (String sql : mCreateStatements)
            db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
