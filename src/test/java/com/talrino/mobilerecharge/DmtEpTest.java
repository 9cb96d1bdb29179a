/*
 * Robolectric tests that drive the money-transfer screens end to end against a stub HTTP server,
 * which is started once per class and reset before each test. Static helpers walk the app from
 * login through sender validation to the beneficiary list. Others find dialogs by a view they
 * contain, wait for progress dialogs to close, fetch OTPs from the stub, and reply to the
 * biometric device requests the screens start. The tests chain these helpers in a fixed order
 * (login, validate, list, then an action). They assert on on-screen text and on the records the
 * stub server holds afterwards.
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
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrino.mobilerecharge.epmoneytransfer.FragmentDMTBenifiListEP;
import com.talrino.mobilerecharge.epmoneytransfer.FragmentDMTRegistrationEP;
import com.talrino.mobilerecharge.epmoneytransfer.FragmentDMTValidateEP;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Money transfer through the EzyPay gateway (epmoneytransfer/*), from the DMR home's chooser. */
@RunWith(RobolectricTestRunner.class)
public class DmtEpTest {

    /**
     * AGENT and PIN log in to the app; SENDER is a sender whose validation leads straight to a
     * beneficiary list with two seeded beneficiaries and a balance of 20000.
     */
    static final String AGENT = "9014000014", PIN = "1414", SENDER = "9800000001";

    @BeforeClass
    public static void server() throws Exception {
        // The server is started once for the whole class; only its data is reset per test.
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        // Restores the stub's seeded data so each test sees the same balances, for example 20000
        // on the agent, whatever earlier tests paid out or deleted.
        StubServerProcess.get("/stub/reset");
        // the user has allowed the login screen's permissions before (else it asks first)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS);
    }

