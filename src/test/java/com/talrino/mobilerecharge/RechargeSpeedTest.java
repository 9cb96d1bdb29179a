/*
 * Tests the prepaid recharge screen against the local server process. It covers a recharge from
 * operator detection to wallet deduction, the input checks and the server's refusals, and the
 * offer and plan pickers that fill the amount. It also covers a recorded transaction's complaint,
 * share text and PDF receipt. The config installs ReceiptWebViewShadow and PdfDocumentShadow so
 * the receipt can be captured and written under Robolectric. The server starts once and is reset
 * before each test, open() waits for the 1500 balance, and results are checked on screen and in
 * the server's recorded lists.
 */
package com.talrino.mobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** Speed Recharge (prepaid): recharge, operator detection, R-offer, plans, last 10 with complaint/share/receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReceiptWebViewShadow.class, PdfDocumentShadow.class})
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
        // Detection of the typed number selects spinner position 3.
        AppFlow.waitFor(() -> op.getSelectedItemPosition() == 3);  // Airtel
        AppFlow.type(s, R.id.rechedtamount, "100");
        AppFlow.click(s, R.id.rechbtnproceed);
        // The confirm text is the command with the PIN masked as ****.
        RechargeFlow.confirm("EXR Airtel 9876543210 100 ****");
        Dialog result = RechargeFlow.dialog(R.id.textViewtitle1, "Prepaid Recharge");
        assertTrue(RechargeFlow.text(result, R.id.textViewmsg1).startsWith("Prepaid Recharge Success\n"));
        // 1500 − 100 = 1400.
        AppFlow.waitFor(() -> ((TextView) s.findViewById(R.id.textuserbalance)).getText().toString().equals("1400"));
        String recorded = StubServerProcess.get("/stub/list?kind=recharge");
        assertTrue(recorded, recorded.contains("\"ServiceName\":\"Airtel\",\"MobileNo\":\"9876543210\",\"Amount\":\"100\""));
        // The last-transactions list on the same screen refreshes with the new recharge as row 0.
        assertEquals("9876543210", RechargeFlow.text(RechargeFlow.row(s.findViewById(R.id.ListViewlast), 0), R.id.textmobileno));
    }

    /** The screen's checks, in order; a wrong PIN or a short balance is refused by the stand-in and nothing is recorded. */
    @Test
    public void checksAndRefusals() throws Exception {
        RechargeSpeedActivity s = open();
        // Each click stops at the first failing check: first no number, then (after an unknown
        // number's own toast) no amount, then no operator.
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Mobile Number.");
        AppFlow.type(s, R.id.rechedtmobile, "9000099999");
        AppFlow.toast("Sorry!!!\nOperator not available for this Mobile No.");
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Amount.");
        // 2000 passes the amount check but exceeds the 1500 balance, which is checked only once an
        // operator is chosen.
        AppFlow.type(s, R.id.rechedtamount, "2000");
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Operator.");
        ((Spinner) s.findViewById(R.id.rechspinoperator)).setSelection(5);  // BSNL Special
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Insufficient Balance. Recharge Amount is more than Balance.");
        AppFlow.type(s, R.id.rechedtamount, "50");
        // Changing the PIN on the server makes the app's 1234 wrong, so the server refuses after
        // confirmation and records nothing for the number.
        StubServerProcess.get("/stub/set?mob=9000000001&pin=9999");
        AppFlow.click(s, R.id.rechbtnproceed);
        // With the operator chosen at position 5, the command begins EXS instead of EXR.
        RechargeFlow.confirm("EXS BSNL 9000099999 50 ****");
        assertEquals("Invalid Mobile Number or PIN.",
                RechargeFlow.text(RechargeFlow.dialog(R.id.textViewtitle1, "Prepaid Recharge"), R.id.textViewmsg1));
        assertFalse(StubServerProcess.get("/stub/list?kind=recharge").contains("9000099999"));
    }

    /** R-offers of the detected operator and plans of a circle come from the stand-in; a picked price fills the amount. */
    @Test
    public void rofferAndPlansFillTheAmount() {
        RechargeSpeedActivity s = open();
        AppFlow.type(s, R.id.rechedtmobile, "9876543210");
        AppFlow.waitFor(() -> ((Spinner) s.findViewById(R.id.rechspinoperator)).getSelectedItemPosition() == 3);
        AppFlow.click(s, R.id.btnroffer);
        // The offers dialog is headed by the number and its detected operator; picking a row's
        // price puts 299 in the amount field.
        Dialog offers = RechargeFlow.dialog(R.id.txtHeaderoff, "9876543210 - Airtel");
        View offer = RechargeFlow.row(offers.findViewById(R.id.ListViewoff), 1);
        assertEquals("Unlimited calls, 1.5GB/day, 28 days", RechargeFlow.text(offer, R.id.textdesc));
        offer.findViewById(R.id.textrs).performClick();
        assertEquals("299", ((TextView) s.findViewById(R.id.rechedtamount)).getText().toString());
        AppFlow.click(s, R.id.btnplan);
        Dialog circle = RechargeFlow.dialog(R.id.textoperator, "Airtel");
        ((Spinner) circle.findViewById(R.id.spinplancircle)).setSelection(4);  // Delhi NCR
        RechargeFlow.click(circle, R.id.btn_frgtsubmit);
        // Picking the first plan's price replaces the 299 with 265.
        Dialog plans = RechargeFlow.dialog(R.id.textViewcategory, "FULLTT");
        View plan = RechargeFlow.row(plans.findViewById(R.id.lazyList1), 0);
        assertEquals("Validity : 28 days", RechargeFlow.text(plan, R.id.textvalidity));
        plan.findViewById(R.id.textrs).performClick();
        assertEquals("265", ((TextView) s.findViewById(R.id.rechedtamount)).getText().toString());
    }

    /** A recorded recharge in the last 10: complaint from the row, share as text, PDF receipt shared through the FileProvider. */
    @Test
    public void lastTransactionComplaintShareAndReceipt() throws Exception {
        // Seeds a recharge for the dealer. %25 decodes to a percent sign, so the share text ends
        // in 2%, and the customer name's underscore is shown as a space.
        StubServerProcess.get("/stub/add?kind=recharge&RechargeId=5550001&ServiceName=Airtel&MobileNo=9876543210&Amount=100"
                + "&Status=Success&CreatedDate=/Date(1765000000000)/&OperatorId=OP77&OpeningBal=1600&ClosingBal=1500"
                + "&Commission=2.00(2%25)&otherparameter=a-b-CustName:Ram_Lal-CustMobileNo:9999999999&user=9000000001&wallet=");
        RechargeSpeedActivity s = open();
        ListView list = s.findViewById(R.id.ListViewlast);
        View row = RechargeFlow.row(list, 0);
        assertEquals("Recharge ID: 5550001", RechargeFlow.text(row, R.id.texttransactionid2));
        assertEquals("Ram Lal (9999999999)", RechargeFlow.text(row, R.id.texttxncustinfo));

        row.findViewById(R.id.btntxnshare).performClick();
        // The share button starts a chooser, and its inner intent carries the receipt as plain
        // text.
        String text = RechargeFlow.shared().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Status : Success\n") && text.contains("\nCustomer Info : Ram Lal (9999999999)\n")
                && text.endsWith("\nRecharge ID : 5550001\nTxn. ID : OP77\nOpening-Closing : 1600 - 1500\nCommission 2.00(2%)"));

        row.findViewById(R.id.btntxncomplaint).performClick();
        // An empty text matches any content, so this only waits for the remark dialog to show.
        Dialog remark = RechargeFlow.dialog(R.id.rechedttxnid, "");
        RechargeFlow.type(remark, R.id.rechedttxnid, "Not credited");
        RechargeFlow.click(remark, R.id.rechbtnproceed);
        // The complaint command carries the Recharge ID, the masked PIN and the remark.
        RechargeFlow.confirm("com 5550001 **** Not credited");
        RechargeFlow.dialog(R.id.textViewmsg1, "Complaint registered for Recharge ID 5550001");
        // The server records the complaint as Pending with the remark typed.
        assertTrue(StubServerProcess.get("/stub/list?kind=complaint").contains("\"RechargeId\":\"5550001\",\"Status\":\"Pending\",\"ComplainRemark\":\"Not credited\""));

        // as on a device, Downloads lies under the external storage root (which the FileProvider's external-path names)
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // The receipt dialog's share button writes the PDF and shares it through the app's
        // FileProvider; the file name joins the operator and the number.
        row.findViewById(R.id.btntxnprint).performClick();
        Dialog receipt = RechargeFlow.dialog(R.id.BTN_ShareChart, "");
        RechargeFlow.click(receipt, R.id.BTN_ShareChart);
        AppFlow.toast("PDF is created!!!");
        Intent pdf = RechargeFlow.shared();
        assertTrue(pdf.getParcelableExtra(Intent.EXTRA_STREAM).toString()
                .matches("content://com.talrino.mobilerecharge.provider/.*/RechargeApp/ReceiptFolder/airtel9876543210_.*\\.pdf"));
    }
}
