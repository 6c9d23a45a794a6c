/*
 * Keeps a list of blocked phone numbers stored through AABDatabaseManager and lets the user add,
 * renumber, rename and unblock them through dialogs, or add one picked in ContactsActivity. Every
 * change runs its database calls on a new background thread, then posts to a Handler created on
 * the UI thread, whose handleMessage sets adapterState to "notify" and calls setAllRec. setAllRec
 * reloads every row on another thread, swaps the result into mList and blockedNumberslist, and
 * then creates or notifies MyListAdapter. A list tap copies the row's name and number into
 * edit_name and edit_number, which the edit dialogs use as their starting text.
 */
package com.telderio.callerinfo.numberblocker;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telderio.callerinfo.R;

import java.util.ArrayList;

public class BlockerNumberActivity extends Activity {

	private Button addNumberManuallyButton,contact;
	private ListView listview;
	/**
	 * Static and set to the same list object as mList on each reload; the manual-add dialog checks
	 * it for numbers already blocked.
	 */
	public static ArrayList<Utils> blockedNumberslist;
	private MyListAdapter adapter;
	/**
	 * Replaced as a whole on the UI thread by setAllRec and never changed in place; the adapter
	 * and the list click listener both index into it by position.
	 */
	public ArrayList<Utils> mList;
	private AABDatabaseManager db;
	private ProgressDialog dialog;
	public String typedName;
	/**
	 * Stays "NO" until a change handler sets it to "notify", so only the load started from
	 * onCreate creates the adapter; every later load only notifies it.
	 */
	public String adapterState = "NO";
	/**
	 * Each handler is created on the UI thread right before the thread that sends to it starts, so
	 * its handleMessage runs on the UI thread and may touch views and dialogs.
	 */
	private Handler activity_Handler, add1_Handler, add2_Handler,
			name1_Handler, name2_Handler, num_Handler, unblock_Handler,handler;
	public String contactname;
	public String contactnumber;
	/**
	 * Set from the tapped row and read only as the prefilled text of the number and name edit
	 * dialogs.
	 */
	private String edit_number, edit_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.block);
		// Must run before setAllRec, because the loader uses db and the handler uses listview,
		// both assigned there.
		setUpViews();

		setAllRec();
		adsview();
		addNumberManuallyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				addNewBlockingNumberManually();
			}
		});
		
		contact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				

    		   Intent i=new Intent(BlockerNumberActivity.this,ContactsActivity.class);
    		    // onActivityResult does not check the request code 100; it acts on result code 200
    		    // alone.
    		    startActivityForResult(i, 100);
    		    
			}
		});
		

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// position indexes mList, the same list the adapter draws from, so the stored name
				// and number match the tapped row.
				edit_name = mList.get(position).getName();
				edit_number = mList.get(position).getPhone_no();

				modifyAddedContact(mList.get(position).getPhone_no());
			}
		});
	

	}

		
	private void adsview() {

		AdView adView = (AdView) this.findViewById(R.id.adView);
		// A default request with no extra targeting; the layout must contain a view with id adView
		// or this throws.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	private void modifyAddedContact(final String phoneno) {
		
		// A menu of four actions for one blocked number; the stored number is passed on as the key
		// for every follow-up dialog.
		final Dialog addContactDialogBox = new Dialog(BlockerNumberActivity.this);

		addContactDialogBox.setContentView(R.layout.edit_dialog);
		addContactDialogBox.setTitle("Indian Caller Information");
		addContactDialogBox.getWindow().setTitleColor(Color.parseColor("#008bd0"));
		addContactDialogBox.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

		Button editnumber = (Button) addContactDialogBox.findViewById(R.id.edit_number);
		Button editname = (Button) addContactDialogBox.findViewById(R.id.edit_name);
		Button unblock = (Button) addContactDialogBox.findViewById(R.id.edit_unblock);
		Button cancel = (Button) addContactDialogBox .findViewById(R.id.edit_cancel);
		editnumber.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Closes the menu first so only the chosen follow-up dialog stays on
						// screen.
						addContactDialogBox.dismiss();
						modifyExistingNumberDialog(phoneno);

					}
				});

		editname.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						addContactDialogBox.dismiss();
						modifyExistingContactName(phoneno);

					}
				});

		unblock.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						addContactDialogBox.dismiss();
						unblockExistingBlockedContact(phoneno);
					}
				});

		cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						addContactDialogBox.dismiss();

					}
				});
		addContactDialogBox.show();
	}

	/*
	 * method to edit number for a number already saved in sqlite on click of
	 * that number.
	 */
	private void modifyExistingNumberDialog(final String phoneno) {

		// Replaces the stored number of one entry with a typed one, keyed by the old number.
		final Dialog addContactDialogBox = new Dialog(BlockerNumberActivity.this);

		addContactDialogBox.setContentView(R.layout.dialog_newnumber);
		addContactDialogBox.setTitle("Enter New Number                   ");
		addContactDialogBox.getWindow().setTitleColor(
				Color.parseColor("#008bd0"));
		addContactDialogBox.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

		TextView text1 = (TextView) addContactDialogBox.findViewById(R.id.dialog2_txt1);
		text1.setText("  Please Enter New Number");
		text1.setTextColor(Color.parseColor("#008bd0"));
		EditText edit1 = (EditText) addContactDialogBox.findViewById(R.id.editnumberdialog_et);
		// Starts from the tapped row's number, so the user edits it rather than retyping it.
		edit1.setText(edit_number);
		edit1.setInputType(InputType.TYPE_CLASS_PHONE);
		Button saveButton = (Button) addContactDialogBox.findViewById(R.id.editnumberdialog_save);
		Button cancelButton = (Button) addContactDialogBox .findViewById(R.id.editnumberdialog_cancel);

		saveButton.setVisibility(LinearLayout.VISIBLE);
		cancelButton.setVisibility(LinearLayout.VISIBLE);
		edit1.setVisibility(LinearLayout.VISIBLE);
		text1.setVisibility(LinearLayout.VISIBLE);

		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				System.out.println("===updated no==="
						+ edit1.getText().toString().replaceAll(" ", ""));

				// Checks run in order: any space, then '.', '*' or '-', then a leading "0+" or
				// "+0" or a length outside 10 to 16. For example, "98765 43210" fails the first
				// check, "98765-43210" the second and "12345" the third, while "+919876543210",
				// with 13 characters, passes. Here '#' is not tested.
				if (edit1.getText().toString().contains(" ")) {

					Toast.makeText(BlockerNumberActivity.this, "Please Enter Valid Number without any Space",
							Toast.LENGTH_LONG).show();
				} else if (edit1.getText().toString().contains(".")
						|| edit1.getText().toString().contains("*")
						|| edit1.getText().toString().contains("-")) {
					Toast.makeText(BlockerNumberActivity.this, "Please Enter Valid Number without any Special Character",
							Toast.LENGTH_LONG).show();
				} else if (edit1.getText().toString().replaceAll(" ", "")
						.startsWith("0+")
						|| edit1.getText().toString().replaceAll(" ", "")
								.startsWith("+0")
						|| edit1.getText().toString().replaceAll(" ", "")
								.length() < 10
						|| edit1.getText().toString().replaceAll(" ", "")
								.length() > 16) {
					Toast.makeText(BlockerNumberActivity.this, "Please Enter Valid Number",
							Toast.LENGTH_LONG).show();
				} else {

					// Runs on the UI thread once both updates finish; it closes the dialog and
					// reloads the list.
					num_Handler = new Handler() {
						public void handleMessage(Message msg2) {

							addContactDialogBox.dismiss();

							adapterState = "notify";
							setAllRec();

						}
					};

					new Thread() {
						public void run() {

							// Two update calls, each given the old number and then the new one,
							// are made before the single message is sent, so the reload sees both.
							db.updateRowByNo1(
									phoneno,
									edit1.getText().toString()
											.replaceAll(" ", ""));
							db.updateRowByNo2(
									phoneno,
									edit1.getText().toString()
											.replaceAll(" ", ""));

							num_Handler.sendEmptyMessage(0);
						}
					}.start();

				}
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				addContactDialogBox.dismiss();

			}
		});
		addContactDialogBox.show();
	}

	/*
	 * this method is to add new number manually
	 */
	private void addNewBlockingNumberManually() {

		// Blocks a new number typed by hand, with an optional name. The number must contain no
		// space, '.', '*', '-' or '#', must not start with "0+" or "+0", and must have 10 to 16
		// characters. An empty name is stored as "No Name Available"; a name starting with a space
		// is rejected.
		final Dialog addContactDialogBox = new Dialog(BlockerNumberActivity.this);

		addContactDialogBox.setContentView(R.layout.details_dialog);
		addContactDialogBox.setTitle("Please Enter Details                       ");
		addContactDialogBox.getWindow().setTitleColor(Color.parseColor("#008bd0"));
		addContactDialogBox.getWindow().setBackgroundDrawableResource( R.drawable.dialog_bg);

		final EditText edit1 = (EditText) addContactDialogBox .findViewById(R.id.name_dialog);
		edit1.setText("");
		edit1.setInputType(InputType.TYPE_CLASS_TEXT);

		final EditText edit2 = (EditText) addContactDialogBox .findViewById(R.id.number_dialog);
		edit2.setInputType(InputType.TYPE_CLASS_PHONE);
		Button saveButton = (Button) addContactDialogBox .findViewById(R.id.dialog_save);
		Button cancelButton = (Button) addContactDialogBox .findViewById(R.id.dialog_cancel);

		saveButton.setVisibility(LinearLayout.VISIBLE);
		cancelButton.setVisibility(LinearLayout.VISIBLE);
		edit1.setVisibility(LinearLayout.VISIBLE);

		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// check the valid input details
				if (edit2.getText().toString().contains(" ")) {

					Toast.makeText(BlockerNumberActivity.this, "Please Enter Valid Number without any Space",
							Toast.LENGTH_LONG).show();
				} else if (edit2.getText().toString().contains(".")
						|| edit2.getText().toString().contains("*")
						|| edit2.getText().toString().contains("-")
						|| edit2.getText().toString().contains("#")) {
					Toast.makeText(BlockerNumberActivity.this, "Please Enter Valid Number without any Special Character",
							Toast.LENGTH_LONG).show();
				} else if (edit2.getText().toString().replaceAll(" ", "")
						.startsWith("0+")
						|| edit2.getText().toString().replaceAll(" ", "")
								.startsWith("+0")
						|| edit2.getText().toString().replaceAll(" ", "")
								.length() < 10
						|| edit2.getText().toString().replaceAll(" ", "")
								.length() > 16) {
					Toast.makeText(BlockerNumberActivity.this, "Please Enter Valid Number",
							Toast.LENGTH_LONG).show();
				}

				// if no name is given, use a placeholder name
				else if (edit1.getText().toString().equals("")) {

					// Set on the UI thread before the worker starts, and the worker reads this
					// field when it calls addRow.
					typedName = "No Name Available";

					String strippedNumber = formatNumber(edit2.getText().toString()
							.replaceAll(" ", ""));
					// The typed number and each listed number are compared in their prefix-stripped
					// forms, while addRow stores the number with only spaces removed.
					if (blockedNumberslist.stream().anyMatch(u -> formatNumber(u.getPhone_no()).equals(strippedNumber))) {

						// In this branch a duplicate leaves the dialog open, while the named
						// branch below closes it.
						Toast.makeText(BlockerNumberActivity.this, "This number is already blocked",
								Toast.LENGTH_LONG).show();

					} else {

						add1_Handler = new Handler() {
							public void handleMessage(Message msg2) {
								addContactDialogBox.dismiss();

								adapterState = "notify";
								setAllRec();

							}
						};

						new Thread() {
							public void run() {
								db.addRow(
										edit2.getText().toString()
												.replaceAll(" ", ""), typedName);

								add1_Handler.sendEmptyMessage(0);
							}
						}.start();

					}

				}

				else if (edit1.getText().toString().startsWith(" ")) {
					// Reached only for a non-empty name, so a name of nothing but spaces is
					// rejected here as well.
					Toast.makeText(BlockerNumberActivity.this, "Please Enter Name Start without any Space",
							Toast.LENGTH_LONG).show();

				}

				else {
					// The number is not checked again; it passed the same number rules at the top
					// of this handler.
					typedName = edit1.getText().toString();
					// remove country code from string
					String strippedNumber = formatNumber(edit2.getText().toString()
							.replaceAll(" ", ""));
					if (blockedNumberslist.stream().anyMatch(u -> formatNumber(u.getPhone_no()).equals(strippedNumber))) {

						Toast.makeText(BlockerNumberActivity.this, "This number is already blocked",
								Toast.LENGTH_LONG).show();
						// A duplicate closes the dialog without saving.
						addContactDialogBox.dismiss();
					} else {

						add2_Handler = new Handler() {
							public void handleMessage(Message msg2) {
								addContactDialogBox.dismiss();

								adapterState = "notify";
								setAllRec();

							}
						};

						new Thread() {
							public void run() {
								// Reads the name again on the worker thread, giving the same text
								// the UI thread just stored.
								typedName = edit1.getText().toString();
								db.addRow(
										edit2.getText().toString()
												.replaceAll(" ", ""), typedName);

								add2_Handler.sendEmptyMessage(0);
							}
						}.start();

					}

				}

			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				addContactDialogBox.dismiss();

			}
		});
		addContactDialogBox.show();
	}

	/*
	 * this method returns formatted number without country code
	 */
	private String formatNumber(String number) {
		// Removes one leading prefix, tested in the order "+91", "0", "91". For example
		// "+919876543210", "09876543210" and "919876543210" all become "9876543210", and other
		// numbers are returned unchanged.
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

	/*
	 * this method returns formatted number without country code & any special
	 * characters
	 */
	public String formatnumber2(String number) {

		// A number starting with '*' or '#' is returned unchanged. Otherwise a leading "+91" or
		// "0" is removed, and failing that, separators are dropped by position for the lengths
		// handled below.
		if (number.startsWith("*") || number.startsWith("#")) {
			System.out.println("========= special char found =============");
		} else if (number.startsWith("+91")) {

			number = number.substring(3, number.length());

		} else if (number.startsWith("0")) {
			number = number.substring(1, number.length());

		} else {
			String number1;
			String number2;
			String number3;
			// Drops whatever character sits at index 3, whatever it is: "123-45" becomes "12345"
			// and "123-456" becomes "123456". Lengths other than 6, 7, or 8 and more with a '-'
			// are returned unchanged.
			if (number.length() == 6) {

				number1 = number.substring(0, 3);
				System.out.println(number1);
				number2 = number.substring(4, 6);
				System.out.println(number2);
				number = number1 + number2;

			} else if (number.length() == 7) {

				number1 = number.substring(0, 3);
				System.out.println(number1);
				number2 = number.substring(4, 7);
				System.out.println(number2);
				number = number1 + number2;

			} else if (number.length() >= 8 && number.contains("-")) {

				// Drops the characters at indexes 3 and 7, so "123-456-7890" becomes "1234567890".
				number1 = number.substring(0, 3);
				System.out.println(number1);
				number2 = number.substring(4, 7);
				System.out.println(number2);
				number3 = number.substring(8, number.length());
				System.out.println(number3);
				number = number1 + number2 + number3;

			}

		}
		return number;

	}
	
	/*
	 * get all records on page load on a background thread
	 */
	public void setAllRec() {
		// Shown before loading begins and dismissed by the handler after the adapter is created or
		// notified.
		dialog = ProgressDialog.show(this, "", "please wait...");

		// the handler must exist before the loading thread posts to it
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {

				// The first load creates and attaches the adapter. Later loads only notify it,
				// which works because the adapter reads the mList field each time, so it sees the
				// list swapped in just before this message.
				if (adapterState.equalsIgnoreCase("NO")) {
					System.out.println("====create obj");
					adapter = new MyListAdapter(BlockerNumberActivity.this);
					listview.setAdapter(adapter);
				} else {
					System.out.println("====notify obj");
					adapter.notifyDataSetChanged();

				}
				if (dialog != null) {
					dialog.dismiss();
				}
			};
		};
		new Thread() {
			public void run() {
				// getAllRec runs here on the worker thread, so the database read never blocks the
				// UI.
				final ArrayList<Utils> rows = db.getAllRec();
				System.out.println("size===" + rows.size());
				// Both fields take the one loaded list, which nothing changes in place. They are
				// replaced on the UI thread, which reads them, just before the message arrives.
				handler.post(new Runnable() {
					public void run() {
						mList = rows;
						blockedNumberslist = rows;
					}
				});
				// The Runnable and this message go into the same handler's queue in the order
				// sent, both with no delay, so the fields are assigned before handleMessage runs.
				handler.sendEmptyMessage(0);

			}
		}.start();
	}



	/**
	 * Reads the mList field on every call, so a new list assigned to the field shows after
	 * notifyDataSetChanged without a new adapter.
	 */
	class MyListAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater mInflater;

		public MyListAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Throws if mList is still null, which cannot happen here because the adapter is set
			// only after the first load assigns it.
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Nothing calls for items through the adapter; the click listener reads mList by
			// position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int pos, View myview, ViewGroup parent) {
			MyHolder holder;

			// A view is inflated only when the ListView has none to reuse; its two TextViews are
			// kept in the tag so that recycled rows skip findViewById.
			if (myview == null) {
				holder = new MyHolder();
				myview = mInflater.inflate(R.layout.listlayout, null);

				holder.name = (TextView)  myview.findViewById(R.id.listview_tvname);
				holder.phoneno = (TextView) myview.findViewById(R.id.listview_tvnumber);

				myview.setTag(holder);
			} else {
				holder = (MyHolder) myview.getTag();
			}

			holder.name.setText(mList.get(pos).getName());
			holder.phoneno.setText(mList.get(pos).getPhone_no());

			return myview;
		}

		/**
		 * Holds the name and number TextViews of one recycled row.
		 */
		class MyHolder {
			TextView name, phoneno;
		}
	}


	/*
	 * method to modify name of a already blocked contact
	 */
	private void modifyExistingContactName(final String number) {

		// Renames one blocked entry, keyed by its stored number.
		final Dialog addContactDialogBox = new Dialog(BlockerNumberActivity.this);

		addContactDialogBox.setContentView(R.layout.edit_newname);
		addContactDialogBox.setTitle("Enter New Name                     ");
		addContactDialogBox.getWindow()
				.setTitleColor(Color.parseColor("#008bd0"));
		addContactDialogBox.getWindow().setBackgroundDrawableResource(
				R.drawable.dialog_bg);

		TextView text1 = (TextView) addContactDialogBox
				.findViewById(R.id.dialog2_txt1);
		text1.setText("  Please Enter New Name");
		text1.setTextColor(Color.parseColor("#008bd0"));
		
		final EditText edit1 = (EditText) addContactDialogBox.findViewById(R.id.editnamedialog_et);
		// Starts from the tapped row's name.
		edit1.setText(edit_name);
		Button saveButton = (Button) addContactDialogBox.findViewById(R.id.editnamedialog_save);
		Button cancelButton = (Button) addContactDialogBox.findViewById(R.id.editnamedialog_cancel);

		saveButton.setVisibility(LinearLayout.VISIBLE);
		cancelButton.setVisibility(LinearLayout.VISIBLE);
		edit1.setVisibility(LinearLayout.VISIBLE);
		text1.setVisibility(LinearLayout.VISIBLE);
		edit1.setInputType(InputType.TYPE_CLASS_TEXT);
		

		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A name that is not blank and does not start with a space is saved as typed.
				// Trailing spaces are kept, so "Bob " is accepted while " Bob" is not.
				if (!edit1.getText().toString().trim().equalsIgnoreCase("")
						&& !edit1.getText().toString().startsWith(" ")) {

					name1_Handler = new Handler() {
						public void handleMessage(Message msg2) {

							addContactDialogBox.dismiss();
							adapterState = "notify";
							setAllRec();
						}
					};

					new Thread() {
						public void run() {
							db.updateRowByName(edit1.getText().toString(), number);
							name1_Handler.sendEmptyMessage(0);

						}
					}.start();

				} else if (edit1.getText().toString().equalsIgnoreCase("")) {

					// Only an exactly empty field gets here, and the placeholder name is stored
					// instead.
					name2_Handler = new Handler() {
						public void handleMessage(Message msg2) {

							addContactDialogBox.dismiss();
							adapterState = "notify";
							setAllRec();
						}
					};

					new Thread() {
						public void run() {
							db.updateRowByName("No Name Available", number);
							name2_Handler.sendEmptyMessage(0);

						}
					}.start();
				} else {
					// Reached for any name with a leading space, including one made only of
					// spaces, such as "  ".
					Toast.makeText(BlockerNumberActivity.this, "Please Enter Name start without any Space",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				addContactDialogBox.dismiss();

			}
		});
		addContactDialogBox.show();
	}

	/*
	 * method to unblock any already blocked number
	 */
	private void unblockExistingBlockedContact(final String phoneno) {

		// Asks for confirmation before removing the number.
		final Dialog addContactDialogBox = new Dialog(BlockerNumberActivity.this);

		addContactDialogBox.setContentView(R.layout.dialog_unblock);
		addContactDialogBox.setTitle("Unblock Number                     ");
		addContactDialogBox.getWindow()
				.setTitleColor(Color.parseColor("#008bd0"));
		addContactDialogBox.getWindow().setBackgroundDrawableResource(
				R.drawable.dialog_bg);

		TextView text1 = (TextView) addContactDialogBox.findViewById(R.id.dialog2_txt1);
		text1.setTextColor(Color.parseColor("#008bd0"));
		Button unblockButton = (Button) addContactDialogBox.findViewById(R.id.unblockdialog_save);
		Button cancelButton = (Button) addContactDialogBox.findViewById(R.id.unblockdialog_cancel);

		unblockButton.setVisibility(LinearLayout.VISIBLE);
		cancelButton.setVisibility(LinearLayout.VISIBLE);
		text1.setVisibility(LinearLayout.VISIBLE);

		unblockButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Shows the success toast only after both deletes are done, then closes the dialog
				// and reloads.
				unblock_Handler = new Handler() {

					public void handleMessage(android.os.Message msg) {

						Toast.makeText(getApplicationContext(),
								"Contact unblocked successfully",
								Toast.LENGTH_LONG).show();
						addContactDialogBox.dismiss();
						adapterState = "notify";
						setAllRec();
					};
				};
				new Thread() {
					public void run() {
						// Two delete calls are made with the same number, and both finish before
						// the message is sent.
						db.deleteRow(phoneno);
						db.deleteRow2(phoneno);
						unblock_Handler.sendEmptyMessage(0);
					}
				}.start();
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				addContactDialogBox.dismiss();

			}
		});
		addContactDialogBox.show();
	}

	/*
	 * initialise all views of layout
	 */
	private void setUpViews() {

		addNumberManuallyButton = (Button) findViewById(R.id.manual);
		contact	= (Button)findViewById(R.id.contact);
		listview = (ListView) findViewById(R.id.listview);
		// Created here so that db exists before onCreate starts the first load.
		db = new AABDatabaseManager(this);
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any other result code, including the one returned when the picker is backed out of, is
		// ignored, so data is never read then.
		if (resultCode == 200)
		{
			Bundle bundle = data.getExtras();
		    
		    // The picker returns the contact in the "name" and "number" extras.
		    contactname = bundle.getString("name");
		    contactnumber =bundle.getString("number");
			System.out.println("======Name : "+contactname+"========Number : "+contactnumber);
			formatnumber2(contactnumber);
			
			
			activity_Handler = new Handler()
			{
				public void handleMessage(android.os.Message msg)
				{
					
					adapterState="notify";
					setAllRec();
					
				};	
			};
			new Thread(){
				public void run()
				{
					// Stores the number exactly as received, without the blockedNumberslist check
					// that the manual-add path makes.
					db.addRow(contactnumber, contactname);
					activity_Handler.sendEmptyMessage(0);
				}
			}.start();
	
		}

	}
}
