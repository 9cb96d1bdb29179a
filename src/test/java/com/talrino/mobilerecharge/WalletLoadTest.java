/*
 * Robolectric tests of the wallet top-up screen against a separate stub server process, started
 * once for the class and reset before each test. Each test logs in, taps the home's add-balance
 * button, waits for the screen's balance, then either pays and checks the started checkout intent
 * against the newest order record on the server, or calls the screen's payment callbacks directly
 * and checks the toast, the home info text, the server's log, the order status and the user's
 * balance.
 */
package com.talrino.mobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.talrino.mobilerecharge.razorpay.RazorPayDMRActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Loading the wallet through the payment gateway (RazorPayDMRActivity from the home's add-balance button). */
@RunWith(RobolectricTestRunner.class)
public class WalletLoadTest {

    /**
     * The server runs once for the whole class, so its records and balances carry over between
     * tests unless reset() clears them.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        // Clearing the server first means order() sees only this test's orders and each balance
        // starts from its seed, 1500 in the main wallet for 9000000001.
        StubServerProcess.get("/stub/reset");
        HomeMenu.grantLoginPermissions();
    }

    /** Logs in on that server, opens the wallet load from the home and waits for the balance it shows. */
    private static RazorPayDMRActivity open(int server, String balance) {
        // The third argument picks the wallet. These tests use 1 for the main wallet (balance
        // 1500, order Wallet "1") and 2 for the DMR wallet (balance 800, order Wallet "2").
        AppFlow.click(AppFlow.login("9000000001", "1234", server), R.id.btnaddbalance);
        RazorPayDMRActivity wallet = AppFlow.next();
        TextView shown = wallet.findViewById(R.id.tvbalance);
        // Polling until the text reads, for example, "₹ 1500" keeps the test from typing or paying
        // before the server's balance has reached the screen.
        AppFlow.waitFor(() -> shown.getText().toString().equals("₹ " + balance));
        return wallet;
    }

    /** Types the amount, pays, and returns the gateway's checkout screen that the app opened. */
    private static Intent pay(RazorPayDMRActivity wallet, String amount) {
        AppFlow.type(wallet, R.id.input_amount, amount);
        AppFlow.click(wallet, R.id.recharge);
        // The lambda can only capture effectively final locals, so a one-slot array carries the
        // matching intent out of it.
        Intent[] checkout = new Intent[1];
        AppFlow.waitFor(() -> {
            // Each call takes the next started intent off the queue, so intents for other screens
            // are dropped and polling goes on until the gateway's checkout activity shows up.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals("com.razorpay.CheckoutActivity"))
                checkout[0] = i;
            return checkout[0] != null;
        });
        return checkout[0];
    }

    private static JSONObject order() throws Exception {
        JSONArray orders = new JSONArray(StubServerProcess.get("/stub/list?kind=rzporder"));
        // The last entry is taken as the order that the latest pay() created.
        return orders.getJSONObject(orders.length() - 1);
    }

    @Test
    public void mainWalletOrderOpensTheGatewayCheckout() throws Exception {
        RazorPayDMRActivity wallet = open(1, "1500");
        Intent checkout = pay(wallet, "500");
        JSONObject order = order();
        assertEquals("500", order.getString("Amount"));
        assertEquals("1", order.getString("Wallet"));
        String options = String.valueOf(checkout.getExtras().get("OPTIONS"));
        // The checkout options hold the amount in paise: Rs 500 × 100 = 50000.
        assertTrue(options, options.contains(order.getString("OrderId")) && options.contains("50000"));
        // A second payment on the same screen must convert fractions too: 250.50 × 100 = 25050,
        // sent as a JSON string.
        options = String.valueOf(pay(wallet, "250.50").getExtras().get("OPTIONS"));  // in paise
        assertTrue(options, options.contains("\"amount\":\"25050\""));
    }

    @Test
    public void dmrWalletShowsDmrBalanceAndOrdersForIt() throws Exception {
        pay(open(2, "800"), "200");
        assertEquals("2", order().getString("Wallet"));
    }

    @Test
    public void paymentSuccessLogsAndLoadsTheBalance() throws Exception {
        RazorPayDMRActivity wallet = open(1, "1500");
        pay(wallet, "500");
        String orderId = order().getString("OrderId");
        // The gateway's success callback is called directly with a made-up payment id instead of
        // going through a real checkout.
        wallet.onPaymentSuccess("pay_8000000001");
        assertEquals("Payment Successful", ShadowToast.getTextOfLatestToast());
        // 1500 before + 500 loaded = 2000.
        assertEquals("Rs 500 loaded to your wallet. Your Balance is Rs 2000.", HomeMenu.info());
        assertTrue(StubServerProcess.get("/stub/list?kind=rzplog").contains("\"Request\":\"" + orderId + "\",\"Response\":\"pay_8000000001\""));
        assertEquals("loaded", order().getString("Status"));
        assertTrue(StubServerProcess.get("/stub/user?mob=9000000001").contains("\"balance\":\"2000\""));
    }

    @Test
    public void paymentErrorIsLoggedAndShownWithoutLoading() throws Exception {
        RazorPayDMRActivity wallet = open(1, "1500");
        pay(wallet, "300");
        // Error code 0 with a cancel message stands in for the user backing out of checkout.
        wallet.onPaymentError(0, "Payment cancelled by user");
        assertEquals("Payment Fail", ShadowToast.getTextOfLatestToast());
        assertEquals("Payment failed : 0\nResponse : Payment cancelled by user", HomeMenu.info());
        assertTrue(StubServerProcess.get("/stub/list?kind=rzplog").contains("ErrorCode-0,Response-Payment cancelled by user"));
        // A failed payment leaves the order "created" and the balance at 1500.
        assertEquals("created", order().getString("Status"));
        assertTrue(StubServerProcess.get("/stub/user?mob=9000000001").contains("\"balance\":\"1500\""));
    }

    @Test
    public void amountChecksOfTheScreenAndTheServer() {
        RazorPayDMRActivity wallet = open(1, "1500");
        // Paying with an empty amount stops at the screen's own minimum check and only shows a
        // toast.
        AppFlow.click(wallet, R.id.recharge);
        assertEquals("Amount should be same or greater than Rs.10.", ShadowToast.getTextOfLatestToast());
        // At 5, below the Rs 10 minimum, the expected info text holds both the minimum message and
        // the message for an Order-ID missing from the server.
        AppFlow.type(wallet, R.id.input_amount, "5");
        AppFlow.click(wallet, R.id.recharge);
        assertEquals("Amount should be same or greater than Rs.10.\nOrder-ID not available from server. Please contact to Admin.",
                HomeMenu.info());
    }
}
