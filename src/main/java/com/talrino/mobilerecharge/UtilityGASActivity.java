package com.talrino.mobilerecharge;

/**
 * GAS bill: BaseActivity's utility operator grid and bill dialog for GAS (command GB).
 */
public class UtilityGASActivity extends DrawerFeatureActivity {

	@Override
	protected void openFeature() {
		txtHeader.setText("GAS");
		methodOperatorSelectHomeUT(201, "GAS", "GB");
	}

	@Override
	protected Class<?> backTo() {
		return UtilityMenuActivity.class;
	}
}
