package com.telderio.callerinfo.numberblocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneCallReceiver extends BroadcastReceiver {

	/** Registered by the first broadcast and kept for the life of the process. */
	private static PhoneCallStateListener customPhoneListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The first broadcast registers the call-state listener; later ones find it registered. A
		// missing extras bundle throws, and the exception is caught and printed.
		try {
			TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if (customPhoneListener == null) {
				customPhoneListener = new PhoneCallStateListener(context);
				telephony.listen(customPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
			}
			String data = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);         
			} catch (Exception e) {
			e.printStackTrace();
			}
	}

}
