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

/**
 * Lets the user pick a contact's phone number and returns it to the caller with result code 200
 * and the extras "name" and "number".
 */
public class ContactsActivity extends Activity {

	private IndexableListView lv;
	
	private MyAdapter adpter;
	private Handler handler;
	private ProgressDialog dialog;
	private ArrayList<Utils> arrayList = new ArrayList<Utils>();
	private ArrayList<Utils> arrayList2 = new ArrayList<Utils>();
			
	private Cursor Cursor1;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_list_activity);

		getview();
		adsview();
	
		// we will using content provider to retrive contats from app
		Cursor1 = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null, null, null, "display_name ASC");

		// Hands the cursor's lifecycle to the activity. An empty result leaves both lists empty
		// and shows an empty list.
		startManagingCursor(Cursor1);
		Cursor1.moveToFirst();

		while (Cursor1.isAfterLast() == false) {
			Utils utils = new Utils();
			utils.setName(Cursor1.getString(Cursor1
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
			utils.setPhone_no(Cursor1.getString(Cursor1
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
			arrayList.add(utils);
			Cursor1.moveToNext();
		}

		Collections.sort(arrayList, new Comparator<Utils>() {

			@Override
			public int compare(Utils lhs, Utils rhs) {

				if (!lhs.getPhone_no().equals(rhs.getPhone_no())) {
					arrayList2.add(rhs);
				}
				return 0;
			}
		});
		// The comparisons above only ever add the left neighbour, so the last contact is added here.
		if (!arrayList.isEmpty()) {
			arrayList2.add(arrayList.get(arrayList.size() - 1));
		}

		// The adapter and the click handler both read arrayList2, so a list position always
		// indexes that list.
		adpter = new MyAdapter(this, arrayList2);
		lv.setAdapter(adpter);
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				boolean temp =false;
				ArrayList<Utils>  blockedNumberslist=BlockerNumberActivity.blockedNumberslist;
				String contactnumber="";
				contactnumber=arrayList2.get(position).getPhone_no();
				// Numbers with a space, '*', '_', '#' or '-' are refused. After that only 10 to 16
				// characters pass, e.g. "5551234567" (10) passes and "555123" (6) does not. '+' is
				// not checked.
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
						// The match is exact text apart from case, so "+15551234567" and
						// "15551234567" count as different numbers.
						if (blockedNumberslist.get(i).getPhone_no()
								.equalsIgnoreCase(contactnumber)) {
							temp=true;
							break;
						}
					}
					if (temp) {
						Toast.makeText(ContactsActivity.this,
								"This number is already blocked",
								Toast.LENGTH_LONG).show();
						// Returning without finish keeps the picker open so another number can be
						// chosen.
						return;
					}
					
					
					String defaultName = "No name";
					System.out.println("=====inatent name="
							+ arrayList2.get(position).getName());
					Intent intent = new Intent();
					// When the display name equals the number, "No name" is sent instead, as
					// MyAdapter shows such rows.
					if (arrayList2.get(position).getName()
							.equalsIgnoreCase(contactnumber)) {
						intent.putExtra("name", defaultName);
					} else {
						intent.putExtra("name", arrayList2.get(position)
								.getName());
					}

					intent.putExtra("number", contactnumber);
					// The result code is 200, not RESULT_OK, so the caller must test for 200.
					setResult(200, intent);
					finish();

				} else {
					Toast.makeText(ContactsActivity.this,
							"Please Select Valid Number ", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		
	}

}
