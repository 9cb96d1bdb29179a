package com.talrino.mobilerecharge;

/**
 * Last Transactions: BaseActivity's Last10 Transaction list (command Last5 <pin>).
 */
public class LastTransActivity extends DrawerFeatureActivity {

	@Override
	protected void openFeature() {
		txtHeader.setText("Last Transactions");
		createConfirmDialog(getCommandString(16, "Last5"), 16);
	}
}
