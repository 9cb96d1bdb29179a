/*
 * Tests the messaging inbox. Messages handed to the app's Firebase messaging service become
 * notifications and stored rows, and the inbox lists, searches, deletes and clears them. Other
 * tests cover the pop-up preference, unregistering devices on the server, and the older inbox that
 * broadcasts feed. The server starts once and is reset before each test, together with the login
 * permissions. Most tests go through inbox(), which logs in, pushes two messages and opens the
 * inbox from the home menu, then check both the list adapter and the message store.
 */
package com.talrino.mobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Push messages received, kept and listed (FCMmessageActivity from the home menu), unregistering; the older inbox. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    @Before
    public void reset() throws Exception {
        StubServerProcess.get("/stub/reset");
        // Grants the login's permissions here because inbox() calls AppFlow.login directly, not
        // RechargeFlow.login, which grants its own.
        HomeMenu.grantLoginPermissions();
    }

    /** Firebase hands the app's messaging service a message. */
    private static void push(String title, String message) {
        // Builds a new service instance for each message; the data keys "title" and "message"
        // carry the two texts the notification and the store show.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("admin@fcm.googleapis.com")
                .addData("title", title).addData("message", message).build());
    }

    /** The dealer logs in, two messages arrive, and the home menu's Notification opens the inbox. */
    private static FCMmessageActivity inbox() {
        HomeScreenActivity home = AppFlow.login("9000000001", "1234", 1);
        push("Offer", "Cashback 2% on DTH today");
        push("Service", "Server maintenance at 11 PM");
        HomeMenu.side(home, "Notification");
        return AppFlow.next();
    }

    private static ListView list(FCMmessageActivity inbox) {
        return inbox.findViewById(R.id.listmsg);
    }

    /**
     * Asks the adapter for a new view with no recycled one, so the text reflects the adapter's
     * current data.
     */
    private static String row(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Reads the stored messages from the data source under "1000", separately from what the inbox
     * lists.
     */
    private static List<FcmMessage> stored(Context context) {
        return new FcmMessageDataSource(context).get("1000");
    }

    @Test
    public void receivedMessageIsNotifiedStoredAndListedNewestFirst() {
        FCMmessageActivity inbox = inbox();
        NotificationManager nm = (NotificationManager) inbox.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each of the two pushes posts its own notification.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        assertTrue(shadowOf(nm).getAllNotifications().stream().anyMatch(n -> "Server maintenance at 11 PM".equals(n.extras.getString("android.text"))));
        ListView list = list(inbox);
        assertEquals(2, list.getAdapter().getCount());
        // The list is newest first: the second push is row 0 and the first is row 1.
        assertEquals("Service", row(list, 0, R.id.titleTxt));
        assertEquals("Server maintenance at 11 PM", row(list, 0, R.id.messageTxt));
        assertEquals("Cashback 2% on DTH today", row(list, 1, R.id.messageTxt));
        assertEquals(2, stored(inbox).size());
    }

    @Test
    public void searchKeepsTheMatchingMessages() {
        FCMmessageActivity inbox = inbox();
        // Lower-case "cashback" still keeps the message beginning "Cashback"; the filter runs
        // asynchronously, hence the wait.
        AppFlow.type(inbox, R.id.EditText01search, "cashback");
        ListView list = list(inbox);
        AppFlow.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Offer", row(list, 0, R.id.titleTxt));
    }

    @Test
    public void deleteOneRemovesItFromListAndStore() {
        FCMmessageActivity inbox = inbox();
        ListView list = list(inbox);
        // Deleting row 0, the newest, leaves only the first message, both in the list and in the
        // store.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgdelete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Offer", row(list, 0, R.id.titleTxt));
        assertEquals("Offer", stored(inbox).get(0).getTitle());
        assertEquals(1, stored(inbox).size());
    }

    @Test
    public void clearAllAsksThenEmptiesListAndStore() {
        FCMmessageActivity inbox = inbox();
        // Clear-all asks first, and only the positive button empties the list and the store.
        AppFlow.click(inbox, R.id.imagedeletemsg);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure want to clear all Messages?.", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.waitFor(() -> list(inbox).getAdapter().getCount() == 0);
        assertTrue(stored(inbox).isEmpty());
    }

    @Test
    public void popupPreferenceIsSetAndThenMessagesComeWithoutPopUp() {
        FCMmessageActivity inbox = inbox();
        NotificationManager nm = (NotificationManager) inbox.getSystemService(Context.NOTIFICATION_SERVICE);
        AppFlow.click(inbox, R.id.imagesettings);
        Dialog settings = ShadowDialog.getLatestDialog();
        // The pop-up choice defaults to the Small radio; picking Medium and pressing OK stores
        // "No" under "showpopuppref".
        assertTrue(((RadioButton) settings.findViewById(R.id.radioButtonSmall)).isChecked());
        ((RadioButton) settings.findViewById(R.id.radioButtonMedium)).setChecked(true);
        settings.findViewById(R.id.BTN_OK1).performClick();
        assertEquals("No", PreferenceManager.getDefaultSharedPreferences(inbox).getString("showpopuppref", ""));
        // Cancel dismisses the dialog; reopening it shows the saved choice, Medium, checked.
        settings.findViewById(R.id.BTN_CANCEL1).performClick();
        AppFlow.click(inbox, R.id.imagesettings);
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radioButtonMedium)).isChecked());
        // With pop-ups off, a third push is stored as the newest but posts no notification, so the
        // count stays at 2.
        push("Quiet", "No pop-up for this one");
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        assertEquals("Quiet", stored(inbox).get(0).getTitle());
    }

    @Test
    public void unregisterThisDeviceThenAllDevices() throws Exception {
        // A token given before login is sent to the server for this device; the wait confirms it
        // arrived.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-8-this");
        FCMmessageActivity inbox = inbox();
        AppFlow.waitFor(() -> fcm().contains("token-8-this"));
        // A second device of the same dealer is added on the server only, so the two unregister
        // buttons can be told apart.
        StubServerProcess.get("/stub/add?kind=fcm&mobile=9000000001&imei=tablet-8&fcmkey=token-8-tablet");
        AppFlow.click(inbox, R.id.imagesettings);
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.BTN_unregister).performClick();
        AppFlow.toast("This device is unregistered from notifications.");
        // Only this device's token goes. Unregister-all then removes the 1 remaining device and
        // leaves an empty list.
        assertFalse(fcm().contains("token-8-this"));
        assertTrue(fcm().contains("token-8-tablet"));
        settings.findViewById(R.id.BTN_unregisterall).performClick();
        AppFlow.toast("1 device(s) of 9000000001 unregistered from notifications.");
        assertEquals("[]", fcm());
    }

    /**
     * Turns a failing server call into an AssertionError, so the helper can be used in the waitFor
     * lambda and in assertions without a checked exception.
     */
    private static String fcm() {
        try {
            return StubServerProcess.get("/stub/list?kind=fcm");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void olderInboxListsBroadcastMessagesAndClears() {
        // The older inbox is built directly with the extra "noti" set to "gcm", and its messages
        // arrive by broadcast, not through the messaging service.
        GCMmessageActivity gcm = Robolectric.buildActivity(GCMmessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GCMmessageActivity.class).putExtra("noti", "gcm")).setup().get();
        // setPackage limits the broadcast to the app's own package, where the inbox's receiver
        // listens.
        gcm.sendBroadcast(new Intent("com.talrino.mobilerecharge.DISPLAY_MESSAGE").setPackage(gcm.getPackageName())
                .putExtra("title", "Recharge").putExtra("message", "Rs 100 recharge done").putExtra("sender", ""));
        AppFlow.waitFor(() -> true);
        ListView list = gcm.findViewById(R.id.msg);
        assertEquals("Rs 100 recharge done", row(list, 0, R.id.messageTxt));
        // Menu item7 asks before clearing; the list empties asynchronously after the positive
        // button.
        assertTrue(shadowOf(gcm).clickMenuItem(R.id.item7));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.waitFor(() -> list.getAdapter().getCount() == 0);
        // Back from this inbox opens the home screen.
        gcm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("HomeScreenActivity", HomeMenu.opened());
    }
}
