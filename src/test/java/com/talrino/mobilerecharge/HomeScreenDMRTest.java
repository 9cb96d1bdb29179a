/*
 * Drives the server-2 home for stub users: opening balance and news, the money-transfer gateway
 * chooser, the downline list, KYC and account deletion, every menu entry, and an older base screen
 * built directly. Tests log in through AppFlow and click tiles, side-menu rows or ids through
 * HomeMenu. Each result is judged by the screen HomeMenu.opened() last saw started, by the latest
 * dialog, or by toasts. The stub is reset before each test, so changes such as a deletion do not
 * carry over.
 */
package com.talrino.mobilerecharge;

import static com.talrino.mobilerecharge.HomeMenu.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrino.mobilerecharge.moneytransfer.FragmentDMTValidate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** HomeScreenActivityDMR: the home of server 2 (DMR wallet), any user type. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenDMRTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the shared stub server once for every test in this class.
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        // Restores the stub's users before each test, since the delete-account test removes one.
        StubServerProcess.get("/stub/reset");
        HomeMenu.grantLoginPermissions();
    }

    @Test
    public void opensWithDmrBalanceAndNews() {
        // On server 2 the same mobile shows its DMR wallet: 800 here, against 1500 on server 1's
        // home.
        HomeScreenActivityDMR home = AppFlow.login("9000000001", "1234", 2);
        TextView balance = home.findViewById(R.id.balancetext);
        TextView news = home.findViewById(R.id.textnews);
        AppFlow.waitFor(() -> balance.getText().toString().equals("₹ 800")
                && news.getText().toString().contains("Recharge any mobile, DTH and bill from one wallet."));
        assertEquals("dealer", ((TextView) home.findViewById(R.id.usertypetext)).getText().toString());
    }

    @Test
    public void moneyTransferOffersBothActiveGateways() {
        HomeScreenActivityDMR home = AppFlow.login("9000000001", "1234", 2);
        // Waits for the dialogs raised by the home's opening requests to close, so the
        // latestDialog below is the chooser opened by the click.
        HomeMenu.settle();
        AppFlow.click(home, R.id.textaboutu);
        Dialog chooser = AppFlow.latestDialog();
        // tv and tv2 pick the two gateways. tv2's screen is checked by its full class name rather
        // than through opened(), which keeps only the simple name.
        chooser.findViewById(R.id.tv).performClick();
        assertEquals("FragmentDMTValidateEP", opened());
        AppFlow.click(home, R.id.textaboutu);
        AppFlow.latestDialog().findViewById(R.id.tv2).performClick();
        assertEquals(FragmentDMTValidate.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downlineListShowsTheChildrenWithTheirDmrBalance() {
        HomeScreenActivityDMR home = AppFlow.login("9000000001", "1234", 2);
        // On this home the textlogout id opens the downline list, not a logout.
        AppFlow.click(home, R.id.textlogout);
        AppFlow.waitFor(() -> AppFlow.latestDialog() != null && AppFlow.latestDialog().findViewById(R.id.ListView01) != null);
        Dialog list = AppFlow.latestDialog();
        assertEquals("9000000001 - Ramesh Kumar", ((TextView) list.findViewById(R.id.texttitle110)).getText().toString());
        ListView rows = list.findViewById(R.id.ListView01);
        View row = rows.getAdapter().getView(0, null, rows);
        // Unlike the FOS list, the third line is kept and compared; it holds the child's DMR
        // balance.
        assertEquals("arjunm (Arjun Mehta)\n9000000905\n250", ((TextView) row.findViewById(R.id.spinnerTarget1)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.btnchild).getVisibility());
        // Drains the screens started so far, so the record from the first login does not mix with
        // the second.
        opened();
        HomeScreenActivityDMR none = AppFlow.login("9000000002", "2345", 2);
        AppFlow.click(none, R.id.textlogout);
        // A user with no children gets a message dialog instead of the list.
        assertEquals("Child not available.", HomeMenu.info());
    }

    @Test
    public void rejectedKycAndDeleteAccount() throws Exception {
        HomeScreenActivityDMR home = AppFlow.login("9000000907", "9077", 2);
        // A rejected KYC greets the user with a dialog whose last line is the rejection reason;
        // its OK opens the KYC edit screen.
        assertTrue(HomeMenu.info().endsWith("\nPAN card image is not clear."));
        AppFlow.latestDialog().findViewById(R.id.BTN_OK1).performClick();
        assertEquals("ActivityKYCEdit", opened());
        HomeMenu.side(home, "Delete Account");
        assertEquals("Are you sure want to Delete your account?", HomeMenu.info());
        AppFlow.latestDialog().findViewById(R.id.BTN_OK1).performClick();
        // The deletion reply arrives later, so this polls opened() until the login screen has
        // started. The stub then answers with an empty object for the removed user.
        AppFlow.waitFor(() -> "LoginActivity".equals(opened()));
        assertEquals("{}", StubServerProcess.get("/stub/user?mob=9000000907"));
    }

    @Test
    public void everyMenuItemOpensItsScreenAndBackReturnsHere() {
        HomeScreenActivityDMR home = AppFlow.login("9000000001", "1234", 2);
        HomeMenu.walk(home, false, "BBPS Utility=UtilityMenuActivityBBPS", "Last Transactions=LastTransActivityDMR",
                "Recharge Enquiry=RechEnqActivityDMR", "Payment Transfer=PaytransferActivityDMR",
                "Payment Revert=PayrevertActivityDMR", "Credit List=CreditTransActivityDMR",
                "Debit List=DebitTransActivityDMR", "Complaint List=ComplainListFragmentDMR",
                "Complaint=ComplaintActivity", "Payment Request=PayRequestActivityDMR",
                "MyPayment Req.List=PaymentreqlistmyActivityDMR", "ChildPayment Req.List=PaymentreqlistActivityDMR",
                "Offer=OffersActivity");
        HomeMenu.walk(home, true, "My Profile=MyProfile", "Change PIN=ChangepinActivity", "General Info=GeninfoActivity",
                "Bank Details=BankActivity", "About Us=AboutusActivity", "Notification=FCMmessageActivity",
                "Privacy Policy=WebViewActivityMenu");
        // Bottom-bar ids, paired by index with the screens they should start.
        HomeMenu.press(home, new int[]{R.id.textdashboard, R.id.textbalcode, R.id.btnaddbalance},
                "ReportsActivity", "DashboardSummaryDMR", "RazorPayDMRActivity");
        HomeMenu.side(home, "Bank Details");
        Activity bank = AppFlow.next();
        bank.onBackPressed();
        assertEquals("HomeScreenActivityDMR", opened());
        // Create Downline is checked for the second user; walk would fail with "no item" if that
        // user's grid lacked the tile.
        HomeMenu.walk(AppFlow.login("9000000002", "2345", 2), false, "Create Downline=CreateDownlineActivity");
    }

    /**
     * BaseActivityDMR, an older screen nothing routes to (opened here after a login): its balance enquiry, payment
     * request form and share icons send their request from a thread, so the tap returns before the reply comes.
     */
    @Test
    public void baseScreenRequestsRunOffTheUiThread() {
        AppFlow.login("9000000001", "1234", 2);
        HomeMenu.settle();
        BaseActivityDMR base = Robolectric.buildActivity(BaseActivityDMR.class).setup().get();
        HomeMenu.item(base.findViewById(R.id.lvExp), "Balance Enquiry");
        // The dialog count is taken before the OK click. An equal count right after the click
        // shows the balance dialog did not appear during the click itself; info() then waits for
        // it.
        int dialogs = ShadowDialog.getShownDialogs().size();
        AppFlow.latestDialog().findViewById(R.id.BTN_OK1).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals("Your Balance is Rs 800", HomeMenu.info());

        base.payReqMethod();
        Dialog form = AppFlow.latestDialog();
        Spinner banks = form.findViewById(R.id.spinbanknam);
        // The bank spinner has no adapter when the form opens. The list fills in later, and the
        // poll waits for its single entry.
        assertNull(banks.getAdapter());
        AppFlow.waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 1);
        // A lone dot as the amount is rejected with the invalid-amount toast.
        RechargeFlow.type(form, R.id.edtpramnt, ".");
        RechargeFlow.click(form, R.id.BTN_OK111);
        AppFlow.toast("Please enter valid Amount.");

        AppFlow.click(base, R.id.btnAboutMenu);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnppShare).performClick();
        // The toast count is taken before the WhatsApp share click. It must be unchanged right
        // after the click, and the connection-error toast is checked afterwards.
        int toasts = AppFlow.toasts().size();
        AppFlow.latestDialog().findViewById(R.id.share_whatsapp_image).performClick();
        assertEquals(toasts, AppFlow.toasts().size());
        AppFlow.toast("Server Connection Error.");
    }
}
