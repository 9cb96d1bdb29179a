/*
 * Tests the postpaid bill screen of a logged-in dealer against the local server process: operator
 * detection from the number, the bill lookup dialog, and payment through the confirm dialog in
 * normal and fast mode. The server starts once per class and is reset before each test. open()
 * reaches the screen through the home tile and waits until the server's wallet balance is shown,
 * so every test starts at 1500.
 */
package com.talrino.mobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Postpaid: operator detection, the bill fetched from the stand-in, payment (normal and fast). */
@RunWith(RobolectricTestRunner.class)
public class PostpaidTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        StubServerProcess.get("/stub/reset");
    }

    static PostpaidActivity open() {
        PostpaidActivity s = RechargeFlow.tile(RechargeFlow.login("9000000001", "1234"), "Postpaid");
        // The balance loads asynchronously; waiting for 1500 also shows the reset took effect
        // before any step runs.
        AppFlow.waitFor(() -> ((TextView) s.findViewById(R.id.textuserbalance)).getText().toString().equals("1500"));
        return s;
    }

    /** The number's operator is detected, its bill fills the amount, and the payment is recorded and deducted. */
    @Test
    public void fetchBillAndPay() throws Exception {
        PostpaidActivity s = open();
        AppFlow.type(s, R.id.rechedtmobile, "9812345678");
        // A complete number makes the screen look up its operator and select it in the spinner,
        // here at position 3.
        AppFlow.waitFor(() -> ((Spinner) s.findViewById(R.id.rechspinoperator)).getSelectedItemPosition() == 3);  // Airtel
        AppFlow.click(s, R.id.utbtncustinfo);
        // The bill lookup opens a customer dialog, and closing it copies the bill amount into the
        // amount field.
        Dialog bill = RechargeFlow.dialog(R.id.textdthcustname, "Name : Kiran Mehta");
        assertEquals("Bill Amount : 1499.00", RechargeFlow.text(bill, R.id.textdthmonthrech));
        assertEquals("Due Date : 21-12-2026", RechargeFlow.text(bill, R.id.textdthstatus));
        RechargeFlow.click(bill, R.id.textdthcustclose);
        assertEquals("1499.00", ((TextView) s.findViewById(R.id.rechedtamount)).getText().toString());
        AppFlow.click(s, R.id.rechbtnproceed);
        // The confirm dialog shows the command with the PIN masked as ****; confirm() fails if the
        // text differs.
        RechargeFlow.confirm("PP Airtel 9812345678 1499.00 ****");
        Dialog result = RechargeFlow.dialog(R.id.textViewtitle1, "Postpaid Recharge");
        assertTrue(RechargeFlow.text(result, R.id.textViewmsg1).startsWith("Postpaid Recharge Success\n"));
        // The bill is paid from the wallet: 1500 − 1499.00 = 1.
        AppFlow.waitFor(() -> ((TextView) s.findViewById(R.id.textuserbalance)).getText().toString().equals("1"));
        assertTrue(StubServerProcess.get("/stub/list?kind=recharge").contains("\"ServiceName\":\"Airtel\",\"MobileNo\":\"9812345678\",\"Amount\":\"1499\""));
    }

    /** The bill checks, an account without a bill, and the fast path (reply as a toast). */
    @Test
    public void noBillAndFastPayment() throws Exception {
        PostpaidActivity s = open();
        // The bill checks run in order: an empty number first, then a missing operator. No
        // operator is detected for 94000, so the spinner is set by hand.
        AppFlow.click(s, R.id.utbtncustinfo);
        AppFlow.toast("Invalid Consumer/Acc No.");
        AppFlow.type(s, R.id.rechedtmobile, "94000");
        AppFlow.click(s, R.id.utbtncustinfo);
        AppFlow.toast("Please Select Operator.");
        ((Spinner) s.findViewById(R.id.rechspinoperator)).setSelection(4);  // BSNL
        AppFlow.click(s, R.id.utbtncustinfo);
        // The server has no bill for this account, so the dialog shows the server's remark instead
        // of bill fields.
        assertEquals("Rmk : No bill found for 94000",
                RechargeFlow.text(RechargeFlow.dialog(R.id.textcustinfottl, "Customer Info"), R.id.textdthnextrech));
        // In fast mode the payment is submitted at once, and its result arrives later as a toast
        // instead of a result dialog.
        AppFlow.click(s, R.id.chkbxfastrechpp);
        AppFlow.type(s, R.id.rechedtmobile, "9400012345");
        AppFlow.waitFor(() -> ((Spinner) s.findViewById(R.id.rechspinoperator)).getSelectedItemPosition() == 4);
        AppFlow.type(s, R.id.rechedtamount, "250");
        AppFlow.click(s, R.id.rechbtnproceed);
        RechargeFlow.confirm("PP BSNL 9400012345 250 ****");
        assertTrue(ShadowToast.showedToast("Postpaid Recharge Submitted Successfully."));
        // The toast carries the reply with a </br> tag where the normal path's dialog shows a line
        // break.
        AppFlow.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Postpaid Recharge Success</br>"));
        // 1500 − 250 = 1250.
        AppFlow.waitFor(() -> ((TextView) s.findViewById(R.id.textuserbalance)).getText().toString().equals("1250"));
    }
}
