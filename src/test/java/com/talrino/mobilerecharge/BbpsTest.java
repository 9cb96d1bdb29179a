/*
 * Drives the BBPS bill screens end to end on Robolectric against StubServerProcess. The server is
 * started once per class and reset before each test, so every test begins with a DMR balance of
 * 800. open logs in on server 2, walks the home tile and then the menu tile, and waits for that
 * balance on both screens. Each test then fills the form by typing, clicking and picking
 * operators, and fetches a bill where it needs one. It pays through pay or the same steps inline:
 * the confirmation must show the expected command, the result dialog must appear and the shown
 * balance must drop by the amount paid. The stub's record lists are then read back to check what
 * reached the server.
 */
package com.talrino.mobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrino.mobilerecharge.paysprint.UtilityElectricityActivityBBPS;
import com.talrino.mobilerecharge.paysprint.UtilityFastagActivityBBPS;
import com.talrino.mobilerecharge.paysprint.UtilityGASActivityBBPS;
import com.talrino.mobilerecharge.paysprint.UtilityLICActivityBBPS;
import com.talrino.mobilerecharge.paysprint.UtilityPostpaidActivityBBPS;
import com.talrino.mobilerecharge.paysprint.UtilityMenuActivityBBPS;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BBPS bill payment from the DMR home (server 2): the menu's DMR balance, each biller screen's bill fetch, payment and checks. */
@RunWith(RobolectricTestRunner.class)
public class BbpsTest {

