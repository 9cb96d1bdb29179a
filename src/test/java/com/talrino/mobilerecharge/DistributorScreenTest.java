/*
 * Tests the server-1 home screen on Robolectric against StubServerProcess, reset before each test,
 * with login permissions granted each time. Most tests log in as distributor 9000000004 with PIN
 * 4567 and work the home's tiles and menus through HomeMenu. They cover the balance and news, the
 * downline list with search and drill-down, putting off an optional KYC prompt, a payment transfer
 * checked on both users' wallets, and the external cards. The last test checks that every menu
 * item starts its screen and that back returns to this home. opened() reports the started screens
 * in turn, and a null after the last one shows nothing else started.
 */
package com.talrino.mobilerecharge;

import static com.talrino.mobilerecharge.HomeMenu.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DistributorScreenActivity: the server-1 home of distributors and every type but dealer, user and FOS. */
@RunWith(RobolectricTestRunner.class)
public class DistributorScreenTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        StubServerProcess.get("/stub/reset");
        // Granted anew after each reset, before any login.
        HomeMenu.grantLoginPermissions();
    }

    static String row(ListView rows, int i) {
        // A null convert view makes the adapter build a fresh row, whose text holds user name with
        // name in parentheses, mobile and balance on three lines.
        View row = rows.getAdapter().getView(i, null, rows);
        return ((TextView) row.findViewById(R.id.spinnerTarget1)).getText().toString();
    }

    @Test
    public void opensWithBalanceAndNews() {
        DistributorScreenActivity home = AppFlow.login("9000000004", "4567", 1);
        TextView balance = home.findViewById(R.id.balancetext);
        TextView news = home.findViewById(R.id.textnews);
        // The balance carries the rupee sign and a space before the number.
        AppFlow.waitFor(() -> balance.getText().toString().equals("₹ 25000")
                && news.getText().toString().contains("Recharge any mobile, DTH and bill from one wallet."));
    }

    @Test
    public void downlineListSearchesAndDrillsDown() {
        DistributorScreenActivity home = AppFlow.login("9000000004", "4567", 1);
        HomeMenu.tile(home, "Downline List");
        // Waits for a dialog that holds a list, since the downline list loads after the tile is
        // pressed.
        AppFlow.waitFor(() -> AppFlow.latestDialog() != null && AppFlow.latestDialog().findViewById(R.id.ListView01) != null);
        Dialog list = AppFlow.latestDialog();
        // The title joins the distributor's mobile and name.
        assertEquals("9000000004 - Mahesh Shah", ((TextView) list.findViewById(R.id.texttitle110)).getText().toString());
        ListView rows = list.findViewById(R.id.ListView01);
        assertEquals(2, rows.getAdapter().getCount());
        // The first downline row shows a balance of 1200.
        assertEquals("kirandesai (Kiran Desai)\n9000000901\n1200", row(rows, 0));
        ((EditText) list.findViewById(R.id.EditText01)).setText("joshi");
        // The search button filters the rows by the typed text, leaving one.
        list.findViewById(R.id.rechbtnhghtariff).performClick();
        AppFlow.waitFor(() -> rows.getAdapter().getCount() == 1);
        assertTrue(row(rows, 0).startsWith("meenaj (Meena Joshi)\n9000000902\n"));
        ((EditText) list.findViewById(R.id.EditText01)).setText("");
        list.findViewById(R.id.rechbtnhghtariff).performClick();
        // An empty search brings back both rows.
        AppFlow.waitFor(() -> rows.getAdapter().getCount() == 2);
        View kiran = rows.getAdapter().getView(0, null, rows);
        // The child button shows only on a row that has its own downline.
        assertEquals(View.VISIBLE, kiran.findViewById(R.id.btnchild).getVisibility());
        kiran.findViewById(R.id.btnchild).performClick();
        // The drill-down opens a second dialog rather than refilling the first.
        AppFlow.waitFor(() -> AppFlow.latestDialog() != list && AppFlow.latestDialog().findViewById(R.id.ListView01) != null);
        ListView below = AppFlow.latestDialog().findViewById(R.id.ListView01);
        assertEquals(1, below.getAdapter().getCount());
        assertTrue(row(below, 0).startsWith("ravinair (Ravi Nair)\n9000000903\n"));
        // A row with no downline of its own hides the child button.
        assertEquals(View.GONE, below.getAdapter().getView(0, null, below).findViewById(R.id.btnchild).getVisibility());
    }

    @Test
    public void optionalKycCanBePutOff() {
        // This user's KYC is not done, so an info dialog comes up at login.
        DistributorScreenActivity home = AppFlow.login("9000000909", "9099", 1);
        assertTrue(HomeMenu.info().startsWith("Your KYC is not done yet."));
        // Cancel puts the KYC off without closing the home.
        AppFlow.latestDialog().findViewById(R.id.BTN_CANCEL1).performClick();
        assertFalse(home.isFinishing());
        // The choice is kept in the default preferences as NO under askkycpref.
        assertEquals("NO", PreferenceManager.getDefaultSharedPreferences(home).getString("askkycpref", ""));
    }

    @Test
    public void paymentTransferMovesTheMainWalletsOnly() throws Exception {
        ReportsTest.tile(AppFlow.login("9000000004", "4567", 1), "Payment Transfer");
        Dialog form = AppFlow.latestDialog();
        TableRow mobileRow = form.findViewById(R.id.tableRow1my);
        // Child 1 of the mobile row is the picker icon; it must be shown and laid out with a
        // width.
        View icon = mobileRow.getChildAt(1);
        assertTrue(icon.isShown() && icon.getWidth() > 0);
        icon.performClick();
        AppFlow.waitFor(() -> AppFlow.latestDialog() != form && AppFlow.latestDialog().findViewById(R.id.ListView01) != null);
        ListView rows = AppFlow.latestDialog().findViewById(R.id.ListView01);
        View kiran = rows.getAdapter().getView(0, null, rows);
        assertEquals("Kiran Desai|Meena Joshi", ((TextView) kiran.findViewById(R.id.textname)).getText() + "|"
                + ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.textname)).getText());
        // Tapping a row copies its mobile into the field at child 0.
        kiran.findViewById(R.id.LinearLayout01).performClick();
        EditText mobile = (EditText) mobileRow.getChildAt(0);
        assertEquals("9000000901", mobile.getText().toString());
        ReportsTest.fill(mobile.getText().toString(), "260");
        assertTrue(ReportsTest.confirm().contains("Balance Transfer Successfully. Rs 260 transferred to 9000000901"));
        // 25000 − 260 = 24740 on the distributor and 1200 + 260 = 1460 on the downline, while both
        // DMR balances, 5000 and 300, stay as they were.
        assertEquals("24740|5000|1460|300", DownlineTest.user("9000000004", "balance") + "|" + DownlineTest.user("9000000004", "dmrbalance")
                + "|" + DownlineTest.user("9000000901", "balance") + "|" + DownlineTest.user("9000000901", "dmrbalance"));
    }

    @Test
    public void loanCardAndAxisCard() {
        DistributorScreenActivity home = AppFlow.login("9000000004", "4567", 1);
        HomeMenu.tile(home, "Loan-Credit Card");
        // The loan tile starts FlutterActivity.
        AppFlow.waitFor(() -> "FlutterActivity".equals(opened()));
        HomeMenu.tile(home, "AxisBank CreditCard");
        // This tile starts a VIEW intent on a web address.
        assertEquals("android.intent.action.VIEW https://web.axisbank.co.in/DigitalChannel/WebForm/?ipa134", opened());
    }

    @Test
    public void everyMenuItemOpensItsScreenAndBackReturnsHere() {
        DistributorScreenActivity home = AppFlow.login("9000000004", "4567", 1);
        // Each label=Activity pair names a menu item and the screen it must start, with back then
        // returning here.
        HomeMenu.walk(home, false, "Payment Transfer=PaytransferActivity", "Payment Revert=PayrevertActivity",
                "Refurbish GreenMobile=RefurbishMobileActivity", "Credit List=CreditTransActivity", "Debit List=DebitTransActivity",
                "Complaint List=ComplainListFragment", "Create Downline=CreateDownlineActivity",
                "Payment Request=PayRequestActivity", "MyPayment Req.List=PaymentreqlistmyActivity",
                "ChildPayment Req.List=PaymentreqlistActivity");
        // The second set of pairs goes through HomeMenu.walk with its flag set to true.
        HomeMenu.walk(home, true, "My Profile=MyProfile", "Change PIN=ChangepinActivity", "General Info=GeninfoActivity",
                "Bank Details=BankActivity", "About Us=AboutusActivity", "Notification=FCMmessageActivity");
        // The five view ids pair in order with the five activity names.
        HomeMenu.press(home, new int[]{R.id.textdashboard, R.id.textbalcode, R.id.textaboutu, R.id.textlogout, R.id.btnaddbalance},
                "ReportsActivity", "LastTransActivity", "RechEnqActivity", "DashboardSummary", "RazorPayDMRActivity");
        AppFlow.click(home, R.id.imgmenuleft);
        // The logout icon in the left menu dialog starts LoginActivity.
        AppFlow.latestDialog().findViewById(R.id.imglogoutmenu).performClick();
        assertEquals("LoginActivity", opened());
        HomeMenu.side(home, "About Us");
        Activity about = AppFlow.next();
        // Back from that screen must start DistributorScreenActivity.
        about.onBackPressed();
        assertEquals("DistributorScreenActivity", opened());
        // A further opened() returns null: no other screen was started.
        assertNull(opened());
    }
}
