/*
 * Exercises the blocker screen end to end: adding by hand, editing, renaming, unblocking, the
 * input checks, and blocking a number chosen in the contact picker. The list reloads off the main
 * thread, so each step waits with idleUntil until shown(), which renders every adapter row, reads
 * as expected. Dialogs are reached through ShadowDialog.getLatestDialog after each click that
 * opens one.
 */
package com.telderio.callerinfo.numberblocker;

import static com.telderio.callerinfo.HostProvider.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telderio.callerinfo.HostProvider;
import com.telderio.callerinfo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class BlockerTest {

	private BlockerNumberActivity blocker;
	private ListView list;
	private Intent pickerIntent;

	@Before
	public void openBlocker() throws Exception {
		blocker = Robolectric.buildActivity(BlockerNumberActivity.class).setup().get();
		list = blocker.findViewById(R.id.listview);
		// The adapter is set only after the first load finishes in the background.
		idleUntil(() -> list.getAdapter() != null);
	}

	/** The blocked list as shown: "name number" rows joined by ";". */
	private String shown() {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.append(((TextView) row.findViewById(R.id.listview_tvname)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.listview_tvnumber)).getText()).append(';');
		}
		return rows.toString();
	}

	private static Dialog click(Dialog dialog, int button) {
		dialog.findViewById(button).performClick();
		// Returns whichever dialog is latest after the click; that is a new one when the button
		// opens it, such as the edit dialog from the row menu.
		return ShadowDialog.getLatestDialog();
	}

	private Dialog add(String name, String number) {
		// The manual button opens the add dialog. Saving runs the checks and, when they pass,
		// stores the row.
		blocker.findViewById(R.id.manual).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.name_dialog)).setText(name);
		((EditText) dialog.findViewById(R.id.number_dialog)).setText(number);
		return click(dialog, R.id.dialog_save);
	}

	private Dialog rowMenu(int position) {
		list.performItemClick(null, position, 0);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void addEditRenameAndUnblock() throws Exception {
		add("Anna", "+919876543210");
		idleUntil(() -> shown().equals("Anna +919876543210;"));
		// An empty name is stored and shown as No Name Available.
		add("", "09812345678");
		idleUntil(() -> shown().equals("Anna +919876543210;No Name Available 09812345678;"));
		// Child views exist only after layout, so this checks that the rows were actually laid
		// out, not just counted.
		assertEquals("rows on screen", 2, list.getChildCount());

		// While a reload waits on another connection's write, the rows shown can still be tapped.
		SQLiteDatabase other = SQLiteDatabase.openDatabase(blocker.getDatabasePath("blocker.db").getPath(), null, 0);
		// beginTransaction holds an exclusive lock on blocker.db, so the reload that setAllRec
		// starts stays blocked on its worker thread until endTransaction. The 300 ms sleep gives
		// the reload time to reach that point.
		other.beginTransaction();
		blocker.setAllRec();
		Thread.sleep(300);
		rowMenu(1).dismiss();
		other.endTransaction();

		// The row menu's edit option opens a dialog for the new number, and saving it rewrites
		// both stored forms.
		Dialog edit = click(rowMenu(0), R.id.edit_number);
		((EditText) edit.findViewById(R.id.editnumberdialog_et)).setText("9811122233");
		click(edit, R.id.editnumberdialog_save);
		idleUntil(() -> shown().startsWith("Anna 9811122233;"));

		Dialog rename = click(rowMenu(0), R.id.edit_name);
		((EditText) rename.findViewById(R.id.editnamedialog_et)).setText("Anna K");
		click(rename, R.id.editnamedialog_save);
		idleUntil(() -> shown().startsWith("Anna K 9811122233;"));

		BlockedNumbers stored = new AABDatabaseManager(blocker).getAllRowsAsArrays();
		// After the edit, both forms are 9811122233. The other row keeps 09812345678 as entered
		// and 9812345678 as its stripped form.
		assertEquals("[9811122233, 9812345678] [9811122233, 09812345678] [Anna K, No Name Available]",
				stored.getnumberslist() + " " + stored.getfullnumberlist() + " " + stored.getName());

		// Unblocking takes the menu option and then the confirm button.
		click(click(rowMenu(0), R.id.edit_unblock), R.id.unblockdialog_save);
		idleUntil(() -> shown().equals("No Name Available 09812345678;"));
		assertEquals("Contact unblocked successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new AABDatabaseManager(blocker).getAllRec().size());

		// A second blocker activity reads the same blocker.db, so it shows the one row left.
		MyNumberBlockerActivity twin = Robolectric.buildActivity(MyNumberBlockerActivity.class).setup().get();
		assertEquals(1, ((ListView) twin.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void addRefusesInvalidInputAndBlockedNumbers() throws Exception {
		add("Anna", "+919876543210");
		idleUntil(() -> shown().equals("Anna +919876543210;"));
		// The first two inputs differ from the blocked +919876543210 only by prefix, so they strip
		// to the same 9876543210 and are refused as duplicates. The rest fail the space,
		// special-character, length and leading-space checks.
		String[][] refused = {
				{ "", "9876543210", "This number is already blocked" },
				{ "Bob", "09876543210", "This number is already blocked" },
				{ "Bob", "98123 45678", "Please Enter Valid Number without any Space" },
				{ "Bob", "98123-45678", "Please Enter Valid Number without any Special Character" },
				{ "Bob", "981234", "Please Enter Valid Number" },
				{ " Bob", "9812345678", "Please Enter Name Start without any Space" } };
		for (String[] input : refused) {
			add(input[0], input[1]);
			assertEquals(input[1], input[2], ShadowToast.getTextOfLatestToast());
		}
		// Waits out any background reload before checking that nothing was added.
		Thread.sleep(200);
		idleUntil(() -> true);
		assertEquals("Anna +919876543210;", shown());
	}

	@Test
	public void blocksANumberPickedFromContacts() throws Exception {
		// Data rows for the picker, one of them with a dash in its number; the phone_lookup row
		// marks 9876543210 as a known contact.
		HostProvider contactsProvider = HostProvider.register("com.android.contacts")
				.row("data", "display_name", "Bob", "data1", "98123-45678")
				.row("data", "display_name", "Carl", "data1", "9811122233")
				.row("data", "display_name", "Dev", "data1", "98111222334")
				.row("phone_lookup", "number", "9876543210", "display_name", "Anna");
		ContentValues anna = new ContentValues();
		anna.put("display_name", "Anna");
		anna.put("data1", "9876543210");
		anna.put("contact_id", 1);
		anna.put("mimetype", Photo.CONTENT_ITEM_TYPE);
		// This row goes in through insert, with a photo mimetype and contact id 1, so a photo can
		// be found for it under contacts/1/photo.
		contactsProvider.insert(Data.CONTENT_URI, anna);
		boolean[] photoClosed = { false };
		// The registered photo stream records whether it was closed, and the test requires the
		// picker to close it after reading.
		shadowOf(blocker.getContentResolver()).registerInputStream(Uri.parse("content://com.android.contacts/contacts/1/photo"),
				new ByteArrayInputStream(new byte[0]) {
					@Override
					public void close() {
						photoClosed[0] = true;
					}
				});
		ContactsActivity picker = pick();
		ListView contacts = picker.findViewById(R.id.custom_lis_activity_list);
		ListAdapter rows = contacts.getAdapter();
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			LinearLayout header = rows.getView(i, null, contacts).findViewById(R.id.section);
			shown.append(((TextView) header.getChildAt(0)).getText()).append(rows.getItem(i)).append(';');
		}
		// Rows are sorted by name, and each one shows its initial as a section header.
		assertEquals("AAnna;BBob;CCarl;DDev;", shown.toString());
		assertEquals(2, ((MyAdapter) rows).getPositionForSection(3));
		// Apart from the list's own cursor, every cursor the picker opened on the contacts
		// provider must be closed.
		assertEquals("only the picker's own list cursor is open", 1, contactsProvider.openCursors());
		assertTrue(photoClosed[0]);

		// Position 1 holds the number with a dash, which the picker refuses with a toast.
		contacts.performItemClick(null, 1, 0);
		assertEquals("Please Select Valid Number without any Special Character & Space",
				ShadowToast.getTextOfLatestToast());
		contacts.performItemClick(null, 2, 0);
		// A valid choice finishes the picker with result code 200, and its result intent is handed
		// back to the blocker as a delivered result.
		assertEquals(200, shadowOf(picker).getResultCode());
		shadowOf(blocker).receiveResult(pickerIntent, 200, shadowOf(picker).getResultIntent());
		idleUntil(() -> shown().equals("Carl 9811122233;"));

		ContactsActivity again = pick();
		((ListView) again.findViewById(R.id.custom_lis_activity_list)).performItemClick(null, 2, 0);
		assertEquals("This number is already blocked", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
	}

	private ContactsActivity pick() {
		blocker.findViewById(R.id.contact).performClick();
		// The intent started for a result is kept so that receiveResult answers exactly that
		// request.
		pickerIntent = shadowOf(blocker).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(ContactsActivity.class, pickerIntent).setup().get();
	}
}
