package com.talrino.mobilerecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

/**
 * Complaint: BaseActivity's complaint dialog (command com <recharge id> <pin> <reason>).
 */
public class ComplaintActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
		txtHeader.setText("Complaint");
		getComplaintDialog(8, "Complaint", "com");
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
		startActivity(new Intent(this, AppUtils.homeScreen(ComplaintActivity.this)));
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}

}
