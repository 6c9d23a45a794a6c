/*
 * Binds a list of Utils contacts to list rows and supplies the section index that drives the
 * list's fast scroll. Each getView call sorts the shared list by upper-cased name and inflates a
 * new row. The row shows a letter header where the first letter changes, then the name or "No
 * name", the number, and a photo when one exists. The photo comes through a chain: the number is
 * looked up to a contact id, the id is checked for a photo row, and the photo URI is then decoded
 * to a bitmap. getPositionForSection matches against the names that getItem returns.
 */
package com.telderio.callerinfo.numberblocker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telderio.callerinfo.R;
import com.telderio.callerinfo.util.StringMatcher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	/**
	 * Section 0, "+", stands for names that start with a digit, and sections 1 to 26 are the
	 * letters A to Z.
	 */
	private String mSections = "+ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private boolean inSearchMode = false;
	private LayoutInflater inflater;
	private ArrayList<Utils> contacts;

	public MyAdapter(Context context, ArrayList<Utils> arrayList) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contacts = arrayList;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the name, not the Utils object, and getPositionForSection relies on that to
		// read first letters.
		return contacts.get(position).getName();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers must tell rows apart by position.
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		
		// Sorts the list passed in by upper-cased name, so the activity's uniqueContacts is
		// reordered too and click positions follow this order.
		sorting();
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.custom_listrow, null);

	
		// fast scroll code
		LinearLayout header = (LinearLayout) view.findViewById(R.id.section);
	
		String label_name = contacts.get(position).getName();
		String label_number = contacts.get(position).getPhone_no();
		char firstChar = label_name.toUpperCase().charAt(0);

		// A header appears on the first row and wherever the upper-cased first letter changes;
		// with rows "Alex", "anna", "Bob" only "Alex" and "Bob" get one.
		if (position == 0) {
			setSection(header, label_name);
		} else {

			String preLabel = contacts.get(position - 1).getName();
			char preFirstChar = preLabel.toUpperCase().charAt(0);
			if (firstChar != preFirstChar) {
				setSection(header, label_name);

			} else {
				header.setVisibility(View.GONE);
			}
		}

		TextView contact_name_txt = (TextView) view
				.findViewById(R.id.custom_cotact_name);
		TextView contact_no_txt = (TextView) view
				.findViewById(R.id.custom_cotact_number);
		ImageView cotact_img = (ImageView) view.findViewById(R.id.cotact_img);

		// The rule matches ContactsActivity: when the name equals the number, ignoring case, "No
		// name" is shown instead.
		if (label_name.equalsIgnoreCase(label_number)) {
			contact_name_txt.setText("No name");
		} else {
			contact_name_txt.setText(label_name);
		}
		contact_no_txt.setText(label_number);

		Bitmap img = null;
		try {
			// If the lookup finds no contact, the id is "" and parseLong throws
			// NumberFormatException, which is caught, so the row keeps its layout image.
			Uri uri = getPhotoUri(Long.parseLong(fetchContactIdFromPhoneNumber(contacts.get(position).getPhone_no())));
			img = getContactBitmapFromURI(context, uri);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		if (img != null) {
			cotact_img.setImageBitmap(img);
		}

		return view;
	}

	private void sorting() {
		Collections.sort(contacts, new Comparator<Utils>() {

			@Override
			public int compare(Utils lhs, Utils rhs) {
				// This is String.compareTo on upper-cased names, so "bob" and "Bob" tie, and names
				// starting with "+" or a digit sort before letters.
				return lhs.getName().toUpperCase()
						.compareTo(rhs.getName().toUpperCase());
			}
		});
	}

	/**
	 * Returns the _ID of the first PhoneLookup match, or "" when the query throws, returns null or
	 * finds no rows; a non-null cursor is closed on both paths.
	 */
	private String fetchContactIdFromPhoneNumber(String phoneNumber) {
		System.out.println("====********======"+phoneNumber);
		Cursor cFetch = null;
		// query time
		try {
			// define the columns I want the query to return
			String[] projection = new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME,
					ContactsContract.PhoneLookup._ID };

			// encode the phone number and build the filter URI
			Uri contactUri = Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
			cFetch = context.getContentResolver().query(contactUri,
					projection, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String id = "";
		if (cFetch != null && cFetch.moveToFirst()) {
			id = cFetch.getString(cFetch.getColumnIndex(ContactsContract.PhoneLookup._ID));
			
		}
		if (cFetch != null) {
			cFetch.close();
		}
		System.out.println(id);
		return id;
	}

	////////// contat image accordint to conatct Id///////////
	
	public static Bitmap getContactBitmapFromURI(Context context, Uri uri) {
		// The result is null when the uri is null or cannot be opened, and otherwise whatever
		// BitmapFactory decodes; the stream is closed after decoding.
		InputStream input = null;

		if (uri != null) {
			try {
				input = context.getContentResolver().openInputStream(uri);
			} catch (FileNotFoundException e) {
				input = null;
				e.printStackTrace();
			}
		}
		if (input != null) {
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}
		return null;
	}

	public Uri getPhotoUri(long contactId) {
		ContentResolver contentResolver = context.getContentResolver();
		try {
			// This only asks whether the contact has a Data row of the photo MIME type; for id 42
			// a match yields the contacts/42/photo URI.
			Cursor cursor = contentResolver.query(
					ContactsContract.Data.CONTENT_URI, null,
					ContactsContract.Data.CONTACT_ID + "=" + contactId
							+ " AND " + ContactsContract.Data.MIMETYPE + "='"
							+ ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'",
					null, null);

			if (cursor == null) {
				return null;
			}
			if (cursor.moveToFirst()) {
				// The cursor only proves that such a row exists, so it is closed before the URI is
				// built.
				cursor.close();
				Uri person = ContentUris.withAppendedId(
						ContactsContract.Contacts.CONTENT_URI, contactId);
				return Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
			}
			cursor.close();
		} catch (Exception e) {

			return null;
		}
		return null;
	}

	// asinging lable ov each section
	private void setSection(LinearLayout header, String label) {
		// Each call adds a new TextView holding the label's first character to the header and
		// colours the header blue.
		TextView text = new TextView(context);
		header.setBackgroundColor(Color.BLUE);
		text.setTextColor(Color.WHITE);
		text.setText(label.substring(0, 1));
		text.setTextSize(20);
		text.setPadding(10, 0, 0, 0);
		text.setGravity(Gravity.CENTER_VERTICAL);
		header.addView(text);
	}

	@Override
	public int getPositionForSection(int section) {

		// The search starts at the requested section and falls back section by section, so if no
		// name matches section 3 ("C") it tries "B", then "A", then "+", and returns 0 if nothing
		// matches.
		for (int i = section; i >= 0; i--) {

			for (int j = 0; j < getCount(); j++) {
				if (i == 0) {
					// For numeric section

					for (int k = 0; k <= 9; k++) {
						if (StringMatcher.match(String
								.valueOf(getItem(j).toString().toUpperCase()
										.charAt(0)), String.valueOf(k)
								.toUpperCase()))
							return j;
					}

				} else {
					if (StringMatcher.match(String
							.valueOf(getItem(j).toString().toUpperCase()
									.charAt(0)), String.valueOf(
							mSections.toUpperCase().charAt(i))))
						return j;
				}
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {

		// The array holds 27 one-character strings in mSections order, and its indexes are the
		// section numbers passed to getPositionForSection.
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;
	}
}
