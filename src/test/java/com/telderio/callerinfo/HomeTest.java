/*
 * Runs the home list, the details screen, the call-log screen and the save-contact flow against
 * fake call log, SMS and contacts providers. Rows go into HostProvider tables named after the
 * first path segment of each provider URI. Call log rows therefore go to calls, and SMS rows,
 * whose URI has no path, go to sms. Details screens are built directly from intents, either one
 * captured from HomeActivity or one made by detailsOf.
 */
package com.telderio.callerinfo;

import static com.telderio.callerinfo.HostProvider.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telderio.callerinfo.numberblocker.BlockerNumberActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private HostProvider callLog;

	@Before
	public void setUp() {
		new File("/data/data/com.telderio.callerinfo").mkdirs();
		callLog = HostProvider.register("call_log");
		// Two sent (type 2) and one inbox (type 1) message for +919876543210 give sentsms 2 and
		// receivesms 1. The inbox message for 9811122233 must not be counted for that number.
		HostProvider.register("sms").row("sms", "address", "+919876543210", "type", 2)
				.row("sms", "address", "+919876543210", "type", 2).row("sms", "address", "+919876543210", "type", 1)
				.row("sms", "address", "9811122233", "type", 1);
	}

	private void call(String number, int type, int duration, long date, String name) {
		// HostProvider.row stores every value as text. date is the sort key for newest-first
		// order, and duration is in seconds.
		callLog.row("calls", "number", number, "type", type, "duration", duration, "date", date, "name", name,
				"numbertype", 0);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static NumberDetailsActivity details(Intent intent) {
		return Robolectric.buildActivity(NumberDetailsActivity.class, intent).setup().get();
	}

	/**
	 * A details intent without counts, for tests that only use the menu or the title.
	 */
	private static Intent detailsOf(String number, String name, String provider) {
		return new Intent().putExtra("number", number).putExtra("name", name).putExtra("provider", provider)
				.putExtra("circle", "");
	}

	@Test
	public void homeListsCallLogNumbersAndOpensTheirDetails() {
		// Five calls for three numbers. +919876543210 appears at dates 3000, 2000 and 1000 with
		// one received, one dialed and one missed call, so it comes first with counts 1 1 1.
		call("+919876543210", 1, 65, 3000, "");
		call("9811122233", 3, 0, 2500, "Carl");
		call("+919876543210", 2, 3725, 2000, "");
		// This prefix has no operator row, so the third list item later shows Unknown.
		call("+911234567890", 3, 0, 1500, "");
		call("+919876543210", 3, 0, 1000, "");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = home.findViewById(R.id.home_list);
		// Three entries, because repeated numbers collapse to their newest call.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("{number=+919876543210, name=- No Name Available -}", list.getAdapter().getItem(0).toString());
		assertEquals("{number=9811122233, name=Carl}", list.getAdapter().getItem(1).toString());

		// A click with a null view still reaches the listener, which builds the intent that
		// getNextStartedActivity returns.
		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals("+919876543210 1 1 1 2 1 Airtel Punjab", String.join(" ", intent.getStringExtra("number"),
				intent.getStringExtra("received"), intent.getStringExtra("dialed"), intent.getStringExtra("missed"),
				intent.getStringExtra("sentsms"), intent.getStringExtra("receivesms"),
				intent.getStringExtra("provider"), intent.getStringExtra("circle")));
		// The details screen must display exactly the extras it was given, plus the logo for the
		// operator.
		NumberDetailsActivity details = details(intent);
		assertEquals("+919876543210 - No Name Available - 1 1 1 2 1 Airtel Punjab", String.join(" ",
				text(details, R.id.number_details_number_text), text(details, R.id.number_details_name_text),
				text(details, R.id.number_details_receiver_text), text(details, R.id.number_details_dialed_text),
				text(details, R.id.number_details_missed_text), text(details, R.id.number_details_sent_sms_text),
				text(details, R.id.number_details_received_sms_text),
				text(details, R.id.number_details_provider_text), text(details, R.id.number_details_circle_text)));
		assertEquals(R.drawable.airtel, shadowOf(((ImageView) details.findViewById(R.id.number_details_image))
				.getDrawable()).getCreatedFromResId());
		// The first details screen opens a welcome dialog that tells the user about the menu key.
		Dialog welcome = ShadowDialog.getLatestDialog();
		assertTrue(welcome.isShowing());
		assertTrue(((TextView) welcome.findViewById(R.id.welcome_edit1)).getText().toString().contains("menu key"));
		details.findViewById(R.id.number_details_back_button).performClick();
		assertTrue(details.isFinishing());

		// Item 2 is the oldest distinct number. Its details get Unknown and an empty circle, and
		// opening them shows no second welcome dialog.
		list.performItemClick(null, 2, 0);
		Intent unknown = shadowOf(home).getNextStartedActivity();
		assertEquals("Unknown/", unknown.getStringExtra("provider") + "/" + unknown.getStringExtra("circle"));
		details(unknown);
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		home.findViewById(R.id.home_blocker_button).performClick();
		assertEquals(BlockerNumberActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void viewLogsListsTheNumbersCallsNewestFirst() throws Exception {
		// Four calls: three forms of +919876543210 and one other number. The call-log screen lists
		// the three and leaves the other out, so it matches numbers beyond their exact text.
		call("9811122233", 2, 10, 4000, "");
		call("+919876543210", 1, 65, 3000, "");
		call("09876543210", 2, 3725, 2000, "");
		call("9876543210", 3, 0, 1000, "");
		NumberDetailsActivity details = details(detailsOf("+919876543210", "Anna", "Airtel"));
		// Menu item 2 asks for CallLogsActivity. Robolectric only records the intent, so the test
		// builds the activity from it.
		shadowOf(details).clickMenuItem(2);
		CallLogsActivity logs = Robolectric.buildActivity(CallLogsActivity.class,
				shadowOf(details).getNextStartedActivity()).setup().get();
		ListView list = logs.findViewById(R.id.detailList);
		// The adapter is set later from a worker thread, so the test waits for it.
		idleUntil(() -> list.getAdapter() != null);
		ListAdapter rows = list.getAdapter();
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			android.view.View view = rows.getView(i, null, list);
			shown.append(((TextView) view.findViewById(R.id.typeTitle)).getText()).append(' ')
					.append(((TextView) view.findViewById(R.id.durationTitle)).getText()).append(' ')
					.append(((TextView) view.findViewById(R.id.dateTitle)).getText()).append(' ')
					.append(shadowOf(((ImageView) view.findViewById(R.id.imgViewLogo)).getDrawable()).getCreatedFromResId())
					.append(';');
		}
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		// Durations in seconds are shown as hours, minutes and seconds (for example 3725 s as
		// 01:02:05), and dates are formatted in the device time zone with the same pattern.
		assertEquals("Received 00:01:05 " + format.format(new Date(3000)) + " " + R.drawable.arrow_left
				+ ";Dialed 01:02:05 " + format.format(new Date(2000)) + " " + R.drawable.arrow_right
				+ ";Missed 00:00:00 " + format.format(new Date(1000)) + " " + R.drawable.missed_icon + ";",
				shown.toString());
		// The title uses the name passed in, or the number when the name is the placeholder text.
		assertEquals("Call details for Anna", text(logs, R.id.call_logs_text));
		// Every cursor the screen opened on the call log must be closed by now.
		assertEquals(0, callLog.openCursors());

		CallLogsActivity unnamed = Robolectric.buildActivity(CallLogsActivity.class,
				detailsOf("9811122233", "- No Name Available -", "")).setup().get();
		assertEquals("Call details for 9811122233", text(unnamed, R.id.call_logs_text));
	}

	@Test
	public void saveContactAsksForANameAndInsertsItsRows() {
		// The phone_lookup row makes 9811122233 an existing contact; HostProvider answers lookups
		// using the number in the URI path.
		HostProvider contacts = HostProvider.register("com.android.contacts")
				.row("phone_lookup", "number", "9811122233", "display_name", "Carl");
		NumberDetailsActivity details = details(detailsOf("+919876543210", "- No Name Available -", "Airtel"));
		shadowOf(details).clickMenuItem(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Saving with an empty name shows a toast and keeps the dialog open.
		dialog.findViewById(R.id.dialog2_btn1).performClick();
		assertEquals("Please enter a valid name", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.dialog2_edit1)).setText("Anna");
		dialog.findViewById(R.id.dialog2_btn1).performClick();
		assertFalse(dialog.isShowing());
		// A successful save inserts one raw contact carrying the name, plus data rows for the
		// phone number and the structured name.
		Cursor raw = contacts.rows("raw_contacts");
		assertTrue(raw.moveToFirst());
		assertEquals("Anna", raw.getString(raw.getColumnIndex("display_name")));
		Cursor data = contacts.rows("data");
		StringBuilder rows = new StringBuilder();
		while (data.moveToNext()) {
			rows.append(data.getString(data.getColumnIndex("mimetype"))).append('=')
					.append(data.getString(data.getColumnIndex("data1"))).append(';');
		}
		assertTrue(rows.toString(), rows.toString().contains(Phone.CONTENT_ITEM_TYPE + "=+919876543210;"));
		assertTrue(rows.toString(), rows.toString().contains(StructuredName.CONTENT_ITEM_TYPE + "=Anna;"));

		int dialogs = ShadowDialog.getShownDialogs().size();
		// A number found by phone lookup is refused with a toast before any dialog opens, so the
		// dialog count stays the same.
		NumberDetailsActivity saved = details(detailsOf("9811122233", "Carl", "Vodafone"));
		shadowOf(saved).clickMenuItem(1);
		assertEquals("Contact already exists", ShadowToast.getTextOfLatestToast());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		// The refusing provider is registered under the contacts authority, so the insert that
		// follows gets null back.
		Robolectric.setupContentProvider(RefusingProvider.class, "com.android.contacts");
		NumberDetailsActivity refused = details(detailsOf("9812345678", "Bina", "Idea"));
		shadowOf(refused).clickMenuItem(1);
		Dialog again = ShadowDialog.getLatestDialog();
		((EditText) again.findViewById(R.id.dialog2_edit1)).setText("Bina");
		again.findViewById(R.id.dialog2_btn1).performClick();
		assertEquals("Contact not saved", ShadowToast.getTextOfLatestToast());
	}

	/** The device's contacts store when it takes no new contact. */
	public static class RefusingProvider extends HostProvider {
		/**
		 * The save flow reports a null from insert as Contact not saved; queries still come from
		 * HostProvider's own tables.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}
	}
}
