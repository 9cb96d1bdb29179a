package com.talrino.mobilerecharge;

/**
 * Change PIN: BaseActivity's change-PIN dialog (command chgpin <old> <new>).
 */
public class ChangepinActivity extends DrawerFeatureActivity {

	@Override
	protected void openFeature() {
		txtHeader.setText("Change PIN");
		changePinDialog(23, "Change PIN", "chgpin");
	}
}
