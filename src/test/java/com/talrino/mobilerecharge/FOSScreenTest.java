/*
 * Exercises the field-sales home reached by logging in to server 1. Each test resets the stub
 * server, logs a stub user in and drives the screen through the HomeMenu and AppFlow helpers.
 * Checks read the screens that HomeMenu.opened() finds started (and drains), the latest shown
 * dialog, and view text.
 */
package com.talrino.mobilerecharge;

import static com.talrino.mobilerecharge.HomeMenu.opened;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FOSScreenActivity: the server-1 home of field sales (FOS) users. */
@RunWith(RobolectricTestRunner.class)
public class FOSScreenTest {

    @BeforeClass
    public static void server() throws Exception {
        // One stub server serves the whole class and is started before any test runs.
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        // Resetting before each test undoes stub changes made by earlier tests.
        StubServerProcess.get("/stub/reset");
        // Without these grants, a permission screen would open ahead of the login.
        HomeMenu.grantLoginPermissions();
    }

    @Test
    public void showsTheBalanceOnOpenAndOnEnquiry() {
        // Mobile, PIN and server 1; this stub user lands on the FOS home.
        FOSScreenActivity home = AppFlow.login("9000000003", "3456", 1);
        TextView balance = home.findViewById(R.id.balancetext);
        TextView news = home.findViewById(R.id.textnews);
        // Balance and news arrive after the screen opens, so the check polls until both texts are
        // set.
        AppFlow.waitFor(() -> balance.getText().toString().equals("₹ 2000")
                && news.getText().toString().contains("Recharge any mobile, DTH and bill from one wallet."));
        HomeMenu.tile(home, "Balance Enquiry");
        assertEquals("Your Balance is Rs 2000", HomeMenu.info());
    }

    @Test
    public void childListShowsTheDownlineWithoutDrillDown() {
        FOSScreenActivity home = AppFlow.login("9000000003", "3456", 1);
        HomeMenu.tile(home, "Child List");
        AppFlow.waitFor(() -> AppFlow.latestDialog() != null && AppFlow.latestDialog().findViewById(R.id.ListView01) != null);
        Dialog list = AppFlow.latestDialog();
        assertEquals("9000000003 - Suresh Patel", ((TextView) list.findViewById(R.id.texttitle110)).getText().toString());
        ListView rows = list.findViewById(R.id.ListView01);
        View row = rows.getAdapter().getView(0, null, rows);
        // The regex drops the row's last newline and everything after it, so only name and number
        // are compared; for example "a\nb\nc" becomes "a\nb".
        assertEquals("poojai (Pooja Iyer)\n9000000904", ((TextView) row.findViewById(R.id.spinnerTarget1)).getText().toString()
                .replaceAll("\n[^\n]*$", ""));
        // A hidden child button means the row offers no drill-down into that child's own downline.
        assertEquals(View.GONE, row.findViewById(R.id.btnchild).getVisibility());
    }

    @Test
    public void bottomLogoutForgetsNumberAndPin() {
        FOSScreenActivity home = AppFlow.login("9000000003", "3456", 1);
        AppFlow.click(home, R.id.textlogout);
        LoginActivity login = AppFlow.next();
        // Unlike the dealer home's logout, this one leaves both the number and PIN fields empty.
        assertEquals("", ((TextView) login.findViewById(R.id.et_un)).getText().toString());
        assertEquals("", ((TextView) login.findViewById(R.id.et_pw)).getText().toString());
    }

    @Test
    public void everyMenuItemOpensItsScreenAndBackReturnsHere() {
        FOSScreenActivity home = AppFlow.login("9000000003", "3456", 1);
        HomeMenu.walk(home, false, "Payment Transfer=PaytransferActivity", "Payment Revert=PayrevertActivity",
                "Credit List=CreditTransActivity", "Debit List=DebitTransActivity", "My Profile=MyProfile",
                "Create Downline=CreateDownlineActivity", "Change PIN=ChangepinActivity");
        HomeMenu.walk(home, true, "My Profile=MyProfile", "Change PIN=ChangepinActivity", "General Info=GeninfoActivity",
                "Bank Details=BankActivity", "About Us=AboutusActivity", "Notification=FCMmessageActivity",
                "Privacy Policy=WebViewActivityMenu");
        // ids and screens are paired by index, so screens needs at least as many entries as ids.
        HomeMenu.press(home, new int[]{R.id.textdashboard, R.id.textbalcode, R.id.textaboutu},
                "FOSstatementsActivityDMR", "OffersActivity", "AboutusActivity");
        AppFlow.click(home, R.id.imgmenuleft);
        AppFlow.latestDialog().findViewById(R.id.imglogoutmenu).performClick();
        assertEquals("LoginActivity", opened());
        // opened() reporting FOSScreenActivity after the back press shows that going back starts
        // the home again rather than only finishing.
        AppFlow.click(home, R.id.textaboutu);
        Activity about = AppFlow.next();
        about.onBackPressed();
        assertEquals("FOSScreenActivity", opened());
        HomeMenu.side(home, "Bank Details");
        Activity bank = AppFlow.next();
        bank.onBackPressed();
        assertEquals("FOSScreenActivity", opened());
    }
}
