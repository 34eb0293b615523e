package com.brasavo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database, opened by LineSearchDBHelper; it has no tables yet.
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		// onCreate is empty at version 1. A database that already exists only gets later tables
		// through a higher version and onUpgrade.
		super(context, "syrotia.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
