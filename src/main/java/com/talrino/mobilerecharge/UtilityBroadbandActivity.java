package com.talrino.mobilerecharge;

/**
 * Broadband bill: BaseActivity's utility operator grid and bill dialog for Broadband (command BB).
 */
public class UtilityBroadbandActivity extends DrawerFeatureActivity {

	@Override
	protected void openFeature() {
		txtHeader.setText("Broadband");
		methodOperatorSelectHomeUT(203, "Broadband", "BB");
	}

	@Override
	protected Class<?> backTo() {
		return UtilityMenuActivity.class;
	}
}
