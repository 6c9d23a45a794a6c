/*
 * Checks the splash screen's two-second timer through the main looper. Nothing is started at 1.5
 * s, HomeActivity is started by 2.5 s, and pressing back before the timer fires means nothing is
 * started at all.
 */
package com.telderio.callerinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void opensHomeAfterTwoSeconds() throws Exception {
		ConnectIndiaDemoActivity splash = Robolectric.buildActivity(ConnectIndiaDemoActivity.class).setup().get();
		// The sleep lets the real clock pass the timer's due time, and idle then runs whatever has
		// come due.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());

		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void backBeforeTwoSecondsOpensNothing() throws Exception {
		ConnectIndiaDemoActivity splash = Robolectric.buildActivity(ConnectIndiaDemoActivity.class).setup().get();
		// Back is pressed at once, before the timer fires.
		splash.onBackPressed();
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
