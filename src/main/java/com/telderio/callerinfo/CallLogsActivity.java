/*
 * Shows the call history for one number passed in by extras, headed by the contact name or the
 * number and an icon for the network provider. onCreate sets up the views and an ad banner, opens
 * a progress dialog and starts a worker thread. The worker queries the system call log for the
 * number in three spellings, fills three parallel string arrays of dates, durations and call
 * types, then messages a Handler. That Handler dismisses the dialog and binds the arrays to
 * ListViewCustomAdapter, which renders each call's direction, icon and hh:mm:ss duration.
 */
package com.telderio.callerinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CallLogsActivity extends Activity
{
	private Handler handler;
	private Intent intent;
	private String number = "", networkProvider = "", name = "";
	private ProgressDialog progressDialog;
	private ListView listView;
	private ListViewCustomAdapter listViewCustomAdapter;
	private ImageView imageView;
	private TextView textView;

	// Cursor for call log
	private Cursor mCallCursor;
	/**
	 * Column indexes are resolved once per query and reused for every row.
	 */
	private int typeCol, durationCol, dateCol;
	/**
	 * Parallel arrays, newest call first: index i of each describes the same call. They are built
	 * from the three lists below at the end of getDataForNumber.
	 */
	private String[] dateArray, durationArray, typeArray;
	private ArrayList<String>  durationArrayList = new ArrayList<String>();
	private ArrayList<String> typeArrayList = new ArrayList<String>();
	private ArrayList<String>  dateArrayList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_logs);
		adsview();

		listView = (ListView) findViewById(R.id.detailList);
		imageView = (ImageView) findViewById(R.id.call_logs_icon);
		textView = (TextView) findViewById(R.id.call_logs_text);

		intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle!=null){
			number = bundle.getString("number");
			networkProvider = bundle.getString("provider");
			name = bundle.getString("name");
		}
		// This placeholder name means no contact name is known, so the number is shown instead;
		// with no extras, name stays empty and the heading shows that empty name.
		if(name.equals("- No Name Available -")){
			textView.setText("Call details for "+number);
		} else{
			textView.setText("Call details for "+name);
		}
		// An empty provider matches no prefix and gets the generic apps icon.
		setProviderIcon(networkProvider);

		progressDialog = ProgressDialog.show(CallLogsActivity.this, "", "loading...");
		// Created in onCreate, so its messages are handled on the main thread, where the dialog
		// and list may be touched; it builds the adapter only after the worker has filled the
		// arrays.
		handler = new Handler(){
			public void handleMessage(Message msg){
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				try {
					listViewCustomAdapter = new ListViewCustomAdapter(CallLogsActivity.this,dateArray, durationArray, typeArray);
					listView.setAdapter(listViewCustomAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};

		// The call-log query runs off the main thread; the message sent after it is the only
		// signal that the arrays are ready.
		new Thread(){
			public void run(){
				getDataForNumber(number);
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
	private void adsview() {
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

	}
	/**
	 * Same operator-prefix matching as the broadcast receiver, with a fallback icon when nothing
	 * matches.
	 */
	private void setProviderIcon(String provider){
		if(provider.startsWith("BSNL")){
			imageView.setImageResource(R.drawable.bsnl);
		} else if(provider.startsWith("Vodafone")){
			imageView.setImageResource(R.drawable.vodafone);
		} else if(provider.startsWith("Idea")){
			imageView.setImageResource(R.drawable.idea);
		} else if(provider.startsWith("Airtel")){
			imageView.setImageResource(R.drawable.airtel);
		} else if(provider.startsWith("Aircel")){
			imageView.setImageResource(R.drawable.aircel);
		} else if(provider.startsWith("Tata")){
			imageView.setImageResource(R.drawable.tata);
		} else if(provider.startsWith("Uninor")){
			imageView.setImageResource(R.drawable.uninor);
		} else if(provider.startsWith("Reliance")){
			imageView.setImageResource(R.drawable.reliance);
		} else if(provider.startsWith("MTNL")){
			imageView.setImageResource(R.drawable.mtnl);
		}	else if(provider.startsWith("Videocon")){
			imageView.setImageResource(R.drawable.videocon);
		}	else {
			imageView.setImageResource(R.drawable.apps);
		}
	}
	private void getDataForNumber(String number) {
		String[] strFields = { 
				CallLog.Calls.NUMBER,
				CallLog.Calls.TYPE,
				CallLog.Calls.CACHED_NAME,
				CallLog.Calls.CACHED_NUMBER_TYPE,
				CallLog.Calls.DURATION,
				CallLog.Calls.DATE
		};

		// For "+919876543210" the three values become "+919876543210", "9876543210" and
		// "09876543210"; for "9876543210" they are the number itself, "+919876543210" and
		// "09876543210". The "+" branch assumes a three-character country code.
		String number1 = "",number2 = "",number3 = "" ;

		// the number as given, plus its variants with and without the +91 / 0 prefix
		if(number.startsWith("+")){
			number1 = number;
			number2 = number.substring(3, number.length());
			number3 = "0"+number2; 
		} else if(number.startsWith("0")){
			number1 = number;
			number2 = number.substring(1, number.length());
			number3 = "+91"+number2; 
		} else {
			number1 = number;
			number2 = "+91"+number;
			number3 = "0"+number; 
		}

		// Newest calls first, so the list's top row is the latest call.
		String strOrder = CallLog.Calls.DATE + " DESC";
		// Matches any of the three spellings exactly; a call logged in some other form, such as
		// with spaces, is not found.
		mCallCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,strFields, CallLog.Calls.NUMBER + " = ? OR "+CallLog.Calls.NUMBER + " = ? OR "+CallLog.Calls.NUMBER + " = ?", new String[] { number1, number2, number3 }, strOrder);

		durationCol = mCallCursor.getColumnIndex(CallLog.Calls.DURATION);
		typeCol = mCallCursor.getColumnIndex(CallLog.Calls.TYPE);
		dateCol = mCallCursor.getColumnIndex(CallLog.Calls.DATE);

		mCallCursor.moveToFirst();
		while(!mCallCursor.isAfterLast()){
			String duration = mCallCursor.getString(durationCol);
			durationArrayList.add(duration);

			String type = mCallCursor.getString(typeCol);
			typeArrayList.add(type);

			String date = mCallCursor.getString(dateCol);
			// DATE holds epoch milliseconds, formatted in the device's default time zone; for
			// example, 0 shows as 01/01/1970 00:00:00 in UTC.
			String formatdate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(Long.parseLong(date)));
			System.out.println(formatdate);
			dateArrayList.add(formatdate);

			mCallCursor.moveToNext();
		}
		mCallCursor.close();
		// All three arrays are sized from the duration list, which holds because each loop pass
		// adds exactly one entry to each of the three lists.
		dateArray = new String[durationArrayList.size()];
		durationArray = new String[durationArrayList.size()];
		typeArray = new String[durationArrayList.size()];

		for(int i=0;i<durationArrayList.size();i++){
			dateArray[i] = dateArrayList.get(i);
			durationArray[i] = durationArrayList.get(i);
			typeArray[i] = typeArrayList.get(i);
		}
	}

	/**
	 * Binds the three parallel arrays to rows of detail_custom_row; position i reads index i of
	 * each array.
	 */
	class ListViewCustomAdapter extends BaseAdapter {
		public Activity context;
		public String dateArr[] , durationArr[], typeArr[];
		ViewHolder holder;
		public LayoutInflater inflater;

		public ListViewCustomAdapter(Activity context,String dates[], String durations[],String types[]) {
			super();
			this.context = context;
			this.dateArr = dates;
			this.durationArr = durations;
			this.typeArr = types;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Row count comes from the date array; the other two arrays have the same length.
			return dateArr.length;
		}

		@Override
		public Object getItem(int position) {
			// No item objects or ids are exposed; rows are built from the position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Inflates and caches the child views only for a new row; a recycled row reuses the
			// ViewHolder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.detail_custom_row, null);
				holder.imgViewLogo = (ImageView) convertView.findViewById(R.id.imgViewLogo);
				holder.txtViewDate = (TextView) convertView.findViewById(R.id.dateTitle);
				holder.txtViewDuration = (TextView) convertView.findViewById(R.id.durationTitle);
				holder.txtViewType = (TextView) convertView.findViewById(R.id.typeTitle);
				holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll2);

				convertView.setTag(holder);
			} else{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txtViewDate.setText(dateArr[position]);

			// Type codes follow CallLog.Calls, where 1 is incoming, 2 outgoing and 3 missed; any
			// other code is shown as Received with a zero duration.
			if(typeArr[position].equals("1")){
				holder.txtViewType.setText("Received");
				try {
					// A duration that does not parse as an int throws NumberFormatException, and
					// the catch then shows the raw value followed by " Seconds".
					holder.txtViewDuration.setText(formattedTime(durationArr[position]));	
				} catch (Exception e) {
					e.printStackTrace();
					holder.txtViewDuration.setText((durationArr[position])+" Seconds");
				}
			}
			else if(typeArr[position].equals("2")){
				holder.txtViewType.setText("Dialed");
				try {
					holder.txtViewDuration.setText(formattedTime(durationArr[position]));
				} catch (Exception e) {
					e.printStackTrace();
					holder.txtViewDuration.setText((durationArr[position])+" Seconds");
				}
			} else if(typeArr[position].equals("3")){
				holder.txtViewType.setText("Missed");
				holder.txtViewDuration.setText("00:00:00");
			} else{
				holder.txtViewType.setText("Received");
				holder.txtViewDuration.setText("00:00:00");
			}
			try {
				// setIcon writes through the shared holder field, which now refers to this row's
				// holder, so it must run after the holder is set above.
				setIcon(typeArr[position]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
		private String formattedTime(String duration) {
			// Splits seconds into hours, minutes and seconds, zero-padding each value below 10:
			// 3725 gives 1 hour, a remainder of 125, then 2 minutes and 5 seconds, so "01:02:05".
			// 100 hours or more prints three hour digits.
			int secs = Integer.parseInt(duration);
			int hours = secs / 3600, remainder = secs % 3600, minutes = remainder / 60, seconds = remainder % 60;
			String disHour = ( hours < 10 ? "0" : "" ) + hours;
			String disMinu = ( minutes < 10 ? "0" : "" ) + minutes;
			String disSec = ( seconds < 10 ? "0" : "" ) + seconds;
			return disHour+":"+disMinu+":"+disSec;
		}
		/**
		 * Shows an arrow for incoming and outgoing calls, a missed-call icon for type 3, and the
		 * incoming arrow for anything else.
		 */
		private void setIcon(String callType){
			if(callType.equals("1")){
				holder.imgViewLogo.setImageResource(R.drawable.arrow_left);
			} else if(callType.equals("2")){
				holder.imgViewLogo.setImageResource(R.drawable.arrow_right);
			} else if(callType.equals("3")){
				holder.imgViewLogo.setImageResource(R.drawable.missed_icon);
			} else{
				holder.imgViewLogo.setImageResource(R.drawable.arrow_left);
			}
		}

		/**
		 * Caches a row's child views so a recycled row skips findViewById.
		 */
		class ViewHolder {
			TextView txtViewDate;
			TextView txtViewDuration, txtViewType;
			ImageView imgViewLogo;
			LinearLayout linearLayout;
		}
	}
}
