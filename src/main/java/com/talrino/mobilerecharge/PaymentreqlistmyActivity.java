package com.talrino.mobilerecharge;

import android.os.Bundle;

import com.talrino.mobilerecharge.dmractivities.PaymentreqlistmyActivityDMR;

/** My payment requests of the main wallet: PaymentreqlistmyActivityDMR's list; back to the home by server_pref and ut_type. */
public class PaymentreqlistmyActivity extends PaymentreqlistmyActivityDMR {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		listUrl = "https://recharge.example/ReCharge/AndroidApi.asmx/PaymentRequestList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
		backScreen = AppUtils.homeScreen(this);
		super.onCreate(savedInstanceState);
	}
}
