/*
 * Tests the main wallet's utility bill screens under Robolectric against the stub server, reset
 * before each test. open grants the permissions, logs in, builds the utility menu directly, checks
 * its balance and clicks a tile; each test then fetches a bill, checks the form it fills, pays,
 * and checks the balance left. The electricity tests also walk the screen's checks in order, each
 * toast naming the first check the current fields fail, and the water test supplies phone numbers
 * through the Contacts provider declared at the end.
 */
package com.talrino.mobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The older utility screens (main wallet), from their own start as nothing newer opens them: the utility menu
 * (balance by the "Bal" command), electricity and water bills fetched and paid, GAS through the drawer's biller grid.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        StubServerProcess.get("/stub/reset");
    }

    /** Logs in from the app's start (server 1), then starts the utility menu and opens its tile of this label. */
    static <T extends Activity> T open(String label) {
        // Granted before login, as in ReportsTest, so that no permission screen opens first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS);
        AppFlow.login("9000000001", "1234", 1);
        // The menu is built straight from its class, since the test starts it itself after login
        // instead of reaching it from another screen.
        UtilityMenuActivity menu = Robolectric.buildActivity(UtilityMenuActivity.class).setup().get();
        BbpsTest.balance(menu, "1500");
        HomeMenu.item(menu.findViewById(R.id.gridView1), label);
        return AppFlow.next();
    }

    /** Electricity: the bill fetched fills the form; the payment goes to the main wallet. */
    @Test
    public void electricityBillFetchedAndPaid() throws Exception {
        UtilityActivity s = open("Electricity");
        BbpsTest.balance(s, "1500");
        BbpsTest.operator(s, "TataPowerMumbai");
        AppFlow.type(s, R.id.rechedtmobile, "900100200");
        AppFlow.click(s, R.id.utbtncustinfo);
        Dialog info = RechargeFlow.dialog(R.id.textcustinfottl, "Electricity Customer Info");
        assertEquals("Name : Asha Nair", RechargeFlow.text(info, R.id.textdthcustname));
        assertEquals("Due Date : 22-12-2026", RechargeFlow.text(info, R.id.textdthplan));
        RechargeFlow.click(info, R.id.textdthcustclose);
        // The fetched bill has filled the amount field with 980.00; it is retyped as 980 before
        // paying.
        assertEquals("980.00", BbpsTest.text(s, R.id.rechedtamount));
        AppFlow.type(s, R.id.rechedtamount, "980");
        AppFlow.type(s, R.id.rechedtmobilecust, "9876543210");
        // 520 is 1500 less the 980 paid.
        assertTrue(BbpsTest.pay(s, "BP TataPowerMumbai 900100200-NA-NA-Asha_Nair-9876543210 980 ****", "520").contains("Account: 900100200"));
        // The stored recharge carries dmr false, so the payment came from the main wallet.
        assertTrue(StubServerProcess.get("/stub/list?kind=recharge").contains("\"dmr\":\"false\""));
    }

    /** Electricity's checks in their order, then a fast payment: told at once, the stand-in's reply as a toast, the balance refreshed. */
    @Test
    public void electricityChecksAndFastPayment() throws Exception {
        UtilityActivity s = open("Electricity");
        BbpsTest.balance(s, "1500");
        // Each click stops at the first check the fields fail: first no number, then no operator,
        // then checks that depend on the operator as it changes.
        AppFlow.click(s, R.id.utbtncustinfo);
        AppFlow.toast("Invalid Consumer/Acc No.");
        AppFlow.type(s, R.id.rechedtmobile, "12");
        AppFlow.click(s, R.id.utbtncustinfo);
        AppFlow.toast("Please Select Operator.");
        BbpsTest.operator(s, "WestBengalStateElectricity");
        AppFlow.click(s, R.id.utbtncustinfo);
        AppFlow.toast("Please enter valid Customer Mobile Number.");
        BbpsTest.operator(s, "JharkhandBijliVitranNigamLimited");
        AppFlow.click(s, R.id.utbtncustinfo);
        AppFlow.toast("Invalid Bill Group.");
        BbpsTest.operator(s, "MSEDCLimited");
        AppFlow.click(s, R.id.utbtncustinfo);
        AppFlow.toast("Invalid Bill Unit.");
        AppFlow.type(s, R.id.rechedtamount, "100");
        AppFlow.type(s, R.id.rechedtmobilecust, "9876543210");
        AppFlow.type(s, R.id.rechedtname, "Ram Lal");
        // Proceed runs its own checks, here on the account number for this operator.
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Account Number.");
        BbpsTest.operator(s, "TorrentPower-Surat");
        AppFlow.click(s, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Service Number.");
        AppFlow.type(s, R.id.rechedtmobile, "560001");
        ((android.widget.Spinner) s.findViewById(R.id.rechspincity)).setSelection(4);
        AppFlow.click(s, R.id.chkbxfastrechut);
        AppFlow.click(s, R.id.rechbtnproceed);
        // The number of toasts shown so far, so the toast at this index is the first one after
        // confirming.
        int told = AppFlow.toasts().size();
        RechargeFlow.confirm("BP TorrentPower-Surat 560001-Surat-NA-Ram_Lal-9876543210 100 ****");
        // the first toast after confirming (the stand-in's reply may already have followed it)
        assertEquals("Utility Recharge Submitted Successfully.", AppFlow.toasts().get(told));
        // The server's reply arrives later, as a toast that starts with the success text.
        AppFlow.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Bill Payment Success</br>"));
        // 1400 is 1500 less the 100 paid.
        BbpsTest.balance(s, "1400");
    }

    /** A contact picked for this button's field (request code) puts its last ten digits there. */
    static void pick(Activity s, int button, String number) {
        // Registers the Contacts provider under the contacts authority, so the app's query after
        // the pick reaches it.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Contacts.number = number;
        AppFlow.click(s, button);
        ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick with a data URI; the provider returns the set number whatever URI is
        // asked for.
        shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
    }

    /** Water: the numbers come from contacts; the bill (fetched by the board's code) is paid; the balance is the JSON one. */
    @Test
    public void waterBillFetchedAndPaid() throws Exception {
        UtilityWaterActivity s = open("Water");
        BbpsTest.balance(s, "1500");
        BbpsTest.operator(s, "DelhiJalBoard-Online");
        // This number has nine digits in all, fewer than ten, so the field stays empty and the
        // number is typed by hand.
        pick(s, R.id.rechbtnphbook, "+91 70123-45");
        assertEquals("", BbpsTest.text(s, R.id.rechedtmobile));
        AppFlow.type(s, R.id.rechedtmobile, "7012345");
        // The digits are 919876543210, twelve in all, and the last ten give 9876543210.
        pick(s, R.id.rechbtnphbookcust, "+91 98765-43210");
        assertEquals("9876543210", BbpsTest.text(s, R.id.rechedtmobilecust));
        AppFlow.click(s, R.id.utbtncustinfo);
        Dialog info = RechargeFlow.dialog(R.id.textcustinfottl, "Water Customer Info");
        assertEquals("7012345 - DelhiJalBoard-Online", RechargeFlow.text(info, R.id.textdthoperator));
        assertEquals("Bill Amount : 450.00", RechargeFlow.text(info, R.id.textdthmonthrech));
        RechargeFlow.click(info, R.id.textdthcustclose);
        assertEquals("Harish Gupta", BbpsTest.text(s, R.id.rechedtname));
        AppFlow.type(s, R.id.rechedtamount, "450");
        // 1050 is 1500 less the 450 paid.
        BbpsTest.pay(s, "BP DelhiJalBoard-Online 7012345-NA-NA-Harish_Gupta-9876543210 450 ****", "1050");
    }

    /** GAS: the biller grid, the biller's rules, its bill (fetched into the amount) and the "GB" payment. */
    @Test
    public void gasBillerRulesBillAndPayment() throws Exception {
        UtilityGASActivity s = open("GAS");
        // Picks the biller from the grid in the newest dialog; the biller's form is then the
        // newest dialog.
        HomeMenu.item(AppFlow.latestDialog().findViewById(R.id.gridoperator), "IndraprastGas");
        Dialog form = AppFlow.latestDialog();
        assertEquals("PartialPay=N\nCustomerBillUpdation=Y\nParameter=BP Number==10\nDueDate=Y", RechargeFlow.text(form, R.id.textViewrules));
        // field returns the EditText that is the first child of the given row; row 1 takes the
        // number that appears in the confirmation text.
        field(form, R.id.tableRow1my).setText("5000123456");
        // Fetches the bill, which shows a Customer Info dialog.
        RechargeFlow.click(form, R.id.textViewplanrrh);
        Dialog info = RechargeFlow.dialog(R.id.textcustinfottl, "Customer Info");
        assertEquals("Cust Name : Pooja Singh", RechargeFlow.text(info, R.id.textdthcustname));
        assertEquals("Bill Amount : 712", RechargeFlow.text(info, R.id.textdthmonthrech));
        RechargeFlow.click(info, R.id.textdthcustclose);
        // Once the info dialog is closed, row 6 holds the fetched amount of 712.
        assertEquals("712", field(form, R.id.tableRow6my).getText().toString());
        // OK with no name filled in stops at the name check.
        RechargeFlow.click(form, R.id.BTN_OK);
        AppFlow.toast("Invalid Customer Name.");
        field(form, R.id.tableRow3my).setText("Pooja Singh");
        // A five-digit number is refused as a mobile number.
        field(form, R.id.tableRow5my).setText("98765");
        RechargeFlow.click(form, R.id.BTN_OK);
        AppFlow.toast("Invalid Customer Mobile Number.");
        field(form, R.id.tableRow5my).setText("9876543210");
        RechargeFlow.click(form, R.id.BTN_OK);
        RechargeFlow.confirm("GB IndraprastGas 5000123456-NA-NA-Pooja_Singh-9876543210 712 ****");
        assertTrue(HomeMenu.info().startsWith("Bill Payment Success</br>Biller: IndraprastGas"));
        // Reads the balance from the user record with a regex capture, and replaceAll returns the
        // whole text if the key is missing; 1500 less 712 is 788.
        assertEquals("788", StubServerProcess.get("/stub/user?mob=9000000001").replaceAll(".*\"balance\":\"([^\"]*)\".*", "$1"));
    }

    static EditText field(Dialog d, int row) {
        return (EditText) ((TableRow) d.findViewById(row)).getChildAt(0);
    }

    /** The phone's contacts: one phone number, the last one given. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so pick can set it before the click and the provider instance that Robolectric
         * creates reads it.
         */
        static String number;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI, projection or selection, gets one row whose data1
            // column holds number.
            MatrixCursor c = new MatrixCursor(new String[] {"data1"});
            c.addRow(new Object[] {number});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
