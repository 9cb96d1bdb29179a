package com.talrino.mobilerecharge;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.talrino.mobilerecharge.dmractivities.CreditTransActivityDMR;

/** Credit Report: CreditTransActivityDMR's list of the main wallet (server 2: the DMR wallet's); back to ReportsActivity. */
public class CreditReportsActivity extends CreditTransActivityDMR {
    public CreditReportsActivity() {
        backScreen = ReportsActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PreferenceManager.getDefaultSharedPreferences(this).getInt("server_pref", 1) != 2) {
            listUrl = "https://rechargeportal.example/ReCharge/AndroidApi.asmx/CreditList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        }
        super.onCreate(savedInstanceState);
    }
}
