/*
 * Gathers app-wide constants and static helpers: endpoint strings built on one base URL,
 * preference keys, and the action and extra key for an in-app broadcast. displayMessage broadcasts
 * either a single message string or another intent's extras on that action, so any receiver
 * registered for it picks them up. checkInternet asks the connectivity service whether an active
 * network is both available and connected.
 */
package com.talrino.mobilerecharge;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public final class CommonUtilities {
    public static final String MAX_RECORD_PREFERENCE = "max_record";
    public static final String NOTI_MSG_PREFERENCE = "noti_msg";
    /**
     * maxRecords is a mutable static shared across the process, starting as an empty string;
     * nothing in this class writes to it.
     */
    public static String maxRecords="";

    /**
     * Every endpoint below is built from this base when the class loads, so changing it moves all
     * of them.
     */
    static final String SERVER_URL = "http://recharge-server.example:8080/";
    /**
     * The <msg>, <clname> and <ph> tokens are not replaced here; whoever sends the request has to
     * substitute them.
     */
    static final String FEEDBACK_URL = SERVER_URL+"sendFeedbackAdminAction/sendFeedbackAdmin.do?message=<msg>&clientName=<clname>&phNo=<ph>";
    public static final String MESSAGES_URL = SERVER_URL+"androidMessages2/getAndroid2.do?";
    /**
     * Ends with clientName=, so the client name is appended directly after it.
     */
    static final String Inviteapplink = SERVER_URL+"ApkUrlAction/getApkUrl.do?clientName=";
    static final String Invitesendlink = SERVER_URL+"SendHttpMsgAction/SendHttpMsg.do?message=<msg>&clientName=<cli>&phNo=<ph>";
    public static final String SHAREIT_URL = SERVER_URL+"androidDisplayMessage/get.do?clientName=";
    /**
     * The <cli> token must be filled in; the trailing slash lets a file name be appended.
     */
    static final String DOWNLOAD_IMAGE_URL = SERVER_URL+"upload/<cli>/";

    static final String SENDER_ID = "YOUR_SENDER_ID";

    static final String DISPLAY_MESSAGE_ACTION =
            "com.talrino.mobilerecharge.DISPLAY_MESSAGE";

    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        System.out.println("display message==="+message);
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
    /**
     * Unlike the String overload, this copies every extra from data, so receivers see whatever
     * keys data held, not only EXTRA_MESSAGE.
     */
    static void displayMessage(Context context, Intent data) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtras(data);
        context.sendBroadcast(intent);
    }
    /*
     * check whether an active network connection is available
     * */
    public static boolean checkInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this returns false before isAvailable and isConnected are called,
        // which avoids a null dereference.
        if (cm.getActiveNetworkInfo() == null) {
            return false;
        } else {
            if (cm.getActiveNetworkInfo().isAvailable()
                    && cm.getActiveNetworkInfo().isConnected()) {
                return true;
            } else {
                return false;
            }
        }

    }


}
