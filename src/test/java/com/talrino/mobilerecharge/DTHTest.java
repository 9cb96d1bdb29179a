/*
 * Tests the DTH and Speed DTH screens on Robolectric against StubServerProcess, reset before each
 * test so the main balance starts at 1500. open logs in, opens the tile and waits for that
 * balance. operator types an id, presses search and waits for the spinner to land on the expected
 * position. The tests then confirm the command, watch the balance fall by the amount, and read the
 * stub's recharge, subscriber and heavy-refresh records. idChecks moves the spinner by position to
 * reach each operator's id length rule.
 */
package com.talrino.mobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DTH and Speed DTH: balance by the Bal command, operator of an id, recharge, plans, customer info, heavy refresh. */
@RunWith(RobolectricTestRunner.class)
public class DTHTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        StubServerProcess.get("/stub/reset");
    }

    static <T extends Activity> T open(String tile) {
        // The screen type comes from the caller's variable, so one helper serves both DTH screens.
        T s = RechargeFlow.tile(RechargeFlow.login("9000000001", "1234"), tile);
        balance(s, "1500");
        return s;
    }

    static void balance(Activity s, String shown) {
        // Blocks until the label shows exactly this text.
        AppFlow.waitFor(() -> ((TextView) s.findViewById(R.id.textuserbalance)).getText().toString().equals(shown));
    }

    static void operator(Activity s, String id, int position) {
        AppFlow.type(s, R.id.rechedtmobile, id);
        AppFlow.click(s, R.id.btnsearchoperator);
        // The lookup is checked by position rather than label, so these tests depend on the
        // spinner's order of operators.
        AppFlow.waitFor(() -> ((Spinner) s.findViewById(R.id.rechspinoperator)).getSelectedItemPosition() == position);
    }

    /** The id's operator is found, the DTH command is confirmed, recorded, deducted and credited to the subscriber. */
    @Test
    public void dthRecharge() throws Exception {
        DTHActivity s = open("DTH");
        // Found by the id's leading digits.
        operator(s, "1012345678", 4);  // TataSky
        AppFlow.type(s, R.id.rechedtamount, "300");
        AppFlow.click(s, R.id.rechbtnproceed);
        // The confirmation shows DTH, the operator, the id, the amount and the PIN as four
        // asterisks.
        RechargeFlow.confirm("DTH TataSky 1012345678 300 ****");
        assertTrue(RechargeFlow.text(RechargeFlow.dialog(R.id.textViewtitle1, "Info"), R.id.textViewmsg1).startsWith("DTH Recharge Success\n"));
        // 1500 − 300 leaves 1200.
        balance(s, "1200");
        assertTrue(StubServerProcess.get("/stub/list?kind=recharge").contains("\"ServiceName\":\"TataSky\",\"MobileNo\":\"1012345678\",\"Amount\":\"300\""));
        // After the recharge, the subscriber record on the server carries the balance 287.50.
        assertTrue(StubServerProcess.get("/stub/list?kind=dthcustomer").contains("\"Balance\":\"287.50\""));
    }

    /** Plans of the operator (a duration's price fills the amount), the subscriber's info and a heavy refresh. */
    @Test
    public void plansCustomerInfoAndHeavyRefresh() throws Exception {
        DTHActivity s = open("DTH");
        operator(s, "1012345678", 4);
        AppFlow.click(s, R.id.btnplan);
        Dialog plans = RechargeFlow.dialog(R.id.textViewcategory, "Plan");
        // Row 0 of the plan list is read; its 3-month cell shows the period and its price on two
        // lines.
        View plan = RechargeFlow.row(plans.findViewById(R.id.lazyList1), 0);
        assertEquals("Hindi Basic", RechargeFlow.text(plan, R.id.textplanname));
        assertEquals("3 MONTHS\nRs. 850", RechargeFlow.text(plan, R.id.text3month));
        plan.findViewById(R.id.text3month).performClick();
        // Clicking that cell copies only the number, 850, into the amount field.
        assertEquals("850", ((TextView) s.findViewById(R.id.rechedtamount)).getText().toString());
        AppFlow.click(s, R.id.btnroffer);
        // The customer info dialog is found by its name line rather than a title.
        Dialog info = RechargeFlow.dialog(R.id.textdthcustname, "Name : Ravi Verma");
        assertEquals("Balance : 12.50", RechargeFlow.text(info, R.id.textdthbalance));
        assertEquals("Plan Name : Hindi Basic", RechargeFlow.text(info, R.id.textdthplan));
        RechargeFlow.click(info, R.id.textdthcustclose);
        AppFlow.click(s, R.id.btndthheavyrefresh);
        // The message joins the title, the id, the server's description and the subscriber name on
        // four lines.
        assertEquals("DTH Heavy Refresh\n1012345678\nDesc : Heavy refresh sent to 1012345678\nCust Name : Ravi Verma",
                RechargeFlow.text(RechargeFlow.dialog(R.id.textViewmsg1, "DTH Heavy Refresh"), R.id.textViewmsg1));
        assertTrue(StubServerProcess.get("/stub/list?kind=dthheavy").contains("\"tel\":\"1012345678\""));
    }

    /** The id length each operator needs, a short id, an id no operator has, a subscriber the stand-in does not know. */
    @Test
    public void idChecks() {
        DTHActivity s = open("DTH");
        Spinner op = s.findViewById(R.id.rechspinoperator);
        // A 4-digit id is too short for any lookup, and proceeding with it fails the id check.
        AppFlow.type(s, R.id.rechedtmobile, "1234");
        AppFlow.click(s, R.id.btnsearchoperator);
        AppFlow.toast("Please enter correct Number.");
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Customer Id.");
        // A 10-digit id that matches no operator.
        AppFlow.type(s, R.id.rechedtmobile, "5551234567");
        AppFlow.click(s, R.id.btnsearchoperator);
        AppFlow.toast("Sorry!!!\nOperator not available for this Mobile No.");
        // With the 10-digit id still typed, this operator's 11-digit rule fails.
        op.setSelection(2);  // DishTV
        AppFlow.click(s, R.id.btnroffer);
        AppFlow.toast("Please enter 11 digit Number.");
        op.setSelection(5);  // VideoconD2H
        // This operator needs 6 to 9 digits, so the same id fails again.
        AppFlow.click(s, R.id.btndthheavyrefresh);
        AppFlow.toast("Please enter 6 to 9 digit Number.");
        op.setSelection(1);  // AirtelDTH
        AppFlow.click(s, R.id.btnroffer);
        // The 10-digit id passes this operator's length check, but the server knows no such
        // subscriber.
        AppFlow.toast("Customer Info Not Available");
    }

    /** Speed DTH sends EXD; the Dish TV subscriber's id is found by its prefix; the clear button empties the form. */
    @Test
    public void speedDthRecharge() throws Exception {
        DTHSpeedActivity s = open("Speed DTH");
        // An 11-digit id with a leading zero is matched to position 2 by its prefix.
        operator(s, "01234567890", 2);  // DishTV
        AppFlow.click(s, R.id.btnroffer);
        RechargeFlow.click(RechargeFlow.dialog(R.id.textdthcustname, "Name : Sunita Devi"), R.id.textdthcustclose);
        AppFlow.type(s, R.id.rechedtamount, "350");
        AppFlow.click(s, R.id.rechbtnproceed);
        // Speed DTH sends EXD where the DTH screen sends DTH.
        RechargeFlow.confirm("EXD DishTV 01234567890 350 ****");
        assertTrue(RechargeFlow.text(RechargeFlow.dialog(R.id.textViewtitle1, "Info"), R.id.textViewmsg1).startsWith("DTH Recharge Success\n"));
        // 1500 − 350 leaves 1150.
        balance(s, "1150");
        // Row 0 of the recent list shows the id just recharged.
        assertEquals("01234567890", RechargeFlow.text(RechargeFlow.row(s.findViewById(R.id.ListViewlast), 0), R.id.textmobileno));
        AppFlow.type(s, R.id.rechedtmobile, "01234567890");
        // The clear button empties the id that was typed again.
        AppFlow.click(s, R.id.rechbtnproceedcancel);
        assertEquals("", ((TextView) s.findViewById(R.id.rechedtmobile)).getText().toString());
    }
}
