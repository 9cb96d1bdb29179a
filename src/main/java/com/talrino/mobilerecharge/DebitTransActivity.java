package com.talrino.mobilerecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

/**
 * Debit List: BaseActivity's debit list (command dblist <pin>).
 */
public class DebitTransActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
		txtHeader.setText("Debit List");
		createConfirmDialog(getCommandString(22, "dblist"), 22);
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
		startActivity(new Intent(this, homeScreen()));
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}

	/** The home screen the other screens return to: by server_pref, then ut_type. */
	private Class<?> homeScreen() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String type = prefs.getString("ut_type", "");
		if (prefs.getInt("server_pref", 1) == 2) {
			return HomeScreenActivityDMR.class;
		} else if (type.equalsIgnoreCase("dealer") || type.equalsIgnoreCase("user")) {
			return HomeScreenActivity.class;
		} else if (type.equalsIgnoreCase("fos")) {
			return FOSScreenActivity.class;
		}
		return DistributorScreenActivity.class;
	}
}
