/*
 * Robolectric tests that drive the AePS screens from a dealer's login through the app's own views
 * and dialogs, with the app's HTTP calls answered by a separately started stub server. Most tests
 * reach AepsDmtValidate through agents(), which waits for the three agent rows, then clicks
 * buttons inside adapter rows and dialogs. Results are checked three ways: toast texts, row texts
 * rebuilt from the adapter, and the stub server's records read back through /stub/list. The server
 * is started once per class and reset before each test, so every test begins from the same data
 * and no count carries over between tests.
 */
package com.talrino.mobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrino.mobilerecharge.ekoaeps.AepsDmtOnboard;
import com.talrino.mobilerecharge.ekoaeps.AepsDmtValidate;
import com.talrino.mobilerecharge.ekoaeps.AepsDmtWithdrawMoney;
import com.talrino.mobilerecharge.ekoaeps.AepsTxnList;

import in.co.eko.ekopay.EkoPayActivity;

import in.mayanknagwanshi.imagepicker.ImageSelectActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** AEPS: the home's AePS gate, agents, validation, service activation, settlement, onboarding, withdrawal, transactions. */
@RunWith(RobolectricTestRunner.class)
public class AepsTest {

    /**
     * Runs once for the class, so the server must be up before any test's login sends its first
     * request.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        // Restores the stub server's initial data; without it, the agent added by the OTP test
        // would make a later agents() wait for three rows time out at four.
        StubServerProcess.get("/stub/reset");
        // granted what the login screen asks for (else TedPermission's screen opens first)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS);
    }

    /** From the start, the dealer's home AePS tile through the gate to the agent list (3 seeded agents). */
    private static AepsDmtValidate agents() {
        // Logs in with the dealer's number and PIN on server 1; AppFlow.login returns whatever
        // screen opens next, here the home.
        Activity home = AppFlow.login("9000000015", "1515", 1);
        AppFlow.click(home, R.id.textaboutu);
        // AppFlow.next waits for the started screen and builds it; its unchecked cast fails at
        // this assignment if another screen opened.
        AepsDmtValidate aeps = AppFlow.next();
        // The rows come from a server reply, so the count is awaited rather than read at once.
        waitRows(aeps, R.id.ListViewlast, 3);
        return aeps;
    }

    private static void waitRows(Activity a, int listId, int n) {
        ListView list = a.findViewById(listId);
        // The count must match exactly: a list that grew to four would time out after
        // AppFlow.waitFor's 60 s rather than pass. The adapter is checked for null first because
        // the list may have no adapter yet.
        AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
    }

