/*
 * Walks the money transfer screens from login on the DMR server through sender checks,
 * registration, beneficiaries, split transfers and refunds, against the server process reset
 * before each test. toValidate and validate reach a sender's screen; settle waits out progress
 * dialogs so a read never races a pending request. row, rowText and rows read list rows straight
 * from their adapters, and dialogText reads the newest dialog. Server state is seeded or checked
 * through the /stub/ endpoints, and one test stops the server process and starts it again.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrino.mobilerecharge.moneytransfer.FragmentDMTAddBenificery;
import com.talrino.mobilerecharge.moneytransfer.FragmentDMTBenifiList;
import com.talrino.mobilerecharge.moneytransfer.FragmentDMTRegistration;
import com.talrino.mobilerecharge.moneytransfer.FragmentDMTValidate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Money transfer through the EKO gateway (moneytransfer/*), from the app's start through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTest {

    /**
     * AGENT logs in; SENDER already has two beneficiaries after reset, while NEW_SENDER is unknown
     * until a test registers it.
     */
    static final String AGENT = "9000000013", PIN = "1313", SENDER = "9100000013", NEW_SENDER = "9100000077";

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        StubServerProcess.get("/stub/reset");
        // the user has granted what the login screen asks for (else TedPermission's screen opens first)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS);
    }

    /** Waits until no progress dialog shows (the screen's requests are answered). */
    static void settle() {
        // With no progress dialog showing, including when none was ever shown, the condition holds
        // at once.
        AppFlow.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Logs in on the DMR server, opens money transfer and picks the EKO gateway in the chooser. */
    static FragmentDMTValidate toValidate() {
        Activity home = AppFlow.login(AGENT, PIN, 2);
        assertTrue(home instanceof HomeScreenActivityDMR);
        // The home's own requests finish before the money transfer item is clicked.
        settle();
        AppFlow.click(home, R.id.textaboutu);
        // The chooser opened by the click is a dialog; its tv2 option picks the gateway and opens
        // the sender check.
        AppFlow.latestDialog().findViewById(R.id.tv2).performClick();
        return AppFlow.next();
    }

    /** The sender check with a mobile number; returns the screen it opens. */
    static <T extends Activity> T validate(FragmentDMTValidate validate, String sender) {
        AppFlow.type(validate, R.id.dmtedtmobile, sender);
        AppFlow.click(validate, R.id.dmtbtnproceed);
        T next = AppFlow.next();
        settle();
        return next;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View row(Activity a, int list, int position) {
        ListView lv = a.findViewById(list);
        // Builds the row from the adapter with no recycled view, so it works even when the
        // ListView has laid out no children; clicks on its child views run the adapter's own
        // listeners.
        return lv.getAdapter().getView(position, null, lv);
    }

    static String rowText(Activity a, int list, int position, int textId) {
        return ((TextView) row(a, list, position).findViewById(textId)).getText().toString();
    }

    static int rows(Activity a, int list) {
        return ((ListView) a.findViewById(list)).getAdapter().getCount();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        AppFlow.waitFor(() -> true);
    }

    static String dialogText(int id) {
        return ((TextView) AppFlow.latestDialog().findViewById(id)).getText().toString();
    }

    static void selectBank(Activity a, int spinnerId, String name) {
        Spinner spinner = a.findViewById(spinnerId);
        // Relies on the spinner's positions matching AppUtils.allbanklist; a name not found
        // selects nothing, and with duplicates the last match stays selected.
        for (int i = 0; i < AppUtils.allbanklist.size(); i++)
            if (AppUtils.allbanklist.get(i).getBankName().equals(name)) {
                spinner.setSelection(i);
                AppFlow.waitFor(() -> true);
            }
        settle();
    }

    @Test
    public void knownSenderOpensBeneficiariesWithLimitsNewSenderOpensRegistration() {
        FragmentDMTValidate validate = toValidate();
        // Five digits are refused with a toast and no screen opens.
        AppFlow.type(validate, R.id.dmtedtmobile, "91000");
        AppFlow.click(validate, R.id.dmtbtnproceed);
        AppFlow.toast("Invalid Mobile No.");

        FragmentDMTRegistration registration = validate(validate, NEW_SENDER);
        assertEquals(NEW_SENDER, text(registration, R.id.dmtedtmobileno));
        // Going back returns to the sender check, which AppFlow.next then hands to the second
        // validate.
        registration.onBackPressed();

        FragmentDMTBenifiList list = validate(AppFlow.next(), SENDER);
        // Used 3500 plus remaining 21500 gives the 25000 total shown.
        assertEquals("3500", text(list, R.id.textViewUsedLmt));
        assertEquals("21500", text(list, R.id.textViewRemainLmt));
        assertEquals("25000", text(list, R.id.textViewTotalLmt));
        assertEquals(2, rows(list, R.id.lvbenilist));
        assertEquals("Varified: Yes\nName: Meena Joshi\nMobile: 9100000013\nBank: State Bank of India\n"
                + "Acc No: 30012345678\nIFSC Code: SBIN0004567", rowText(list, R.id.lvbenilist, 0, R.id.spinnerTarget1));
    }

    /** Registers the new sender with the OTP the stand-in sent; returns the screen the verification opens. */
    static FragmentDMTRegistration register() {
        FragmentDMTRegistration registration = validate(toValidate(), NEW_SENDER);
        AppFlow.type(registration, R.id.dmtedtfirstname, "Asha");
        AppFlow.type(registration, R.id.dmtedtlastname, "Rao");
        AppFlow.click(registration, R.id.dmtbtnsubmitreg);
        AppFlow.toast("Enrollment done. Verify customer using OTP.");
        return registration;
    }

    static void enterOtp(Dialog dialog, String otp) {
        ((EditText) dialog.findViewById(R.id.edtotp)).setText(otp);
        click(dialog, R.id.btnotpsend);
    }

    @Test
    public void registerSenderRefusesWrongOtpThenVerifies() throws Exception {
        FragmentDMTRegistration registration = validate(toValidate(), NEW_SENDER);
        AppFlow.click(registration, R.id.dmtbtnsubmitreg);
        // Submitting with both names empty fails on the first name first.
        AppFlow.toast("Invalid First Name.");
        AppFlow.type(registration, R.id.dmtedtfirstname, "Asha");
        AppFlow.type(registration, R.id.dmtedtlastname, "Rao");
        AppFlow.click(registration, R.id.dmtbtnsubmitreg);
        AppFlow.toast("Enrollment done. Verify customer using OTP.");
        enterOtp(AppFlow.latestDialog(), "000000");
        AppFlow.toast("Invalid OTP.");

        // A second submit does not issue a new code; the resend that follows is checked only by
        // the code the server then reports.
        AppFlow.click(registration, R.id.dmtbtnsubmitreg);
        AppFlow.toast("OTP allready sent. Proceed verification with last OTP.");
        Dialog otp = AppFlow.latestDialog();
        click(otp, R.id.btnotpsendresend);
        settle();
        enterOtp(otp, StubServerProcess.get("/stub/otp?mob=" + NEW_SENDER));
        AppFlow.toast("Customer verified successfully.");
        assertTrue(AppFlow.next() instanceof FragmentDMTAddBenificery);
        String senders = StubServerProcess.get("/stub/list?kind=dmtsender");
        // The server's sender record now joins the first and last name and marks the sender
        // verified.
        assertTrue(senders, senders.contains("\"mobile\":\"" + NEW_SENDER + "\",\"name\":\"Asha Rao\",\"verified\":\"true\""));
    }

    @Test
    public void registerSenderTypedOverThePrefilledNumber() throws Exception {
        FragmentDMTRegistration registration = validate(toValidate(), NEW_SENDER);
        // The number typed over the prefilled one is the one registered: its OTP is the one
        // fetched and accepted.
        AppFlow.type(registration, R.id.dmtedtmobileno, "9100000078");
        AppFlow.type(registration, R.id.dmtedtfirstname, "Asha");
        AppFlow.type(registration, R.id.dmtedtlastname, "Rao");
        AppFlow.click(registration, R.id.dmtbtnsubmitreg);
        AppFlow.toast("Enrollment done. Verify customer using OTP.");
        enterOtp(AppFlow.latestDialog(), StubServerProcess.get("/stub/otp?mob=9100000078"));
        AppFlow.toast("Customer verified successfully.");
    }

    @Test
    public void addBeneficiaryAfterTheBankVerifiesTheAccount() throws Exception {
        register();
        enterOtp(AppFlow.latestDialog(), StubServerProcess.get("/stub/otp?mob=" + NEW_SENDER));
        FragmentDMTAddBenificery add = AppFlow.next();
        settle();

        selectBank(add, R.id.dmtspinbank, "State Bank of India");
        // Picking this bank shows the verify button; the bank then refuses the account, so submit
        // stays disabled.
        assertEquals(View.VISIBLE, add.findViewById(R.id.dmtbtnverify).getVisibility());
        AppFlow.type(add, R.id.dmtedtaccno, "30099999999");
        AppFlow.click(add, R.id.dmtbtnverify);
        AppFlow.toast("Invalid Account Number.");
        assertFalse(add.findViewById(R.id.dmtbtnsubmitadd).isEnabled());

        selectBank(add, R.id.dmtspinbank, "HDFC Bank");
        // This bank also needs an IFSC code, so its field appears.
        assertEquals(View.VISIBLE, add.findViewById(R.id.dmtedtifsc).getVisibility());
        AppFlow.type(add, R.id.dmtedtifsc, "HDFC0001234");
        AppFlow.type(add, R.id.dmtedtaccno, "50100123456");
        AppFlow.click(add, R.id.dmtbtnverify);
        // Verification fills the account holder's name from the server; submit only follows once
        // it is there.
        AppFlow.waitFor(() -> text(add, R.id.dmtedtaccname).equals("Arjun Verma"));
        AppFlow.click(add, R.id.dmtbtnsubmitadd);

        FragmentDMTBenifiList list = AppFlow.next();
        settle();
        assertEquals(1, rows(list, R.id.lvbenilist));
        assertTrue(rowText(list, R.id.lvbenilist, 0, R.id.spinnerTarget1).startsWith("Varified: Yes\nName: Arjun Verma"));
        String bens = StubServerProcess.get("/stub/list?kind=dmtben");
        assertTrue(bens, bens.contains("\"sender\":\"" + NEW_SENDER + "\""));
    }

    @Test
    public void addBeneficiaryOnTheListsTabWithABankFoundBySearch() throws Exception {
        FragmentDMTBenifiList list = validate(toValidate(), SENDER);
        // Switches to the add tab of the list screen; the next button opens a bank search dialog.
        AppFlow.click(list, R.id.linlayhrzstvbb);
        AppFlow.click(list, R.id.rechbtnhghtariff);
        Dialog search = AppFlow.latestDialog();
        ((EditText) search.findViewById(R.id.EditText01)).setText("punjab");
        ListView banks = search.findViewById(R.id.ListView01);
        // Typing a filter narrows the bank list; the wait ends when one bank is left.
        AppFlow.waitFor(() -> banks.getAdapter().getCount() == 1);
        banks.getAdapter().getView(0, null, banks).findViewById(R.id.spinnerTargetttl).performClick();
        settle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.dmtedtaccnamebb).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.dmtedtifscbb).getVisibility());

        // A three-digit account number is refused; the valid one then adds the row.
        AppFlow.type(list, R.id.dmtedtaccnobb, "123");
        AppFlow.type(list, R.id.dmtedtaccnamebb, "Sunil Das");
        AppFlow.click(list, R.id.dmtbtnsubmitaddbb);
        AppFlow.toast("Invalid Account Number.");
        AppFlow.type(list, R.id.dmtedtaccnobb, "44556677889");
        AppFlow.type(list, R.id.dmtedtifscbb, "PUNB0123400");
        AppFlow.click(list, R.id.dmtbtnsubmitaddbb);
        settle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.lvbenilist).getVisibility());
        assertEquals(3, rows(list, R.id.lvbenilist));
        // The new beneficiary is third in the list and unverified, since it was added without a
        // bank check.
        assertEquals("Varified: No\nName: Sunil Das\nMobile: 9100000013\nBank: Punjab National Bank\n"
                + "Acc No: 44556677889\nIFSC Code: PUNB0123400", rowText(list, R.id.lvbenilist, 2, R.id.spinnerTarget1));
    }

    @Test
    public void deleteBeneficiary() throws Exception {
        FragmentDMTBenifiList list = validate(toValidate(), SENDER);
        // Row 1 is the second of the two beneficiaries the sender had.
        row(list, R.id.lvbenilist, 1).findViewById(R.id.imagedeletebene).performClick();
        assertEquals("Are you sure want to delete?", dialogText(R.id.textViewmsg1));
        click(AppFlow.latestDialog(), R.id.BTN_OK1);
        AppFlow.toast("Beneficiary Ravi Nair deleted successfully.");
        settle();
        assertEquals(1, rows(list, R.id.lvbenilist));
        // The server list no longer holds the deleted account's number.
        assertFalse(StubServerProcess.get("/stub/list?kind=dmtben").contains("70000002"));
    }

    /** Opens the transfer dialog of a beneficiary row and sends an amount; true if the screen shows a progress dialog meanwhile. */
    static boolean transfer(Activity list, int position, String amount) {
        row(list, R.id.lvbenilist, position).findViewById(R.id.btntransfer).performClick();
        Dialog dialog = AppFlow.latestDialog();
        ((EditText) dialog.findViewById(R.id.dmtedtamnt)).setText(amount);
        dialog.findViewById(R.id.dmtbtntfrproceed).performClick();
        boolean waiting = ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
        settle();
        return waiting;
    }

    @Test
    public void transferIsSentInPartsOf5000FromTheDmrWalletAndListed() throws Exception {
        FragmentDMTBenifiList list = validate(toValidate(), SENDER);
        // 12000 is sent as 5000, 5000 and 2000, numbered 0 to 2 in the summary dialog.
        assertTrue(transfer(list, 0, "12000"));
        String info = dialogText(R.id.textViewmsg1);
        assertTrue(info, info.startsWith("Transfer Total Amount = 12000\n----------------------------\n"
                + "0). Transfer Amount = Rs.5000 [Transaction Successful. TID "));
        assertTrue(info, info.contains("\n1). Transfer Amount = Rs.5000 [Transaction Successful. TID "));
        assertTrue(info, info.contains("\n2). Transfer Amount = Rs.2000 [Transaction Successful. TID "));
        // The agent's DMR wallet is charged the whole 12000, leaving 8000.
        assertTrue(StubServerProcess.get("/stub/user?mob=" + AGENT).contains("\"dmrbalance\":\"8000\""));

        AppFlow.click(list, R.id.linlayhrztrbb);
        settle();
        // The three new parts join the rows the list held before; the newest, the 2000 part, comes
        // first.
        assertEquals(5, rows(list, R.id.lvtranslist));
        String newest = rowText(list, R.id.lvtranslist, 0, R.id.transTarget1);
        assertTrue(newest, newest.contains("\nStatus: Success\nAmount: 2000\nName: MEENA JOSHI\nMobile: 9100000013\n"
                + "Bank: STATE BANK OF INDIA (SBIN0004567)\nAcc: 30012345678 (IMPS)\n"));
    }

    @Test
    public void transferRefusesBadAmountAndPartsBeyondTheBalance() throws Exception {
        // Seeds a 6000 wallet so the second part of a 7000 transfer cannot be paid.
        StubServerProcess.get("/stub/set?mob=" + AGENT + "&dmrbalance=6000");
        FragmentDMTBenifiList list = validate(toValidate(), SENDER);
        transfer(list, 0, "0");
        AppFlow.toast("Invalid Amount.");
        // Closing the refused transfer's dialog keeps the next latestDialog from returning it.
        AppFlow.latestDialog().dismiss();

        transfer(list, 0, "7000");
        String info = dialogText(R.id.textViewmsg1);
        assertTrue(info, info.contains("0). Transfer Amount = Rs.5000 [Transaction Successful. TID "));
        // 5000 leaves 1000, too little for the 2000 part, so only that part is refused and the
        // summary ends with it.
        assertTrue(info, info.endsWith("1). Transfer Amount = Rs.2000 [Insufficient DMR Balance.]"));
        assertTrue(StubServerProcess.get("/stub/user?mob=" + AGENT).contains("\"dmrbalance\":\"1000\""));
    }

    /** The server can't be reached for the last (here the only) part: the summary still tells the user. */
    @Test
    public void transferWhoseLastPartGetsNoReplyIsStillSummed() throws Exception {
        FragmentDMTBenifiList list = validate(toValidate(), SENDER);
        // Stops the server's child process and waits for its exit, so the transfer's request can
        // get no reply.
        ProcessHandle.current().children().filter(p -> p.info().commandLine().orElse("").contains("server.StubServer"))
                .forEach(p -> {
                    p.destroy();
                    p.onExit().join();
                });
        try {
            transfer(list, 0, "3000");
            assertEquals("Transfer Total Amount = 3000\n----------------------------\n0). Transfer Amount = Rs.3000 No Response",
                    dialogText(R.id.textViewmsg1));
        } finally {
            // The class starts the server only once, so later tests need it started again whether
            // or not the asserts pass.
            StubServerProcess.start();
        }
    }

    @Test
    public void statusCheckAndRefundOfAFailedTransfer() throws Exception {
        FragmentDMTBenifiList list = validate(toValidate(), SENDER);
        AppFlow.click(list, R.id.linlayhrztrbb);
        settle();
        View failed = row(list, R.id.lvtranslist, 0);
        // Row 0 is a failed transfer with a refund pending, the only row of the two checked that
        // offers a refund.
        assertTrue(((TextView) failed.findViewById(R.id.transTarget1)).getText().toString().contains("Status: Refund Pending"));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.imagerefund).getVisibility());
        assertEquals(View.GONE, row(list, R.id.lvtranslist, 1).findViewById(R.id.imagerefund).getVisibility());

        failed.findViewById(R.id.imagechkst).performClick();
        settle();
        // The status check shows the server's state, amount, beneficiary and transaction id for
        // that row.
        assertEquals("Transaction Failed, Refund Pending. Rs 1500 to Ravi Nair, TID 610000000002", dialogText(R.id.textViewmsg1));

        failed.findViewById(R.id.imagerefund).performClick();
        // Confirming the refund opens an OTP dialog; a wrong code is refused, and the refund is
        // tried again from the same row view.
        click(AppFlow.latestDialog(), R.id.BTN_OK1);
        Dialog otp = AppFlow.latestDialog();
        settle();
        ((EditText) otp.findViewById(R.id.edtotp)).setText("000000");
        click(otp, R.id.btnotpsend);
        AppFlow.toast("Invalid OTP.");

        failed.findViewById(R.id.imagerefund).performClick();
        click(AppFlow.latestDialog(), R.id.BTN_OK1);
        otp = AppFlow.latestDialog();
        settle();
        ((EditText) otp.findViewById(R.id.edtotp)).setText(StubServerProcess.get("/stub/otp?mob=610000000002"));
        click(otp, R.id.btnotpsend);
        AppFlow.toast("Refund Successful. Rs 1500 credited to your DMR wallet.");
        // The 1500 refund is credited back, bringing the wallet to 21500, and the server's
        // transaction row is updated.
        assertTrue(StubServerProcess.get("/stub/user?mob=" + AGENT).contains("\"dmrbalance\":\"21500\""));
        assertTrue(StubServerProcess.get("/stub/list?kind=dmttxn").contains("\"TransactionId\":\"610000000002\",\"BankRefrenceNo\":\"NA\",\"TransactionStatus\":\"4\""));
    }
}