    /**
     * One server process serves every test of the class; the per-test reset below restores its
     * data.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        // Without this reset, a payment made by one test would lower the 800 balance the next test
        // waits for, and its records could satisfy another test's list checks.
        StubServerProcess.get("/stub/reset");
    }

    static String text(Activity a, int id) {
        // The cast to TextView lets this helper read EditText fields too, since they extend it.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void balance(Activity a, String shown) {
        // Blocks until the label shows exactly this text, so the same call waits for the first
        // load and for a deduction to appear.
        AppFlow.waitFor(() -> text(a, R.id.textuserbalance).equals(shown));
    }

    /** Logs in on server 2 (the DMR home), opens the home's "BBPS Utility" tile, then the menu's tile of this label. */
    static <T extends Activity> T open(String label) {
        // Both permissions are granted on the Robolectric application before the login starts any
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS);
        // User 9000000001 with PIN 1234 on server 2; RechargeFlow.tile opens the home tile of that
        // label and hands back the menu activity.
        UtilityMenuActivityBBPS menu = RechargeFlow.tile(AppFlow.login("9000000001", "1234", 2), "BBPS Utility");
        // Waiting for the menu's balance first makes sure the menu has loaded before its grid is
        // touched.
        balance(menu, "800");
        HomeMenu.item(menu.findViewById(R.id.gridView1), label);
        // The activity type comes from the caller's variable, so a label that opens the wrong
        // screen fails as a ClassCastException at the call site.
        T screen = AppFlow.next();
        balance(screen, "800");
        return screen;
    }

    static void operator(Activity a, String name) {
        Spinner s = a.findViewById(R.id.rechspinoperator);
        // Operators are matched by label because their positions differ from one biller screen to
        // another; equals needs the exact label.
        for (int i = 0; i < s.getAdapter().getCount(); i++)
            if (name.equals(s.getAdapter().getItem(i))) {
                s.setSelection(i);
                // The condition holds at once, so the call only does whatever AppFlow.waitFor does
                // before its first check.
                AppFlow.waitFor(() -> true);
                return;
            }
        // Reached only when no item equals the label, so a renamed operator fails here rather than
        // at a later toast.
        throw new AssertionError("no operator " + name);
    }

    /** Electricity: the bill of the account entered is fetched and fills the form; the payment is recorded and deducted from the DMR wallet. */
    @Test
    public void electricityBillFetchedAndPaid() throws Exception {
        UtilityElectricityActivityBBPS s = open("Electricity");
        operator(s, "BSESRajdhani");
        AppFlow.type(s, R.id.rechedtmobile, "100200300");
        AppFlow.click(s, R.id.utbtncustinfo);
        // The info dialog is found by its title, which differs per screen: this one, "Customer
        // Info" and the bare service name are all used below.
        Dialog info = RechargeFlow.dialog(R.id.textcustinfottl, "Electricity Customer Info");
        assertEquals("100200300 - BSESRajdhani", RechargeFlow.text(info, R.id.textdthoperator));
        assertEquals("Name : Ram Lal", RechargeFlow.text(info, R.id.textdthcustname));
        assertEquals("Bill Amount : 1250.00", RechargeFlow.text(info, R.id.textdthmonthrech));
        assertEquals("Due Date : 20-12-2026", RechargeFlow.text(info, R.id.textdthstatus));
        RechargeFlow.click(info, R.id.textdthcustclose);
        // After the dialog closes, the fetched name and amount are in the form.
        assertEquals("Ram Lal", text(s, R.id.rechedtname));
        assertEquals("1250.00", text(s, R.id.rechedtamount));
        // The fetched 1250.00 is overwritten so that only part of the bill, 625, is paid.
        AppFlow.type(s, R.id.rechedtamount, "625");
        AppFlow.type(s, R.id.rechedtmobilecust, "9876543210");
        AppFlow.click(s, R.id.rechbtnproceed);
        // The confirmation joins BP, the operator, then account, bill group or cycle, NA, the name
        // with its space made an underscore, and the WhatsApp number with hyphens, then the amount
        // and the PIN shown as four asterisks.
        RechargeFlow.confirm("BP BSESRajdhani 100200300-NA-NA-Ram_Lal-9876543210 625 ****");
        Dialog result = RechargeFlow.dialog(R.id.textViewtitle1, "Utility Bill Payment");
        assertTrue(RechargeFlow.text(result, R.id.textViewmsg1), RechargeFlow.text(result, R.id.textViewmsg1).startsWith("Bill Payment Success\n"));
        // 800 minus 625 leaves 175.
        balance(s, "175");
        String paid = StubServerProcess.get("/stub/list?kind=recharge");
        // The record holds the amount typed, 625, not the fetched 1250.00.
        assertTrue(paid, paid.contains("\"ServiceName\":\"BSESRajdhani\",\"MobileNo\":\"100200300\",\"Amount\":\"625\""));
        // The record must also carry the "dmr" flag set to true.
        assertTrue(paid, paid.contains("\"dmr\":\"true\""));
    }

    /** Confirms the command and returns the result dialog's text once the balance shows the new DMR balance. */
    static String pay(Activity s, String masked, String balance) {
        AppFlow.click(s, R.id.rechbtnproceed);
        RechargeFlow.confirm(masked);
        // The result text is read before the balance wait, so the dialog must already be up when
        // the click and confirmation return.
        String result = RechargeFlow.text(RechargeFlow.dialog(R.id.textViewtitle1, "Utility Bill Payment"), R.id.textViewmsg1);
        // Returning only after the new balance shows lets callers check the result knowing the
        // deduction has landed.
        balance(s, balance);
        return result;
    }

    /** Electricity: Jharkhand's bill group and Adani's cycle, where entered, go into the command. */
    @Test
    public void electricityBillGroupAndCyclePaid() throws Exception {
        UtilityElectricityActivityBBPS s = open("Electricity");
        // field and value are indexed together: pass 0 fills the bill group for the first biller,
        // pass 1 the cycle for the second.
        int[] field = {R.id.rechedtbillgroup, R.id.rechedtcycle};
        // left holds the balance after each pass, 800 − 100 = 700 and then 700 − 100 = 600, since
        // the loop does not reset the server.
        String[] biller = {"JharkhandBijliVitranNigamLimited", "AdaniElectricityMumbaiLimited"}, value = {"SD12", "C07"}, left = {"700", "600"};
        for (int i = 0; i < 2; i++) {
            operator(s, biller[i]);
            AppFlow.type(s, R.id.rechedtmobile, "400500600");
            // Whichever field is filled, its value lands in the second hyphen slot of the command.
            AppFlow.type(s, field[i], value[i]);
            // No bill is fetched in this loop, so name and amount are typed by hand.
            AppFlow.type(s, R.id.rechedtname, "Ram Lal");
            AppFlow.type(s, R.id.rechedtamount, "100");
            AppFlow.type(s, R.id.rechedtmobilecust, "9876543210");
            pay(s, "BP " + biller[i] + " 400500600-" + value[i] + "-NA-Ram_Lal-9876543210 100 ****", left[i]);
        }
    }

    /** GAS (Mahanagar asks for a bill group): fetched bill, payment with the bill group in the command. */
    @Test
    public void gasBillFetchedAndPaid() throws Exception {
        UtilityGASActivityBBPS s = open("GAS");
        operator(s, "MahanagarGasLimited");
        AppFlow.type(s, R.id.rechedtmobile, "210000456");
        AppFlow.click(s, R.id.utbtncustinfo);
        Dialog info = RechargeFlow.dialog(R.id.textcustinfottl, "GAS Customer Info");
        assertEquals("Name : Meena Joshi", RechargeFlow.text(info, R.id.textdthcustname));
        RechargeFlow.click(info, R.id.textdthcustclose);
        // The fetched bill fills the amount field with 640.00.
        assertEquals("640.00", text(s, R.id.rechedtamount));
        // The amount is retyped as 640, the figure the command below carries.
        AppFlow.type(s, R.id.rechedtamount, "640");
        AppFlow.type(s, R.id.rechedtbillgroup, "BG7");
        AppFlow.type(s, R.id.rechedtmobilecust, "9876543210");
        // 800 − 640 leaves 160, and the result text must report the amount paid.
        assertTrue(pay(s, "BP MahanagarGasLimited 210000456-BG7-NA-Meena_Joshi-9876543210 640 ****", "160").contains("Amount: Rs 640"));
    }

    /** FASTag: the vehicle's recharge due is fetched, the recharge recorded. */
    @Test
    public void fastagFetchedAndRecharged() throws Exception {
        UtilityFastagActivityBBPS s = open("Fastag");
        operator(s, "HDFCBank-Fastag");
        // A vehicle registration number goes in the account field on this screen.
        AppFlow.type(s, R.id.rechedtmobile, "MH12AB1234");
        AppFlow.click(s, R.id.utbtncustinfo);
        Dialog info = RechargeFlow.dialog(R.id.textcustinfottl, "Customer Info");
        assertEquals("MH12AB1234 - HDFCBank-Fastag", RechargeFlow.text(info, R.id.textdthoperator));
        assertEquals("Date : 31-12-2026", RechargeFlow.text(info, R.id.textdthstatus));
        RechargeFlow.click(info, R.id.textdthcustclose);
        // The fetch fills the name here; the amount is typed by hand below.
        assertEquals("Vikas Rao", text(s, R.id.rechedtname));
        AppFlow.type(s, R.id.rechedtamount, "500");
        AppFlow.type(s, R.id.rechedtmobilecust, "9876543210");
        // 800 − 500 leaves 300.
        pay(s, "BP HDFCBank-Fastag MH12AB1234-NA-NA-Vikas_Rao-9876543210 500 ****", "300");
        assertTrue(StubServerProcess.get("/stub/list?kind=recharge").contains("\"MobileNo\":\"MH12AB1234\""));
    }

    /** LIC: the premium of the policy is shown (the form is left as typed); the premium is paid with the email in the command. */
    @Test
    public void licPremiumFetchedAndPaid() throws Exception {
        UtilityLICActivityBBPS s = open("Insurance");
        // This screen has no operator to pick; the policy number goes in the account field and the
        // email in the cycle field.
        AppFlow.type(s, R.id.rechedtmobile, "512345678");
        AppFlow.type(s, R.id.rechedtcycle, "sunil@mail.example");
        AppFlow.click(s, R.id.utbtncustinfo);
        Dialog info = RechargeFlow.dialog(R.id.textcustinfottl, "Customer Info");
        assertEquals("512345678 - LIC", RechargeFlow.text(info, R.id.textdthoperator));
        assertEquals("Amount : 4820.00", RechargeFlow.text(info, R.id.textdthmonthrech));
        assertEquals("Due Date : 28-12-2026", RechargeFlow.text(info, R.id.textdthstatus));
        RechargeFlow.click(info, R.id.textdthcustclose);
        // The name is still empty after the dialog closes: this screen does not copy the fetched
        // details into the form, so they are typed after it.
        assertEquals("", text(s, R.id.rechedtname));
        AppFlow.type(s, R.id.rechedtname, "Sunil Kapoor");
        // The fetched 4820.00 would exceed the 800 balance, so 482 is paid and 318 is left.
        AppFlow.type(s, R.id.rechedtamount, "482");
        AppFlow.type(s, R.id.rechedtmobilecust, "9876543210");
        // The email takes the second hyphen slot of the command.
        pay(s, "BP LIC 512345678-sunil@mail.example-NA-Sunil_Kapoor-9876543210 482 ****", "318");
    }

    /** Postpaid: a full number picks its operator; the bill is fetched and paid. */
    @Test
    public void postpaidOperatorFoundBillFetchedAndPaid() throws Exception {
        UtilityPostpaidActivityBBPS s = open("Postpaid");
        // Typing the full 10-digit number alone starts the operator lookup; no search button is
        // pressed.
        AppFlow.type(s, R.id.rechedtmobile, "9812345678");
        Spinner op = s.findViewById(R.id.rechspinoperator);
        AppFlow.waitFor(() -> "Airtel".equals(op.getSelectedItem()));
        AppFlow.click(s, R.id.utbtncustinfo);
        Dialog info = RechargeFlow.dialog(R.id.textcustinfottl, "Customer Info");
        assertEquals("Name : Kiran Mehta", RechargeFlow.text(info, R.id.textdthcustname));
        RechargeFlow.click(info, R.id.textdthcustclose);
        // The fetched bill fills the amount field with 1499.00.
        assertEquals("1499.00", text(s, R.id.rechedtamount));
        AppFlow.type(s, R.id.rechedtamount, "799");
        // No WhatsApp number is typed, and the command repeats the postpaid number in that slot;
        // 800 − 799 leaves 1.
        pay(s, "BP Airtel 9812345678-NA-NA-Kiran_Mehta-9812345678 799 ****", "1");
    }

    /** Electricity's checks in their order; an unknown account shows the stand-in's remark; a wrong PIN is refused and nothing is paid. */
    @Test
    public void electricityChecksAndRefusals() throws Exception {
        UtilityElectricityActivityBBPS s = open("Electricity");
        // With every field empty, the account check fails first.
        AppFlow.click(s, R.id.utbtncustinfo);
        AppFlow.toast("Invalid Consumer/Acc No.");
        // A 2-digit account passes the fetch's checks; it is rejected only at payment, further
        // down.
        AppFlow.type(s, R.id.rechedtmobile, "12");
        AppFlow.click(s, R.id.utbtncustinfo);
        AppFlow.toast("Please Select Operator.");
        // This operator needs a billing unit, so the fetch stops at that check.
        operator(s, "MSEDCLimited");
        AppFlow.click(s, R.id.utbtncustinfo);
        AppFlow.toast("Invalid Billing Unit.");
        operator(s, "BSESYamuna");
        AppFlow.click(s, R.id.utbtncustinfo);
        // An account with no bill still opens a dialog, titled with the service name, whose remark
        // line carries the server's message.
        assertEquals("Rmk : No bill found for 12", RechargeFlow.text(RechargeFlow.dialog(R.id.textcustinfottl, "Electricity"), R.id.textdthnextrech));
        // Putting the spinner back on its prompt makes the operator check fail at payment.
        operator(s, "Select Operator...");
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Operator.");
        operator(s, "BSESYamuna");
        AppFlow.click(s, R.id.rechbtnproceed);
        // The amount field is still empty at this point.
        AppFlow.toast("Invalid Amount.");
        AppFlow.type(s, R.id.rechedtamount, "900");
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Whatsapp Mobile Number.");
        AppFlow.type(s, R.id.rechedtmobilecust, "9876543210");
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Consumer Name.");
        AppFlow.type(s, R.id.rechedtname, "Ram Lal");
        AppFlow.click(s, R.id.rechbtnproceed);
        // The balance check runs after the name check: 900 exceeds the 800 DMR balance.
        AppFlow.toast("Insufficient Balance. Recharge Amount is more than Balance.");
        AppFlow.type(s, R.id.rechedtamount, "90");
        AppFlow.click(s, R.id.rechbtnproceed);
        // With 90 every earlier check passes, and the 2-digit account now fails the payment's own
        // account check; 3 digits pass.
        AppFlow.toast("Invalid Consumer Number.");
        AppFlow.type(s, R.id.rechedtmobile, "123");
        // Changing the PIN stored on the server makes the app's 1234 mismatch; the confirmation
        // still appears and the refusal comes back from the server.
        StubServerProcess.get("/stub/set?mob=9000000001&pin=9999");
        AppFlow.click(s, R.id.rechbtnproceed);
        RechargeFlow.confirm("BP BSESYamuna 123-NA-NA-Ram_Lal-9876543210 90 ****");
        assertEquals("Invalid Mobile Number or PIN.", RechargeFlow.text(RechargeFlow.dialog(R.id.textViewtitle1, "Utility Bill Payment"), R.id.textViewmsg1));
        // A refused payment leaves no record, and the server's DMR balance stays 800.
        assertFalse(StubServerProcess.get("/stub/list?kind=recharge").contains("BSESYamuna"));
        assertTrue(StubServerProcess.get("/stub/user?mob=9000000001").contains("\"dmrbalance\":\"800\""));
    }

    /** The other screens' own checks, each screen reached back through the menu. */
    @Test
    public void otherScreensChecks() throws Exception {
        UtilityFastagActivityBBPS f = open("Fastag");
        // A 6-character vehicle number is refused before any request is sent.
        AppFlow.type(f, R.id.rechedtmobile, "MH12AB");
        AppFlow.click(f, R.id.utbtncustinfo);
        AppFlow.toast("Invalid Vehicle Number.");
        UtilityLICActivityBBPS l = back(f, "Insurance");
        // Proceeding with an empty policy number fails the policy check.
        AppFlow.click(l, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Policy Number.");
        AppFlow.type(l, R.id.rechedtmobile, "512345678");
        // An email without an at sign is refused when the bill is fetched.
        AppFlow.type(l, R.id.rechedtcycle, "sunil.mail.example");
        AppFlow.click(l, R.id.utbtncustinfo);
        AppFlow.toast("Invalid Email Id.");
        UtilityGASActivityBBPS g = back(l, "GAS");
        operator(g, "MahanagarGasLimited");
        AppFlow.type(g, R.id.rechedtmobile, "210000456");
        AppFlow.type(g, R.id.rechedtamount, "640");
        AppFlow.type(g, R.id.rechedtname, "Meena Joshi");
        AppFlow.type(g, R.id.rechedtmobilecust, "9876543210");
        // Every field is filled except the bill group this operator needs, so that check fails at
        // payment.
        AppFlow.click(g, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Bill Group.");
        UtilityPostpaidActivityBBPS p = back(g, "Postpaid");
        // A 10-digit number with no known operator brings the toast on typing alone.
        AppFlow.type(p, R.id.rechedtmobile, "7012345678");
        AppFlow.toast("Sorry!!!\nOperator not available for this Mobile No.");
        // Picking the operator by hand lets the form go on past the failed lookup.
        operator(p, "RelianceJio");
        AppFlow.type(p, R.id.rechedtamount, "100");
        // The amount is already valid, so the 5-digit number is the check that fails.
        AppFlow.type(p, R.id.rechedtmobile, "70123");
        AppFlow.click(p, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Postpaid Mobile Number.");
    }

    /** The system back key returns to the BBPS menu; the menu's tile of this label opens the next screen. */
    static <T extends Activity> T back(Activity screen, String label) {
        // The back key finishes the screen, and the next activity started must be the menu.
        screen.onBackPressed();
        UtilityMenuActivityBBPS menu = AppFlow.next();
        HomeMenu.item(menu.findViewById(R.id.gridView1), label);
        T next = AppFlow.next();
        // Nothing is paid in otherScreensChecks, so every screen reached this way still shows 800.
        balance(next, "800");
        return next;
    }
}
