/*
 * Launch screen that shows the app version and then moves on after a timed wait. If the stored
 * 'overlaypopuppref' flag is 'Yes' and the overlay permission is missing, it first opens the
 * overlay-permission settings screen. onResume decides whether the wait starts, and splashMethod
 * runs the wait on a background thread; onTouchEvent can cut that wait short by clearing _active.
 * When the wait ends, the 'isprivacypref' preference chooses the next screen: LoginActivity when
 * it is 'true', otherwise WebViewActivity, which sets that preference once the policy is accepted.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

public class SplashScreen extends Activity {

	private TextView txtVersion;

	/**
	 * Cleared by a touch; the splash loop checks it every 100 ms and stops waiting once it is
	 * false.
	 */
	protected boolean _active = true;
	/**
	 * Total splash wait in milliseconds; with 100 ms steps the loop runs at most 20 times.
	 */
	protected int _splashTime = 2000;
	BroadcastReceiver mRegistrationBroadcastReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);

		// Permits every operation on the main thread, so StrictMode reports nothing for disk or
		// network work done there.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		txtVersion = (TextView) findViewById(R.id.txtVersion);
		// If the package lookup fails, the version label stays unset; the exception is printed and
		// startup goes on.
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			String version = info.versionName;
			txtVersion.setText("Version : " + version);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(SplashScreen.this);
			String theme = prefs.getString("overlaypopuppref", "Yes");
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(SplashScreen.this);
			SharedPreferences.Editor editor = settings.edit();

			// Trace: on first launch there is no stored value, so the default 'Yes' applies.
			// Without overlay permission the flag becomes 'No' and the settings screen opens
			// instead of the splash wait. When the user returns, onResume runs again, takes the
			// else branch and starts the wait.
			if (theme.equalsIgnoreCase("Yes")) {
				if (!Settings.canDrawOverlays(SplashScreen.this)) {
					editor.putString("overlaypopuppref", "No");
					editor.apply();
					startActivity(new Intent(
							Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
							Uri.parse("package:" + getPackageName())));

				} else {
					editor.putString("overlaypopuppref", "No");
					editor.commit();
					SplashScreen.this.splashMethod();
				}
			} else {
				editor.putString("overlaypopuppref", "No");
				editor.commit();
				SplashScreen.this.splashMethod();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	// ///////////////////////////
	private void splashMethod() {

		// thread for displaying the SplashScreen
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				try {
					mRegistrationBroadcastReceiver = new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {

							// checking for type intent filter
							if (intent.getAction().equals("registrationComplete")) {
								// now subscribe to `global` topic to receive
								// app wide notifications
								System.out.println("regi complete=========");
								FirebaseMessaging.getInstance().subscribeToTopic("global");

							}
						}
					};
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Counts only steps taken while _active is true, so a touch ends the loop at its
				// next check; an interrupt jumps straight to the finally block.
				int waited = 0;
				try {
					while (_active && (waited < _splashTime)) {
						sleep(100);
						if (_active) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
					// navigation happens in finally
				} finally {

					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(SplashScreen.this);
					String privacytheme = prefs.getString("isprivacypref",
							"false");

					// The next screen is chosen in finally, so it opens whether the wait
					// completed, was cut short by a touch, or was interrupted.
					if (privacytheme.equalsIgnoreCase("true")) {
						SplashScreen.this.finish();
						Intent intent = new Intent(SplashScreen.this,
								LoginActivity.class);
						SplashScreen.this.startActivity(intent);
						overridePendingTransition(R.anim.backslide_in_left,
								R.anim.backslide_out_left);
					} else {
						SplashScreen.this.finish();
						Intent intent = new Intent(SplashScreen.this,
								WebViewActivity.class);
						SplashScreen.this.startActivity(intent);
						overridePendingTransition(R.anim.backslide_in_left,
								R.anim.backslide_out_left);
					}
				}
			}
		};
		splashTread.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// Only the initial press ends the splash; returning true consumes every touch event.
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			_active = false;
		}
		return true;
	}

	@Override
	public void onBackPressed() {

		// Finishes the splash and moves the whole task to the background.
		finish();
		moveTaskToBack(true);

		overridePendingTransition(R.anim.backslide_in_left,
				R.anim.backslide_out_left);

	}

}
