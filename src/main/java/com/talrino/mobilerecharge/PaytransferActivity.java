package com.talrino.mobilerecharge;

/**
 * Payment Transfer: BaseActivity's payment transfer dialog (command TFR <mobile> <amount> <pin>), main wallet.
 */
public class PaytransferActivity extends DrawerFeatureActivity {

	@Override
	protected void openFeature() {
		txtHeader.setText("Payment Transfer");
		getPaymentDialog(6, "Payment Transfer", "TFR");
	}
}
