package com.talrino.mobilerecharge;

/**
 * Complaint: BaseActivity's complaint dialog (command com <recharge id> <pin> <reason>).
 */
public class ComplaintActivity extends DrawerFeatureActivity {

	@Override
	protected void openFeature() {
		txtHeader.setText("Complaint");
		getComplaintDialog(8, "Complaint", "com");
	}
}
