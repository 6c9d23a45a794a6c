/*
 * Wraps one writable connection to blocker.db, opened in the constructor; the table is created on
 * the first open. Writes find rows by the number as entered, while the stripped copy is computed
 * with PhoneCallStateListener.formatNumber on insert and on number edits, so both columns must be
 * kept in step. A number edit therefore takes two calls: updateRowByNo1, then updateRowByNo2.
 */
package com.telderio.callerinfo.numberblocker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's own SQLite store of blocked numbers. Each row keeps the number as it was entered
 * ("fullnumber") and its stripped form ("number"), which incoming calls are matched against.
 */
public class AABDatabaseManager {

	private static final String TABLE = "blocked";
	private SQLiteDatabase db;

	public AABDatabaseManager(Context context) {
		db = new SQLiteOpenHelper(context, "blocker.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Runs only when the file is first created; with an empty onUpgrade, version 1 is
				// the only schema.
				db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " name TEXT, number TEXT, fullnumber TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public void addRow(String number, String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		// Example: +919876543210 is stored with number 9876543210 and fullnumber +919876543210.
		values.put("number", PhoneCallStateListener.formatNumber(number));
		values.put("fullnumber", number);
		db.insert(TABLE, null, values);
	}

	/** The rows in the order added, each with its name and the number as it was entered. */
	public ArrayList<Utils> getAllRec() {
		ArrayList<Utils> rows = new ArrayList<Utils>();
		Cursor cursor = db.query(TABLE, new String[] { "name", "fullnumber" }, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			Utils utils = new Utils();
			utils.setName(cursor.getString(0));
			utils.setPhone_no(cursor.getString(1));
			rows.add(utils);
		}
		cursor.close();
		return rows;
	}

	public BlockedNumbers getAllRowsAsArrays() {
		BlockedNumbers blockedNumbers = new BlockedNumbers();
		// Fills the four parallel lists row by row in id order, so one index gives the same row in
		// all of them.
		Cursor cursor = db.query(TABLE, new String[] { "id", "name", "number", "fullnumber" }, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			blockedNumbers.getId().add(cursor.getInt(0));
			blockedNumbers.getName().add(cursor.getString(1));
			blockedNumbers.getnumberslist().add(cursor.getString(2));
			blockedNumbers.getfullnumberlist().add(cursor.getString(3));
		}
		cursor.close();
		return blockedNumbers;
	}

	/** Sets the stripped form of the new number on the row stored under the old number. */
	public void updateRowByNo1(String oldNumber, String newNumber) {
		// This must run first: updateRowByNo2 replaces fullnumber, after which the old number in
		// the WHERE clause would match nothing.
		update("number", PhoneCallStateListener.formatNumber(newNumber), oldNumber);
	}

	/** Stores the new number in place of the old one; call it after updateRowByNo1. */
	public void updateRowByNo2(String oldNumber, String newNumber) {
		update("fullnumber", newNumber, oldNumber);
	}

	public void updateRowByName(String name, String number) {
		update("name", name, number);
	}

	private void update(String column, String value, String number) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		// Every update finds its row by the number as entered. A number that matches no row
		// changes nothing, and every duplicate row is updated.
		db.update(TABLE, values, "fullnumber = ?", new String[] { number });
	}

	public void deleteRow(String number) {
		db.delete(TABLE, "fullnumber = ?", new String[] { number });
	}

	/** Removes what is left under the number's stripped form. */
	public void deleteRow2(String number) {
		// Matching on the stripped form removes every row whose number strips to the same digits,
		// such as both 09812345678 and 9812345678.
		db.delete(TABLE, "number = ?", new String[] { PhoneCallStateListener.formatNumber(number) });
	}
}