    /** A row of a list as the list shows it. */
    private static View row(ListView list, int i) {
        // With a null convertView the adapter inflates a new row each call, so callers fetch the
        // row again after a change instead of keeping an old view.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View v, int id) {
        // Fails with a ClassCastException if the id is not a TextView, or a NullPointerException
        // if the view has no such child.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The message of the Info dialog shown last, "" while another dialog is on top. */
    private static String info() {
        TextView msg = AppFlow.latestDialog().findViewById(R.id.textViewmsg1);
        // latestDialog passes over progress dialogs; if no dialog was ever shown it returns null
        // and this line throws.
        return msg == null ? "" : msg.getText().toString();
    }

    @Test
    public void agentsListedAndWalletSwitched() {
        AepsDmtValidate aeps = agents();
        View first = row(aeps.findViewById(R.id.ListViewlast), 0);
        assertEquals("Mobile No: 9876500001", text(first, R.id.txtmobileno));
        assertEquals("User Code: 20810001", text(first, R.id.txtusercode));
        assertEquals("Service Status: Activated", text(first, R.id.txtservicestatus));
        // Row 0 is the activated agent, so its withdraw button shows; row 1, not yet onboarded,
        // shows the onboard button instead.
        assertEquals(View.VISIBLE, first.findViewById(R.id.btnwithdrawmoney).getVisibility());
        assertEquals(View.VISIBLE, row(aeps.findViewById(R.id.ListViewlast), 1).findViewById(R.id.btnonboarduser).getVisibility());
        // The wallet line is awaited separately, since the list being filled does not guarantee it
        // is set.
        AppFlow.waitFor(() -> text(aeps.getWindow().getDecorView(), R.id.txtswitch).contains("Recharge"));
        assertEquals("Switch Transfer To DMR Wallet", text(aeps.getWindow().getDecorView(), R.id.btnswitch));

        // Each click moves the transfer to the other wallet, so the button label and the status
        // line both swap.
        AppFlow.click(aeps, R.id.btnswitch);
        AppFlow.toast("AEPS Balance Transfer switched to DMR Wallet.");
        AppFlow.waitFor(() -> text(aeps.getWindow().getDecorView(), R.id.txtswitch).equals("Currently AEPS Balance Transfer in DMR Wallet."));
        assertEquals("Switch Transfer To Recharge Wallet", text(aeps.getWindow().getDecorView(), R.id.btnswitch));
    }

    @Test
    public void agentValidatedByOtpAndWrongOtpRefused() throws Exception {
        AepsDmtValidate aeps = agents();
        // A nine-digit number is refused without waiting, so the latest toast is read at once
        // rather than through AppFlow.toast.
        AppFlow.type(aeps, R.id.dmtedtmobile, "987650009");
        AppFlow.click(aeps, R.id.dmtbtnproceed);
        assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast());

        AppFlow.type(aeps, R.id.dmtedtmobile, "9876500009");
        AppFlow.click(aeps, R.id.dmtbtnproceed);
        AppFlow.toast("OTP has been sent to XXXXXX0009.");
        // The stub server returns the OTP it issued for this number; trim drops surrounding
        // whitespace from the reply body.
        String otp = StubServerProcess.get("/stub/otp?mob=9876500009").trim();
        Dialog dialog = AppFlow.latestDialog();
        ((EditText) dialog.findViewById(R.id.edtotp)).setText(otp.equals("111111") ? "222222" : "111111");
        dialog.findViewById(R.id.btnotpsend).performClick();
        AppFlow.toast("Invalid OTP.");

        // A fresh proceed opens a new OTP dialog. The OTP is not fetched again, so the test relies
        // on the stub issuing the same code for the number.
        AppFlow.type(aeps, R.id.dmtedtmobile, "9876500009");
        AppFlow.click(aeps, R.id.dmtbtnproceed);
        AppFlow.toast("OTP has been sent to XXXXXX0009.");
        Dialog again = AppFlow.latestDialog();
        ((EditText) again.findViewById(R.id.edtotp)).setText(otp);
        again.findViewById(R.id.btnotpsend).performClick();
        AppFlow.toast("Agent 9876500009 verified successfully.");
        // The verified agent is appended, making four rows with it at index 3.
        waitRows(aeps, R.id.ListViewlast, 4);
        View added = row(aeps.findViewById(R.id.ListViewlast), 3);
        assertEquals("Mobile No: 9876500009", text(added, R.id.txtmobileno));
        assertEquals("OTP Status: Verified", text(added, R.id.txtotpstatus));
        assertEquals(View.VISIBLE, added.findViewById(R.id.btnonboarduser).getVisibility());
    }

    @Test
    public void serviceActivatedThenStatusChecked() {
        AepsDmtValidate aeps = agents();
        // Row 2 is the third agent, 9876500003, whose activation dialog asks for a device number.
        row(aeps.findViewById(R.id.ListViewlast), 2).findViewById(R.id.btnactiveservice).performClick();
        Dialog dialog = AppFlow.latestDialog();
        dialog.findViewById(R.id.aepdactive).performClick();
        // An empty device number is refused at once, before any request.
        assertEquals("Invalid Device Number", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.txtaepsdeviceno)).setText("MNT4471");
        dialog.findViewById(R.id.aepdactive).performClick();
        AppFlow.toast("AEPS service request for 9876500003 (Morpho MNT4471) is Pending.");
        // Calls row() on each poll because a fetched row would not change when the adapter's data
        // does.
        AppFlow.waitFor(() -> text(row(aeps.findViewById(R.id.ListViewlast), 2), R.id.txtservicestatus).equals("Service Status: Pending"));

