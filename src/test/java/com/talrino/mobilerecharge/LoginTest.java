/*
 * Drives sign-in from the splash screen in Robolectric against the server process, checking what
 * reaches shared preferences and what the server then stores. Each test resets the server data
 * first; AppFlow helpers do the typing, clicking and waiting, and the /stub/ endpoints expose OTPs
 * and user records for checks. Covers empty and wrong input, routing each user type to its home,
 * device verification by OTP, forgotten PIN, push token sending and the remember-me box.
 */
package com.talrino.mobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sign-in jobs, from SplashScreen as a user goes, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        StubServerProcess.get("/stub/reset");
    }

    private static SharedPreferences prefs(Activity a) {
        return PreferenceManager.getDefaultSharedPreferences(a);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void laterStartSkipsPrivacyPolicy() {
        AppFlow.toLogin();
        // After one pass to the login screen, a fresh launch must go straight to LoginActivity.
        assertTrue(AppFlow.launch() instanceof LoginActivity);
    }

    @Test
    public void eachUserTypeGetsItsHomeAndPrefsAreStored() {
        Activity home = AppFlow.login("9000000001", "1234", 1);
        assertTrue(home instanceof HomeScreenActivity);
        assertTrue(ShadowToast.showedToast("Welcome To " + home.getString(R.string.app_name)));
        SharedPreferences p = prefs(home);
        assertEquals("9000000001", p.getString("username", ""));
        assertEquals("1234", p.getString("pin", ""));
        assertEquals("dealer", p.getString("ut_type", ""));
        assertEquals("Ramesh Kumar", p.getString("un_name", ""));
        // The server preference picked at login is stored; the later login with 2 stores 2 and
        // sends the same user to the DMR home instead.
        assertEquals(1, p.getInt("server_pref", 0));
        assertTrue(AppFlow.login("9000000002", "2345", 1) instanceof HomeScreenActivity);
        assertTrue(AppFlow.login("9000000003", "3456", 1) instanceof FOSScreenActivity);
        assertTrue(AppFlow.login("9000000004", "4567", 1) instanceof DistributorScreenActivity);
        home = AppFlow.login("9000000003", "3456", 2);
        assertTrue(home instanceof HomeScreenActivityDMR);
        assertEquals(2, prefs(home).getInt("server_pref", 0));
    }

    @Test
    public void wrongPinAndEmptyFieldsAreRefused() {
        LoginActivity login = AppFlow.toLogin();
        AppFlow.click(login, R.id.btn_login);
        // Checks run in order: a blank mobile number is reported before the PIN is looked at.
        assertEquals("Mobile No field is blank.", ShadowToast.getTextOfLatestToast());
        AppFlow.type(login, R.id.et_un, "9000000001");
        AppFlow.click(login, R.id.btn_login);
        assertEquals("PIN field is blank.", ShadowToast.getTextOfLatestToast());
        AppFlow.type(login, R.id.et_pw, "9999");
        AppFlow.click(login, R.id.btn_login);
        AppFlow.toast("Invalid Mobile Number or PIN.");
        // A refused login must leave no PIN stored and start no screen.
        assertEquals("", prefs(login).getString("pin", ""));
        assertEquals(null, AppFlow.nextStarted());
    }

    @Test
    public void unknownDeviceIsVerifiedByOtpThenLoginGoesOn() throws Exception {
        LoginActivity login = AppFlow.toLogin();
        AppFlow.type(login, R.id.et_un, "9000000005");
        AppFlow.type(login, R.id.et_pw, "5678");
        AppFlow.click(login, R.id.btn_login);
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.edtotp) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        // The OTP issued for the first dialog is read before the resend so the next assert can
        // show the resend did not change it.
        String issued = StubServerProcess.get("/stub/otp?mob=9000000005");
        otp.findViewById(R.id.btnotpsendresend).performClick();
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != otp
                && ShadowDialog.getLatestDialog().findViewById(R.id.edtotp) != null);
        Dialog resent = ShadowDialog.getLatestDialog();
        assertEquals(issued, StubServerProcess.get("/stub/otp?mob=9000000005"));
        ((EditText) resent.findViewById(R.id.edtotp)).setText("0000000");
        resent.findViewById(R.id.btnotpsend).performClick();
        AppFlow.toast("Invalid OTP.");
        login.findViewById(R.id.btn_login).performClick();
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != resent
                && ShadowDialog.getLatestDialog().findViewById(R.id.edtotp) != null);
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.edtotp)).setText(StubServerProcess.get("/stub/otp?mob=9000000005"));
        again.findViewById(R.id.btnotpsend).performClick();
        assertTrue(AppFlow.next() instanceof HomeScreenActivity);
        // After verification the server's user record holds the identifier AppUtils.getiIMEI reads
        // from this device.
        assertTrue(StubServerProcess.get("/stub/user?mob=9000000005").contains(AppUtils.getiIMEI(login)));
    }

    @Test
    public void forgotPinSendsRstpinAndClearsStoredPin() throws Exception {
        AppFlow.login("9000000002", "2345", 1);
        LoginActivity login = (LoginActivity) AppFlow.launch();
        // The earlier login stored the PIN, so a later start shows it.
        assertEquals("2345", text(login, R.id.et_pw));
        AppFlow.click(login, R.id.txtforgetpin);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_frgtmobile)).setText("90000");
        dialog.findViewById(R.id.btn_frgtsubmit).performClick();
        assertEquals("Invalid Mobile No.", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_frgtmobile)).setText("9000000002");
        dialog.findViewById(R.id.btn_frgtsubmit).performClick();
        LoginActivity restarted = AppFlow.next();
        // The message keeps only the last four digits of the number visible.
        assertEquals("Your new PIN has been sent to your registered mobile number XXXXXX0002.",
                ShadowToast.getTextOfLatestToast());
        assertEquals("", text(restarted, R.id.et_pw));
        // The default "x" makes this pass only when the key holds an empty string, so a removed
        // key would fail it.
        assertEquals("", prefs(restarted).getString("pin", "x"));
        assertFalse(StubServerProcess.get("/stub/user?mob=9000000002").contains("\"pin\":\"2345\""));
    }

    @Test
    public void pushTokenIsRegisteredAfterLogin() throws Exception {
        // The token arrives before login; the wait below shows the app sends it to the server once
        // the user signs in.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-8-abc");
        AppFlow.login("9000000001", "1234", 1);
        AppFlow.waitFor(() -> {
            try {
                return StubServerProcess.get("/stub/user?mob=9000000001").contains("\"fcmkey\":\"token-8-abc\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void rememberMeFillsThePinOnALaterStartOnlyWhenChecked() {
        AppFlow.login("9000000001", "1234", 1);
        LoginActivity login = (LoginActivity) AppFlow.launch();
        assertEquals("9000000001", text(login, R.id.et_un));
        assertEquals("1234", text(login, R.id.et_pw));
        // Clicking toggles the box the stored login left on; after this login the next start keeps
        // the number but not the PIN.
        login.findViewById(R.id.chkbxremember).performClick();
        AppFlow.click(login, R.id.btn_login);
        AppFlow.next();
        login = (LoginActivity) AppFlow.launch();
        assertEquals("9000000001", text(login, R.id.et_un));
        assertEquals("", text(login, R.id.et_pw));
    }
}
