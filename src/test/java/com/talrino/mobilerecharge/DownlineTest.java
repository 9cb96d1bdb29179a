package com.talrino.mobilerecharge;

import static com.talrino.mobilerecharge.ReportsTest.confirm;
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
import android.widget.ListView;
import android.widget.TableRow;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** PIN change, balance transfer and revert, payment requests and new downline users of the seeded dealer 9000000012. */
@RunWith(RobolectricTestRunner.class)
public class DownlineTest {

    static final String DEALER = "9000000012", PIN = "1212", CHILD = "9000000013";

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
        return new JSONObject(StubServerProcess.get("/stub/user?mob=" + mobile)).getString(field);
    }

    /** Waits for a shown dialog holding the view, and returns it. */
    static Dialog dialogWith(int id) {
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The first row of the list in the latest dialog. */
    static View firstRow(int listId) {
        ListView list = dialogWith(listId).findViewById(listId);
        AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void changedPinIsNeededAtTheNextLogin() throws Exception {
        Activity home = AppFlow.login(DEALER, PIN, 1);
        AppFlow.click(home, R.id.imgmenuleft);
        ListView menu = dialogWith(R.id.gridviewfloat).findViewById(R.id.gridviewfloat);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (texts(menu.getAdapter().getView(i, null, menu)).contains("Change PIN")) menu.performItemClick(null, i, i);
        AppFlow.next();
        fill(PIN, "4321");
        assertTrue(confirm().contains("Your PIN change successfully."));
        assertEquals("4321", user(DEALER, "pin"));
        LoginActivity login = AppFlow.toLogin();
        AppFlow.type(login, R.id.et_un, DEALER);
        AppFlow.type(login, R.id.et_pw, PIN);
        AppFlow.click(login, R.id.btn_login);
        AppFlow.toast("Invalid Mobile Number or PIN.");
        assertTrue(AppFlow.login(DEALER, "4321", 1) instanceof HomeScreenActivity);
    }

    @Test
    public void dmrTransferToADownlinePickedFromTheTree() throws Exception {
        Activity screen = tile(AppFlow.login(DEALER, PIN, 2), "Payment Transfer");
        AppFlow.click(screen, R.id.rechbtnchild);
        View row = firstRow(R.id.ListView01);
        assertTrue(texts(row), texts(row).contains("priya13 (Priya Nair)\n" + CHILD + "\n100"));
        row.findViewById(R.id.btntransfer).performClick();
        AppFlow.type(screen, R.id.rechedtamount, "150");
        AppFlow.click(screen, R.id.rechbtnproceed);
        assertTrue(confirm().contains("Balance Transfer Successfully. Rs 150 transferred to " + CHILD));
        assertEquals("1850", user(DEALER, "dmrbalance"));
        assertEquals("250", user(CHILD, "dmrbalance"));
        assertEquals("5000", user(DEALER, "balance"));
    }

    @Test
    public void revertFromADownlinePickedFromTheList() throws Exception {
        tile(AppFlow.login(DEALER, PIN, 1), "Payment Revert");
        Dialog form = ShadowDialog.getLatestDialog();
        ((TableRow) form.findViewById(R.id.tableRow1my)).getChildAt(1).performClick();
        View row = firstRow(R.id.ListView01);
        assertTrue(texts(row), texts(row).contains("Priya Nair\n" + CHILD + "\n200"));
        row.findViewById(R.id.LinearLayout01).performClick();
        fill(CHILD, "50");
        assertTrue(confirm().contains("Revert Successfully. Rs 50 reverted from " + CHILD));
        assertEquals("5050", user(DEALER, "balance"));
        assertEquals("150", user(CHILD, "balance"));
    }
}
