/*
 * Shows the push messages held in a static list, newest first, and refreshes the list when new
 * ones arrive. The static receiver, listening for the DISPLAY_MESSAGE action, and any other caller
 * of addNotification add entries to that list. The activity's adapter displays the same list
 * object, so a change appears once notifyDataSetChanged runs. The receiver is registered in
 * onCreate and released in onDestroy. The options menu offers a confirmed clear of every message.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

public class GCMmessageActivity extends Activity {
    private Context context11;

    static ListView listmsg;
    private int olderDeleteDays = 30;
    /**
     * Static, so it is shared by every instance and by the static receiver, and it outlives a
     * closed activity for the life of the process.
     */
    public static LinkedList<GcmMessage> notificationListmsg = new LinkedList<GcmMessage>();
    /**
     * Static so that addNotification can refresh the view. It stays null until the first onCreate.
     */
    public static LazyAdapter adaptermsg;
    Button btnAboutMenu;
    private String userName;
    private String emailAddress;
    private String mobNo;
    /**
     * Timestamp format for each added message, shared by every addNotification call.
     */
    private final static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gcmlist);

        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        context11 = this;
        listmsg = (ListView) findViewById(R.id.msg);
        btnAboutMenu= (Button) findViewById(R.id.btnAboutMenu);

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -olderDeleteDays);

        // creating adapter for notification messages
        adaptermsg = new LazyAdapter(GCMmessageActivity.this, notificationListmsg,"M");
        listmsg.setAdapter(adaptermsg);

        adaptermsg.notifyDataSetChanged();

        IntentFilter displayMessageFilter = new IntentFilter("com.talrino.mobilerecharge.DISPLAY_MESSAGE");
        // On API 33 and above, RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent within
        // this app. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mHandleMessageReceiver, displayMessageFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mHandleMessageReceiver, displayMessageFilter);
        }

        SharedPreferences spf= PreferenceManager.getDefaultSharedPreferences(this);
        userName = spf.getString("un_name", "Unknown");

        mobNo = spf.getString("username", "");

        // Passing the launch intent through onNewIntent makes the first launch and later
        // deliveries go through the same "noti" check.
        onNewIntent(getIntent());

        btnAboutMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOptionsMenu();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.clear_inbox, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.item7:
                clearInbox();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void clearInbox() {

        AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
        alertBox.setTitle("Clear Message!!!");
        alertBox.setMessage("Are you sure want to clear all Messages?.");
        alertBox.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        // Empties the shared static list for every holder, and no placeholder is
                        // put back, so the list shows nothing.
                        notificationListmsg.clear();
                        adaptermsg.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
        alertBox.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                    }
                });
        alertBox.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
        }

        // Pairs with the registration in onCreate. The receiver is a static object, so it must be
        // released here on each destroy.
        unregisterReceiver(mHandleMessageReceiver);

    }

    /*
     * Checks the activity intent and refreshes the message list if it marks a GCM notification.
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();

        if (bundle != null) {

            String type = bundle.getString("noti");
            System.out.println("bundle extra != null\nuserName="+type);
            // Only a "noti" extra equal to "gcm", ignoring case, triggers a refresh. A missing or
            // different value does nothing.
            if ((type != null) && (!type.equalsIgnoreCase("")) && (type.equalsIgnoreCase("gcm"))) {
                adaptermsg.notifyDataSetChanged();
            }
        }
    }

    private AsyncTask<Void, Void, Void> mRegisterTask;

    /** Receiving push messages */
    static final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("broadcast receiver");
            // Expects the broadcast to carry extras. Only the title is defaulted later; message
            // and sender may be null.
            String newMessage = intent.getExtras().getString("message");
            String sender = intent.getExtras().getString("sender");
            addNotification(intent.getExtras().getString("title"), newMessage, sender, "broadcast receiver");
        }
    };

    public static void addNotification(String strTitle, String strMessage, String strSender, String byWho) {
        System.out.println("add notification method enter");
        System.out.println("addnotifaction called by="+byWho);
        // Format date for notification message
        Date date = new Date();
        String dt = simpleDateFormat.format(date);

        if (strTitle == null) {
            strTitle = "";
        }

        GcmMessage message1 = new GcmMessage();
        message1.setMessage(strMessage);
        message1.setTitle(strTitle);
        message1.setSender(strSender);
        message1.setDateTime(dt);

        // Drop the "No message" placeholder before adding the first real one
        if(notificationListmsg.size()==1)
        {
            // The placeholder is removed only when it is the sole entry and its message contains
            // "No message", matched case-sensitively as a substring.
            if(notificationListmsg.get(0).getMessage()!=null)
            {
                int noMessageIndex = notificationListmsg.get(0).getMessage().indexOf("No message");
                if(noMessageIndex>=0)
                {
                    notificationListmsg.remove(0);
                }
            }
        }

        // addFirst keeps the newest message at the top of the list.
        notificationListmsg.addFirst(message1);
        // Broadcasts that arrive before any onCreate are still recorded; they show once an adapter
        // exists.
        if(adaptermsg!=null)
        {
            adaptermsg.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back returns to HomeScreenActivity with a slide transition instead of the previous
        // screen, and consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            Intent in = new Intent(GCMmessageActivity.this, HomeScreenActivity.class);
            startActivity(in);

            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_HOME){
            finish();
            moveTaskToBack(true);
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }

    }

}
