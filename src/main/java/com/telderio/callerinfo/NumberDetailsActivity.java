/*
 * Shows the call counts, SMS counts, carrier and circle for one phone number, all read from the
 * launching intent's extras in onCreate. The options menu either saves the number as a new contact
 * or opens CallLogsActivity for it. Saving first checks the contacts provider through
 * contactExists, then asks for a name in viewDialog, and then writes rows through
 * addNumberToContactList. A SharedPreferences flag makes the welcome dialog appear only until it
 * has been shown once. The context field must be set before the menu or any dialog runs.
 */
package com.telderio.callerinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class NumberDetailsActivity extends Activity{
	
	private Context context;
	private Intent intent;
	/**
	 * These empty defaults stay only when the intent has no extras bundle at all. With a bundle,
	 * each field takes whatever getString returns for its key.
	 */
	private String number = "";
	private String missedCalls = "";
	private String dialedCalls = "";
	private String receivedCalls = "";
	private String provider = "";
	private String name = "";
	private String circle = "";
	private String sentSMS = "";
	private String receivedSMS = "";
	private ImageView logoImageView;
	private TextView numberTextView;
	private TextView dialedNumberTextView;
	private TextView receivedNumberTextView;
	private TextView missedNumberTextView;
	private TextView nameTextView;
	private TextView providerTextView;
	private TextView circleTextView;
	private TextView sentSMSTextView;
	private TextView receivedSMSTextView;
	private Button backButton;
	
	/**
	 * Order matters here: the views are looked up right after setContentView and before any
	 * setText call, and context is assigned before viewFirstLaunchDialog needs it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.number_details);
		// findViewById searches the layout inflated by setContentView, so this call must follow
		// that line.
		setUpViews();
		adsview();
		// Set here and used later by toasts, dialogs, the menu intent and the contact inserts.
		context = this;
		intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle != null)
        {
        	number = bundle.getString("number");
        	missedCalls = bundle.getString("missed");
        	dialedCalls = bundle.getString("dialed");
        	receivedCalls = bundle.getString("received");
        	provider = bundle.getString("provider");
        	name = bundle.getString("name");
        	circle = bundle.getString("circle");
        	sentSMS = bundle.getString("sentsms");
        	receivedSMS = bundle.getString("receivesms");
        }
        
        backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        // The logo is chosen from the provider string's prefix, so the image matches the carrier
        // text shown below it.
        setIcon(provider);
        numberTextView.setText(number);
        dialedNumberTextView.setText(dialedCalls);
        receivedNumberTextView.setText(receivedCalls);
        missedNumberTextView.setText(missedCalls);
        nameTextView.setText(name);
        providerTextView.setText(provider);
        // Only the circle is trimmed before display. Every other extra is shown exactly as
        // received.
        circleTextView.setText(circle.trim());
        sentSMSTextView.setText(sentSMS);
        receivedSMSTextView.setText(receivedSMS);
        
        // Show the welcome dialog only on the first launch of this screen
        try {
        	 
    		// An empty result means the flag was never written. Any non-empty stored value counts
    		// as "already shown."
    		SharedPreferences settings = getSharedPreferences("numberdetail_first_launch", MODE_PRIVATE);
            String checkFirstLaunchStat = settings.getString("value", "");
            if(checkFirstLaunchStat.equals(""))
            {
            	System.out.println("========= FIRST LAUNCH ===========");
            	viewFirstLaunchDialog();
            	// The flag is written after the dialog is shown. commit writes synchronously, so
            	// the next onCreate sees it.
            	SharedPreferences.Editor editor = settings.edit();
    			editor.putString("value", "first_launch_done");
    			editor.commit();
            }
            else
            {
            	System.out.println("========= NOT FIRST LAUNCH ===========");
            }
         } catch (Exception e) { 
        	e.printStackTrace();
         }
	}
	
	
	private void adsview() {
		// Loads a banner into the layout's adView using a default request with no targeting
		// options.
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	/**
	 * Checks prefixes in order and the first match wins; for example, "Vodafone Gujarat" selects
	 * the vodafone drawable. Matching is case-sensitive, so "bsnl" matches nothing. With no match
	 * the image view keeps whatever the layout gave it.
	 */
	private void setIcon(String provider) {
		if(provider.startsWith("BSNL"))
			logoImageView.setImageResource(R.drawable.bsnl);
		else if(provider.startsWith("Vodafone"))
			logoImageView.setImageResource(R.drawable.vodafone);
		else if(provider.startsWith("Idea"))
			logoImageView.setImageResource(R.drawable.idea);
		else if(provider.startsWith("Airtel"))
			logoImageView.setImageResource(R.drawable.airtel);
		else if(provider.startsWith("Aircel"))
			logoImageView.setImageResource(R.drawable.aircel);
		else if(provider.startsWith("Tata"))
			logoImageView.setImageResource(R.drawable.tata);
		else if(provider.startsWith("Uninor"))
			logoImageView.setImageResource(R.drawable.uninor);
		else if(provider.startsWith("Reliance"))
			logoImageView.setImageResource(R.drawable.reliance);
		else if(provider.startsWith("MTNL"))
			logoImageView.setImageResource(R.drawable.mtnl);
		else if(provider.startsWith("Videocon"))
			logoImageView.setImageResource(R.drawable.videocon);
	}


	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Item ids 1 and 2 are the values switched on in onOptionsItemSelected, so they must stay
		// in step.
		menu.add(0, 1, 0, "Save Contact").setIcon(R.drawable.save);
		menu.add(0, 2, 0, "View Logs").setIcon(R.drawable.call_logs);
		return true;
	}

	
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId())
		{
		case 1:
			// The provider lookup runs first, so the name dialog opens only for a number that
			// matches no existing contact.
			if(contactExists(this, number))
			{
				Toast.makeText(context, "Contact already exists", Toast.LENGTH_LONG).show();
			}
			else
				viewDialog();

			break;
		case 2:
			// This local intent hides the intent field. It passes the number, name and provider on
			// to the call log screen.
			Intent intent = new Intent(context, CallLogsActivity.class);
			intent.putExtra("number",number);
			intent.putExtra("name",name);
			intent.putExtra("provider",provider);
			startActivity(intent);
			break;
		}
		// Returns true for every item, including ids the switch does not handle.
		return true;
	}
	
	private void setUpViews() {
		logoImageView = (ImageView)findViewById(R.id.number_details_image);
		numberTextView = (TextView)findViewById(R.id.number_details_number_text);
		nameTextView =  (TextView)findViewById(R.id.number_details_name_text);
		dialedNumberTextView = (TextView)findViewById(R.id.number_details_dialed_text);
		receivedNumberTextView = (TextView)findViewById(R.id.number_details_receiver_text);
		missedNumberTextView = (TextView)findViewById(R.id.number_details_missed_text);
		sentSMSTextView = (TextView)findViewById(R.id.number_details_sent_sms_text);
		receivedSMSTextView =  (TextView)findViewById(R.id.number_details_received_sms_text);
		providerTextView = (TextView)findViewById(R.id.number_details_provider_text);
		circleTextView = (TextView)findViewById(R.id.number_details_circle_text);
		backButton = (Button) findViewById(R.id.number_details_back_button);
	}
	
	/**
	 * Queries PhoneLookup's filter URI, which matches the number against stored phone numbers. It
	 * returns true as soon as one row comes back. The number is URI-encoded so characters such as
	 * "+" stay part of one path segment. The cursor is closed in finally on both the true and
	 * false paths.
	 */
	public static boolean contactExists(Activity activity, String number) {
		Uri lookupUri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number));
		String[] mPhoneNumberProjection = { ContactsContract.PhoneLookup._ID,
				ContactsContract.PhoneLookup.NUMBER,
				ContactsContract.PhoneLookup.DISPLAY_NAME };
		Cursor cur = activity.getContentResolver().query(lookupUri,
				mPhoneNumberProjection, null, null, null);
		try {
			if (cur.moveToFirst()) {
				return true;
			}
		} finally {
			if (cur != null)
				cur.close();
		}
		return false;
	}
	
	/**
	 * Inserts a raw contact, takes its id from the returned URI, then adds data rows linked to it
	 * by RAW_CONTACT_ID. The rows are the phone number with type OTHER, followed by two
	 * StructuredName rows with the same display name. Each insert depends on rawContactId, so the
	 * raw contact insert must come first.
	 */
	private void addNumberToContactList(String number, String displayName) {

		ContentValues values = new ContentValues();
		values.put(RawContacts.DISPLAY_NAME_PRIMARY, displayName);
		Uri rawContactUri = context.getContentResolver().insert(
				RawContacts.CONTENT_URI, values);
		// parseId reads the id at the end of the returned URI; for example, ".../raw_contacts/57"
		// gives 57.
		long rawContactId = ContentUris.parseId(rawContactUri);
		// The aggregate contact id is only printed. It is -1 if the lookup found nothing or
		// failed.
		long contactId = getContactId(context, rawContactId);

		System.out.println("rawContactId = " + rawContactId);
		System.out.println("contactId = " + contactId);

		// Phone Number
		values.clear();
		values.put(Phone.NUMBER, number);
		values.put(Phone.TYPE, Phone.TYPE_OTHER);
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		context.getContentResolver().insert(Data.CONTENT_URI, values);

		// Display name/Contact name
		values.clear();
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		values.put(StructuredName.DISPLAY_NAME, displayName);
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		context.getContentResolver().insert(Data.CONTENT_URI, values);

		// Name
		values.clear();
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		values.put(StructuredName.DISPLAY_NAME, displayName);
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		context.getContentResolver().insert(Data.CONTENT_URI, values);

	}
	

	/**
	 * Builds the one-time welcome dialog from the welcome_dialog layout. The Done button only
	 * dismisses it.
	 */
	private void viewFirstLaunchDialog()
	{
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.welcome_dialog);
		dialog.setTitle("Welcome                               ");
		dialog.getWindow().setTitleColor(Color.parseColor("#008bd0"));
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
		TextView text = (TextView) dialog.findViewById(R.id.welcome_txt1);
		text.setText("Indian Caller Information");
		text.setTextColor(Color.parseColor("#008bd0"));
		final TextView messageText = (TextView) dialog.findViewById(R.id.welcome_edit1);
		Button button = (Button) dialog.findViewById(R.id.welcome_btn1);
		button.setText("Done");
		button.setVisibility(View.VISIBLE);
		messageText.setVisibility(View.VISIBLE);
		text.setVisibility(View.VISIBLE);
		messageText.setText("Touch the menu key of your device to view complete call logs or save any unsaved contact on this screen."
				);
		button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}});
		dialog.show();
	}
	
	/**
	 * Builds the name prompt for saving the current number. Cancel just dismisses the dialog.
	 */
	private void viewDialog()
	{
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.custom_dialog_editbox);
		dialog.setTitle("Save New Contact                      ");
		dialog.getWindow().setTitleColor(Color.parseColor("#008bd0"));
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
		TextView text = (TextView) dialog.findViewById(R.id.dialog2_txt1);
		text.setText("Enter Contact Name");
		text.setTextColor(Color.parseColor("#008bd0"));
		final EditText editText = (EditText) dialog.findViewById(R.id.dialog2_edit1);
		Button saveButton = (Button) dialog.findViewById(R.id.dialog2_btn1);
		saveButton.setText("Save Contact");
		Button cancelButton = (Button) dialog.findViewById(R.id.dialog2_btn2);
		cancelButton.setText("Cancel");
		saveButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		editText.setVisibility(View.VISIBLE);
		text.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// This local name hides the field. The typed name is used only for the save and
				// never replaces the name shown on screen.
				String name = editText.getText().toString();
				name = name.trim();
				// Input that is blank after trimming keeps the dialog open with a toast, so the
				// user can type again.
				if(name.equals("")){
					Toast.makeText(context, "Please enter a valid name", Toast.LENGTH_LONG).show();
				}
				else {
					
					
					// Errors from the inserts are caught and printed, so the dialog is dismissed
					// whether or not they succeed; "Contact Saved" shows only when they did.
					try{
						Toast.makeText(context, "Saving Contact...", Toast.LENGTH_SHORT).show();
						addNumberToContactList(number,name);
						Toast.makeText(context, "Contact Saved", Toast.LENGTH_SHORT).show();
					}
					catch(Exception e){
						e.printStackTrace();
						Toast.makeText(context, "Contact not saved", Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}});
		dialog.show();
	}

	/**
	 * Looks up a raw contact by _ID and returns its CONTACT_ID column. For rawContactId 57 the
	 * selection is "_id=57", and since a long is concatenated no quoting is needed. Returns -1
	 * when no row matches or the query throws. The cursor is closed in finally either way.
	 */
	public static long getContactId(Context context, long rawContactId){
        Cursor cursor = null;
        
        try{
         
            cursor = context.getContentResolver()
                            .query(ContactsContract.RawContacts.CONTENT_URI, 
                                  new String[]{ContactsContract.RawContacts.CONTACT_ID},
                                  ContactsContract.RawContacts._ID + "=" + rawContactId,
                                  null,
                                  null);
         
            if(!cursor.moveToFirst()){
                return -1;
            }
         
            return cursor.getLong(cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID));
         
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return -1;
    }

}
