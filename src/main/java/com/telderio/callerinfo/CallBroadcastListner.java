/*
 * Reacts to phone-state broadcasts by showing a toast at the top centre with the caller's
 * operator, circle and operator icon. On each broadcast it first copies the bundled database out
 * of raw resources, inflates the toast layout, then branches on the call state. While ringing, it
 * looks up the number's four-digit prefix in the prefixmatch and mccmnc tables and starts a thread
 * that keeps re-showing the toast. Off-hook or idle cancels the toast and clears the static flag
 * that ends that thread. The lookup fills the views that both the toast and its loop read.
 */
package com.telderio.callerinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CallBroadcastListner extends BroadcastReceiver 
{
	private Toast toast;
	private Bundle bundle;
	private View layout;
	private TextView providerTextView;
	private ImageView imageView;
	private Context context;
	private TextView circleTextView;
	/**
	 * Static so a broadcast for a later call state, which may arrive on a different receiver
	 * object, can stop the re-show loop started while ringing; volatile so that loop's thread sees
	 * the change.
	 */
	static volatile boolean flag = true;
	@Override
	public void onReceive(Context context, Intent intent)
	{
		this.context = context;
		/****************
		 * copying the bundled database from raw resources
		 */
		try {
			// Runs before any lookup so getDBData reads the freshly copied file; the copy happens
			// on every broadcast, whatever the call state.
			openDB();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			bundle = intent.getExtras();
		} catch (Exception e) {
			e.printStackTrace();
		}
		toast = new Toast(context);
		
		try {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.caller_layout, null, false);
			providerTextView = (TextView) layout.findViewById(R.id.provider_text);
			circleTextView = (TextView) layout.findViewById(R.id.circle_text);
			imageView = (ImageView) layout.findViewById(R.id.provider_image);
		} catch (Exception e) {
			e.printStackTrace();
		}
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		
		if(layout!=null){
			try {
				toast.setView(layout);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			if (bundle != null){
				String state = bundle.getString(TelephonyManager.EXTRA_STATE);
				System.out.println("State is:" + state);
				// Set for every state; the off-hook and idle branches clear it again right after,
				// so only the ringing branch leaves it true for its loop.
				flag=true;
				
				if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)){
					String number = bundle.getString("incoming_number");
					System.out.println("number:" + number);

					try {
						// Fills the provider and circle views before the loop starts, so the
						// loop's "Unknown" check sees the lookup result; an exception here, such
						// as from a null or too-short number, leaves the views as inflated.
						getDBData(number);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// keeps re-showing the toast while the phone rings, unless the operator is unknown
					Thread t = new Thread(){
						public void run(){
							try {
								
								// Each pass shows the toast and waits 1850 ms, close to the short
								// toast duration, so it appears to stay up; the loop ends when
								// another broadcast clears flag or when the provider text reads
								// "Unknown" in any letter case.
								while(flag){
									if (providerTextView.getText().toString().trim().equalsIgnoreCase("Unknown")) {
										
										flag=false;
										toast.cancel();
									}else {
										toast.show();
										sleep(1850);
									}
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					
					t.start();

				} else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
					System.out.println(">>>>>>>>>>>>>>>>>>>>>>> hookoff <<<<<<<<<<<<<<<<<<<<<<<<<<" + TelephonyManager.EXTRA_STATE_OFFHOOK);
					toast.cancel();
					flag=false;
				} else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)){
					System.out.println(">>>>>>>>>>>>>>>>>>>>>>> hookoff <<<<<<<<<<<<<<<<<<<<<<<<<<" + TelephonyManager.EXTRA_STATE_IDLE);
					toast.cancel();
					flag=false;
				} 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	private void openDB() {
		try {
			InputStream myInput = context.getResources().openRawResource(R.raw.simplify); 
			File f = new File("/data/data/com.telderio.callerinfo/databases/");
			// mkdir returns false when the folder already exists, so the printed value alone does
			// not mean the path is missing.
			boolean created = f.mkdir();
			System.out.println("path exist "+created);
			// Opening the stream truncates simplify.db, and copyDB then rewrites it and closes
			// both streams.
			OutputStream myOutput = new FileOutputStream("/data/data/com.telderio.callerinfo/databases/simplify.db");
			copyDB(myInput, myOutput);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*******
	 * sets the provider icon [Airtel, bsnl, ...]
	 */
	private void setIcon(String provider) {
		// Matches operator names by their leading text; a name matching none leaves the icon from
		// the layout in place.
		if (provider.startsWith("BSNL")) {
			imageView.setImageResource(R.drawable.bsnl);
		} else if (provider.startsWith("Vodafone")) {
			imageView.setImageResource(R.drawable.vodafone);
		} else if (provider.startsWith("Idea")) {
			imageView.setImageResource(R.drawable.idea);
		} else if (provider.startsWith("Airtel")) {
			imageView.setImageResource(R.drawable.airtel);
		} else if (provider.startsWith("Aircel")) {
			imageView.setImageResource(R.drawable.aircel);
		} else if (provider.startsWith("Tata")) {
			imageView.setImageResource(R.drawable.tata);
		} else if (provider.startsWith("Uninor")) {
			imageView.setImageResource(R.drawable.uninor);
		} else if (provider.startsWith("Reliance")) {
			imageView.setImageResource(R.drawable.reliance);
		} else if (provider.startsWith("MTNL")) {
			imageView.setImageResource(R.drawable.mtnl);
		} else if (provider.startsWith("Videocon")) {
			imageView.setImageResource(R.drawable.videocon);
		}
	}

	public void copyDB(InputStream inputStream, OutputStream outputStream)
			throws IOException {
		// ---copy 2K bytes at a time---
		byte[] buffer = new byte[2048];
		int length;
		// read returns -1 at end of stream, which ends the loop; each write copies only the bytes
		// that read actually filled.
		while ((length = inputStream.read(buffer)) > 0) {
			outputStream.write(buffer, 0, length);
		}
		inputStream.close();
		outputStream.close();
	}

	/**
	 * Reduces a number to the four-digit prefix that prefixmatch is queried by: "+919876543210"
	 * drops "+91" then keeps "9876", "09876543210" drops the 0 and also gives "9876", and numbers
	 * starting 9, 8 or 7 are cut to their first four characters. Any other leading character
	 * returns the number unchanged, and a string too short for four characters throws
	 * StringIndexOutOfBoundsException.
	 */
	static String formatNumber(String number) {
		if (number.startsWith("+91")) {

			number = number.substring(3, number.length());
			number = number.substring(0, 4);
		} else if (number.startsWith("0")) {
			number = number.substring(1, number.length());
			number = number.substring(0, 4);
		} else if (number.startsWith("9")) {
			number = number.substring(0, 4);
		}  else if (number.startsWith("8")) {
			number = number.substring(0, 4);
		} else if (number.startsWith("7")) {
			number = number.substring(0, 4);
		}
		return number;
	}

	private void getDBData(String number) {
		String prefix = formatNumber(number);
		DBManager dbManager = new DBManager(context);
		SQLiteDatabase dataBase = dbManager.getWritableDatabase();
		// Binds the prefix as a parameter; each matching row is then resolved through mccmnc by
		// its operator and region codes.
		String sql = "Select prefix,region,unique_operator from prefixmatch where prefix=?";
		Cursor cursor = dataBase.rawQuery(sql, new String[] { prefix });
		cursor.moveToFirst();
		int operatorCodeIndex = cursor.getColumnIndex("unique_operator");
		int circleCodeIndex = cursor.getColumnIndex("region");
		// When several prefix rows match, each one overwrites the views, so the last row's
		// operator and circle are the ones shown.
		while (!cursor.isAfterLast()) {
			try {
				String operatorSql = "SELECT * FROM mccmnc where opcode='"
						+ cursor.getString(operatorCodeIndex) + "' AND circlecode='"
						+ cursor.getString(circleCodeIndex) + "'";
				Cursor operatorCursor = dataBase.rawQuery(operatorSql, null);
				// If no mccmnc row matches, getString on the empty cursor throws and the catch
				// moves on to the next prefix row.
				operatorCursor.moveToFirst();
				int operatorIndex = operatorCursor.getColumnIndex("operator");
				int circleIndex = operatorCursor.getColumnIndex("circle");
				providerTextView.setText(operatorCursor.getString(operatorIndex));
				circleTextView.setText(operatorCursor.getString(circleIndex));
				setIcon(operatorCursor.getString(operatorIndex));
				operatorCursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.moveToNext();
		}
		cursor.close();
		dataBase.close();
	}
}
