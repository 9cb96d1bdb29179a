package com.talrino.mobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Speed Recharge (prepaid): recharge, operator detection, R-offer, plans, last 10 with complaint/share/receipt. */
@RunWith(RobolectricTestRunner.class)
public class RechargeSpeedTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        StubServerProcess.get("/stub/reset");
    }

    static RechargeSpeedActivity open() {
        RechargeSpeedActivity s = RechargeFlow.tile(RechargeFlow.login("9000000001", "1234"), "Recharge");
        AppFlow.waitFor(() -> ((TextView) s.findViewById(R.id.textuserbalance)).getText().toString().equals("1500"));
        return s;
    }

    /** Typing a full number detects its operator; the recharge is confirmed, recorded and deducted. */
    @Test
    public void rechargeIsRecordedAndDeducted() throws Exception {
        RechargeSpeedActivity s = open();
        AppFlow.type(s, R.id.rechedtmobile, "9876543210");
        Spinner op = s.findViewById(R.id.rechspinoperator);
        AppFlow.waitFor(() -> op.getSelectedItemPosition() == 3);  // Airtel
        AppFlow.type(s, R.id.rechedtamount, "100");
        AppFlow.click(s, R.id.rechbtnproceed);
        RechargeFlow.confirm("EXR Airtel 9876543210 100 ****");
        Dialog result = RechargeFlow.dialog(R.id.textViewtitle1, "Prepaid Recharge");
        assertTrue(RechargeFlow.text(result, R.id.textViewmsg1).startsWith("Prepaid Recharge Success\n"));
        AppFlow.waitFor(() -> ((TextView) s.findViewById(R.id.textuserbalance)).getText().toString().equals("1400"));
        String recorded = StubServerProcess.get("/stub/list?kind=recharge");
        assertTrue(recorded, recorded.contains("\"ServiceName\":\"Airtel\",\"MobileNo\":\"9876543210\",\"Amount\":\"100\""));
        assertEquals("9876543210", RechargeFlow.text(RechargeFlow.row(s.findViewById(R.id.ListViewlast), 0), R.id.textmobileno));
    }

    /** The screen's checks, in order; a wrong PIN or a short balance is refused by the stand-in and nothing is recorded. */
    @Test
    public void checksAndRefusals() throws Exception {
        RechargeSpeedActivity s = open();
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Mobile Number.");
        AppFlow.type(s, R.id.rechedtmobile, "9000099999");
        AppFlow.toast("Sorry!!!\nOperator not available for this Mobile No.");
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Amount.");
        AppFlow.type(s, R.id.rechedtamount, "2000");
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Operator.");
        ((Spinner) s.findViewById(R.id.rechspinoperator)).setSelection(5);  // BSNL Special
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Insufficient Balance. Recharge Amount is more than Balance.");
        AppFlow.type(s, R.id.rechedtamount, "50");
        StubServerProcess.get("/stub/set?mob=9000000001&pin=9999");
        AppFlow.click(s, R.id.rechbtnproceed);
        RechargeFlow.confirm("EXS BSNL 9000099999 50 ****");
        assertEquals("Invalid Mobile Number or PIN.",
                RechargeFlow.text(RechargeFlow.dialog(R.id.textViewtitle1, "Prepaid Recharge"), R.id.textViewmsg1));
        assertEquals("[]", StubServerProcess.get("/stub/list?kind=recharge"));
    }
}
