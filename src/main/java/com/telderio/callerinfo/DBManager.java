/*
 * Gives the app an SQLiteOpenHelper bound to the prefix database at a fixed absolute path. Callers
 * must copy the file there before opening it, because the empty onCreate and onUpgrade build and
 * change nothing.
 */
package com.telderio.callerinfo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the operator database that CallBroadcastListner copies from R.raw.simplify. The tables
 * come with the copied file, so there is nothing to create or upgrade.
 */
public class DBManager extends SQLiteOpenHelper {

	public static final String DB_PATH = "/data/data/com.telderio.callerinfo/databases/simplify.db";

	public DBManager(Context context) {
		super(context, DB_PATH, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
