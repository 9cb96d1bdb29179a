/*
 * Robolectric tests against the stub server for a user's outstanding dues, the downline's dues,
 * the user's own payment requests and refused downline registrations. Each test logs in through
 * AppFlow and opens its screen, either through a home tile or by building the activity directly,
 * then compares list rows or dialog text.
 */
package com.talrino.mobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Outstanding dues (own and the downline's), my payment requests on the main wallet, refused registrations. */
@RunWith(RobolectricTestRunner.class)
public class DownlineAdminTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        // Restores the stub's seeded users and requests before each test.
        StubServerProcess.get("/stub/reset");
        HomeMenu.grantLoginPermissions();
    }

    /** No menu label leads to the distributor home's Outstanding branch: the screens open from their own start. */
    @Test
    public void outstandingShowsTheOwnDuesAndTheDownlines() {
        AppFlow.login("9000017001", "1701", 1);
        // The activity is built directly right after login, relying on the login just made.
        Activity own = Robolectric.buildActivity(OutstandingActivity.class).setup().get();
        TextView dues = own.findViewById(R.id.txtinfo);
        AppFlow.waitFor(() -> dues.getText().toString().startsWith("Outstanding"));
        assertEquals("Outstanding : ₹ 2500", dues.getText().toString());
        HomeMenu.opened();
        AppFlow.login("9000017000", "1700", 1);
        Activity admin = Robolectric.buildActivity(OutstandingDownlineActivity.class).setup().get();
        // Rows are joined as name with mobile, then the due, then a blank line, one block per
        // downline user.
        assertEquals("Deepak Rao (9000017001)\nOutstanding : ₹ 2500\n\nLata Iyer (9000017002)\nOutstanding : ₹ 750\n\n",
                ReportsTest.rows(admin, R.id.ListViewcredit));
    }

    @Test
    public void myRequestsListOnlyTheUsersOwn() {
        // The rows must include the user's own request and exclude another user's request.
        String rows = ReportsTest.rows(ReportsTest.tile(AppFlow.login("9000001213", "1313", 1), "MyPayment Req.List"), R.id.lazyList);
        assertTrue(rows, rows.contains("Payment Requested\nNEFT\n1000\n0\n300\nUTR556677\nHDFC Bank - 50100012345\nAxis Bank\n917010012345\nCash deposit\n")
                && !rows.contains("DMR topup"));
    }

    @Test
    public void registrationRefusesATakenMobileNumberOrUsername() {
        Activity form = ReportsTest.tile(AppFlow.login("9000000012", "1212", 1), "Create Downline");
        Spinner city = form.findViewById(R.id.spinCity);
        AppFlow.waitFor(() -> city.getCount() == 2);
        AppFlow.type(form, R.id.edtUsername, "priya13");
        AppFlow.type(form, R.id.edtFirstname, "Ravi");
        AppFlow.type(form, R.id.edtLastname, "Kumar");
        AppFlow.type(form, R.id.edtMobileno, "9000001213");
        AppFlow.type(form, R.id.edtEmailID, "ravi@mail.example");
        AppFlow.type(form, R.id.edtmasteraddress, "12 Main Road");
        AppFlow.click(form, R.id.btnAdd);
        assertEquals("Mobile Number 9000001213 is already registered.", HomeMenu.info());
        // The refusal dialog is dismissed so the next refusal message is read from a new dialog.
        AppFlow.latestDialog().dismiss();
        // Only the mobile changes, so the username still clashes and is refused next.
        AppFlow.type(form, R.id.edtMobileno, "9000017009");
        AppFlow.click(form, R.id.btnAdd);
        assertEquals("Username priya13 is already taken.", HomeMenu.info());
    }
}
