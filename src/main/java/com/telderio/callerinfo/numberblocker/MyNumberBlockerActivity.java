/*
 * Shows the blocked numbers stored by AABDatabaseManager in a list, and lets the user add, edit,
 * rename and unblock them through dialogs. A number is either typed into a dialog or returned from
 * ContactsActivity through onActivityResult. Each path checks or normalizes the number, compares
 * it with the loaded number list, writes a row, then posts a message to the handler. The handler
 * runs reloadBlockedNumbers, which reads the database again, builds a new adapter and attaches the
 * row click listener again. Tapping a row stores its index, number and name in fields that the
 * edit dialogs read later.
 */
package com.telderio.callerinfo.numberblocker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telderio.callerinfo.R;

import java.util.ArrayList;

/**
 * Holds two parallel views of the same table: the BlockedNumbers lists used for duplicate checks
 * and row ids, and the Utils records shown in the list. Both are reloaded together.
 */
public class MyNumberBlockerActivity extends Activity {

	private Button addNumberManuallyButton, contact;
	private ListView listview;
	private BlockedNumbers blockedNumbers,blockedNumbers2;
	private ArrayList<String> blockedNumberslist;
	private ArrayList<String> fullnumberslist;
	private ArrayList<String> allNamesArray;
	private String typedName;
	private AABDatabaseManager db,db2;
	private MyListAdapter adapter;
	private String contactsNumber = "";
	private String contactsName = "";
	/**
	 * Records bound to the adapter. The adapter keeps this same list object, so clearing it also
	 * empties the rows on screen until a new adapter is set.
	 */
	private ArrayList<Utils> list=new ArrayList<Utils>();
	/**
	 * Index of the last tapped row. It is read later by the unblock worker thread.
	 */
	private int position;
	private String edit_number,edit_name;
	/**
	 * Created in onCreate on the main thread, so each message runs reloadBlockedNumbers on the UI
	 * thread, even when a worker thread sends it.
	 */
	private Handler handler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.block);
		setUpViews();
		adsview();
		blockedNumberslist = new ArrayList<String>();
		fullnumberslist = new ArrayList<String>();
		db = new AABDatabaseManager(getApplicationContext());
		db2 = new AABDatabaseManager(getApplicationContext());
		// The displayed list is filled before the adapter is built, so the first frame already
		// shows the stored rows.
		list=db.getAllRec();
		addNumberManuallyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addNewBlockingNumberManually();
			}
		});
		
		contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivityForResult(new Intent(MyNumberBlockerActivity.this,
						ContactsActivity.class), 100);
			}
		});
		
		// Any message reloads the blocked list from the database
		handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				reloadBlockedNumbers();
			};
		};
		// Number lists for duplicate checks come from a separate query of the same table, so they
		// must be refreshed whenever rows change.
		blockedNumbers = getBlockedNumbers();
		blockedNumberslist = blockedNumbers.getnumberslist();
		fullnumberslist = blockedNumbers.getfullnumberlist();
		allNamesArray = blockedNumbers.getName();
		adapter=new MyListAdapter(this, list);
		listview.setAdapter(adapter);
		
		// Captures the tapped row's number and name before opening the action dialog, because the
		// edit dialogs prefill from edit_number and edit_name.
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				position = index;
				edit_number = list.get(index).getPhone_no();
				edit_name = list.get(index).getName();
				modifyAddedContact(list.get(index).getPhone_no());
			}
		});
	}

	private void adsview() {
		 AdView mAdView = (AdView) findViewById(R.id.adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    mAdView.loadAd(adRequest);
	}

	private void setUpViews() {
		addNumberManuallyButton = findViewById(R.id.manual);
		contact = findViewById(R.id.contact);
		listview = findViewById(R.id.listview);
	}

	private void addNumber(String number, String name) {
		db.addRow(number, name);
	}

	/**
	 * Thin wrapper so that onCreate and reloadBlockedNumbers share one query for the
	 * duplicate-check lists.
	 */
	private BlockedNumbers getBlockedNumbers() {
		return db.getAllRowsAsArrays();
	}

	/**
	 * Runs only through the handler. It replaces every cached list, so a check made after a reload
	 * sees the current database.
	 */
	private void reloadBlockedNumbers() {

		blockedNumberslist.clear();
		fullnumberslist.clear();
		allNamesArray.clear();
		list.clear();
		blockedNumbers = getBlockedNumbers();
		blockedNumberslist = blockedNumbers.getnumberslist();
		fullnumberslist = blockedNumbers.getfullnumberlist();
		allNamesArray = blockedNumbers.getName();
		list=db.getAllRec();

		// A new adapter is needed because list now refers to a new object returned by getAllRec,
		// while the old adapter still holds the cleared one.
		adapter=new MyListAdapter(this, list);
		listview.setAdapter(adapter);
		
		// Attached again so that taps index into the new list object, not a stale one.
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				position = index;
				edit_number = list.get(index).getPhone_no();
				edit_name = list.get(index).getName();
				modifyAddedContact(list.get(index).getPhone_no());
			}
		});
		
	}
	

	/**
	 * Dialog for blocking a typed number with an optional name. It stays open after a failed
	 * check, so the user can correct the input.
	 */
	private void addNewBlockingNumberManually() {
		final Dialog addContactDialogBox = new Dialog(this);
		addContactDialogBox.setContentView(R.layout.details_dialog);
		addContactDialogBox
				.setTitle("Please Enter Details                       ");
		addContactDialogBox.getWindow().setTitleColor(
				Color.parseColor("#008bd0"));
		addContactDialogBox.getWindow().setBackgroundDrawableResource(
				R.drawable.dialog_bg);
		final EditText edit1 = (EditText) addContactDialogBox
				.findViewById(R.id.name_dialog);
		// The name field is cleared on each open, because a new Dialog is built for every call.
		edit1.setText("");
		edit1.setInputType(InputType.TYPE_CLASS_TEXT);
		final EditText edit2 = (EditText) addContactDialogBox
				.findViewById(R.id.number_dialog);
		edit2.setInputType(InputType.TYPE_CLASS_PHONE);
		Button saveButton = (Button) addContactDialogBox
				.findViewById(R.id.dialog_save);
		Button cancelButton = (Button) addContactDialogBox
				.findViewById(R.id.dialog_cancel);
		saveButton.setVisibility(android.view.View.VISIBLE);
		cancelButton.setVisibility(android.view.View.VISIBLE);
		edit1.setVisibility(android.view.View.VISIBLE);

		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				boolean result = false;
				// Any space rejects the input. For example, "98765 43210" shows the no-space toast
				// and nothing is stored.
				if (!edit2.getText().toString().contains(" ")) {
					// Dots, asterisks and hyphens are rejected before the length check, so
					// "987-654-3210" gets the special-character message and not the length
					// message.
					if (edit2.getText().toString().contains(".")
							|| edit2.getText().toString().contains("*")
							|| edit2.getText().toString().contains("-")) {
						Toast.makeText(
								MyNumberBlockerActivity.this,
								"Please Enter Valid Number without any Special Character",
								Toast.LENGTH_LONG).show();
					} else {
						// Accepts 10 to 16 characters and rejects a "0+" or "+0" start. For
						// example, "+919876543210" is 13 characters and passes, while "98765" is
						// too short.
						if ((edit2.getText().toString().replaceAll(" ", "")
								.startsWith("0+"))
								|| (edit2.getText().toString()
										.replaceAll(" ", "").startsWith("+0"))
								|| edit2.getText().toString()
										.replaceAll(" ", "").length() < 10
								|| edit2.getText().toString()
										.replaceAll(" ", "").length() > 16) {
							Toast.makeText(MyNumberBlockerActivity.this,
									"Please Enter Valid Number",
									Toast.LENGTH_LONG).show();
						} else if (!edit1.getText().toString().equals("")
								&& edit1.getText().toString().startsWith(" ")) {
							// A non-empty name that begins with a space is refused. An empty name
							// is handled by the next branch.
							Toast.makeText(
									MyNumberBlockerActivity.this,
									"Please Enter Name Start without any Space",
									Toast.LENGTH_LONG).show();
						} else if (edit1.getText().toString().equals("")) {
							// An empty name is stored as a fixed placeholder instead of an empty
							// string.
							typedName = "No Name Available";
							// The duplicate check compares the prefix-stripped form. For example,
							// "09876543210" becomes "9876543210" before lookup in
							// blockedNumberslist.
							String strippedNumber = formatNumber(edit2.getText().toString()
									.replaceAll(" ", ""));
							if (blockedNumberslist.contains(strippedNumber)) {
								Toast.makeText(MyNumberBlockerActivity.this,
										"This number is already blocked",
										Toast.LENGTH_LONG).show();

							} else {
								result=true;
								// The row stores the number as typed, not the stripped form used
								// in the duplicate check.
								db.addRow(edit2.getText().toString()
										.replaceAll(" ", ""), typedName);

								// The reload is queued, not run inline, so the lists refresh after
								// this click handler returns.
								handler.sendEmptyMessage(0);
							}
						} else {
							typedName = edit1.getText().toString();
							String strippedNumber = formatNumber(edit2.getText().toString()
									.replaceAll(" ", ""));
							if (blockedNumberslist.contains(strippedNumber)) {
								Toast.makeText(MyNumberBlockerActivity.this,
										"This number is already blocked",
										Toast.LENGTH_LONG).show();
							} else {
								result=true;
								db.addRow(edit2.getText().toString()
										.replaceAll(" ", ""), typedName);
								handler.sendEmptyMessage(0);
							}
						}
						// The dialog closes only when a row was written. After every rejection it
						// stays open with the typed text.
						if(result){
							addContactDialogBox.dismiss();}
					}
				} else {
					Toast.makeText(
							MyNumberBlockerActivity.this,
							"Please Enter Valid Number without any Space",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addContactDialogBox.dismiss();
			}
		});
		addContactDialogBox.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 200 is acted on, and requestCode is not checked. The data intent must
		// carry "name" and "number" extras.
		if (resultCode == 200) {

			Bundle extras = data.getExtras();
			contactsName = extras.getString("name");
			contactsNumber = extras.getString("number");

			System.out.println("Name : " + contactsName + " Number : "
					+ contactsNumber);
			Thread t = new Thread() {
				public void run() {

				}
			};

			t.start();
			// Contact numbers are normalized with formatnumber2, which also strips separators from
			// short local numbers. Typed numbers go through formatNumber instead.
			String strippedNumber = formatnumber2(contactsNumber);

			if (blockedNumberslist.contains(strippedNumber)) {
				Toast.makeText(this, "This number is already blocked",
						Toast.LENGTH_LONG).show();
			} else {
				// As with typed input, the original contact number is stored, and the normalized
				// form is used only for the duplicate check.
				db.addRow(contactsNumber, contactsName);
				handler.sendEmptyMessage(0);
			}
		}

	}

	/**
	 * Action menu for a tapped row. Each button closes this dialog before opening the next one, so
	 * only one dialog is shown at a time.
	 */
	private void modifyAddedContact(final String phoneno) {
		final Dialog addContactDialogBox = new Dialog(this);
		addContactDialogBox.setContentView(R.layout.edit_dialog);
		addContactDialogBox.setTitle("Indian Caller Information");
		addContactDialogBox.getWindow().setTitleColor(
				Color.parseColor("#008bd0"));
		addContactDialogBox.getWindow().setBackgroundDrawableResource(
				R.drawable.dialog_bg);
		Button editnumber = (Button) addContactDialogBox
				.findViewById(R.id.edit_number);
		Button editname = (Button) addContactDialogBox
				.findViewById(R.id.edit_name);
		Button unblock = (Button) addContactDialogBox
				.findViewById(R.id.edit_unblock);
		Button cancel = (Button) addContactDialogBox
				.findViewById(R.id.edit_cancel);

		editnumber.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addContactDialogBox.dismiss();
				modifyExistingNumberDialog(phoneno);
			}
		});
		editname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addContactDialogBox.dismiss();
				modifyExistingContactName(phoneno);
			}
		});
		unblock.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addContactDialogBox.dismiss();
				unblockExistingBlockedContact(phoneno);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addContactDialogBox.dismiss();
			}
		});
		addContactDialogBox.show();
	}

	private 
	void modifyExistingNumberDialog(final String phoneno) {
		// Prefills with edit_number from the last row tap. Saving replaces phoneno, the number
		// this dialog was opened for.
		final Dialog addContactDialogBox = new Dialog(this);
		addContactDialogBox.setContentView(R.layout.dialog_newnumber);
		addContactDialogBox.setTitle("Enter New Number                   ");
		addContactDialogBox.getWindow().setTitleColor(
				Color.parseColor("#008bd0"));
		addContactDialogBox.getWindow().setBackgroundDrawableResource(
				R.drawable.dialog_bg);
		TextView text1 = (TextView) addContactDialogBox
				.findViewById(R.id.dialog2_txt1);
		text1.setText("  Please Enter Number");
		text1.setTextColor(Color.parseColor("#008bd0"));
		final EditText edit1 = (EditText) addContactDialogBox
				.findViewById(R.id.editnumberdialog_et);
		edit1.setText(edit_number);
		edit1.setInputType(InputType.TYPE_CLASS_PHONE);
		Button saveButton = (Button) addContactDialogBox
				.findViewById(R.id.editnumberdialog_save);
		Button cancelButton = (Button) addContactDialogBox
				.findViewById(R.id.editnumberdialog_cancel);
		saveButton.setVisibility(android.view.View.VISIBLE);
		cancelButton.setVisibility(android.view.View.VISIBLE);
		edit1.setVisibility(android.view.View.VISIBLE);
		text1.setVisibility(android.view.View.VISIBLE);

		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("===updated no==="
						+ edit1.getText().toString().replaceAll(" ", ""));
				// Runs the same checks as the add dialog, except that space detection comes first.
				// No duplicate check is made against other blocked numbers.
				if (edit1.getText().toString().contains(" ")) {
					Toast.makeText(MyNumberBlockerActivity.this,
							"Please Enter Valid Number without any Space",
							Toast.LENGTH_LONG).show();
				} else {
					if (edit1.getText().toString().contains(".")
							|| edit1.getText().toString().contains("*")
							|| edit1.getText().toString().contains("-")) {

						Toast.makeText(
								MyNumberBlockerActivity.this,
								"Please Enter Valid Number without any Special Character",
								Toast.LENGTH_LONG).show();

					} else {
						if ((edit1.getText().toString().replaceAll(" ", "")
								.startsWith("0+"))
								|| (edit1.getText().toString()
										.replaceAll(" ", "").startsWith("+0"))
								|| edit1.getText().toString()
										.replaceAll(" ", "").length() < 10
								|| edit1.getText().toString()
										.replaceAll(" ", "").length() > 16) {
							Toast.makeText(MyNumberBlockerActivity.this,
									"Please Enter Valid Number",
									Toast.LENGTH_LONG).show();
						} else {
							// Both update calls use the old number as key and the new number as
							// value. The two methods are applied in sequence with the same
							// arguments.
							db.updateRowByNo1(
									phoneno,
									edit1.getText().toString()
											.replaceAll(" ", ""));
							db.updateRowByNo2(
									phoneno,
									edit1.getText().toString()
											.replaceAll(" ", ""));
							// The dialog is dismissed right after queuing the reload, so the list
							// refreshes behind the closed dialog.
							handler.sendEmptyMessage(0);
							addContactDialogBox.dismiss();

						}
					}

				}
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addContactDialogBox.dismiss();

			}
		});
		addContactDialogBox.show();
	}

	/**
	 * Renames the row identified by its number. The field starts with edit_name from the last tap.
	 */
	private void modifyExistingContactName(final String number) {

		final Dialog addContactDialogBox = new Dialog(this);
		addContactDialogBox.setContentView(R.layout.edit_newname);
		addContactDialogBox.setTitle("Enter New Name                     ");
		addContactDialogBox.getWindow().setTitleColor(
				Color.parseColor("#008bd0"));
		addContactDialogBox.getWindow().setBackgroundDrawableResource(
				R.drawable.dialog_bg);
		TextView text1 = (TextView) addContactDialogBox
				.findViewById(R.id.dialog2_txt1);
		text1.setText("  Please Enter Name");
		text1.setTextColor(Color.parseColor("#008bd0"));
		final EditText edit1 = (EditText) addContactDialogBox
				.findViewById(R.id.editnamedialog_et);
		edit1.setText(edit_name);
		Button saveButton = (Button) addContactDialogBox
				.findViewById(R.id.editnamedialog_save);
		Button cancelButton = (Button) addContactDialogBox
				.findViewById(R.id.editnamedialog_cancel);
		saveButton.setVisibility(android.view.View.VISIBLE);
		cancelButton.setVisibility(android.view.View.VISIBLE);
		edit1.setVisibility(android.view.View.VISIBLE);
		text1.setVisibility(android.view.View.VISIBLE);
		edit1.setInputType(InputType.TYPE_CLASS_TEXT);

		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A name that is non-blank after trimming and has no leading space is saved as
				// entered, trailing spaces included.
				if (!(edit1.getText().toString().trim()
						.equalsIgnoreCase(""))
						&& !edit1.getText().toString().startsWith(" ")) {
					db.updateRowByName(edit1.getText().toString(), number);
					handler.sendEmptyMessage(0);
					addContactDialogBox.dismiss();
				}

				else if (edit1.getText().toString()
						.equalsIgnoreCase("")) {
					// Exactly empty input stores the placeholder name. Input of only spaces, such
					// as "  ", trims to empty but is not equal to "", so it falls through to the
					// error toast.
					db.updateRowByName("No Name Available", number);
					handler.sendEmptyMessage(0);
					addContactDialogBox.dismiss();
				}

				else {
					Toast.makeText(MyNumberBlockerActivity.this,
							"Please Enter Name start without any Space",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addContactDialogBox.dismiss();

			}
		});
		addContactDialogBox.show();

	}

	/**
	 * Confirmation dialog before deleting the row keyed by phoneno.
	 */
	private void unblockExistingBlockedContact(final String phoneno) {
		final Dialog addContactDialogBox = new Dialog(this);
		addContactDialogBox.setContentView(R.layout.dialog_unblock);
		addContactDialogBox.setTitle("Unblock Number                     ");
		addContactDialogBox.getWindow().setTitleColor(
				Color.parseColor("#008bd0"));
		addContactDialogBox.getWindow().setBackgroundDrawableResource(
				R.drawable.dialog_bg);
		TextView text1 = (TextView) addContactDialogBox
				.findViewById(R.id.dialog2_txt1);
		text1.setTextColor(Color.parseColor("#008bd0"));
		Button unblockButton = (Button) addContactDialogBox
				.findViewById(R.id.unblockdialog_save);
		Button cancelButton = (Button) addContactDialogBox
				.findViewById(R.id.unblockdialog_cancel);
		unblockButton.setVisibility(android.view.View.VISIBLE);
		cancelButton.setVisibility(android.view.View.VISIBLE);
		text1.setVisibility(android.view.View.VISIBLE);

		unblockButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Deletion runs on a worker thread. It posts to the handler because the list views
				// may only be touched on the main thread.
				Thread t1 = new Thread() {
					public void run() {
						final int rowID = blockedNumbers
								.getId().get(position);
						// Both delete methods are keyed by the phone number, not by a row id.
						db.deleteRow(phoneno);
						db.deleteRow2(phoneno);
						handler.sendEmptyMessage(0);
					}
				};
				t1.start();
				// The toast and dismiss run at once, without waiting for the worker thread, so
				// they can appear before the row is gone from the list.
				Toast.makeText(getApplicationContext(),"Contact unblocked successfully",Toast.LENGTH_LONG).show();
				addContactDialogBox.dismiss();

			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addContactDialogBox.dismiss();

			}
		});
		addContactDialogBox.show();
	}

	// Strips a leading "+91", "0" or "91" prefix
	private String formatNumber(String number) {
		// Only the first matching prefix is removed. For example, "+919876543210", "09876543210"
		// and "919876543210" each become "9876543210".
		if (number.startsWith("+91")) {
			number = number.substring(3, number.length());
			System.out.println(">>>>>>> formated number is :" + number);
		} else if (number.startsWith("0")) {
			number = number.substring(1, number.length());
			System.out.println(">>>>>>> formated number is :" + number);
		} else if (number.startsWith("91")) {
			System.out.println(">>>>>>> formated number is :" + number);
			number = number.substring(2, number.length());
		}
		return number;
	}
	/**
	 * Inner, non-static adapter. It uses the enclosing activity's getSystemService, and it reads
	 * and writes no state of its own beyond the list it was given.
	 */
	class MyListAdapter extends BaseAdapter
	{
		Context mContext;
		ArrayList<Utils> mList=new ArrayList<Utils>();
		LayoutInflater mInflater;
		
		public MyListAdapter(Context mContext,ArrayList<Utils> list)
		{
			this.mContext=mContext;
			// Keeps the caller's list by reference, so changes to the activity's list are visible
			// to getCount and getView.
			mList=list;
			mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders. Click handling reads the activity's list
			// by index instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Recycled rows are reused and only their two text fields are reset, so each row shows
			// the current position's data.
			if(convertView==null)
			{
				convertView= mInflater.inflate(R.layout.listlayout, null);
			}
			TextView tvName=(TextView)convertView.findViewById(R.id.listview_tvname);
			TextView tvNumber=(TextView)convertView.findViewById(R.id.listview_tvnumber);
			tvName.setText(mList.get(position).getName());
			tvNumber.setText(mList.get(position).getPhone_no());
			
			
			return convertView;
		}
		
	}
	// Strips a "+91" or "0" prefix, or removes the separator characters from short local numbers
	public String formatnumber2(String number) {
		String n1 = "";
		String n2 = "";
		// A number starting with "*" or "#" is returned unchanged.
		if (number.startsWith("*")) {
			System.out.println("========= special char found =============");
		} else if (number.startsWith("#")) {
			System.out.println("========= special char found =============");
		} else {
			// Prefix rules are tried before the length rules, so "0123456" loses its leading zero
			// and is not split.
			if (number.startsWith("+91")) {

				number = number.substring(3,
						number.length());

			} else if (number.startsWith("0")) {

				number = number.substring(1,
						number.length());

			} else if (number.length() == 6) {

				// Six characters are taken as three digits, a separator and two digits. For
				// example, "123-45" becomes "12345"; the character at index 3 is dropped whatever
				// it is.
				n1 = number.substring(0, 3);
				System.out.println(n1);
				n2 = number.substring(4, 6);
				System.out.println(n2);
				number = n1 + n2;
			} else if (number.length() == 7) {
				// Seven characters are taken as three plus separator plus three. For example,
				// "123-456" becomes "123456".
				n1 = number.substring(0, 3);
				System.out.println(n1);
				n2 = number.substring(4, 7);
				System.out.println(n2);
				number = n1 + n2;

			} else if (number.length() >= 8
					&& number.contains("-")) {
				// Eight or more characters containing a hyphen are treated as 3-3-rest groups with
				// separators at indexes 3 and 7. For example, "123-456-7890" becomes "1234567890".
				n1 = number.substring(0, 3);
				System.out.println(n1);
				n2 = number.substring(4, 7);
				System.out.println(n2);
				String n3 = number.substring(8,
						number.length());
				System.out.println(n3);
				number = n1 + n2 + n3;
			}
		}
		// Input that matches no rule is returned as given.
		return number;
	}
}
