/*
 * Reads the call log once, at creation, into a list of number and name maps. Both the adapter and
 * the click handler index that list by position. A tap runs five provider counts and one prefix
 * lookup on the main thread, then hands everything to the details screen as string extras. On
 * first use the lookup copies the bundled database through CallBroadcastListner and opens it
 * through DBManager.
 */
package com.telderio.callerinfo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.Telephony;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.telderio.callerinfo.numberblocker.BlockerNumberActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Lists the distinct numbers of the phone's call log, newest first. A tap opens the number's
 * details with its call and SMS counts and its operator; the button opens the number blocker.
 */
public class HomeActivity extends Activity {

	/**
	 * Shared by the adapter and the click listener, so a list position is the same index in both.
	 */
	private ArrayList<HashMap<String, String>> numbers = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		// Sorting newest first matters, because the first row seen for a number decides both its
		// place in the list and its name.
		Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME }, null, null,
				CallLog.Calls.DATE + " DESC");
		HashSet<String> seen = new HashSet<String>();
		while (cursor != null && cursor.moveToNext()) {
			// HashSet.add returns false for a number already seen, so only the newest row of each
			// number is kept. Matching is on the exact string, so 09876543210 and +919876543210
			// give two entries. Example: calls from +919876543210 at dates 3000, 2000 and 1000
			// give one entry, at the top.
			if (seen.add(cursor.getString(0))) {
				HashMap<String, String> row = new HashMap<String, String>();
				String name = cursor.getString(1);
				row.put("number", cursor.getString(0));
				// A null or empty cached name is shown as the placeholder text instead.
				row.put("name", name == null || name.equals("") ? "- No Name Available -" : name);
				numbers.add(row);
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		ListView listView = (ListView) findViewById(R.id.home_list);
		listView.setAdapter(new SimpleAdapter(this, numbers, android.R.layout.simple_list_item_2,
				new String[] { "number", "name" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showDetails(numbers.get(position));
			}
		});
		findViewById(R.id.home_blocker_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, BlockerNumberActivity.class));
			}
		});
	}

	private void showDetails(HashMap<String, String> row) {
		String number = row.get("number");
		// The operator is looked up before the intent is built; on any failure the pair is Unknown
		// and an empty circle.
		String[] operator = getOperator(number);
		Intent intent = new Intent(this, NumberDetailsActivity.class);
		intent.putExtra("number", number);
		intent.putExtra("name", row.get("name"));
		// Each count is a separate query. For a number with one incoming, one outgoing and one
		// missed call, these three extras are 1, 1 and 1.
		intent.putExtra("received", count(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER, number, CallLog.Calls.INCOMING_TYPE));
		intent.putExtra("dialed", count(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER, number, CallLog.Calls.OUTGOING_TYPE));
		intent.putExtra("missed", count(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER, number, CallLog.Calls.MISSED_TYPE));
		// SMS rows are matched on the exact address, so a message from 9811122233 is not counted
		// for +919811122233.
		intent.putExtra("sentsms", count(Telephony.Sms.CONTENT_URI, Telephony.Sms.ADDRESS, number, Telephony.Sms.MESSAGE_TYPE_SENT));
		intent.putExtra("receivesms", count(Telephony.Sms.CONTENT_URI, Telephony.Sms.ADDRESS, number, Telephony.Sms.MESSAGE_TYPE_INBOX));
		intent.putExtra("provider", operator[0]);
		intent.putExtra("circle", operator[1]);
		startActivity(intent);
	}

	/** Counts, as text, the rows of the given type whose column holds the number. */
	private String count(Uri uri, String column, String number, int type) {
		// The number and the type go in as bound arguments, with the type turned into text (for
		// example 1 for incoming calls). Only the row count is used.
		Cursor cursor = getContentResolver().query(uri, new String[] { column }, column + " = ? AND type = ?",
				new String[] { number, String.valueOf(type) }, null);
		// A provider that returns no cursor counts as zero.
		if (cursor == null) {
			return "0";
		}
		int count = cursor.getCount();
		cursor.close();
		return String.valueOf(count);
	}

	/**
	 * Looks the number's prefix up in the bundled database as CallBroadcastListner does, copying
	 * the database first when it is not there yet. Gives "Unknown" and "" when nothing is found.
	 */
	private String[] getOperator(String number) {
		try {
			File file = new File(DBManager.DB_PATH);
			if (!file.exists()) {
				// mkdir creates only the databases folder, so the app's own folder must already
				// exist for the copy to succeed; the tests create it first.
				file.getParentFile().mkdir();
				new CallBroadcastListner().copyDB(getResources().openRawResource(R.raw.simplify),
						new FileOutputStream(file));
			}
			// Opened only after the copy: on a missing file the helper would create an empty
			// database, the join below would throw, and the result would fall back to Unknown.
			SQLiteDatabase dataBase = new DBManager(this).getWritableDatabase();
			Cursor cursor = dataBase.rawQuery("SELECT operator, circle FROM prefixmatch JOIN mccmnc"
					+ " ON opcode = unique_operator AND circlecode = region WHERE prefix = ?",
					new String[] { CallBroadcastListner.formatNumber(number) });
			try {
				if (cursor.moveToFirst()) {
					return new String[] { cursor.getString(0), cursor.getString(1) };
				}
			} finally {
				cursor.close();
				dataBase.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] { "Unknown", "" };
	}
}
