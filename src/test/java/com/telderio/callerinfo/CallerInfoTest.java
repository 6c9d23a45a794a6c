/*
 * Drives the incoming-call receiver with phone-state broadcasts and checks the toast it shows. The
 * checks cover the operator, circle and logo found for a number's prefix, no toast for an unknown
 * prefix, and no more toasts once the phone is idle. Each broadcast is followed by idling the main
 * looper, so the receiver runs before the test reads anything.
 */
package com.telderio.callerinfo;

import static com.telderio.callerinfo.HostProvider.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CallerInfoTest {

	@Before
	public void makeAppFolder() {
		// DBManager.DB_PATH lies under this directory, so the directory is made before any copy of
		// the database.
		new File("/data/data/com.telderio.callerinfo").mkdirs();
	}

	private static void phoneState(String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_STATE, state);
		intent.putExtra("incoming_number", number);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Rings with the number, then hangs up and waits out the receiver's show loop: gives the
	 * operator, circle and logo of the toast.
	 */
	private static String ring(String number) throws Exception {
		// Taking the count before ringing means only a toast caused by this ring ends the wait,
		// which matters because one test rings twice.
		int shown = ShadowToast.shownToastCount();
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
		idleUntil(() -> ShadowToast.shownToastCount() > shown);
		View view = ShadowToast.getLatestToast().getView();
		// The view is taken before hanging up. The 1900 ms sleep then outlasts the receiver's show
		// loop, so the next ring starts from a quiet state.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		Thread.sleep(1900);
		return ((TextView) view.findViewById(R.id.provider_text)).getText() + " "
				+ ((TextView) view.findViewById(R.id.circle_text)).getText() + " "
				+ shadowOf(((ImageView) view.findViewById(R.id.provider_image)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void ringingShowsOperatorCircleAndLogoUntilIdle() throws Exception {
		assertEquals("Vodafone Delhi " + R.drawable.vodafone, ring("+919811122233"));
		int shown = ShadowToast.shownToastCount();
		// Two more seconds with no new toast show that the idle broadcast stopped the loop.
		Thread.sleep(2000);
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	@Test
	public void numbersWithALeadingZeroOrNoPrefixResolveToo() throws Exception {
		assertEquals("Airtel Punjab " + R.drawable.airtel, ring("09876543210"));
		assertEquals("Idea Haryana " + R.drawable.idea, ring("9812345678"));
	}

	@Test
	public void unknownPrefixShowsNoToast() throws Exception {
		// There is no event to wait for here, so a fixed half second passes before zero toasts are
		// counted; the idle broadcast afterwards ends the ringing state.
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+911234567890");
		Thread.sleep(500);
		assertEquals(0, ShadowToast.shownToastCount());
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
	}
}
