/*
 * Drives the server-1 home of dealer and retail users against the stub server. It covers the
 * balance, news and banner slider on opening, and the KYC dialogs for rejected, missing and
 * pending KYC. It also covers the AePS status check, account deletion, logout, the loan tiles, and
 * every grid, side-menu, bottom-bar and reports entry. Each test logs a stub user in with AppFlow
 * and checks outcomes through the started-screen record HomeMenu.opened() drains, the latest
 * dialog, or stub queries. Stub changes made inside a test, such as the AePS status or a PIN, are
 * undone by the reset before the next test.
 */
package com.talrino.mobilerecharge;

import static com.talrino.mobilerecharge.HomeMenu.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarteist.autoimageslider.SliderView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HomeScreenActivity: the dealer/user home of server 1. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @BeforeClass
    public static void server() throws Exception {
        // One stub server serves the class and is started before any test.
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        // Resets stub users and settings that earlier tests changed.
        StubServerProcess.get("/stub/reset");
        HomeMenu.grantLoginPermissions();
    }

    @Test
    public void opensWithBalanceNewsAndBanners() {
        HomeScreenActivity home = AppFlow.login("9000000001", "1234", 1);
        TextView balance = home.findViewById(R.id.balancetext);
        TextView news = home.findViewById(R.id.textnews);
        AppFlow.waitFor(() -> balance.getText().toString().equals("₹ 1500")
                && news.getText().toString().contains("Recharge any mobile, DTH and bill from one wallet."));
        SliderView slider = home.findViewById(R.id.banner_slider1);
        // The slider fills after the screen opens, so the poll waits for its one child view and a
        // loaded image.
        AppFlow.waitFor(() -> slider.getChildCount() == 1
                && ((ImageView) slider.findViewById(R.id.iv_auto_image_slider)).getDrawable() != null);
        // The banner list kept in AppUtils holds two entries at this point.
        assertEquals(2, AppUtils.bannerlist.size());
        slider.getChildAt(0).performClick();
        // A banner click starts a view intent with no component, so opened() reports its action
        // and URL.
        assertEquals("android.intent.action.VIEW https://offers.example/festival", opened());
    }

    @Test
    public void rejectedKycCompletesOnTheEditPage() {
        AppFlow.login("9000000907", "9077", 1);
        // The rejected-KYC dialog ends with the reason, and its OK leads to the KYC edit screen.
        assertTrue(HomeMenu.info().endsWith("\nPAN card image is not clear."));
        AppFlow.latestDialog().findViewById(R.id.BTN_OK1).performClick();
        assertEquals("ActivityKYCEdit", opened());
    }

    @Test
    public void kycNotDoneOpensTheKycForm() {
        AppFlow.login("9000000908", "9088", 1);
        // Without KYC, the same dialog's OK leads to the KYC form instead.
        assertTrue(HomeMenu.info().startsWith("Your KYC is not done yet."));
        AppFlow.latestDialog().findViewById(R.id.BTN_OK1).performClick();
        assertEquals("ActivityKYCComplete", opened());
    }

    @Test
    public void pendingKycOnlyLetsTheUserLeave() {
        HomeScreenActivity home = AppFlow.login("9000000906", "9066", 1);
        assertTrue(HomeMenu.info().startsWith("Your KYC status is Pending."));
        Dialog dialog = AppFlow.latestDialog();
        // Pending KYC hides OK, so the only way out is Cancel, which finishes the home.
        assertEquals(View.GONE, dialog.findViewById(R.id.BTN_OK1).getVisibility());
        dialog.findViewById(R.id.BTN_CANCEL1).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aepsOpensWhenTheAdminHasItUpAndSaysDownOtherwise() throws Exception {
        HomeScreenActivity home = AppFlow.login("9000000001", "1234", 1);
        // With AePS up, this id starts the AePS validation screen and the home finishes; the poll
        // waits until it is finishing.
        AppFlow.click(home, R.id.textaboutu);
        AppFlow.waitFor(() -> home.isFinishing());
        assertEquals("AepsDmtValidate", opened());
        // Here the textlogout id opens the AePS transaction list.
        AppFlow.click(home, R.id.textlogout);
        AppFlow.waitFor(() -> "AepsTxnList".equals(opened()));
        // The admin switch is turned off in the stub, so the same click now shows the down message
        // instead.
        StubServerProcess.get("/stub/set?mob=9000000001&aepsstatus=False");
        AppFlow.click(home, R.id.textaboutu);
        assertEquals("AePS is now Down from Admin. Please try after sometime.", HomeMenu.info());
    }

    @Test
    public void deleteAccountRemovesTheUserAndGoesToLogin() throws Exception {
        HomeScreenActivity home = AppFlow.login("9000000910", "9100", 1);
        HomeMenu.side(home, "Delete Account");
        assertEquals("Are you sure want to Delete your account?", HomeMenu.info());
        AppFlow.latestDialog().findViewById(R.id.BTN_OK1).performClick();
        LoginActivity login = AppFlow.next();
        assertEquals("{}", StubServerProcess.get("/stub/user?mob=9000000910"));
        // Deleting removes the user from the stub and adds the number to its removed-user list;
        // the login screen then shows an empty PIN.
        assertTrue(StubServerProcess.get("/stub/list?kind=removeduser").contains("9000000910"));
        assertEquals("", ((TextView) login.findViewById(R.id.et_pw)).getText().toString());
    }

    @Test
    public void logoutKeepsTheNumberButForgetsThePin() {
        HomeScreenActivity home = AppFlow.login("9000000001", "1234", 1);
        AppFlow.click(home, R.id.imgmenuleft);
        AppFlow.latestDialog().findViewById(R.id.imglogoutmenu).performClick();
        LoginActivity login = AppFlow.next();
        // This home's side-menu logout keeps the number but clears the PIN, unlike the FOS home.
        assertEquals("9000000001", ((TextView) login.findViewById(R.id.et_un)).getText().toString());
        assertEquals("", ((TextView) login.findViewById(R.id.et_pw)).getText().toString());
    }

    @Test
    public void loanCardOpensThePartnerScreenWithTheUsersDetails() throws Exception {
        HomeScreenActivity home = AppFlow.login("9000000910", "9100", 1);
        HomeMenu.tile(home, "Loan-Credit Card");
        // The loan tile opens the Flutter screen after the user's details come back.
        AppFlow.waitFor(() -> "FlutterActivity".equals(opened()));
        // Once the stub's PIN differs from the one used to log in, the same tile gets no usable
        // data and shows the error.
        StubServerProcess.get("/stub/set?mob=9000000910&pin=1111");
        HomeMenu.tile(home, "Loan-Credit Card");
        assertEquals("Proper data not available from server.", HomeMenu.info());
        HomeMenu.tile(home, "AxisBank CreditCard");
        // This tile starts a view intent, so opened() returns the action and the bank URL.
        assertEquals("android.intent.action.VIEW https://web.axisbank.co.in/DigitalChannel/WebForm/?ipa134", opened());
    }

    @Test
    public void everyMenuItemOpensItsScreen() {
        HomeScreenActivity home = AppFlow.login("9000000001", "1234", 1);
        HomeMenu.walk(home, false, "Recharge=RechargeSpeedActivity", "DTH=DTHActivity", "Postpaid=PostpaidActivity",
                "Speed Recharge=RechargeSpeedActivity", "Speed DTH=DTHSpeedActivity", "Shopping Voucher=voucherActivity",
                "Last Transactions=LastTransActivity", "Refurbish GreenMobile=RefurbishMobileActivity",
                "My Incentive=myIncentiveActivity", "Recharge Enquiry=RechEnqActivity",
                "Payment Transfer=PaytransferActivity", "Payment Revert=PayrevertActivity",
                "DTH Booking=DTHBookingActivity", "Credit List=CreditTransActivity", "Debit List=DebitTransActivity",
                "Complaint List=ComplainListFragment", "Complaint=ComplaintActivity",
                "Create Downline=CreateDownlineActivity", "Payment Request=PayRequestActivity",
                "MyPayment Req.List=PaymentreqlistmyActivity", "ChildPayment Req.List=PaymentreqlistActivity",
                "Offer=OffersActivity");
        HomeMenu.walk(home, true, "My Profile=MyProfile", "Change PIN=ChangepinActivity", "General Info=GeninfoActivity",
                "Bank Details=BankActivity", "About Us=AboutusActivity", "Notification=FCMmessageActivity",
                "Privacy Policy=WebViewActivityMenu");
        // Each bottom id sits in its own one-element row, read as bottom[i][0] and paired with
        // names[i].
        int[][] bottom = {{R.id.textdashboard}, {R.id.textbalcode}, {R.id.btnaddbalance}};
        String[] names = {"ReportsActivity", "DashboardSummary", "RazorPayDMRActivity"};
        for (int i = 0; i < names.length; i++) {
            AppFlow.click(home, bottom[i][0]);
            // This home's balance id starts DashboardSummary, whereas the DMR home starts
            // DashboardSummaryDMR.
            assertEquals(names[i], opened());
        }
    }

    @Test
    public void reportsOpenTheirReportsAndBackReturnsHome() {
        HomeScreenActivity home = AppFlow.login("9000000002", "2345", 1);
        AppFlow.click(home, R.id.textdashboard);
        ReportsActivity reports = AppFlow.next();
        // walk looks up R.id.gridmenu on whatever activity it is given, so the reports screen's
        // grid is walked like the home grid.
        HomeMenu.walk(reports, false, "Daily Report=DailyStatementReportsActivity", "Statement Report=StatementReportActivity",
                "Recharge Report=RechargeReportActivity", "Credit Report=CreditReportsActivity",
                "Debit Report=DebitReportsActivity", "Refund Report=RefundReportsActivity",
                "Operator Commission Report=CommissionReportsActivity",
                "Recharge Commission Report=CommRechargeReportsActivity");
        reports.onBackPressed();
        // Going back from reports starts the home again, which opened() records.
        assertEquals("HomeScreenActivity", opened());
        HomeMenu.side(home, "About Us");
        Activity about = AppFlow.next();
        about.onBackPressed();
        assertEquals("HomeScreenActivity", opened());
    }
}
