package com.talrino.mobilerecharge.dmractivities;

/** The DMR wallet's debit list: CreditTransActivityDMR's screen on DebitListDMR, whose rows name the credited user. */
public class DebitTransActivityDMR extends CreditTransActivityDMR {
    public DebitTransActivityDMR() {
        listUrl = "https://rechargeportal.example/ReCharge/AndroidApi.asmx/DebitListDMR?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Balance=DMR";
        creditDebitUserName = "CreditUserName";
    }
}
