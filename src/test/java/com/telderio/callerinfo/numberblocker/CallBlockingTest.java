/*
 * Checks that a ringing call from a stored number is ended and other calls are left alone. The
 * shadow hands out a proxy ITelephony whose endCall() bumps a static counter; the test stores
 * numbers, broadcasts phone-state changes so PhoneCallReceiver is set up, then rings numbers
 * through the shadow and reads the counter after each ring.
 */
package com.telderio.callerinfo.numberblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallBlockingTest.EndCallShadow.class)
public class CallBlockingTest {

	/** The device's telephony service: hands out an ITelephony that counts endCall(). */
	@Implements(TelephonyManager.class)
	public static class EndCallShadow extends ShadowTelephonyManager {
		/**
		 * Static and shared by every proxy and test, so it is zeroed before counting.
		 */
		static int endedCalls;

		/**
		 * The proxy implements both interfaces so a cast to either succeeds. endCall gives true,
		 * since the pre-increment is at least 1, and every other method gives null, which a
		 * primitive result would fail to unbox.
		 */
		@Implementation
		protected static com.android.internal.telephony.ITelephony getITelephony() {
			return (com.android.internal.telephony.ITelephony) Proxy.newProxyInstance(
					EndCallShadow.class.getClassLoader(),
					new Class<?>[] { com.android.internal.telephony.ITelephony.class,
							com.telderio.callerinfo.telephony.ITelephony.class },
					(proxy, method, args) -> method.getName().equals("endCall") ? ++endedCalls > 0 : null);
		}
	}

	@Test
	public void ringingCallsFromBlockedNumbersAreEnded() {
		Application app = RuntimeEnvironment.getApplication();
		AABDatabaseManager db = new AABDatabaseManager(app);
		db.addRow("+919876543210", "Anna");
		db.addRow("09811122233", "Carl");
		// The listener lives as long as the process, and each test stands for a new one.
		ReflectionHelpers.setStaticField(PhoneCallReceiver.class, "customPhoneListener", null);
		// Counts below rise by one per blocked ring, so two broadcasts must still end each call
		// only once.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		// Runs queued main-looper work so the broadcasts are handled before the counter is zeroed.
		shadowOf(Looper.getMainLooper()).idle();
		EndCallShadow.endedCalls = 0;

		// Stored as +919876543210 and 09811122233, the first two match despite their differing
		// prefixes, giving 1 then 2; the unstored third leaves 2.
		String[] numbers = { "9876543210", "+919811122233", "+919999988888" };
		int[] ended = { 1, 2, 2 };
		for (int i = 0; i < numbers.length; i++) {
			ring(numbers[i]);
			assertEquals(numbers[i], ended[i], EndCallShadow.endedCalls);
		}
		// After both deletions the number must ring unended, so the count stays 2.
		db.deleteRow("+919876543210");
		db.deleteRow2("+919876543210");
		ring("+919876543210");
		assertEquals(2, EndCallShadow.endedCalls);
	}

	private static void ring(String number) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		// Blocked or not, each ring must leave the ring stream unmuted.
		assertFalse(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_RING));
	}
}
