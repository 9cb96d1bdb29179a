/*
 * Robolectric tests of a seeded dealer's downline tasks against the stub server: PIN change,
 * balance transfer and revert, payment requests to the parent, handling child requests, and
 * creating downline users. Each test logs in through AppFlow, where the third argument selects the
 * main wallet (1) or the DMR wallet (2). It then opens a screen through the ReportsTest tile or
 * side-menu helpers, fills fields and confirms. Results are checked both on screen and through the
 * stub's stored user fields, read by user(). The reset before each test restores the seeded
 * balances the worked numbers depend on.
 */
package com.talrino.mobilerecharge;

import static com.talrino.mobilerecharge.ReportsTest.confirm;
import static com.talrino.mobilerecharge.ReportsTest.count;
import static com.talrino.mobilerecharge.ReportsTest.reply;
import static com.talrino.mobilerecharge.ReportsTest.with;
import static com.talrino.mobilerecharge.ReportsTest.fill;
import static com.talrino.mobilerecharge.ReportsTest.texts;
import static com.talrino.mobilerecharge.ReportsTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PIN change, balance transfer and revert, payment requests and new downline users of the seeded dealer 9000000012. */
@RunWith(RobolectricTestRunner.class)
public class DownlineTest {

    /**
     * DEALER is the logged-in dealer with PIN; CHILD is a seeded user in the dealer's downline.
     */
    static final String DEALER = "9000000012", PIN = "1212", CHILD = "9000001213";

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        StubServerProcess.get("/stub/reset");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS);
    }

    static String user(String mobile, String field) throws Exception {
        // Parses the stub's JSON record of a user and returns one field as a string, so balances
        // compare as text such as "1850".
        return new JSONObject(StubServerProcess.get("/stub/user?mob=" + mobile)).getString(field);
    }

    /** The first row of the list in the latest dialog. */
    static View firstRow(int listId) {
        // The list is looked up in the dialog holding it, then the wait holds until its adapter
        // exists and has at least one row.
        ListView list = with(listId).findViewById(listId);
        AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The row is built straight from the adapter, with no layout pass needed, so its buttons
        // can be clicked.
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void changedPinIsNeededAtTheNextLogin() throws Exception {
        ReportsTest.sideMenu(AppFlow.login(DEALER, PIN, 1), "Change PIN");
        // Old PIN then new PIN fill the form fields in order.
        fill(PIN, "4321");
        assertTrue(confirm().contains("Your PIN change successfully."));
        assertEquals("4321", user(DEALER, "pin"));
        LoginActivity login = AppFlow.toLogin();
        AppFlow.type(login, R.id.et_un, DEALER);
        AppFlow.type(login, R.id.et_pw, PIN);
        AppFlow.click(login, R.id.btn_login);
        // The old PIN no longer logs in, while the new one does on the next line.
        AppFlow.toast("Invalid Mobile Number or PIN.");
        assertTrue(AppFlow.login(DEALER, "4321", 1) instanceof HomeScreenActivity);
    }

    @Test
    public void dmrTransferToADownlinePickedFromTheTree() throws Exception {
        // Login 2 opens the DMR wallet: the transfer moves DMR balance only.
        Activity screen = tile(AppFlow.login(DEALER, PIN, 2), "Payment Transfer");
        AppFlow.click(screen, R.id.rechbtnchild);
        View row = firstRow(R.id.ListView01);
        assertTrue(texts(row), texts(row).contains("priya13 (Priya Nair)\n" + CHILD + "\n100"));
        // Picking the row fills the recipient, so only the amount is typed.
        row.findViewById(R.id.btntransfer).performClick();
        AppFlow.type(screen, R.id.rechedtamount, "150");
        AppFlow.click(screen, R.id.rechbtnproceed);
        assertTrue(confirm().contains("Balance Transfer Successfully. Rs 150 transferred to " + CHILD));
        // DMR balances move by 150: the dealer goes from 2000 to 1850 and the child from 100 to
        // 250, while the main balance stays at 5000.
        assertEquals("1850", user(DEALER, "dmrbalance"));
        assertEquals("250", user(CHILD, "dmrbalance"));
        assertEquals("5000", user(DEALER, "balance"));
    }

    @Test
    public void revertFromADownlinePickedFromTheList() throws Exception {
        tile(AppFlow.login(DEALER, PIN, 1), "Payment Revert");
        Dialog form = with(R.id.tableRow1my);
        ((TableRow) form.findViewById(R.id.tableRow1my)).getChildAt(1).performClick();
        View row = firstRow(R.id.ListView01);
        assertTrue(texts(row), texts(row).contains("Priya Nair\n" + CHILD + "\n200"));
        row.findViewById(R.id.LinearLayout01).performClick();
        fill(CHILD, "50");
        assertTrue(confirm().contains("Revert Successfully. Rs 50 reverted from " + CHILD));
        // The main balances move by 50: the dealer goes from 5000 to 5050 and the child from 200
        // to 150.
        assertEquals("5050", user(DEALER, "balance"));
        assertEquals("150", user(CHILD, "balance"));
    }

    @Test
    public void paymentRequestToTheParentWithItsBank() throws Exception {
        tile(AppFlow.login(DEALER, PIN, 1), "Payment Request");
        Dialog form = with(R.id.spinpayto);
        Spinner banks = form.findViewById(R.id.spinbanknam);
        // The first bank of the default payee is preselected before anything is chosen.
        assertEquals("State Bank of India - 30001234567", ((DthPayBean) banks.getSelectedItem()).getDpname());
        ((Spinner) form.findViewById(R.id.spinpayto)).setSelection(1);
        // Changing the payee reloads the bank list; the wait holds until the new payee's bank is
        // selected.
        AppFlow.waitFor(() -> "ICICI Bank - 000401234567".equals(((DthPayBean) banks.getSelectedItem()).getDpname()));
        ((Spinner) form.findViewById(R.id.spinprpaytype)).setSelection(2);
        AppFlow.waitFor(() -> true);
        // Fills the form's EditTexts in their view order with bank, account, reference, amount and
        // remarks.
        fields(form, "Axis Bank", "917010012345", "UTR1234", "2500", "Deposited");
        int count = count();
        form.findViewById(R.id.BTN_OK111).performClick();
        String reply = reply(count);
        assertTrue(reply, reply.contains("Payment Request of Rs 2500 Submitted Successfully."));
        String requests = StubServerProcess.get("/stub/list?kind=payreq");
        // A main-wallet request goes to the dealer's parent with dmr false and the chosen parent
        // bank.
        assertTrue(requests, requests.contains("\"user\":\"9000000012\",\"parent\":\"9000001214\",\"dmr\":\"false\","
                + "\"parentBankDetails\":\"ICICI Bank - 000401234567\",\"ChildBankName\":\"Axis Bank\""));
    }

    static void fields(Object screen, String... text) {
        // Collects every EditText under the window's root view through ReportsTest.find, in the
        // order find visits them.
        List<EditText> fields = new ArrayList<>();
        ReportsTest.find(screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView()
                : ((Activity) screen).getWindow().getDecorView(), fields);
        // Position i of the text matches the i-th field found; a null skips that field.
        for (int i = 0; i < text.length; i++) if (text[i] != null) fields.get(i).setText(text[i]);
    }

    @Test
    public void dmrPaymentRequestTakesTheBankFromTheList() throws Exception {
        Activity screen = tile(AppFlow.login(DEALER, PIN, 2), "Payment Request");
        // The DMR request screen loads one bank; choosing pay type 1 then fills the account number
        // from it.
        AppFlow.waitFor(() -> ((Spinner) screen.findViewById(R.id.spinbanknam)).getCount() == 1);
        ((Spinner) screen.findViewById(R.id.spinprpaytype)).setSelection(1);
        AppFlow.waitFor(() -> "30001234567".equals(((EditText) screen.findViewById(R.id.edtpraccno)).getText().toString()));
        AppFlow.type(screen, R.id.edtprutrref, "Main Branch");
        AppFlow.type(screen, R.id.edtpramnt, "1200");
        int count = count();
        AppFlow.click(screen, R.id.BTN_OK111);
        String reply = reply(count);
        assertTrue(reply, reply.contains("Payment Request of Rs 1200 Submitted Successfully."));
        String requests = StubServerProcess.get("/stub/list?kind=payreq");
        // A DMR request goes to the admin parent with dmr true, the bank from the list, and the
        // typed branch as TransferId.
        assertTrue(requests, requests.contains("\"parent\":\"admin\",\"dmr\":\"true\",\"parentBankDetails\":\"State Bank of India - 30001234567\","
                + "\"ChildBankName\":\"State Bank of India\",\"ChildAccountNo\":\"30001234567\",\"TransferId\":\"Main Branch\",\"paymentType\":\"Cash Deposit\""));
    }

    /** Opens the parent's list of child requests on a server, for 2 Dec 2024. */
    static ListView childRequests(String mobile, String pin, int server) {
        Activity screen = tile(AppFlow.login(mobile, pin, server), "ChildPayment Req.List");
        // The default date range holds no requests, so the screen first reports no data.
        AppFlow.toast("No Data Found between Selected Dates..!");
        AppFlow.type(screen, R.id.edtStartDT, "2024-12-02");
        AppFlow.type(screen, R.id.edtEndDT, "2024-12-02");
        AppFlow.click(screen, R.id.btnSubmit);
        ListView list = screen.findViewById(R.id.lazyList);
        // The wait holds until the list for the chosen day has at least one row.
        AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void childRequestCollectedWithTransferMovesTheBalance() throws Exception {
        ListView list = childRequests(DEALER, PIN, 1);
        // Row 1 is the child's NEFT request of 1000.
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(texts(row), texts(row).contains("Payment Requested\nNEFT\n1000"));
        row.findViewById(R.id.imagecollecttfr).performClick();
        Dialog accept = with(R.id.rechedtamountappr);
        EditText amount = accept.findViewById(R.id.rechedtamountappr);
        // The approval amount is prefilled as 1020.0.
        AppFlow.waitFor(() -> amount.getText().toString().equals("1020.0"));
        accept.findViewById(R.id.BTN_OK1).performClick();
        AppFlow.toast("Payment Request Approved Successfully.");
        // That amount moves from dealer to child: 5000 minus 1020 is 3980, and 200 plus 1020 is
        // 1220.
        assertEquals("3980", user(DEALER, "balance"));
        assertEquals("1220", user(CHILD, "balance"));
        AppFlow.waitFor(() -> texts(list).contains("Payment Collected With Transfer"));
    }

    @Test
    public void childRequestsCollectedAndRejectedKeepTheBalances() throws Exception {
        ListView list = childRequests(DEALER, PIN, 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.imagecollect).performClick();
        Dialog accept = with(R.id.rechedtamountappr);
        // The plain collect prefills 408.0 and only clears the child's outstanding, with no
        // balance transfer.
        AppFlow.waitFor(() -> ((EditText) accept.findViewById(R.id.rechedtamountappr)).getText().toString().equals("408.0"));
        accept.findViewById(R.id.BTN_OK1).performClick();
        AppFlow.toast("Payment Request Approved Successfully.");
        assertEquals("0", user(CHILD, "outstanding"));
        AppFlow.waitFor(() -> texts(list).contains("Payment Collected\n"));
        // Rejecting row 1 needs one confirmation and leaves the balances at their seeded 5000 and
        // 200.
        list.getAdapter().getView(1, null, list).findViewById(R.id.imagereject).performClick();
        with(R.id.BTN_OK1).findViewById(R.id.BTN_OK1).performClick();
        AppFlow.toast("Payment Request Rejected Successfully.");
        AppFlow.waitFor(() -> texts(list).contains("Payment Rejected"));
        assertEquals("5000", user(DEALER, "balance"));
        assertEquals("200", user(CHILD, "balance"));
    }

    @Test
    public void dmrChildRequestWithPartialTransferClearsTheOutstanding() throws Exception {
        // The dealer's parent logs in on the DMR wallet to handle the dealer's request.
        ListView list = childRequests("9000001214", "1414", 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.imagecollecttfrprt).performClick();
        Dialog partial = with(R.id.edttfrptamount);
        AppFlow.waitFor(() -> ((EditText) partial.findViewById(R.id.edttfrptamount)).getText().toString().equals("1030.0"));
        partial.findViewById(R.id.btntrfptoutok).performClick();
        AppFlow.toast("Payment Request Approved Successfully.");
        // A partial transfer of 1030 moves DMR balance: the parent goes from 10000 to 8970 and the
        // dealer from 2000 to 3030, and the outstanding drops to 0.
        assertEquals("8970", user("9000001214", "dmrbalance"));
        assertEquals("3030", user(DEALER, "dmrbalance"));
        assertEquals("0", user(DEALER, "outstanding"));
    }

    @Test
    public void myRequestsListTheUsersRequestsOfEachWallet() {
        String rows = ReportsTest.rows(tile(AppFlow.login(DEALER, PIN, 2), "MyPayment Req.List"), R.id.lazyList);
        // Each wallet lists only its own requests: the DMR login shows the DMR topup but not the
        // child's cash deposit.
        assertTrue(rows, rows.contains("Payment Requested") && rows.contains("DMR topup") && !rows.contains("Cash deposit"));
        String mine = ReportsTest.rows(tile(AppFlow.login(CHILD, "1313", 1), "MyPayment Req.List"), R.id.lazyList);
        assertTrue(mine, mine.contains("Cash deposit") && mine.contains("Second deposit") && !mine.contains("DMR topup"));
    }

    @Test
    public void newDownlineUserCanLogIn() throws Exception {
        Activity form = tile(AppFlow.login(DEALER, PIN, 1), "Create Downline");
        Spinner state = form.findViewById(R.id.spinState), city = form.findViewById(R.id.spinCity);
        // The wait holds until the state is preselected and its cities are loaded, before anything
        // is typed.
        AppFlow.waitFor(() -> city.getCount() == 2 && state.getSelectedItemPosition() == 1);
        AppFlow.type(form, R.id.edtUsername, "ravi77");
        AppFlow.type(form, R.id.edtFirstname, "Ravi");
        AppFlow.type(form, R.id.edtLastname, "Shah");
        // A 9-digit mobile is refused before submit; the next line supplies 10 digits.
        AppFlow.type(form, R.id.edtMobileno, "900000777");
        AppFlow.type(form, R.id.edtEmailID, "ravi@example.com");
        AppFlow.type(form, R.id.edtmasteraddress, "12 Station Road");
        // Ticking the box is why rechargeright reads true below, while sms stays false.
        AppFlow.click(form, R.id.chkbxRechargeRight);
        AppFlow.click(form, R.id.btnAdd);
        AppFlow.toast("Invalid Mobileno");
        AppFlow.type(form, R.id.edtMobileno, "9000007777");
        int count = count();
        AppFlow.click(form, R.id.btnAdd);
        String reply = reply(count);
        assertTrue(reply, reply.contains("User ravi77 registered successfully as user."));
        JSONObject user = new JSONObject(StubServerProcess.get("/stub/user?mob=9000007777"));
        // Fields are joined with "|" so one comparison covers name, parent, state, city and both
        // rights.
        assertEquals("Ravi Shah|" + DEALER + "|Gujarat|Ahmedabad|true|false", user.getString("name") + "|" + user.getString("parent") + "|"
                + user.getString("state") + "|" + user.getString("city") + "|" + user.getString("rechargeright") + "|" + user.getString("sms"));
        // The new user's PIN is read from the stub record and logs in to the home screen.
        assertTrue(AppFlow.login("9000007777", user.getString("pin"), 1) instanceof HomeScreenActivity);
    }

    @Test
    public void dmrRevertFromADownlineOfTheTree() throws Exception {
        Activity screen = tile(AppFlow.login("9000001214", "1414", 2), "Payment Revert");
        AppFlow.click(screen, R.id.rechbtnchild);
        View row = firstRow(R.id.ListView01);
        // Tapping a row's child button drills one level down the tree, from the dealer to the
        // dealer's own downline.
        assertTrue(texts(row), texts(row).contains("vijay12 (Vijay Verma)\n" + DEALER + "\n2000"));
        row.findViewById(R.id.btnchild).performClick();
        View grandchild = firstRow(R.id.ListView01);
        assertTrue(texts(grandchild), texts(grandchild).contains("priya13 (Priya Nair)\n" + CHILD));
        AppFlow.type(screen, R.id.rechedtmobile, DEALER);
        AppFlow.type(screen, R.id.rechedtamount, "500");
        AppFlow.click(screen, R.id.rechbtnproceed);
        assertTrue(confirm().contains("Revert Successfully. Rs 500 reverted from " + DEALER));
        // Revert of 500 on the DMR wallet: the parent goes from 10000 to 10500 and the dealer from
        // 2000 to 1500.
        assertEquals("10500", user("9000001214", "dmrbalance"));
        assertEquals("1500", user(DEALER, "dmrbalance"));
    }

    @Test
    public void transferChecksAndRefusalsLeaveTheBalances() throws Exception {
        Activity screen = tile(AppFlow.login(DEALER, PIN, 2), "Payment Transfer");
        // Checks run in this order: a 5-digit mobile, a missing amount, a number outside the
        // downline, then an amount above the balance.
        AppFlow.type(screen, R.id.rechedtmobile, "98765");
        AppFlow.click(screen, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Mobile Number.");
        AppFlow.type(screen, R.id.rechedtmobile, "9000000002");
        AppFlow.click(screen, R.id.rechbtnproceed);
        AppFlow.toast("Invalid Amount.");
        AppFlow.type(screen, R.id.rechedtamount, "100");
        AppFlow.click(screen, R.id.rechbtnproceed);
        assertTrue(confirm().contains("Mobile Number 9000000002 is not in your downline."));
        AppFlow.type(screen, R.id.rechedtmobile, CHILD);
        AppFlow.type(screen, R.id.rechedtamount, "5000");
        AppFlow.click(screen, R.id.rechbtnproceed);
        assertTrue(confirm().contains("Insufficient Balance."));
        // The dealer and child DMR balances stay at their seeded 2000 and 100 after every refusal.
        assertEquals("2000|100", user(DEALER, "dmrbalance") + "|" + user(CHILD, "dmrbalance"));
    }

    @Test
    public void changePinRefusesAWrongOldPinAndAShortNewOne() throws Exception {
        ReportsTest.sideMenu(AppFlow.login(DEALER, PIN, 1), "Change PIN");
        // A wrong old PIN is refused first; a 2-digit new PIN is refused next, and the stored PIN
        // stays unchanged.
        fill("9999", "4321");
        AppFlow.toast("Old Pin wrong.");
        fill(PIN, "43");
        AppFlow.toast("Invalid New Pin.");
        assertEquals(PIN, user(DEALER, "pin"));
    }

    @Test
    public void dmrPaymentRequestChecksTheForm() throws Exception {
        Activity screen = tile(AppFlow.login(DEALER, PIN, 2), "Payment Request");
        AppFlow.waitFor(() -> ((Spinner) screen.findViewById(R.id.spinbanknam)).getCount() == 1);
        ((Spinner) screen.findViewById(R.id.spinprpaytype)).setSelection(2);
        AppFlow.waitFor(() -> true);
        // Each step holds amount, bank name and reference, typed in that order, then the expected
        // toast. Empty strings clear a field, and "1,000" with a comma counts as an invalid
        // amount. The account number is never typed, so the last step fails on it.
        String[][] steps = {{"", "", "", "Please enter valid Amount."}, {"0", "", "", "Amount should not be less then 0."},
                {"1,000", "", "", "Please enter valid Amount."},
                {"500", "", "", "Please enter valid Bank Name."}, {"500", "Axis Bank", "", "Please enter valid UTF/REF No."},
                {"500", "Axis Bank", "UTR9", "Please enter valid Account No."}};
        for (String[] step : steps) {
            AppFlow.type(screen, R.id.edtpramnt, step[0]);
            AppFlow.type(screen, R.id.edtprbank, step[1]);
            AppFlow.type(screen, R.id.edtprutrref, step[2]);
            AppFlow.click(screen, R.id.BTN_OK111);
            AppFlow.toast(step[3]);
        }
        // No refused step may have stored a request on the stub.
        assertTrue(!StubServerProcess.get("/stub/list?kind=payreq").contains("UTR9"));
    }
}