    /** Waits until no dialog of this kind is showing (the app's progress dialogs while it waits). */
    static void idle(Class<? extends Dialog> kind) {
        // The condition becomes true only when no shown dialog of this kind is still showing, so
        // dismissed dialogs left in the shown list do not block the wait.
        AppFlow.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> kind.isInstance(d) && d.isShowing()));
    }

    /** The latest dialog showing that holds this view. */
    static Dialog dialog(int id) {
        // A one-element array lets the lambda hand its match back, since a lambda cannot assign a
        // local variable.
        Dialog[] found = new Dialog[1];
        AppFlow.waitFor(() -> {
            // The loop does not stop at the first match: the last matching dialog in the shown
            // list wins, so when several message dialogs with the same view have been shown, the
            // newest one is returned.
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Waits for any progress dialog the click started, so callers read the screen only after
        // the request it triggered has finished.
        idle(ProgressDialog.class);
    }

    /** The agent logs in on the DMR wallet, taps money transfer and picks the EzyPay gateway. */
    static FragmentDMTValidateEP openValidate() {
        // The third argument 2 logs in on the DMR wallet; idle(Dialog.class) then waits until
        // every dialog opened after login has closed, before the menu tap.
        Activity home = AppFlow.login(AGENT, PIN, 2);
        idle(Dialog.class);
        AppFlow.click(home, R.id.textaboutu);
        // The tapped view opens a chooser dialog, and tapping its tv view selects the gateway that
        // leads to the validate screen.
        dialog(R.id.tv).findViewById(R.id.tv).performClick();
        return AppFlow.next();
    }

    static FragmentDMTValidateEP validate(String sender) {
        FragmentDMTValidateEP v = openValidate();
        AppFlow.type(v, R.id.dmtedtmobile, sender);
        AppFlow.click(v, R.id.dmtbtnproceed);
        idle(ProgressDialog.class);
        return v;
    }

    /** The beneficiary list screen of a verified sender, once its balance, limit and list have come. */
    static FragmentDMTBenifiListEP openList() {
        validate(SENDER);
        FragmentDMTBenifiListEP list = AppFlow.next();
        // The header texts arrive asynchronously after the screen opens, so the wait holds until
        // both carry their labels before any test reads or compares them.
        AppFlow.waitFor(() -> text(list, R.id.bank1text).startsWith("Bank 1") && text(list, R.id.balancetext).startsWith("Balance"));
        idle(ProgressDialog.class);
        return list;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View row(Activity a, int list, int i) {
        ListView lv = a.findViewById(list);
        // populateItems makes the ListView build its child rows; without it getChildAt can return
        // null because no layout pass has run.
        shadowOf(lv).populateItems();
        return lv.getChildAt(i);
    }

    static String rowText(Activity a, int i) {
        return ((TextView) row(a, R.id.lvbenilist, i).findViewById(R.id.spinnerTarget1)).getText().toString();
    }

    static String otp(String mobile) throws Exception {
        // trim drops surrounding whitespace from the HTTP body so only the OTP itself is typed.
        return StubServerProcess.get("/stub/otp?mob=" + mobile).trim();
    }

    /** Types an OTP into the OTP dialog once shown (the OTP the mobile received, or a text) and sends it. */
    static void sendOtp(String mobileOrOtp) throws Exception {
        // A 10-character argument is taken as a mobile number and the OTP that number received is
        // fetched from the stub. Anything else is typed as given, so "000000" or "123" arrive as
        // wrong OTPs.
        Dialog d = dialog(R.id.edtotp);
        ((EditText) d.findViewById(R.id.edtotp)).setText(mobileOrOtp.length() == 10 ? otp(mobileOrOtp) : mobileOrOtp);
        click(d, R.id.btnotpsend);
    }

    /** The RD service (biometric device app) answers the screen's request. */
    static void rdServiceAnswers(Activity a, String extra, String value) {
        // Takes the next activity the screen started for a result, so each call answers exactly
        // one request in the order the screen made them.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(extra, value));
        // Runs the main looper so the screen handles the result, and starts its next request if
        // any, before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void validatedSenderShowsBalanceLimitAndBeneficiaries() {
        FragmentDMTBenifiListEP list = openList();
        // Both values come from the seeded data restored in reset; a test that pays out changes
        // them only for itself.
        assertEquals("Balance\n₹ 20000", text(list, R.id.balancetext));
        assertEquals("Bank 1 : ₹ 23500", text(list, R.id.bank1text));
        assertEquals(2, ((ListView) list.findViewById(R.id.lvbenilist)).getAdapter().getCount());
        assertEquals("Name: Ravi Yadav\nBank: State Bank of India\nAcc No: 30001234567\nIFSC Code: SBIN0001234\nVerify: Yes",
                rowText(list, 0));
        // The second beneficiary is seeded unverified, which the verify test relies on.
        assertTrue(rowText(list, 1).endsWith("Verify: No"));
    }

    /** A new sender: Aadhaar e-KYC with the OTP the holder received opens the registration screen. */
    static FragmentDMTRegistrationEP toRegistration(String sender, String aadhaarNo) throws Exception {
        validate(sender);
        Dialog aadhaar = dialog(R.id.dmtedtaadhaarno);
        ((EditText) aadhaar.findViewById(R.id.dmtedtaadhaarno)).setText(aadhaarNo);
        click(aadhaar, R.id.dmtbtnproceedvalidate);
        // An 11-digit number is refused with a toast. Appending "2" makes it 12 digits, for
        // example "12345678901" becomes "123456789012", the value the registration test then
        // expects the stub to have stored.
        if (aadhaarNo.length() != 12) {
            AppFlow.toast("Invalid Aadhaar Nummber.");
            ((EditText) aadhaar.findViewById(R.id.dmtedtaadhaarno)).setText(aadhaarNo + "2");
            click(aadhaar, R.id.dmtbtnproceedvalidate);
        }
        AppFlow.toast("OTP sent to the mobile number linked with Aadhaar XXXXXXXX9012.");
        // The sender number has 10 digits, so sendOtp fetches the OTP the stub issued for it.
        sendOtp(sender);
        return AppFlow.next();
    }

    static void install(Activity a, String rdService) {
        PackageInfo p = new PackageInfo();
        p.packageName = rdService;
        // Registers the package with the shadow package manager so the screen's check for the
        // device app finds it installed; without it the screen shows a not-installed message
        // instead of starting a request.
        shadowOf(a.getPackageManager()).installPackage(p);
    }

    @Test
    public void newSenderPassesAadhaarKycThenRegistersWithFingerprint() throws Exception {
        FragmentDMTRegistrationEP reg = toRegistration("9800000009", "12345678901");
        assertEquals("9800000009", text(reg, R.id.dmtedtmobileno));
        AppFlow.type(reg, R.id.dmtedtfirstname, "Asha Rani");
        ((Spinner) reg.findViewById(R.id.spin_deviceaeps)).setSelection(2);
        install(reg, "com.mantra.rdservice");
        AppFlow.click(reg, R.id.dmtbtnsubmitreg);
        // Two requests follow each other: first the device info, which must report READY, then the
        // capture data. The NOTREADY answer in the next test ends the flow after the first
        // request.
        rdServiceAnswers(reg, "RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"Mantra\"/>");
        rdServiceAnswers(reg, "PID_DATA", "<PidData><Resp errCode=\"0\"/><Data type=\"X\">finger</Data></PidData>");
        assertTrue(AppFlow.next() instanceof FragmentDMTValidateEP);
        // The stored record carries the corrected 12-digit number and the name typed on the form,
        // proving that submit reached the server.
        assertTrue(StubServerProcess.get("/stub/list?kind=epsender").contains(
                "\"mobile\":\"9800000009\",\"name\":\"Asha Rani\",\"aadhaar\":\"123456789012\""));
    }

    @Test
    public void registrationChecksFormAndBiometricDevice() throws Exception {
        FragmentDMTRegistrationEP reg = toRegistration("9800000008", "123456789012");
        // Going back and validating the same number again opens registration directly with no ID
        // dialog, because the e-KYC step for that sender has already passed.
        AppFlow.click(reg, R.id.imageViewback);
        FragmentDMTValidateEP v = AppFlow.next();
        AppFlow.type(v, R.id.dmtedtmobile, "9800000008");
        AppFlow.click(v, R.id.dmtbtnproceed);
        FragmentDMTRegistrationEP again = AppFlow.next();
        // Each submit fails on the first unmet rule, in this order: empty name, no device
        // selected, device app not installed, device not ready.
        AppFlow.click(again, R.id.dmtbtnsubmitreg);
        AppFlow.toast("Invalid Name.");
        AppFlow.type(again, R.id.dmtedtfirstname, "Gopal Das");
        AppFlow.click(again, R.id.dmtbtnsubmitreg);
        AppFlow.toast("Please Select Device.");
        ((Spinner) again.findViewById(R.id.spin_deviceaeps)).setSelection(1);
        AppFlow.click(again, R.id.dmtbtnsubmitreg);
        assertEquals("Startek Biometric not installed please install the from playstore Appliction by click on install button below",
                info(R.id.textViewmsg1));
        // The install message dialog is closed with its cancel button so the later dialog lookup
        // finds the next message, not this one.
        dialog(R.id.textViewmsg1).findViewById(R.id.BTN_CANCEL1).performClick();
        install(again, "com.acpl.registersdk");
        AppFlow.click(again, R.id.dmtbtnsubmitreg);
        rdServiceAnswers(again, "RD_SERVICE_INFO", "<RDService status=\"NOTREADY\" info=\"Startek\"/>");
        assertEquals("Device not connected please make sure device is connected or not and try again.", info(R.id.textViewmsg1));
        // None of the failed submits may have created a sender record on the stub.
        assertTrue(!StubServerProcess.get("/stub/list?kind=epsender").contains("9800000008"));
    }

    @Test
    public void registeredSenderConfirmsMobileByOtp() throws Exception {
        // This sender is registered but must confirm the mobile number, so validation sends an OTP
        // instead of opening the list.
        FragmentDMTValidateEP v = validate("9800000002");
        AppFlow.toast("OTP sent on your Validate Number.9800000002");
        sendOtp("000000");
        AppFlow.toast("Invalid OTP.");
        // After a wrong OTP, proceeding again asks for a new OTP, which is then answered
        // correctly.
        AppFlow.click(v, R.id.dmtbtnproceed);
        sendOtp("9800000002");
        AppFlow.toast("Sender verified successfully.");
        FragmentDMTBenifiListEP list = AppFlow.next();
        // The transactions tab of this sender has no seeded entries, so the app reports no data.
        AppFlow.click(list, R.id.linlayhrztrbb);
        AppFlow.toast("Data Not Available.");
    }

    @Test
    public void addBeneficiaryChecksTheFormThenListsIt() throws Exception {
        FragmentDMTBenifiListEP list = openList();
        AppFlow.click(list, R.id.linlayhrzstvbb);
        // A 4-digit account number is refused first; once the number and name are valid, the
        // missing bank selection is refused next.
        AppFlow.type(list, R.id.dmtedtaccnobb, "5000");
        AppFlow.click(list, R.id.dmtbtnsubmitaddbb);
        AppFlow.toast("Invalid Account Number.");
        AppFlow.type(list, R.id.dmtedtaccnobb, "50001112223");
        AppFlow.type(list, R.id.dmtedtaccnamebb, "Kavita Joshi");
        AppFlow.click(list, R.id.dmtbtnsubmitaddbb);
        AppFlow.toast("Please Select Proper Bank.");
        ((Spinner) list.findViewById(R.id.dmtspinbankbb)).setSelection(2);
        // Choosing a bank fills the IFSC field asynchronously; submitting before it is set would
        // send an empty code.
        AppFlow.waitFor(() -> text(list, R.id.dmtedtifscbb).equals("PUNB0000100"));
        AppFlow.click(list, R.id.dmtbtnsubmitaddbb);
        idle(ProgressDialog.class);
        // The new beneficiary is appended as the third row after the two seeded ones.
        AppFlow.waitFor(() -> ((ListView) list.findViewById(R.id.lvbenilist)).getAdapter().getCount() == 3);
        assertEquals("Name: Kavita Joshi\nBank: Punjab National Bank\nAcc No: 50001112223\nIFSC Code: PUNB0000100\nVerify: No",
                rowText(list, 2));
        assertTrue(StubServerProcess.get("/stub/list?kind=epben").contains("\"bank_id\":\"102\",\"beneficiaryname\":\"Kavita Joshi\""));
    }

    @Test
    public void verifyBeneficiaryWithSenderOtp() throws Exception {
        FragmentDMTBenifiListEP list = openList();
        // Row 1 is the seeded unverified beneficiary; its verify button starts an OTP to the
        // sender.
        row(list, R.id.lvbenilist, 1).findViewById(R.id.btnverify).performClick();
        idle(ProgressDialog.class);
        AppFlow.toast("OTP sent to XXXXXX0001.");
        sendOtp(SENDER);
        AppFlow.toast("Beneficiary verified. Name at bank: Pooja Singh");
        AppFlow.waitFor(() -> rowText(list, 1).endsWith("Verify: Yes"));
    }

    @Test
    public void deleteBeneficiaryAfterConfirm() throws Exception {
        FragmentDMTBenifiListEP list = openList();
        // Deleting row 0 asks for confirmation first; after OK the list reloads with only the
        // former second row.
        row(list, R.id.lvbenilist, 0).findViewById(R.id.imagedeletebene).performClick();
        Dialog confirm = dialog(R.id.textViewtitle1);
        assertEquals("Delete!!!", ((TextView) confirm.findViewById(R.id.textViewtitle1)).getText().toString());
        click(confirm, R.id.BTN_OK1);
        AppFlow.waitFor(() -> ((ListView) list.findViewById(R.id.lvbenilist)).getAdapter().getCount() == 1);
        assertTrue(rowText(list, 0).startsWith("Name: Pooja Singh"));
        assertTrue(!StubServerProcess.get("/stub/list?kind=epben").contains("50000001"));
    }

    /** Opens the transfer dialog of the first beneficiary (Ravi Yadav) and types the amount. */
    static Dialog transferDialog(FragmentDMTBenifiListEP list, String amount) {
        row(list, R.id.lvbenilist, 0).findViewById(R.id.btntransfer).performClick();
        Dialog d = dialog(R.id.dmtedtamnt);
        ((EditText) d.findViewById(R.id.dmtedtamnt)).setText(amount);
        return d;
    }

    static String info(int id) {
        return ((TextView) dialog(R.id.textViewmsg1).findViewById(id)).getText().toString();
    }

    @Test
    public void chargesThenSendMoneyInPartsEachWithOtp() throws Exception {
        FragmentDMTBenifiListEP list = openList();
        Dialog d = transferDialog(list, "7000");
        // The charge button only computes the fee: 7000 gives a charge of 70 and a total of 7070,
        // shown in a message dialog.
        click(d, R.id.dmtbtntdmrcharge);
        assertEquals("DMR Charges = Charge Rs 70.00 Total Rs 7070.00", info(R.id.textViewmsg1));
        dialog(R.id.textViewmsg1).findViewById(R.id.BTN_OK1).performClick();
        ((RadioButton) d.findViewById(R.id.radioButtonimps1)).setChecked(true);
        click(d, R.id.dmtbtntfrproceed);
        // Proceed shows a confirmation that repeats the balance, the amount and the charge before
        // anything is sent.
        AppFlow.waitFor(() -> info(R.id.textViewtitle1).equals("Are you sure want to Transfer?"));
        assertEquals("Main DMR Balance = 20000.0\nTransfer without Dmr Charges = 7000.0\nDmr Charges = 70"
                + "\nTotal Transfer with Dmr Charges = 7070.0", info(R.id.textViewmsg1));
        dialog(R.id.textViewmsg1).findViewById(R.id.BTN_OK1).performClick();
        // After confirming, a progress dialog with a finish button tracks the parts of the
        // transfer. The 7000 goes out as 5000 and then 2000, and each part waits for its own OTP.
        Dialog progress = dialog(R.id.btnfinish);
        sendOtp(SENDER);
        AppFlow.waitFor(() -> ((TextView) progress.findViewById(R.id.txtmessage)).getText().toString().contains("Rs 5000 sent"));
        sendOtp(SENDER);
        AppFlow.waitFor(() -> progress.findViewById(R.id.btnfinish).isShown());
        String shown = ((TextView) progress.findViewById(R.id.txtmessage)).getText().toString();
        assertTrue(shown, shown.contains("1). Transfer Amount = Rs.5000\n   [Transaction Success. Rs 5000 sent to Ravi Yadav."));
        assertTrue(shown, shown.contains("2). Transfer Amount = Rs.2000\n   [Transaction Success. Rs 2000 sent to Ravi Yadav."));
        progress.findViewById(R.id.btnfinish).performClick();
        assertFalse(progress.isShowing());
        // Balance 20000 minus the 7070 total gives 12930, and the bank 1 limit of 23500 minus the
        // 7000 sent gives 16500.
        AppFlow.waitFor(() -> text(list, R.id.balancetext).equals("Balance\n₹ 12930") && text(list, R.id.bank1text).equals("Bank 1 : ₹ 16500"));
        AppFlow.click(list, R.id.linlayhrztrbb);
        idle(ProgressDialog.class);
        // Three rows: the two new parts plus the one seeded transfer, with the latest part (2000)
        // first.
        assertEquals(3, ((ListView) list.findViewById(R.id.lvtranslist)).getAdapter().getCount());
        String first = ((TextView) row(list, R.id.lvtranslist, 0).findViewById(R.id.transTarget1)).getText().toString();
        assertTrue(first, first.contains("Status: Success\nAmount: 2000\nName: RAVI YADAV"));
    }

    @Test
    public void transferStopsOnAWrongOtpAndNothingIsPaid() throws Exception {
        FragmentDMTBenifiListEP list = openList();
        click(transferDialog(list, "100"), R.id.dmtbtntfrproceed);
        AppFlow.waitFor(() -> info(R.id.textViewtitle1).equals("Are you sure want to Transfer?"));
        dialog(R.id.textViewmsg1).findViewById(R.id.BTN_OK1).performClick();
        Dialog progress = dialog(R.id.btnfinish);
        // A 3-digit OTP is wrong, so the first part fails and the finish button appears with the
        // error for part 1.
        sendOtp("123");
        AppFlow.waitFor(() -> progress.findViewById(R.id.btnfinish).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) progress.findViewById(R.id.txtmessage)).getText().toString()
                .contains("1). Transfer Amount = Rs.100\n   [Invalid OTP.]"));
        // The agent's balance on the stub is still the seeded 20000, so nothing was debited.
        assertTrue(StubServerProcess.get("/stub/user?mob=" + AGENT).contains("\"dmrbalance\":\"20000\""));
    }

    @Test
    public void transferRefusedOverBankLimitOrBalance() throws Exception {
        // The balance is set on the stub before login so the list screen loads 900.
        StubServerProcess.get("/stub/set?mob=" + AGENT + "&dmrbalance=900");
        FragmentDMTBenifiListEP list = openList();
        // 24000 is above the bank 1 limit of 23500, so proceed is refused with a toast.
        Dialog d = transferDialog(list, "24000");
        click(d, R.id.dmtbtntfrproceed);
        AppFlow.toast("Bank 1 limit is lower than amount.");
        ((EditText) d.findViewById(R.id.dmtedtamnt)).setText("900");
        click(d, R.id.dmtbtntfrproceed);
        AppFlow.waitFor(() -> info(R.id.textViewmsg1).startsWith("Balance is lower"));
        assertEquals("Balance is lower than Transfer Amount.\nMain DMR Balance = 900.0\nTransfer without Dmr Charges = 900.0"
                + "\nDmr Charges = 10\nTotal Transfer with Dmr Charges = 910.0", info(R.id.textViewmsg1));
    }

    static FragmentDMTBenifiListEP openTransactions() {
        FragmentDMTBenifiListEP list = openList();
        AppFlow.click(list, R.id.linlayhrztrbb);
        idle(ProgressDialog.class);
        return list;
    }

    static String transfer(Activity a, int i) {
        return ((TextView) row(a, R.id.lvtranslist, i).findViewById(R.id.transTarget1)).getText().toString();
    }

    @Test
    public void statusCheckSettlesAnAwaitedTransfer() {
        FragmentDMTBenifiListEP list = openTransactions();
        // The seeded transfer of 1500 is still awaited, so its row shows the status-check button.
        assertTrue(transfer(list, 0).contains("Status: Response Awaited/Initiated\nAmount: 1500\nName: RAVI YADAV"));
        row(list, R.id.lvtranslist, 0).findViewById(R.id.imagechkst).performClick();
        idle(ProgressDialog.class);
        assertTrue(info(R.id.textViewmsg1).startsWith("RechargeId 700000000001: Success, Bank Ref "));
        AppFlow.waitFor(() -> transfer(list, 0).contains("Status: Success"));
        // Once the row is settled as a success, its status-check button is hidden.
        assertEquals(View.GONE, row(list, R.id.lvtranslist, 0).findViewById(R.id.imagechkst).getVisibility());
    }

    @Test
    public void complaintOnATransfer() throws Exception {
        FragmentDMTBenifiListEP list = openTransactions();
        row(list, R.id.lvtranslist, 0).findViewById(R.id.imagecomplaint).performClick();
        idle(ProgressDialog.class);
        assertTrue(info(R.id.textViewmsg1).startsWith("Complaint registered"));
        // The complaint is stored on the stub under the transfer's recharge id.
        assertTrue(StubServerProcess.get("/stub/list?kind=complaint").contains("\"RechargeId\":\"700000000001\""));
    }

    @Test
    @Config(shadows = {ReceiptWebViewShadow.class, PdfDocumentShadow.class})
    public void receiptOfATickedTransferSavedAsPdfAndShared() {
        FragmentDMTBenifiListEP list = openTransactions();
        row(list, R.id.lvtranslist, 0).findViewById(R.id.imageprint).performClick();
        // Printing refuses until the row's print checkbox is ticked.
        AppFlow.toast("To Print Receipt please first tick Print Checkbox.");
        row(list, R.id.lvtranslist, 0).findViewById(R.id.checkboxprint).performClick();
        // as on a device, Downloads lies under the external storage root (which the FileProvider's external-path names)
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        row(list, R.id.lvtranslist, 0).findViewById(R.id.imageprint).performClick();
        Dialog receipt = dialog(R.id.BTN_ShareChart);
        // The receipt HTML is read from the WebView shadow's last loadDataWithBaseURL call.
        String page = shadowOf((WebView) receipt.findViewById(R.id.webViewresult)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Account No : 30001234567") && page.contains("<td>1500</td>"));
        receipt.findViewById(R.id.BTN_ShareChart).performClick();
        AppFlow.toast("PDF is created!!!");
        // Sharing starts a chooser that wraps an intent whose stream is a content URI from the
        // app's file provider, pointing to a PDF named after the sender.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pdf = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(pdf.getParcelableExtra(Intent.EXTRA_STREAM).toString()
                .matches("content://com.talrino.mobilerecharge.provider/.*/RechargeApp/ReceiptFolder/DMR9800000001_.*\\.pdf"));
    }

    @Test
    public void validateRefusesShortNumber() {
        FragmentDMTValidateEP v = openValidate();
        // A 5-digit number is refused with a toast on the validate screen.
        AppFlow.type(v, R.id.dmtedtmobile, "98000");
        AppFlow.click(v, R.id.dmtbtnproceed);
        assertEquals("Invalid Mobile Number", AppFlow.toast("Invalid Mobile Number"));
    }
}
