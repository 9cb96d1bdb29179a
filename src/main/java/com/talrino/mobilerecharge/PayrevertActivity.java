package com.talrino.mobilerecharge;

/**
 * Payment Revert: BaseActivity's payment revert dialog (command RET <mobile> <amount> <pin>).
 */
public class PayrevertActivity extends DrawerFeatureActivity {

	@Override
	protected void openFeature() {
		txtHeader.setText("Payment Revert");
		getPaymentDialog(7, "Payment Revert", "RET");
	}
}
