/*
 * Tests the DTH Booking screen on Robolectric against StubServerProcess, which is reset before
 * each test. open logs in, opens the tile, and waits for the 1500 balance and then for the
 * operator list. pick selects a spinner position and waits again, because choosing an operator
 * loads its scheme list from the server. One test books a connection and reads it back from the
 * stub's booking records. Another builds the activity directly to show the lists arrive after the
 * screen is up. A third walks the form's checks in the order the screen applies them.
 */
package com.talrino.mobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DTH Booking: the stand-in's operators and their schemes, a booking it records, the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class DTHBookingTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        StubServerProcess.get("/stub/reset");
    }

    static DTHBookingActivity open() {
        // RechargeFlow.login takes no server number, unlike AppFlow.login in the other tests.
        DTHBookingActivity s = RechargeFlow.tile(RechargeFlow.login("9000000001", "1234"), "DTH Booking");
        // 1500 is the user's main balance after the reset.
        AppFlow.waitFor(() -> ((TextView) s.findViewById(R.id.textuserbalance)).getText().toString().equals("1500"));
        AppFlow.quiet();  // the operators
        return s;
    }

    static void pick(DTHBookingActivity s, int spinner, int position) {
        ((Spinner) s.findViewById(spinner)).setSelection(position);
        AppFlow.quiet();  // an operator's schemes
    }

    static String text(DTHBookingActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    /** Picking an operator lists only its schemes; the scheme fills amount and offer; the booking is recorded. */
    @Test
    public void bookDthConnection() throws Exception {
        DTHBookingActivity s = open();
        Spinner operators = s.findViewById(R.id.rechspinoperator);
        // Three items: the prompt and two operators.
        assertEquals(3, operators.getAdapter().getCount());
        // Picking one operator and then another shows the scheme list is replaced, not added to:
        // after the second pick it holds the prompt and one scheme.
        pick(s, R.id.rechspinoperator, 1);
        pick(s, R.id.rechspinoperator, 2);  // TataSky HD
        Spinner schemes = s.findViewById(R.id.spindthscheme);
        assertEquals(2, schemes.getAdapter().getCount());
        pick(s, R.id.spindthscheme, 1);  // HD Combo
        // Choosing a scheme copies its price and offer text into the form.
        assertEquals("2100", text(s, R.id.rechedtamount));
        assertEquals("Free HD box", text(s, R.id.rechedtoffername));
        AppFlow.type(s, R.id.rechedtmobile, "9876500001");
        AppFlow.type(s, R.id.rechedtmobilealt, "9876500002");
        AppFlow.type(s, R.id.rechedtcustname, "Meena Joshi");
        AppFlow.type(s, R.id.rechedtaddress, "12 Lake Road, Jaipur");
        AppFlow.type(s, R.id.rechedtpincode, "302001");
        AppFlow.click(s, R.id.rechbtnproceed);
        String reply = RechargeFlow.text(RechargeFlow.dialog(R.id.textViewtitle1, "Info"), R.id.textViewmsg1);
        // The booking id may be any run of digits, followed by the operator and scheme in
        // parentheses.
        assertTrue(reply, reply.matches("DTH Booking Request Accepted. Booking ID: \\d+ \\(TataSky HD, HD Combo\\)"));
        assertTrue(StubServerProcess.get("/stub/list?kind=dthbooking").contains("\"Operator\":\"TataSky HD\",\"SchemeName\":\"HD Combo\",\"Amount\":\"2100\""));
        // A successful booking clears the mobile field.
        assertEquals("", text(s, R.id.rechedtmobile));
    }

    /** The screen opens, and an operator is picked, without waiting for the server: the operators and schemes come after. */
    @Test
    public void listsArriveWithoutHoldingTheScreen() {
        RechargeFlow.login("9000000001", "1234");
        // The login runs first; the activity is then only created, not reached through a tile, so
        // the adapters are checked before any wait.
        DTHBookingActivity s = Robolectric.buildActivity(DTHBookingActivity.class).create().get();
        Spinner operators = s.findViewById(R.id.rechspinoperator);
        // Before the server answers, only the prompt is listed.
        assertEquals(1, operators.getAdapter().getCount());
        AppFlow.waitFor(() -> operators.getAdapter().getCount() == 3);
        operators.setSelection(2);
        // The listener is called by hand with position 2, so the scheme request does not depend on
        // the spinner firing it for an activity that was only created.
        operators.getOnItemSelectedListener().onItemSelected(operators, null, 2, 2);
        Spinner schemes = s.findViewById(R.id.spindthscheme);
        // Right after the selection the scheme list still holds only the prompt; the schemes
        // arrive later.
        assertEquals(1, schemes.getAdapter().getCount());
        AppFlow.waitFor(() -> schemes.getAdapter().getCount() == 2);
    }

    /** The form's checks, in order. */
    @Test
    public void formChecks() {
        DTHBookingActivity s = open();
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Operator.");
        // An operator without a scheme fails the scheme check next.
        pick(s, R.id.rechspinoperator, 1);
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Scheme.");
        pick(s, R.id.spindthscheme, 1);
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Customer Mobile Number.");
        AppFlow.type(s, R.id.rechedtmobile, "9876500001");
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Customer Alternate Mobile Number.");
        AppFlow.type(s, R.id.rechedtmobilealt, "9876500002");
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Customer Name.");
        AppFlow.type(s, R.id.rechedtcustname, "Meena Joshi");
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Address.");
        AppFlow.type(s, R.id.rechedtaddress, "12 Lake Road");
        // A 5-digit pincode fails, while the 6-digit one in bookDthConnection is accepted.
        AppFlow.type(s, R.id.rechedtpincode, "30200");
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Pincode.");
    }
}
