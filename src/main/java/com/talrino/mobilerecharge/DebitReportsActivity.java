package com.talrino.mobilerecharge;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.talrino.mobilerecharge.dmractivities.DebitTransActivityDMR;

/** Debit Report: DebitTransActivityDMR's list of the main wallet (server 2: the DMR wallet's); back to ReportsActivity. */
public class DebitReportsActivity extends DebitTransActivityDMR {
    public DebitReportsActivity() {
        backScreen = ReportsActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PreferenceManager.getDefaultSharedPreferences(this).getInt("server_pref", 1) != 2) {
            listUrl = "https://rechargeportal.example/ReCharge/AndroidApi.asmx/DebitList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        }
        super.onCreate(savedInstanceState);
    }
}
