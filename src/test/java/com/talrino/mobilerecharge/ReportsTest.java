/*
 * Drives the app's report, list and enquiry screens under Robolectric as logged-in users, against
 * the stub server that StubServerProcess runs in its own process and that is reset before each
 * test. The report helper logs in, opens a menu tile and may type dates and submit; rows then
 * waits for a list to fill and flattens every row's text through texts, one text per line, and the
 * tests assert on that string. Dialog replies are found by index in Robolectric's list of shown
 * dialogs: a test records count() before clicking, and shown and reply look only at dialogs shown
 * after it, newest first.
 */
package com.talrino.mobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Reports of the seeded dealer 9000000012 (recharges and wallet movements of 2 and 3 Dec 2024 in the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * The dealer account most tests log in as; the tests that read the DMR wallet pass 2 rather
     * than 1 as the third argument to AppFlow.login.
     */
    static final String DEALER = "9000000012", PIN = "1212";
    /**
     * The same file StubServerProcess appends the server process's output to; tests take its
     * length before acting, so serverLog returns only what was logged after that point.
     */
    static final File SERVER_LOG = new File("target/stub-server.log");

    @BeforeClass
    public static void server() throws Exception {
        // start returns at once when the server is already up and marked started in this JVM, so
        // every test class may call it.
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        // Resetting before each test removes data that earlier tests added, such as recharges,
        // transfers and complaints; get also calls AppFlow.endEarlierTest before sending the
        // request.
        StubServerProcess.get("/stub/reset");
        // the user has granted what the login screen asks for (else TedPermission's screen opens first)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS);
    }

    /** The requests the stand-in server logged (method, URL with its query, POST body) after the first start bytes. */
    static String serverLog(long start) throws Exception {
        byte[] log = Files.readAllBytes(SERVER_LOG.toPath());
        // Decodes only the bytes from start to the end of the file; if nothing was logged since
        // start was taken, the result is an empty string.
        return new String(log, (int) start, log.length - (int) start, StandardCharsets.UTF_8);
    }

    /** Clicks the tile of a menu grid (R.id.gridmenu) by its title and returns the screen it opens. */
    static <T extends Activity> T tile(Activity screen, String title) {
        GridView grid = screen.findViewById(R.id.gridmenu);
        // Items are compared with equals against the title, so only an item equal to that string
        // matches, and the loop returns on the first match.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (title.equals(grid.getAdapter().getItem(i))) {
                // A click with a null view at position i and id i is enough to fire the grid's
                // item listener.
                grid.performItemClick(null, i, i);
                return AppFlow.next();
            }
        // Reaching this point means no item equals the title, so the test fails with an error that
        // names it.
        throw new AssertionError("no tile " + title);
    }

    /** The texts of a view and all its children, one a line. */
    static String texts(View v) {
        // A TextView, which includes EditText and Button, adds its text and a newline; for
        // example, a "Recharges" label followed by "299" gives "Recharges\n299\n", the form the
        // assertions match.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof AdapterView) {
            Adapter a = ((AdapterView<?>) v).getAdapter();
            // Each item view is built fresh through the adapter instead of being read from the
            // list's children, so every row counts, not only those laid out on screen; a null
            // adapter gives an empty string.
            for (int i = 0; a != null && i < a.getCount(); i++) sb.append(texts(a.getView(i, null, (ViewGroup) v)));
        } else if (v instanceof ViewGroup) {
            // Other groups are searched in child order; views that are neither, such as images,
            // add nothing.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Waits until the list has rows, then returns their texts. */
    static String rows(Activity screen, int listId) {
        ListView list = screen.findViewById(listId);
        // The adapter may be set or filled only after the server replies, so the texts are read
        // only once it is set and has at least one row.
        AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return texts(list);
    }

    /** The number of dialogs shown so far. */
    static int count() {
        // Robolectric keeps every dialog shown in the test, dismissed ones too, in the order
        // shown, so this size works as a marker: dialogs at that index or later appeared after it
        // was taken.
        return ShadowDialog.getShownDialogs().size();
    }

    /** Waits for the newest showing dialog, of those shown after the first from ones, that matches; returns it. */
    static Dialog shown(int from, Predicate<Dialog> match) {
        // A one-element array lets the lambda hand back the dialog, because a captured local must
        // be effectively final.
        Dialog[] found = new Dialog[1];
        AppFlow.waitFor(() -> {
            List<Dialog> all = ShadowDialog.getShownDialogs();
            // Scans from the newest down to index from, so the newest match wins and dialogs shown
            // earlier are ignored; the assignment in the return stores the dialog and the non-null
            // test yields true, which ends the wait, while dialogs no longer showing are skipped.
            for (int i = all.size() - 1; i >= from; i--)
                if (all.get(i).isShowing() && match.test(all.get(i))) return (found[0] = all.get(i)) != null;
            return false;
        });
        return found[0];
    }

    /** The texts of the first dialog shown after the first count ones that is no progress dialog. */
    static String reply(int count) {
        // Skips ProgressDialogs and any dialog whose whole text is empty or is just "Please
        // wait..." with its newline, since the group in the pattern is optional; the newest other
        // dialog shown after count is taken as the reply.
        return texts(shown(count, d -> !(d instanceof ProgressDialog)
                && !texts(d.getWindow().getDecorView()).matches("(Please wait...\\n)?")).getWindow().getDecorView());
    }

    /** The newest showing dialog that holds the view. */
    static Dialog with(int id) {
        // Starts from index 0, so any showing dialog counts, newest first.
        return shown(0, d -> d.findViewById(id) != null);
    }

    /**
     * Logs in as the dealer on 1, opens the dashboard and then the titled tile; with from null
     * nothing is typed or submitted, and with only to null just the start date is typed before
     * submitting.
     */
    static Activity report(String title, String from, String to) {
        Activity home = AppFlow.login(DEALER, PIN, 1);
        AppFlow.click(home, R.id.textdashboard);
        Activity report = tile(AppFlow.next(), title);
        if (from != null) {
            AppFlow.type(report, R.id.edtStartDT, from);
            if (to != null) AppFlow.type(report, R.id.edtEndDT, to);
            AppFlow.click(report, R.id.btnSubmit);
        }
        return report;
    }

    @Test
    public void statementListsTheMovementsBetweenTheDates() throws Exception {
        // Taken before the report runs, so the log check below sees only this test's requests.
        long logStart = SERVER_LOG.length();
        String rows = rows(report("Statement Report", "2024-12-02", "2024-12-02"), R.id.lazyList);
        assertTrue(rows, rows.contains("Transfer from 9000001214") && rows.contains("Recharge Airtel 9876543210")
                && rows.contains("Recharge Jio 9123456789") && !rows.contains("Vodafone"));
        // the PIN goes in a POST body, not in a URL that server and proxy logs keep
        assertFalse(serverLog(logStart).contains("APIAndroid.aspx?"));
    }

    @Test
    public void dailyStatementSumsEachDay() {
        // With a two-day range the rows hold one block per day, each starting with Date; the first
        // block's closing 5050 is its opening 2349, less 299 of recharges, plus 3000 paid in.
        String rows = rows(report("Daily Report", "2024-12-02", "2024-12-03"), R.id.lazyList);
        // 2 Dec: opening 2349, recharges 299, balance in 3000, closing 5050
        assertTrue(rows, rows.startsWith("Date\n2024/12/02") && rows.contains("\nOpening balance\n2349\nCommission in\n0\n"
                + "Commission out\n0\nRecharges\n299\nSurcharge in\n0\nSurcharge out\n0\nPayments in\n3000\nPayments out\n0\n")
                && rows.contains("Closing balance\n5050\nDate\n2024/12/03"));
        // today: an Airtel recharge of 100 (its commission is recorded, not paid) and 500 from the distributor
        airtelRecharge();
        // The second account logs in and opens Payment Transfer; fill types the dealer's number
        // and 500 into its form, and confirm clicks OK on the confirmation and returns the reply.
        tile(AppFlow.login("9000001214", "1414", 1), "Payment Transfer");
        fill(DEALER, "500");
        confirm();
        // Today's date in the same year-first form that the statement dates above use.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String today = rows(report("Daily Report", day, day), R.id.lazyList);
        // Opening 5000, less the 100 recharge, plus the 500 transfer, gives the closing 5400.
        assertTrue(today, today.contains("\nOpening balance\n5000\nCommission in\n0\nCommission out\n0\nRecharges\n100\n"
                + "Surcharge in\n0\nSurcharge out\n0\nPayments in\n500\nPayments out\n0\n") && today.contains("Closing balance\n5400\n"));
    }

    /** The dealer's Airtel recharge of 100 (the rate table's 2% commission), from the home's Recharge tile. */
    static void airtelRecharge() {
        Activity recharge = tile(AppFlow.login(DEALER, PIN, 1), "Recharge");
        // Waiting for the shown balance lets the screen finish loading before the fields are
        // typed.
        AppFlow.waitFor(() -> text(recharge, R.id.textuserbalance).equals("5000"));
        AppFlow.type(recharge, R.id.rechedtmobile, "9876543210");
        // Nothing in the test sets the operator; it waits until the spinner has moved to position
        // 3 after the number is typed.
        AppFlow.waitFor(() -> ((Spinner) recharge.findViewById(R.id.rechspinoperator)).getSelectedItemPosition() == 3);
        AppFlow.type(recharge, R.id.rechedtamount, "100");
        AppFlow.click(recharge, R.id.rechbtnproceed);
        RechargeFlow.confirm("EXR Airtel 9876543210 100 ****");
        RechargeFlow.dialog(R.id.textViewtitle1, "Prepaid Recharge");
    }

    @Test
    public void rechargeReportListsTheMainWalletsRecharges() {
        String rows = rows(report("Recharge Report", "2024-12-02", "2024-12-03"), R.id.lazyList);
        // 7100004 belongs to the DMR wallet, as the complaint list and DMR enquiry tests show, so
        // this main-wallet report must leave it out.
        assertTrue(rows, rows.contains("Recharge ID: 7100001") && rows.contains("Recharge ID: 7100002")
                && rows.contains("FAILURE") && !rows.contains("7100004"));
    }

    @Test
    public void rechargeCommissionTotalsTheDay() {
        // This report takes a single date in a dashed form that ends with the year, unlike the
        // year-first ranges above; to is null, so only the start field is typed.
        Activity report = report("Recharge Commission Report", "12-02-2024", null);
        String rows = rows(report, R.id.ListViewCrDr);
        // Airtel's 3.98 is part of the 5.98 total, so the day's other rows add up to 2.00.
        assertTrue(rows, rows.contains("Airtel") && rows.contains("Commission\n3.98"));
        assertEquals("Total Recharge Amount : Rs.299.0", ((TextView) report.findViewById(R.id.textttlrechamt)).getText().toString());
        assertEquals("Total Commission Amount : Rs.5.98", ((TextView) report.findViewById(R.id.textttlcommamt)).getText().toString());
        // a new Airtel recharge of 100 earns the rate table's 2%; the report opens on today
        airtelRecharge();
        // Opened with no dates and no submit, so the screen keeps its own default date; the submit
        // click follows as a separate step.
        Activity today = report("Recharge Commission Report", null, null);
        AppFlow.click(today, R.id.btnSubmit);
        // 2% of 100 gives 2, and as today's only recharge it is also the whole total, shown as
        // 2.0.
        assertTrue(rows(today, R.id.ListViewCrDr).contains("Airtel\nRecharge Amount : 100\nCommission\n2\n"));
        assertEquals("Total Commission Amount : Rs.2.0", text(today, R.id.textttlcommamt));
    }

    @Test
    public void refundReportListsTheFailedRecharge() {
        // No dates are typed; the list loads as the screen opens.
        String rows = rows(report("Refund Report", null, null), R.id.ListViewCrDr);
        assertTrue(rows, rows.contains("Vodafone - 9988776655") && rows.contains("Reason: Operator down") && !rows.contains("Airtel"));
    }

    @Test
    public void creditAndDebitReportsListTheWalletsMovements() {
        Activity report = report("Credit Report", null, null);
        String credits = rows(report, R.id.ListViewcredit);
        assertTrue(credits, credits.contains("₹ 3000") && credits.contains("Kiran Mehta") && !credits.contains("₹ 200"));
        // Going back leads to the previous tile menu, which AppFlow.next() returns so that the
        // Debit Report tile can be clicked.
        AppFlow.click(report, R.id.imageViewback);
        String debits = rows(tile(AppFlow.next(), "Debit Report"), R.id.ListViewcredit);
        assertTrue(debits, debits.contains("₹ 200") && debits.contains("Revert to 9000001214"));
    }

    @Test
    public void operatorCommissionListsTheRates() {
        String rows = rows(report("Operator Commission Report", null, null), R.id.ListViewcredit);
        assertTrue(rows, rows.contains("Tata Sky") && rows.contains("Commission\n3.50"));
    }

    /** Clicks OK in the latest dialog (the confirm dialog of a drawer command) and returns the texts of the reply's dialog. */
    static String confirm() {
        // The count is taken after the confirm dialog shows but before OK is clicked, so reply
        // looks only at dialogs that appear in answer.
        Dialog shown = with(R.id.BTN_OK1);
        int count = count();
        shown.findViewById(R.id.BTN_OK1).performClick();
        return reply(count);
    }

    @Test
    public void creditListCommandListsTheCredits() {
        tile(AppFlow.login(DEALER, PIN, 1), "Credit List");
        String list = confirm();
        assertTrue(list, list.contains("3000 - 5349 - Credit") && !list.contains("200 - "));
    }

    @Test
    public void dmrCreditAndDebitListsShowTheDmrWallet() {
        Activity credits = tile(AppFlow.login(DEALER, PIN, 2), "Credit List");
        String rows = rows(credits, R.id.ListViewcredit);
        // The trailing newline keeps "₹ 300" from matching inside "₹ 3000".
        assertTrue(rows, rows.contains("₹ 1000") && !rows.contains("₹ 3000") && !rows.contains("₹ 300\n"));
        AppFlow.click(credits, R.id.imageViewback);
        String debits = rows(tile(AppFlow.next(), "Debit List"), R.id.ListViewcredit);
        assertTrue(debits, debits.contains("CreditUserName : Kiran Mehta") && debits.contains("₹ 300\n") && !debits.contains("₹ 200"));
    }

    /** Types the texts into the text fields of the latest dialog (a drawer form), in order, and clicks its OK. */
    static void fill(String... text) {
        // Fields are collected depth-first in view order; more texts than fields throws
        // IndexOutOfBoundsException, and fields after the last text keep their content.
        Dialog form = with(R.id.BTN_OK);
        List<EditText> fields = new ArrayList<>();
        find(form.getWindow().getDecorView(), fields);
        for (int i = 0; i < text.length; i++) fields.get(i).setText(text[i]);
        form.findViewById(R.id.BTN_OK).performClick();
    }

    static void find(View v, List<EditText> fields) {
        // An EditText is not a ViewGroup, so a view is either added or searched, never both.
        if (v instanceof EditText) fields.add((EditText) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), fields);
    }

    @Test
    public void lastTransactionsListTheRechargesNewestFirst() {
        tile(AppFlow.login(DEALER, PIN, 1), "Last Transactions");
        String list = confirm();
        // The first indexOf check is needed because a missing entry gives -1, which is less than
        // any index and would pass the order test.
        assertTrue(list, list.indexOf("FAILURE - 50 - 9988776655") >= 0
                && list.indexOf("FAILURE - 50 - 9988776655") < list.indexOf("SUCCESS - 100 - 9876543210") && !list.contains(" - 20 - "));
    }

    @Test
    public void rechargeEnquiryFindsTheRechargesOfANumber() {
        tile(AppFlow.login(DEALER, PIN, 1), "Recharge Enquiry");
        fill("9876543210");
        String list = confirm();
        assertTrue(list, list.contains("SUCCESS - 100 - 9876543210") && !list.contains("9123456789"));
    }

    @Test
    public void complaintIsRecordedOnTheRecharge() throws Exception {
        // Seeds a recharge through the stub route before login, so the complaint can name an
        // existing recharge ID.
        StubServerProcess.get("/stub/add?kind=recharge&user=" + DEALER + "&RechargeId=7100009&ServiceName=Jio&MobileNo=9123456789"
                + "&Amount=99&Status=Success&CreatedDate=/Date(1733300000000)/");
        tile(AppFlow.login(DEALER, PIN, 1), "Complaint");
        fill("7100009");
        String reply = confirm();
        assertTrue(reply, reply.contains("Complaint registered for Recharge ID 7100009."));
        // Reads the complaints the server stored, to check that the complaint was recorded and not
        // only answered.
        String complaints = StubServerProcess.get("/stub/list?kind=complaint");
        assertTrue(complaints, complaints.contains("\"RechargeId\":\"7100009\",\"Status\":\"Pending\""));
    }

    @Test
    public void complaintStatusFromTheDrawer() {
        // Any screen that has the drawer will do; the drawer item is clicked by its label, and
        // every item equal to it gets clicked because the loop does not stop.
        Activity screen = tile(AppFlow.login("9000001214", "1414", 1), "Credit List");
        ListView drawer = screen.findViewById(R.id.lvExp);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++)
            if ("Complaint Status".equals(drawer.getAdapter().getItem(i))) drawer.performItemClick(null, i, i);
        fill("5002");
        String reply = confirm();
        assertTrue(reply, reply.contains("Complaint Id 5002 (Recharge Id 7100005) : Pending."));
    }

    @Test
    public void complaintListShowsTheWalletsComplaints() {
        String rows = rows(tile(AppFlow.login(DEALER, PIN, 1), "Complaint List"), R.id.ListView01);
        // The main wallet's list holds only 7100003; 7100004 shows up only in the DMR list checked
        // next.
        assertTrue(rows, rows.contains("7100003") && rows.contains("SOLVED") && rows.contains("Refunded to wallet") && !rows.contains("7100004") && !rows.contains("7100005"));
        String dmr = rows(tile(AppFlow.login(DEALER, PIN, 2), "Complaint List"), R.id.ListView01);
        assertTrue(dmr, dmr.contains("7100004") && dmr.contains("PENDING") && !dmr.contains("7100003") && !dmr.contains("7100005"));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardSummaryCountsTheWalletsRecharges() {
        AppFlow.click(AppFlow.login(DEALER, PIN, 1), R.id.textbalcode);
        Activity summary = AppFlow.next();
        // The summary fills in after loading, so the test waits on one field; that field's 3 and
        // 349 equal the other three together: 2 + 0 + 1 recharges and 299 + 0 + 50 rupees.
        AppFlow.waitFor(() -> text(summary, R.id.refund).equals("3\n₹ 349"));
        assertEquals("2\n₹ 299|0\n₹ 0|1\n₹ 50", text(summary, R.id.success) + "|" + text(summary, R.id.pending) + "|" + text(summary, R.id.failed));
        AppFlow.click(AppFlow.login(DEALER, PIN, 2), R.id.textbalcode);
        Activity dmr = AppFlow.next();
        // On the DMR wallet, the single successful recharge of 20 is also the whole of the first
        // field.
        AppFlow.waitFor(() -> text(dmr, R.id.refund).equals("1\n₹ 20"));
        assertEquals("1\n₹ 20", text(dmr, R.id.success));
    }

    /** Opens an item of the home's side menu (the list in its floating dialog). */
    static <T extends Activity> T sideMenu(Activity home, String label) {
        AppFlow.click(home, R.id.imgmenuleft);
        // The side menu is a list inside a floating dialog, found as the newest showing dialog
        // that holds it.
        ListView menu = with(R.id.gridviewfloat).findViewById(R.id.gridviewfloat);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (texts(menu.getAdapter().getView(i, null, menu)).contains(label)) menu.performItemClick(null, i, i);
        return AppFlow.next();
    }

    @Test
    public void profileAndGeneralInfoShowTheUsersData() {
        Activity profile = sideMenu(AppFlow.login(DEALER, PIN, 1), "My Profile");
        // The profile text appears only after the data loads, so the test waits until it mentions
        // Balance.
        AppFlow.waitFor(() -> text(profile, R.id.txtinfo).contains("Balance"));
        assertEquals("Name : Vijay Verma\nType : dealer\nMobile No : 9000000012\nBalance : ₹ 5000", text(profile, R.id.txtinfo));
        Activity info = sideMenu(AppFlow.login(DEALER, PIN, 1), "General Info");
        AppFlow.waitFor(() -> text(info, R.id.txtinfo).startsWith("Welcome! Recharge any mobile"));
    }

    @Test
    public void fosStatementListsTheFosUsersMovements() throws Exception {
        long logStart = SERVER_LOG.length();
        // This account's dashboard link opens the statement directly, with no tile menu in
        // between, so the report helper does not fit here.
        AppFlow.click(AppFlow.login("9000001216", "1616", 1), R.id.textdashboard);
        Activity statement = AppFlow.next();
        AppFlow.type(statement, R.id.edtStartDT, "2024-12-01");
        AppFlow.type(statement, R.id.edtEndDT, "2024-12-03");
        AppFlow.click(statement, R.id.btnSubmit);
        String rows = rows(statement, R.id.lazyList);
        assertTrue(rows, rows.contains("Transfer from 9000001214") && rows.contains("2500"));
        // As in the dealer's statement test, the request must not have sent a query string on that
        // URL.
        assertFalse(serverLog(logStart).contains("APIAndroid.aspx?"));
    }

    @Test
    public void dmrRechargeEnquiryFindsTheDmrWalletsRecharges() {
        Activity enquiry = tile(AppFlow.login(DEALER, PIN, 2), "Recharge Enquiry");
        AppFlow.type(enquiry, R.id.edtenqmobile, "9876543210");
        AppFlow.click(enquiry, R.id.btnenqsearch);
        // The result text stays empty until the server replies, so the test waits for any text at
        // all.
        AppFlow.waitFor(() -> !text(enquiry, R.id.txtenqresult).isEmpty());
        String result = text(enquiry, R.id.txtenqresult);
        assertTrue(result, result.contains("7100004") && !result.contains("7100001"));
    }

    @Test
    public void dmrLastTransactionsListTheRecordedDmrRecharges() throws Exception {
        // wallet=DMR files the seeded recharge under the DMR wallet, so the list opened on 2 shows
        // it.
        StubServerProcess.get("/stub/add?kind=recharge&user=" + DEALER + "&RechargeId=7100010&ServiceName=Idea&MobileNo=9000090000"
                + "&Amount=30&Status=Success&CreatedDate=/Date(1733300000000)/&wallet=DMR");
        String rows = rows(tile(AppFlow.login(DEALER, PIN, 2), "Last Transactions"), R.id.ListViewcredit);
        assertTrue(rows, rows.contains("Recharge ID: 7100010") && rows.contains("9000090000"));
    }

    @Test
    public void reportsSayWhenEmptyAndRefuseABadDate() {
        // Dates that hold no data bring a toast instead of a list.
        Activity report = report("Statement Report", "2023-01-01", "2023-01-02");
        AppFlow.toast("No Data Found between Selected Dates..!");
        AppFlow.click(report, R.id.imageViewback);
        Activity commission = tile(AppFlow.next(), "Recharge Commission Report");
        // A single-digit day and month is refused on the screen with a toast.
        AppFlow.type(commission, R.id.edtStartDT, "1-2-2024");
        AppFlow.click(commission, R.id.btnSubmit);
        AppFlow.toast("Invalid Date.");
        AppFlow.type(commission, R.id.edtStartDT, "01-05-2024");
        // A well-formed date without data does reach the server; the count is taken before
        // submitting, so reply sees only the answer dialog.
        int count = count();
        AppFlow.click(commission, R.id.btnSubmit);
        assertTrue(reply(count).contains("Commission Report not available."));
    }
}
