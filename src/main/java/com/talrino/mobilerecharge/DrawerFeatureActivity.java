package com.talrino.mobilerecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

/**
 * A screen that opens one of BaseActivity's drawer features for the logged-in user, and goes back to
 * the home chosen by server_pref and ut_type.
 */
public abstract class DrawerFeatureActivity extends BaseActivity {

	/** Sets the header and opens the feature's dialog. */
	protected abstract void openFeature();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
		openFeature();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(this, backTo()));
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}

	protected Class<?> backTo() {
		return AppUtils.homeScreen(this);
	}
}
