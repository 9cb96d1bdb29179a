package com.talrino.mobilerecharge;

/**
 * Payment Request: BaseActivity's payment request form (APIAndroid.aspx Cmd PayReq / PayReqAdmin).
 */
public class PayRequestActivity extends DrawerFeatureActivity {

	@Override
	protected void openFeature() {
		txtHeader.setText("Payment Request");
		payReqMethod();
	}
}
