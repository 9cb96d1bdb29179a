package com.talrino.mobilerecharge;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Push messages: keeps the device's messaging token where the login reads it (prefs
 * "ah_firebase"/"regId", and {@link #refreshedToken}) so it can register it with the server, and
 * stores each received message for the message screen (FCMmessageActivity) and notifies it when that
 * screen's pop-up setting allows.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "messages";

    public static String refreshedToken;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        refreshedToken = token;
        SharedPreferences pref = getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        pref.edit().putString("regId", token).commit();
    }

    /**
     * Title, text and image come from the message's data ("title", "message", "image") or else
     * from its notification part. The image URL is kept as the message's sender, which the
     * message list shows as the picture.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String message = data.get("message");
        String image = data.get("image");
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            if (title == null) {
                title = notification.getTitle();
            }
            if (message == null) {
                message = notification.getBody();
            }
            if (image == null && notification.getImageUrl() != null) {
                image = notification.getImageUrl().toString();
            }
        }
        if (title == null) {
            title = "";
        }
        if (message == null) {
            message = "";
        }
        if (image == null) {
            image = "";
        }

        FcmMessage fcmMessage = new FcmMessage();
        fcmMessage.setTitle(title);
        fcmMessage.setMessage(message);
        fcmMessage.setSender(image);
        fcmMessage.setDateTime(new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.US).format(new Date()));
        FcmMessageDataSource dataSource = new FcmMessageDataSource(this);
        try {
            dataSource.open();
            dataSource.insert(fcmMessage);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }

        // the pop-up setting of the message screen (FCMmessageActivity): "No" keeps the message without a pop-up
        if (PreferenceManager.getDefaultSharedPreferences(this).getString("showpopuppref", "Yes").equalsIgnoreCase("Yes")) {
            showNotification(fcmMessage);
        }
    }

    private void showNotification(FcmMessage fcmMessage) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(this, FCMmessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.appicon)
                .setContentTitle(fcmMessage.getTitle())
                .setContentText(fcmMessage.getMessage())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(fcmMessage.getMessage()))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(fcmMessage.getId(), builder.build());
    }
}