        View pending = row(aeps.findViewById(R.id.ListViewlast), 2);
        // Only a Pending status shows the check-status button that polls the activation.
        assertEquals(View.VISIBLE, pending.findViewById(R.id.btncheckstatus).getVisibility());
        pending.findViewById(R.id.btncheckstatus).performClick();
        AppFlow.toast("AEPS service of 9876500003 is Activated.");
        AppFlow.waitFor(() -> text(row(aeps.findViewById(R.id.ListViewlast), 2), R.id.txtservicestatus).equals("Service Status: Activated"));
    }

    /** The first agent's first settlement bank, as the agent's bank list shows it. */
    private static View firstBank(AepsDmtValidate aeps) {
        row(aeps.findViewById(R.id.ListViewlast), 0).findViewById(R.id.btnshowbank).performClick();
        // Waits for the dialog that holds the bank list, since a progress dialog or none may be
        // latest at first.
        AppFlow.waitFor(() -> AppFlow.latestDialog() != null && AppFlow.latestDialog().findViewById(R.id.ListViewbank) != null);
        return row(AppFlow.latestDialog().findViewById(R.id.ListViewbank), 0);
    }

    @Test
    public void settlementBankListedAndMoneySettled() throws Exception {
        View bank = firstBank(agents());
        // These are the first settlement bank of agent 0, user code 20810001.
        assertEquals("Name: Kiran Kumar - 500101", text(bank, R.id.txtrecnameid));
        assertEquals("Account No: 30012345678", text(bank, R.id.txtbanknameaccno));
        assertEquals("IFSC Code: SBIN0000001", text(bank, R.id.txtbankifsc));

        bank.findViewById(R.id.btntfrmoney).performClick();
        Dialog pay = AppFlow.latestDialog();
        ((EditText) pay.findViewById(R.id.edttxtamount)).setText("1000");
        ((EditText) pay.findViewById(R.id.edttxtpinno)).setText("1234");
        pay.findViewById(R.id.btntfrmoney44).performClick();
        // 1234 is not the login PIN (1515), so the transfer is refused locally with no request.
        assertEquals("Invalid PIN.", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.edttxtpinno)).setText("1515");
        pay.findViewById(R.id.btntfrmoney44).performClick();
        // String.valueOf turns a missing toast into "null" instead of throwing; startsWith lets
        // the toast carry more text after the sentence.
        AppFlow.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Rs 1000 settled to account 30012345678 by IMPS."));
        String settled = StubServerProcess.get("/stub/list?kind=aepssettle");
        // Passing the record as the message shows what the server stored when the check fails.
        assertTrue(settled, settled.contains("\"UserCode\":\"20810001\"") && settled.contains("\"Amount\":\"1000\""));
    }

    @Test
    public void settlementBankAdded() throws Exception {
        AepsDmtValidate aeps = agents();
        row(aeps.findViewById(R.id.ListViewlast), 0).findViewById(R.id.btnaddbank).performClick();
        Dialog add = AppFlow.latestDialog();
        Spinner banks = add.findViewById(R.id.spinbank);
        // Waits for more than two banks so that setSelection(2) below has an entry to select.
        AppFlow.waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() > 2);
        ((EditText) add.findViewById(R.id.edttxtaccno)).setText("50100123456");
        ((EditText) add.findViewById(R.id.edttxtifscno)).setText("HDFC0000001");
        // With the spinner still at its first entry, the add is refused.
        add.findViewById(R.id.btnaddbank).performClick();
        assertEquals("Please Select Proper Bank.", ShadowToast.getTextOfLatestToast());
        // Position 2 is the bank that the toast and the stored record name, with bank code HDFC.
        banks.setSelection(2);
        add.findViewById(R.id.btnaddbank).performClick();
        AppFlow.toast("Bank account 50100123456 (HDFC Bank) added for settlement.");
        String saved = StubServerProcess.get("/stub/list?kind=aepsbank");
        // The stored record takes its name from the agent row and its bank code from the spinner
        // choice.
        assertTrue(saved, saved.contains("\"bank_code\":\"HDFC\",\"name\":\"Kiran Kumar\",\"ifsc\":\"HDFC0000001\",\"account\":\"50100123456\""));
    }

    /** Picks a document for the button through the image picker stand-in, its gallery pick answered with a PNG file. */
    private static void pickImage(Activity screen, int button) throws Exception {
        AppFlow.click(screen, button);
        // The click starts the picker for a result; its intent is kept so the reply can be matched
        // to that request later.
        ShadowActivity.IntentForResult select = shadowOf(screen).getNextStartedActivityForResult();
        // The picker, once set up, starts its own gallery request, answered below.
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class, select.intent).setup().get();
        File png = new File(screen.getCacheDir(), "document.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8×8 bitmap is enough for a valid PNG file the screen can read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker's gallery request with the file's URI, so the picker sets its own
        // result.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        // Hands the picker's result code and intent back to the screen, matched to the screen's
        // original request.
        shadowOf(screen).receiveResult(select.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void agentOnboardedWithDocuments() throws Exception {
        AepsDmtValidate aeps = agents();
        // Granting the media permissions before onboarding opens keeps the permission screen from
        // being started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        row(aeps.findViewById(R.id.ListViewlast), 1).findViewById(R.id.btnonboarduser).performClick();
        AepsDmtOnboard onboard = AppFlow.next();
        assertNull("no permission screen when granted", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        String[][] form = {{"" + R.id.txtaepspanno, "ABCPK1234F"}, {"" + R.id.txtaepsline, "12 Main Road"}, {"" + R.id.txtaepsarea, "Gandhi Nagar"},
                {"" + R.id.txtaepscity, "Indore"}, {"" + R.id.txtaepsdistrict, "Indore"}, {"" + R.id.txtaepspincode, "452001"},
                {"" + R.id.txtaepsstate, "Madhya Pradesh"}, {"" + R.id.txtaepsfirstname, "Ravi"}, {"" + R.id.txtaepslastname, "Kumar"},
                {"" + R.id.txtaepsshopname, "Ravi Mobiles"}, {"" + R.id.txtaepsemail, "ravi@mail.example"}};
        for (String[] f : form) AppFlow.type(onboard, Integer.parseInt(f[0]), f[1]);
        AppFlow.click(onboard, R.id.dmtbtnproceed);
        // The first required image is missing, so proceeding is refused.
        assertEquals("Sorry!! Error to getting PANCARD attachment image.", ShadowToast.getTextOfLatestToast());
        pickImage(onboard, R.id.btn_browseimage1);
        AppFlow.click(onboard, R.id.dmtbtnproceed);
        // One image is still not enough: browse buttons 2 and 3 must both be filled.
        assertEquals("You must upload any images from both\nAadharCard or VoterCard.", ShadowToast.getTextOfLatestToast());
        pickImage(onboard, R.id.btn_browseimage2);
        pickImage(onboard, R.id.btn_browseimage3);

        AppFlow.click(onboard, R.id.dmtbtnproceed);
        // Only the prefix is matched because the user code assigned at onboarding follows it.
        AppFlow.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Agent 9876500002 onboarded. User Code "));
        // After onboarding, the agent list screen is started again and reloads the three rows.
        AepsDmtValidate back = AppFlow.next();
        waitRows(back, R.id.ListViewlast, 3);
        // Agent 1, now onboarded, shows the Not Active service status.
        assertEquals("Service Status: Not Active", text(row(back.findViewById(R.id.ListViewlast), 1), R.id.txtservicestatus));
        String saved = StubServerProcess.get("/stub/list?kind=aepsonboard");
        // The record belongs to AEPS id 2, and splitting on ".jpg" gives four pieces when it holds
        // three image names, one per picked document.
        assertTrue(saved, saved.contains("\"AEPSId\":\"2\",\"panno\":\"ABCPK1234F\"") && saved.split("\\.jpg").length == 4);
    }

    @Test
    public void withdrawalThroughDeviceSdkShowsResult() throws Exception {
        AepsDmtValidate aeps = agents();
        row(aeps.findViewById(R.id.ListViewlast), 0).findViewById(R.id.btnwithdrawmoney).performClick();
        AepsDmtWithdrawMoney withdraw = AppFlow.next();
        // A one-slot array lets the lambda store the intent, since a lambda can only use
        // effectively final locals.
        ShadowActivity.IntentForResult[] sdk = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next started-for-result intent, so intents for other screens are
        // consumed until the SDK's activity appears.
        AppFlow.waitFor(() -> (sdk[0] = shadowOf(withdraw).getNextStartedActivityForResult()) != null
                && sdk[0].intent.getComponent().getClassName().equals(EkoPayActivity.class.getName()));
        // The SDK is given the selected agent's user code and the logged-in dealer's number as
        // initiator.
        assertEquals("20810001", sdk[0].intent.getStringExtra("user_code"));
        assertEquals("9000000015", sdk[0].intent.getStringExtra("initiator_id"));

        // A cancel with no data shows the back-pressed message instead of a transaction.
        shadowOf(withdraw).receiveResult(sdk[0].intent, Activity.RESULT_CANCELED, null);
        assertEquals("user pressed back without transaction", info());

        // Running the SDK activity as built gives the result it sets by itself, which the screen
        // reports as a failed transaction of Rs 0.
        EkoPayActivity device = Robolectric.buildActivity(EkoPayActivity.class, sdk[0].intent).setup().get();
        shadowOf(withdraw).receiveResult(sdk[0].intent, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
        AppFlow.waitFor(() -> info().startsWith("AEPS transaction "));
        assertTrue(info().endsWith(" of 9876500001: Failed, Rs 0."));
        String txns = StubServerProcess.get("/stub/list?kind=aepstxn");
        // Three pieces mean the agent's code occurs exactly twice among the stored transactions.
        assertEquals(txns, 3, txns.split("\"UserCode\":\"20810001\"").length);

        // a withdrawal of 2000 the device reports done: the agent's AEPS balance (5000) then settles 7000
        shadowOf(withdraw).receiveResult(sdk[0].intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "{\"user_code\":\"20810001\",\"tx_status\":\"0\",\"amount\":\"2000\"}"));
        AppFlow.waitFor(() -> info().endsWith(" of 9876500001: Success, Rs 2000."));
        // Back returns to the agent list, where the bank dialog is opened afresh.
        withdraw.onBackPressed();
        AepsDmtValidate back = AppFlow.next();
        waitRows(back, R.id.ListViewlast, 3);
        firstBank(back).findViewById(R.id.btntfrmoney).performClick();
        Dialog pay = AppFlow.latestDialog();
        ((EditText) pay.findViewById(R.id.edttxtamount)).setText("7000");
        ((EditText) pay.findViewById(R.id.edttxtpinno)).setText("1515");
        pay.findViewById(R.id.btntfrmoney44).performClick();
        AppFlow.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Rs 7000 settled to account 30012345678 by IMPS."));
    }

    @Test
    public void aepsTransactionsListed() {
        // On this home the view with this id opens AepsTxnList.
        Activity home = AppFlow.login("9000000015", "1515", 1);
        AppFlow.click(home, R.id.textlogout);
        AepsTxnList list = AppFlow.next();
        // After the reset the dealer has exactly one AEPS transaction.
        waitRows(list, R.id.ListViewcredit, 1);
        View txn = row(list.findViewById(R.id.ListViewcredit), 0);
        assertEquals("Success - \u20b9 2500 - 9876500001", text(txn, R.id.txtrowtitle));
        // The detail text holds more lines, so only the ids' line is matched.
        assertTrue(text(txn, R.id.txtrowdetail).contains("Txn ID : 730000000001   Bank Ref : 634911223344"));
    }
}
