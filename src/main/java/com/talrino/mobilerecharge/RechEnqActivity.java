package com.talrino.mobilerecharge;

/**
 * Recharge Enquiry: BaseActivity's recharge status search by mobile number (command srcmob <mobile> <pin>).
 */
public class RechEnqActivity extends DrawerFeatureActivity {

	@Override
	protected void openFeature() {
		txtHeader.setText("Recharge Enquiry");
		getSearchMobileDialog(19, "Recharge Status", "srcmob");
	}
}
