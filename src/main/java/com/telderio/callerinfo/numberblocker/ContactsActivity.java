/*
 * Lets the user pick a phone number from the device contacts to block. onCreate reads every phone
 * row from the contacts provider, ordered by display name, into Utils objects and shows the
 * uniqueContacts list in an IndexableListView with fast scroll, plus a banner ad. A tap validates
 * the chosen number: it rejects special characters and lengths outside 10 to 16, and checks it
 * against BlockerNumberActivity.blockedNumberslist. A number that passes goes back to the caller
 * with its name and result code 200.
 */
package com.telderio.callerinfo.numberblocker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telderio.callerinfo.R;
import com.telderio.callerinfo.widget.IndexableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContactsActivity extends Activity {

	private IndexableListView lv;
	
	private MyAdapter adapter;
	private Handler handler;
	private ProgressDialog dialog;
	/**
	 * One Utils per phone row of the provider, so a contact with two numbers appears twice here.
	 */
	private ArrayList<Utils> contacts = new ArrayList<Utils>();
	private ArrayList<Utils> uniqueContacts = new ArrayList<Utils>();
			
	private Cursor contactsCursor;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before getview and adsview, because both look up views inside it.
		setContentView(R.layout.custom_list_activity);

		getview();
		adsview();
	
		// we will using content provider to retrive contats from app
		contactsCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null, null, null, "display_name ASC");

		// The activity then manages this cursor across its lifecycle, so it is not closed here.
		startManagingCursor(contactsCursor);
		contactsCursor.moveToFirst();

		// On an empty result moveToFirst fails and isAfterLast is already true, so no rows are
		// added.
		while (!contactsCursor.isAfterLast()) {
			Utils utils = new Utils();
			utils.setName(contactsCursor.getString(contactsCursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
			utils.setPhone_no(contactsCursor.getString(contactsCursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
			contacts.add(utils);
			contactsCursor.moveToNext();
		}

		Collections.sort(contacts, new Comparator<Utils>() {

			@Override
			public int compare(Utils lhs, Utils rhs) {

				if (!lhs.getPhone_no().equals(rhs.getPhone_no())) {
					uniqueContacts.add(rhs);
				}
				return 0;
			}
		});
		// The comparisons above only ever add the left neighbour, so the last contact is added here.
		if (!contacts.isEmpty()) {
			uniqueContacts.add(contacts.get(contacts.size() - 1));
		}

		// The adapter and the click handler both read uniqueContacts, so a list position always
		// indexes that list.
		adapter = new MyAdapter(this, uniqueContacts);
		lv.setAdapter(adapter);
		lv.setFastScrollEnabled(true);

	}

	private void adsview() {
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	// initilizing the view from xml file
	private void getview() {
		lv = (IndexableListView) findViewById(R.id.custom_lis_activity_list);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				boolean alreadyBlocked =false;
				// This reads BlockerNumberActivity's shared static list directly, so it reflects
				// whatever that activity currently holds.
				ArrayList<Utils>  blockedNumberslist=BlockerNumberActivity.blockedNumberslist;
				String contactnumber=uniqueContacts.get(position).getPhone_no();
				// Any one of these five characters rejects the number before its length is
				// checked, so "98765 43210" is refused even though it has 11 characters.
				if (contactnumber.contains(" ")
						|| contactnumber.contains("*")
						|| contactnumber.contains("_")
						|| contactnumber.contains("#")
						|| contactnumber.contains("-")) {
					Toast.makeText(
							ContactsActivity.this,
							"Please Select Valid Number without any Special Character & Space",
							Toast.LENGTH_LONG).show();
				} else if (contactnumber.length() >= 10
						&& contactnumber.length() <= 16) {
					// check fo alradty Blocked number
					for (int i = 0; i < blockedNumberslist.size(); i++) {
						// The comparison is an exact string match apart from letter case, so
						// "+919876543210" and "919876543210" count as different numbers.
						if (blockedNumberslist.get(i).getPhone_no()
								.equalsIgnoreCase(contactnumber)) {
							alreadyBlocked=true;
							break;
						}
					}
					if (alreadyBlocked) {
						Toast.makeText(ContactsActivity.this,
								"This number is already blocked",
								Toast.LENGTH_LONG).show();
						return;
					}
					
					
					String defaultName = "No name";
					System.out.println("=====inatent name="
							+ uniqueContacts.get(position).getName());
					Intent intent = new Intent();
					// A stored name equal to the number is sent back as "No name", the same rule
					// MyAdapter uses to label that row.
					if (uniqueContacts.get(position).getName()
							.equalsIgnoreCase(contactnumber)) {
						intent.putExtra("name", defaultName);
					} else {
						intent.putExtra("name", uniqueContacts.get(position)
								.getName());
					}

					intent.putExtra("number", contactnumber);
					// The result carries the "name" and "number" extras, and finish closes the
					// picker right after.
					setResult(200, intent);
					finish();

				} else {
					// Numbers shorter than 10 or longer than 16 characters, such as a 7-digit
					// local number, end here.
					Toast.makeText(ContactsActivity.this,
							"Please Select Valid Number ", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		
	}

}
