/*
 * Runs the KYC pages and the home's update check in Robolectric against the local server that
 * StubServerProcess starts once per class and resets before each test. kycFromHome logs in,
 * confirms the home's KYC dialog and returns whichever KYC page that opens. kyc reads the server's
 * stored KYC records back so a test can check what an upload saved. Image picking is driven by
 * catching the intent the page starts for a result and feeding a reply back through the
 * Robolectric shadow.
 */
package com.talrino.mobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The KYC pages the homes open (ActivityKYCEdit, ActivityKYCComplete), and the homes' app update check. */
@RunWith(RobolectricTestRunner.class)
public class KycTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        // Resetting first means each test starts from the same server data, whatever an earlier
        // test changed, and the login permissions are granted again.
        StubServerProcess.get("/stub/reset");
        HomeMenu.grantLoginPermissions();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in; the home's KYC dialog's COMPLETE opens the KYC page it names. */
    private static <T extends Activity> T kycFromHome(String mobile, String pin) {
        AppFlow.login(mobile, pin, 1);
        HomeMenu.info();
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick();
        return AppFlow.next();
    }

    private static JSONObject kyc(String mobile) throws Exception {
        // Fetches every KYC record and returns the first whose UserProfile equals the number, or
        // null when none matches; a record without that key makes getString throw.
        JSONArray all = new JSONArray(StubServerProcess.get("/stub/list?kind=kyc"));
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("UserProfile").equals(mobile)) return all.getJSONObject(i);
        return null;
    }

    @Test
    public void rejectedKycIsLoadedNewDocumentsPickedAndSubmitted() throws Exception {
        ActivityKYCEdit edit = kycFromHome("9000000907", "9077");
        // The page fills its fields from a request, so the test waits for the stored PAN number
        // before reading the remark beside it.
        AppFlow.waitFor(() -> text(edit, R.id.edtpancardNo).equals("ABCPG1234K"));
        assertEquals("PAN card image is not clear.", text(edit, R.id.edtremark));
        ImageView pan = edit.findViewById(R.id.imgpncrd);
        AppFlow.waitFor(() -> pan.getDrawable() != null);
        // the PAN card from the gallery
        File picked = new File(edit.getCacheDir(), "pan-new.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        AppFlow.click(edit, R.id.btnbrowsepancardImage);
        // Takes the intent the button started for a result; receiveResult then hands the reply to
        // the activity's onActivityResult as a picker would.
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(picked.getPath(), text(edit, R.id.edtpancardImage));
        // the Aadhaar front from the camera
        AppFlow.click(edit, R.id.btncameraaadhaarfrontImage);
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera reply carries its image as the "data" extra; the next assert checks that the
        // page saved that bitmap to a file and shows its path.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        assertTrue(new File(text(edit, R.id.edtaadhaarfrontImage)).isFile());
        AppFlow.type(edit, R.id.edtpancardNo, "ABCPG1234L");
        AppFlow.click(edit, R.id.btnsubmitoyeassure);
        ActivityKYCComplete complete = AppFlow.next();
        assertEquals("KYC details submitted successfully. Your KYC status is Pending.", ShadowToast.getTextOfLatestToast());
        AppFlow.waitFor(() -> text(complete, R.id.txtkycdetails).startsWith("KYC Status : Pending"));
        assertTrue(text(complete, R.id.txtkycdetails).contains("\nPAN No : ABCPG1234L\n"));
        JSONObject k = kyc("9000000907");
        // The server keeps the uploaded file name with a prefix added; the Aadhaar back was not
        // picked again, so its earlier address stays.
        assertTrue(k.getString("PanCardImgUrl").endsWith("-pan-new.jpg"));
        assertTrue(k.getString("AadharFrontUrl").endsWith(".jpg"));
        assertTrue(k.getString("AadharBackUrl").endsWith("/9000000907-aadhaar-back.png"));
        assertTrue(StubServerProcess.get("/stub/user?mob=9000000907").contains("\"kyc\":\"Pending\""));
    }

    @Test
    public void kycNotDoneIsFilledFromTheKycPageAndTheHomeThenSaysPending() throws Exception {
        ActivityKYCComplete page = kycFromHome("9000000908", "9088");
        AppFlow.waitFor(() -> text(page, R.id.txtkycdetails).equals("KYC Status : Not done"));
        AppFlow.click(page, R.id.btnkycedit);
        ActivityKYCEdit edit = AppFlow.next();
        assertEquals("Vikas Rao", text(edit, R.id.edtuserName));
        // An 8-digit mobile number is refused before the empty name is even tried; each check is
        // undone only after its toast is seen.
        AppFlow.type(edit, R.id.edtMobileNo, "90000009");
        AppFlow.click(edit, R.id.btnsubmitoyeassure);
        assertEquals("Invalid Mobile No.", ShadowToast.getTextOfLatestToast());
        AppFlow.type(edit, R.id.edtuserName, "");
        AppFlow.click(edit, R.id.btnsubmitoyeassure);
        assertEquals("Invalid User Name.", ShadowToast.getTextOfLatestToast());
        AppFlow.type(edit, R.id.edtuserName, "Vikas Rao");
        AppFlow.type(edit, R.id.edtMobileNo, "9000000908");
        AppFlow.type(edit, R.id.edtaadhaarNo, "345678901234");
        AppFlow.click(edit, R.id.btnsubmitoyeassure);
        ActivityKYCComplete done = AppFlow.next();
        AppFlow.waitFor(() -> text(done, R.id.txtkycdetails).startsWith("KYC Status : Pending\nName : Vikas Rao\nMobile No : 9000000908\nAadhaar No : 345678901234"));
        // Logging in again shows the home's dialog, whose text must now report the status the
        // submit set.
        AppFlow.login("9000000908", "9088", 1);
        assertTrue(HomeMenu.info().startsWith("Your KYC status is Pending."));
    }

    @Test
    public void appUpdateCheckRunsOnEachHomeWithoutStoppingIt() {
        // Each row is mobile, PIN and server preference; it covers every kind of home the login
        // routes these users to, plus one on preference 2.
        String[][] users = {{"9000000001", "1234", "1"}, {"9000000003", "3456", "1"}, {"9000000004", "4567", "1"}, {"9000000002", "2345", "2"}};
        for (String[] u : users) {
            // The count is taken before login so the wait below sees only entries this login adds
            // under that tag.
            int checks = ShadowLog.getLogsForTag("PlayCore").size();
            Activity home = AppFlow.login(u[0], u[1], Integer.parseInt(u[2]));
            AppFlow.waitFor(() -> ShadowLog.getLogsForTag("PlayCore").size() > checks);
            // The home must stay open and start no other screen while the check runs.
            assertFalse(home.isFinishing());
            assertNull(AppFlow.nextStarted());
        }
    }
}
