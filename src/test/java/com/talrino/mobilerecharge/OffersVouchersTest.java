/*
 * Drives three home-grid tiles of a logged-in dealer under Robolectric against a local server
 * process: offers, shopping vouchers and incentive slabs. The server starts once for the class and
 * its data is reset before each test, so every test starts from the same balance and records. Each
 * test logs in through RechargeFlow, opens a tile, then waits on list rows and dialogs, because
 * their content arrives asynchronously. Tests check the screens, and they also read the server's
 * records back through its /stub/ endpoints to see what the app sent.
 */
package com.talrino.mobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talrino.mobilerecharge.myincentive.myIncentiveActivity;
import com.talrino.mobilerecharge.voucher.voucherActivity;
import com.talrino.mobilerecharge.voucher.voucherListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dealer home's Offer, Shopping Voucher and My Incentive tiles: list, book and buy through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OffersVouchersTest {

    /**
     * Starts the server process once for the class; the per-test reset below needs it already
     * running.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        // Resets the server's data before each test, so balances asserted later, such as 150 and
        // 1010, are reached from the same starting state.
        StubServerProcess.get("/stub/reset");
    }

    /**
     * Captures the text between the quotes after "balance" in the server's user record. If the
     * reply has no such field, or spans lines (the dot does not cross a newline), replaceAll finds
     * no match and returns the whole reply, so the caller's equality fails showing the reply.
     */
    static String balance() throws Exception {
        return StubServerProcess.get("/stub/user?mob=9000000001").replaceAll(".*\"balance\":\"([^\"]*)\".*", "$1");
    }

    /** The active offers are listed with their images from the stand-in; a booking under the minimum quantity is refused, then booked and paid. */
    @Test
    public void offersListedAndBooked() throws Exception {
        OffersActivity s = RechargeFlow.tile(RechargeFlow.login("9000000001", "1234"), "Offer");
        ListView list = s.findViewById(R.id.lvoffer);
        View watch = RechargeFlow.row(list, 0);
        // row() has already waited for a first row, so the count read here is the loaded list: two
        // active offers.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Smart Watch", RechargeFlow.text(watch, R.id.textname));
        assertEquals("Rs. 999", RechargeFlow.text(watch, R.id.textprice));
        ImageView image = watch.findViewById(R.id.imageitem);
        // The drawable shown before the download finishes is kept, so the wait below can tell when
        // the fetched image replaces it.
        android.graphics.drawable.Drawable placeholder = image.getDrawable();
        AppFlow.waitFor(() -> image.getDrawable() != placeholder);
        // The fetched image is shown as a bitmap 48 pixels wide, which the placeholder is not.
        assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        RechargeFlow.row(list, 1).findViewById(R.id.btnbook).performClick();
        Dialog form = RechargeFlow.dialog(R.id.textqtymin, "Min Quantity : 2");
        // The form opens at the minimum quantity, so the total is 2 times the unit price: 900
        // means 450 each.
        assertEquals("Rs. 900.0", RechargeFlow.text(form, R.id.txtTotalPrice));
        RechargeFlow.type(form, R.id.edtQty, "1");
        // Quantity 1 is under the minimum of 2, so booking is refused with a toast and nothing is
        // sent.
        RechargeFlow.click(form, R.id.btnBookOrder);
        AppFlow.toast("Quantity must be grater or equal Minimum Quantity.");
        RechargeFlow.type(form, R.id.edtQty, "3");
        // The total follows the quantity field: 3 × 450 = 1350.
        assertEquals("Rs. 1350.0", RechargeFlow.text(form, R.id.txtTotalPrice));
        RechargeFlow.click(form, R.id.btnBookOrder);
        assertTrue(HomeMenu.info().startsWith("Order booked successfully."));
        // The server's booking record must carry the item, the quantity 3 and the amount 1350 that
        // the form sent.
        assertTrue(StubServerProcess.get("/stub/list?kind=offerbook").contains("\"ItemName\":\"Power Bank\",\"Qty\":\"3\",\"Amount\":\"1350\""));
        // The booking is paid from the wallet: 1500, the balance the other tests' open() waits for
        // after the same reset, less 1350 leaves 150.
        assertEquals("150", balance());
    }

    /** A voucher's amounts, the buyer's checks, the purchase (paid from the wallet), a voucher without amounts; the history shows what was bought. */
    @Test
    public void voucherBoughtAndListed() throws Exception {
        voucherActivity s = RechargeFlow.tile(RechargeFlow.login("9000000001", "1234"), "Shopping Voucher");
        ListView services = s.findViewById(R.id.lvoffer);
        // Row 2 is a voucher with no amounts set; clicking it shows an info message instead of the
        // amounts dialog.
        assertEquals("Myntra", RechargeFlow.text(RechargeFlow.row(services, 2), R.id.spinnerTargetttl));
        RechargeFlow.row(services, 2).findViewById(R.id.spinnerTargetttl).performClick();
        assertEquals("Yet Amount not set for this voucher. Please contact to Admin.", HomeMenu.info());
        RechargeFlow.row(services, 0).findViewById(R.id.spinnerTargetttl).performClick();
        Dialog amounts = RechargeFlow.dialog(R.id.txtHeaderitem, "Amazon Pay");
        // Each amount row shows the face value and the lower price actually charged, here 500 and
        // 490.
        View first = RechargeFlow.row(amounts.findViewById(R.id.lvofferrt), 0);
        assertEquals("Original Rs. 500", RechargeFlow.text(first, R.id.txturlbonri));
        assertEquals("Booking Rs. 490", RechargeFlow.text(first, R.id.txturlbonrix1));
        first.findViewById(R.id.linlayfeedbacdfk).performClick();
        // The buy form's header carries the booking price, 490, not the face value.
        Dialog buy = RechargeFlow.dialog(R.id.textbankdet, "Amazon Pay\nAmount : Rs. 490");
        // The customer checks run in order: mobile, name, email, location. Each retry corrects
        // only the field the last toast named, so each toast proves one check. Nine digits fail
        // the mobile check and ten pass.
        RechargeFlow.type(buy, R.id.dmtedtamnt, "981111111");
        RechargeFlow.click(buy, R.id.dmtbtntfrproceed);
        AppFlow.toast("Invalid Customer Mobile Number.");
        RechargeFlow.type(buy, R.id.dmtedtamnt, "9811111111");
        RechargeFlow.click(buy, R.id.dmtbtntfrproceed);
        AppFlow.toast("Invalid Customer Name.");
        RechargeFlow.type(buy, R.id.dmtedtifsc, "Neha Arora");
        RechargeFlow.type(buy, R.id.dmtedtemail, "neha.mail.example");
        RechargeFlow.click(buy, R.id.dmtbtntfrproceed);
        AppFlow.toast("Invalid Email-ID.");
        RechargeFlow.type(buy, R.id.dmtedtemail, "neha@mail.example");
        RechargeFlow.click(buy, R.id.dmtbtntfrproceed);
        AppFlow.toast("Invalid Location.");
        RechargeFlow.type(buy, R.id.dmtedtloc, "Jaipur");
        RechargeFlow.click(buy, R.id.dmtbtntfrproceed);
        // A successful purchase closes the form and returns to the home screen, which reports the
        // booking in a toast.
        HomeScreenActivity home = AppFlow.next();
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Voucher booked successfully."));
        // Only the booking price leaves the wallet: 1500 − 490 = 1010.
        assertEquals("1010", balance());
        // The history screen opens from a button on the voucher screen, which is reached again
        // through the home tile.
        AppFlow.click(RechargeFlow.tile(home, "Shopping Voucher"), R.id.textdthcustclose);
        voucherListActivity history = AppFlow.next();
        // Submitting with the screen's initial dates lists only the purchase made above.
        AppFlow.click(history, R.id.btnSubmit);
        ListView bought = history.findViewById(R.id.lazyList);
        String row = RechargeFlow.text(RechargeFlow.row(bought, 0), R.id.spinnerTarget);
        assertTrue(row, row.contains("\nVoucher : Amazon Pay\nAmount : 490\nName : Neha Arora\nMobile No : 9811111111\nLocation : Jaipur\nEmailID : neha@mail.example"));
        assertEquals(1, bought.getAdapter().getCount());
        // This one-day range holds a different voucher in the server's data. The list is replaced
        // asynchronously and still has one row, so the wait is on the row's text, not the count.
        AppFlow.type(history, R.id.edtStartDT, "2026-12-01");
        AppFlow.type(history, R.id.edtEndDT, "2026-12-02");
        AppFlow.click(history, R.id.btnSubmit);
        AppFlow.waitFor(() -> RechargeFlow.text(RechargeFlow.row(bought, 0), R.id.spinnerTarget).contains("Voucher : Flipkart"));
        assertEquals(1, bought.getAdapter().getCount());
        // A range with no purchases gives a toast rather than rows.
        AppFlow.type(history, R.id.edtStartDT, "2026-11-01");
        AppFlow.type(history, R.id.edtEndDT, "2026-11-30");
        AppFlow.click(history, R.id.btnSubmit);
        AppFlow.toast("No Data Found between Selected Dates..!");
    }

    /** My Incentive: the user's slabs, narrowed by the search box. */
    @Test
    public void incentiveListedAndSearched() throws Exception {
        myIncentiveActivity s = RechargeFlow.tile(RechargeFlow.login("9000000001", "1234"), "My Incentive");
        ListView list = s.findViewById(R.id.lazyList);
        // Each slab row joins service, recharge type, range, calculation type and rate into one
        // text, one field per line.
        assertEquals("Service Name : Airtel\nRecharge Type : Prepaid\nIncentive Range : 0-10000\nCalculate Type : Percent\nIncentive : 1.5",
                RechargeFlow.text(RechargeFlow.row(list, 0), R.id.spinnerTargetttl));
        assertEquals(3, list.getAdapter().getCount());
        // The search box filters the adapter asynchronously, so the count is waited for: three
        // slabs narrow to one.
        AppFlow.type(s, R.id.EditText01, "dth");
        AppFlow.waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(RechargeFlow.text(RechargeFlow.row(list, 0), R.id.spinnerTargetttl).startsWith("Service Name : Tata Sky\n"));
    }
}
