package com.talrino.mobilerecharge;

import android.os.Bundle;

import com.talrino.mobilerecharge.dmractivities.DashboardSummaryDMR;

/** The main wallet's dashboard summary: DashboardSummaryDMR over DashboardDetails; back to the home by server_pref and ut_type. */
public class DashboardSummary extends DashboardSummaryDMR {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        dashboardBaseUrl = "https://recharge.example/ReCharge/AndroidApi.asmx/DashboardDetails?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        backScreen = AppUtils.homeScreen(this);
        super.onCreate(savedInstanceState);
    }
}
