package com.talrino.mobilerecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

/**
 * Change PIN: BaseActivity's change-PIN dialog (command chgpin <old> <new>).
 */
public class ChangepinActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
		txtHeader.setText("Change PIN");
		changePinDialog(23, "Change PIN", "chgpin");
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
		startActivity(new Intent(this, AppUtils.homeScreen(ChangepinActivity.this)));
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}

}
