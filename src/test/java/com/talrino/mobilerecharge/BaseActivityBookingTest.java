package com.talrino.mobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * BaseActivity's DTH booking and postpaid booking (with its list). BaseActivity is an older screen nothing routes to,
 * and no drawer menu names these features: each runs from the screen's own start, after a login stored the prefs.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityBookingTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        StubServerProcess.get("/stub/reset");
    }

    static BaseActivity open() {
        RechargeFlow.login("9000000001", "1234");
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /** The shown dialog holding a view of this id (a progress dialog may have opened after it). */
    static Dialog shown(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        throw new AssertionError("no dialog");
    }

    static Spinner spinner(Dialog d, int id, int count) {
        Spinner s = d.findViewById(id);
        AppFlow.quiet();  // a spinner's listener may send its lookup twice: each reply fills the list anew
        AppFlow.waitFor(() -> s.getAdapter() != null && s.getAdapter().getCount() == count);
        return s;
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Picks the operator in the grid shown, types the number and amount into its form, OK: the confirm dialog's command. */
    static String command(String operator, String number, String amount) {
        HomeMenu.item(AppFlow.latestDialog().findViewById(R.id.gridoperator), operator);
        Dialog form = AppFlow.latestDialog();
        ((EditText) ((TableRow) form.findViewById(R.id.tableRow1my)).getChildAt(0)).setText(number);
        ((EditText) ((TableRow) form.findViewById(R.id.tableRow3my)).getChildAt(0)).setText(amount);
        RechargeFlow.click(form, R.id.BTN_OK);
        return RechargeFlow.text(RechargeFlow.dialog(R.id.textViewtitle1, "Confirm Details"), R.id.textViewmsg1);
    }

    /** Speed DTH and Recharge from their operator grids: the command holds the operator's code, the number and the amount. */
    @Test
    public void operatorGridCommands() throws Exception {
        BaseActivity b = open();
        b.methodOperatorSelectHome(11, "Speed DTH", "EXD");
        assertEquals("EXD DH 01234567890 300 ****", command("DishTV", "01234567890", "300"));
        b.methodOperatorSelectHome(1, "Recharge", "Rr");
        assertEquals("Rr ID 9876500001 199 ****", command("Idea", "9876500001", "199"));
    }

    /** Operators and schemes from the stand-in, the scheme fills amount and offer, the booking is recorded. */
    @Test
    public void dthBooking() throws Exception {
        BaseActivity b = open();
        b.dthBookMethod();
        Dialog form = shown(R.id.spindthprovider);
        spinner(form, R.id.spindthprovider, 2).setSelection(1);  // TataSky HD
        spinner(form, R.id.spindthscheme, 1);
        AppFlow.waitFor(() -> text(form, R.id.edtdthamount).equals("2100"));
        assertEquals("Free HD box", text(form, R.id.edtdthoffername));
        RechargeFlow.type(form, R.id.edtdthname, "Meena Joshi");
        RechargeFlow.type(form, R.id.edtdthmob, "9876500001");
        RechargeFlow.type(form, R.id.edtdthaltmob, "9876500002");
        RechargeFlow.type(form, R.id.edtdthaddress, "12 Lake Road");
        RechargeFlow.type(form, R.id.edtpincode, "30200");
        RechargeFlow.click(form, R.id.BTN_DTHreq);
        AppFlow.toast("Invalid Pincode.");
        RechargeFlow.type(form, R.id.edtpincode, "302001");
        RechargeFlow.click(form, R.id.BTN_DTHreq);
        String reply = RechargeFlow.text(RechargeFlow.dialog(R.id.textViewtitle1, "Info"), R.id.textViewmsg1);
        assertTrue(reply, reply.matches("DTH Booking Request Accepted. Booking ID: \\d+ \\(TataSky HD, HD Combo\\)"));
        assertTrue(StubServerProcess.get("/stub/list?kind=dthbooking").contains("\"Name\":\"Meena Joshi\",\"ReqMobileno\":\"9876500001\""));
    }

    /** Cities and time slots, the services of a city and type with their amount, the booking, then the booking list. */
    @Test
    public void postpaidBookingAndList() throws Exception {
        BaseActivity b = open();
        b.postPaidBookMethodNew();
        Dialog form = shown(R.id.spinpbcity);
        spinner(form, R.id.spinpbcity, 3).setSelection(1);  // Jaipur
        spinner(form, R.id.spinpbtimeslot, 3).setSelection(2);  // 2 PM - 6 PM
        ((Spinner) form.findViewById(R.id.spinpbtype)).setSelection(1);  // NONMNP
        spinner(form, R.id.spinpbpostservice, 2).setSelection(1);  // Airtel Postpaid 499
        AppFlow.waitFor(() -> text(form, R.id.edtpbamount).equals("499"));
        RechargeFlow.type(form, R.id.edtpbname, "Kiran Mehta");
        RechargeFlow.type(form, R.id.edtpbmob, "9812300001");
        RechargeFlow.type(form, R.id.edtpbaltmob, "9812300002");
        RechargeFlow.type(form, R.id.edtpbaddress, "4 MI Road, Jaipur");
        RechargeFlow.type(form, R.id.edtpbpincode, "302001");
        RechargeFlow.click(form, R.id.btnpbsubmit);
        AppFlow.waitFor(() -> !form.isShowing());  // closed once the reply is shown
        String id = StubServerProcess.get("/stub/list?kind=ppbooking").replaceAll("(?s).*\"Id\":\"(\\d+)\".*", "$1");
        assertTrue(ShadowToast.showedToast("Postpaid Booking Successful. Booking ID: " + id));

        b.postPaidBookListHome();
        Dialog list = shown(R.id.ListViewpblist);
        View row = RechargeFlow.row(list.findViewById(R.id.ListViewpblist), 0);
        assertEquals("Kiran Mehta", RechargeFlow.text(row, R.id.text3));
        assertEquals("Airtel Postpaid 499", RechargeFlow.text(row, R.id.text9));
        assertEquals("2 PM - 6 PM", RechargeFlow.text(row, R.id.text12));
        assertEquals("Pending", RechargeFlow.text(row, R.id.text15));
    }
}
