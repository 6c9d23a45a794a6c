/*
 * Each registered instance owns a fresh in-memory database, so no rows are shared between
 * authorities or tests. Tables and their untyped columns are created on demand by the first row or
 * insert that uses them, and all values are stored as text. query records every cursor it returns
 * so tests can check that the app closed them. delete and update change nothing and report zero
 * rows.
 */
package com.telderio.callerinfo;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helper standing in for one of the device's own providers (call log, SMS, contacts): an
 * in-memory SQLite table for each first path segment of a URI, or for the authority itself.
 */
public class HostProvider extends ContentProvider {

	private final SQLiteDatabase db = SQLiteDatabase.create(null);
	/**
	 * Copy-on-write, because the app's worker threads can query while the test thread counts open
	 * cursors.
	 */
	private final List<Cursor> handedOut = new CopyOnWriteArrayList<Cursor>();

	public static HostProvider register(String authority) {
		return Robolectric.setupContentProvider(HostProvider.class, authority);
	}

	/** Adds a row given as column, value, column, value... */
	public HostProvider row(String table, Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			// Values are stored as strings, so a type given as the number 2 matches the app's
			// bound argument, the text 2.
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		add(table, values);
		return this;
	}

	/** How many of the cursors that query handed out are still open. */
	public long openCursors() {
		return handedOut.stream().filter(cursor -> !cursor.isClosed()).count();
	}

	public Cursor rows(String table) {
		return db.query(table, null, null, null, null, null, "_id");
	}

	private long add(String table, ContentValues values) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY)");
		for (String column : values.keySet()) {
			try {
				// Adding a column that already exists throws, and that error is ignored; the
				// columns have no declared type.
				db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column);
			} catch (SQLException alreadyThere) {
			}
		}
		return db.insert(table, null, values);
	}

	private static String table(Uri uri) {
		return uri.getPathSegments().isEmpty() ? uri.getAuthority() : uri.getPathSegments().get(0);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		List<String> path = uri.getPathSegments();
		// A phone_lookup URI carries the number as its second path segment, so the query is
		// rewritten to match it against the number column.
		if (path.size() == 2 && path.get(0).equals("phone_lookup")) {
			selection = "number = ?";
			args = new String[] { path.get(1) };
		}
		Cursor cursor;
		try {
			cursor = db.query(table(uri), projection, selection, args, null, null, sortOrder);
		} catch (SQLException noTable) {
			// A table that no row has created yet gives an empty cursor with the requested
			// columns, or with none when no projection is given.
			cursor = new MatrixCursor(projection == null ? new String[0] : projection);
		}
		handedOut.add(cursor);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The returned URI ends with the new row id and is never null.
		return ContentUris.withAppendedId(uri, add(table(uri), values));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	/** Runs the main looper until the app's worker threads have delivered what is awaited. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds, each followed by running the queued
		// main-thread work.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The condition is checked once more, so success on the last round is not reported as a
		// timeout.
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
