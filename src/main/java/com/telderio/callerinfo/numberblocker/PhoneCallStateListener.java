/*
 * Rejects incoming calls from numbers stored as blocked. On every call state change it reads the
 * blocked list from the database and strips a prefix from the incoming number. Only while the
 * phone is ringing, it mutes the ringer, reaches the telephony service through reflection, ends
 * the call if the number is listed, then unmutes. The fields are reassigned on each callback, so
 * nothing carries over between calls, and exceptions are printed rather than thrown.
 */
package com.telderio.callerinfo.numberblocker;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.telderio.callerinfo.telephony.ITelephony;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class PhoneCallStateListener extends PhoneStateListener {
	private Context context;
	private AABDatabaseManager db;
	private BlockedNumbers blockedNumbersBean;
	private ArrayList<String> allBlockedNumbersArrayList;

	public PhoneCallStateListener(Context context) {
		super();
		this.context = context;

	}

	@Override
	public void onCallStateChanged(int state, String number) {
		try {
			db = new AABDatabaseManager(context);
			blockedNumbersBean = new BlockedNumbers();
			allBlockedNumbersArrayList = new ArrayList<String>();
			System.out
					.println("============= Number is ==============> " + number);

			System.out
					.println("============= State is ==============> " + state);

			blockedNumbersBean = db.getAllRowsAsArrays();
			if (blockedNumbersBean != null) {
				allBlockedNumbersArrayList = blockedNumbersBean
						.getnumberslist();
				// An absent or empty list skips all handling, including the call to the
				// superclass.
				if (allBlockedNumbersArrayList.size() != 0) {

					try {
						// A null number makes formatNumber throw; that is caught here and the
						// unformatted value is kept.
						number = formatNumber(number);
					} catch (Exception e) {

						e.printStackTrace();
					}
					System.out
							.println("================== Formatted Number ==============> "
									+ number);

					switch (state) {
					case TelephonyManager.CALL_STATE_RINGING:
						System.out.println("pncallstatechanged                 "
								+ number);

						AudioManager amanager = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);
						// The ringer is muted before the lookup and unmuted after the try block,
						// so it is restored even when reflection or endCall fails.
						amanager.setStreamMute(AudioManager.STREAM_RING, true);

						TelephonyManager telephonyManager = (TelephonyManager) context
								.getSystemService(Context.TELEPHONY_SERVICE);
						Class<?> c;
						try {
							// Hidden API: fetch ITelephony through reflection
							c = Class
									.forName(telephonyManager.getClass()
											.getName());
							// setAccessible allows the invoke below regardless of the method's
							// access modifier.
							Method m = c.getDeclaredMethod("getITelephony");
							m.setAccessible(true);
							ITelephony telephonyService = (ITelephony) m
									.invoke(telephonyManager);

							// Matching is exact string equality, so stored numbers must be in the
							// same prefix-free form.
							if (allBlockedNumbersArrayList.contains(number)) {
								System.out.println("inside numberblocker");
								telephonyService.endCall();
								System.out.println("Rejecting");
							}

						} catch (Exception e) {
							e.printStackTrace();

						}
						amanager.setStreamMute(AudioManager.STREAM_RING, false);
						break;

					}
					super.onCallStateChanged(state, number);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Strips the country code or a leading zero
	static String formatNumber(String strNumber) {
		// Only the first matching prefix is removed, and "+91" is tested before "91":
		// "+919876543210" becomes "9876543210", while "0919876543210" loses just the zero.
		if (strNumber.startsWith("+91")) {
			strNumber = strNumber.substring(3, strNumber.length());
			System.out.println(">>>>>>> formated number is :" + strNumber);
		} else if (strNumber.startsWith("0")) {
			strNumber = strNumber.substring(1, strNumber.length());
			System.out.println(">>>>>>> formated number is :" + strNumber);
		} else if (strNumber.startsWith("91")) {
			strNumber = strNumber.substring(2, strNumber.length());
			System.out.println(">>>>>>> formated number is :" + strNumber);

		} else {
			System.out.println("no extra formatting required");
		}
		return strNumber;
	}

}
