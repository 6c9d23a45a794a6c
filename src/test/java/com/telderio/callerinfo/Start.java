/*
 * Prints the first real screen as text: the blocker button's label, then one line per list row
 * with the number followed by its name.
 */
package com.telderio.callerinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Starts the app in Robolectric as Android would: the launcher's splash, its 2-second timer, then
 * the screen it opens, whose call log the device would hold (supplied here with a few rows).
 * Run it with the README's start command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Two of the calls share one number, so the printed list has two rows, with that number
		// shown once under the name of its newest call.
		HostProvider.register("call_log")
				.row("calls", "number", "+919876543210", "type", 1, "duration", 65, "date", 3000, "name", "Anna")
				.row("calls", "number", "9811122233", "type", 2, "duration", 30, "date", 2000, "name", "")
				.row("calls", "number", "+919876543210", "type", 3, "duration", 0, "date", 1000, "name", "Anna");
		Activity splash = Robolectric.buildActivity(ConnectIndiaDemoActivity.class).setup().get();
		// 2200 ms passes the splash timer before the looper is idled, so the started intent is
		// ready.
		Thread.sleep(2200);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The class named in that intent is built with the same intent, as a launch would do,
		// instead of naming the home screen here.
		Activity home = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

		StringBuilder screen = new StringBuilder("\n== " + home.getClass().getSimpleName() + " ==\n");
		screen.append("[").append(((Button) home.findViewById(R.id.home_blocker_button)).getText()).append("]\n");
		ListView list = home.findViewById(R.id.home_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
			screen.append(row.get("number")).append("   ").append(row.get("name")).append('\n');
		}
		System.out.println(screen);
	}
}
