package com.talrino.mobilerecharge;

/**
 * Credit List: BaseActivity's credit list (command crlist <pin>).
 */
public class CreditTransActivity extends DrawerFeatureActivity {

	@Override
	protected void openFeature() {
		txtHeader.setText("Credit List");
		createConfirmDialog(getCommandString(21, "crlist"), 21);
	}
}
