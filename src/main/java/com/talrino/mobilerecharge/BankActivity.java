/*
 * Shows the bank details popup and returns the user to the home screen that matches their saved
 * role. On create it refreshes the AppUtils login statics from the default shared preferences. The
 * back image listener and onBackPressed both read server_pref and ut_type again at that moment, so
 * a change saved while this screen is open still takes effect. The first match among DMR,
 * dealer/user, FOS and distributor wins, and the current activity is finished before the target
 * starts.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

public class BankActivity extends Activity {

	private ImageView imageViewback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bankpopup);


		imageViewback = (ImageView) findViewById(R.id.imageViewback);


		// Here "this" is the activity itself; inside the listener below the code needs
		// BankActivity.this, because there "this" is the listener.
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);

		// Absent keys give an empty username and PIN, which overwrite any earlier values held in
		// AppUtils.
		AppUtils.RECHARGE_REQUEST_MOBILENO = preference.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = preference.getString("pin", "");


		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BankActivity.this);
				String preference1 = preference.getString("ut_type", "");
				// The default of 1 means a fresh install never takes the DMR route.
				int preference2 = preference.getInt("server_pref", 1);
				// server_pref is tested first, so the DMR route ignores ut_type completely.
				if (preference2 == 2) {
					finish();
					Intent intent = new Intent(BankActivity.this, HomeScreenActivityDMR.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (preference1.toLowerCase().equalsIgnoreCase("dealer") || preference1.toLowerCase().equalsIgnoreCase("user")) {
					finish();
					Intent intent = new Intent(BankActivity.this, HomeScreenActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (preference1.toLowerCase().equalsIgnoreCase("fos")) {
					finish();
					Intent intent = new Intent(BankActivity.this, FOSScreenActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else {
					// Reached for every ut_type other than dealer, user or fos, including empty,
					// so some screen is always started.
					finish();
					Intent intent = new Intent(BankActivity.this, DistributorScreenActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			}
		});
	}


	/**
	 * Overrides the system back key without calling super, so the default back behaviour never
	 * runs.
	 */
	@Override
	public void onBackPressed() {

		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BankActivity.this);

		String preference1 = preference.getString("ut_type", "");
		int preference2 = preference.getInt("server_pref", 1);
		// The branch order is the same as in the click listener; both copies must change together,
		// or the two back paths will lead to different screens.
		if (preference2 == 2) {
			finish();
			Intent intent = new Intent(BankActivity.this, HomeScreenActivityDMR.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		} else if (preference1.toLowerCase().equalsIgnoreCase("dealer") || preference1.toLowerCase().equalsIgnoreCase("user")) {
			finish();
			Intent intent = new Intent(BankActivity.this, HomeScreenActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		} else if (preference1.toLowerCase().equalsIgnoreCase("fos")) {
			finish();
			Intent intent = new Intent(BankActivity.this, FOSScreenActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		} else {
			finish();
			Intent intent = new Intent(BankActivity.this, DistributorScreenActivity.class);
			startActivity(intent);
			// Placed after startActivity, so this slide animation applies to the screen being
			// opened.
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}

	}
}
