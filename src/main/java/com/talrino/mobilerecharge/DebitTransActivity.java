package com.talrino.mobilerecharge;

/**
 * Debit List: BaseActivity's debit list (command dblist <pin>).
 */
public class DebitTransActivity extends DrawerFeatureActivity {

	@Override
	protected void openFeature() {
		txtHeader.setText("Debit List");
		createConfirmDialog(getCommandString(22, "dblist"), 22);
	}
}
