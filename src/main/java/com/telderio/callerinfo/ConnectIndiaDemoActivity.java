/*
 * Splash screen: shows the main layout, then after two seconds a Timer task finishes this screen
 * and opens HomeActivity, unless back was pressed first; onDestroy cancels the timer.
 */
package com.telderio.callerinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class ConnectIndiaDemoActivity extends Activity {

	private Context context;
	/**
	 * Written on the UI thread by onBackPressed and read on the timer's thread, hence volatile.
	 */
	private volatile boolean backFlag=true;
	private Timer timer;

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.main);

		timer = new Timer();
		timer.schedule(new OpenHomeTask(), 2000);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		System.out.println(">>>>>> back pressed");
		backFlag  = false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the timer's thread, and its task if it has not run yet.
		timer.cancel();
	}
	class OpenHomeTask extends TimerTask{
		@Override
		public void run() {
			if(backFlag){
				Intent intent = new Intent(context,HomeActivity.class);
				finish();
				startActivityForResult(intent, 100);
			}
		}
	}
}
