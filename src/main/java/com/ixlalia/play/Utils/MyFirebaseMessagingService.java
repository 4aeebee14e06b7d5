/*
 * Turns incoming Firebase messages into a system notification and stores the notification body in
 * the local notify table. onMessageReceived reads optional data fields and skips messages that
 * have no notification part. For the rest it passes the notification title, body and click action
 * to showNotification, then inserts the body through NotificationDbHelper.
 */
package com.ixlalia.play.Utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixlalia.play.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
 NotificationDbHelper dbHelper;
    private static int notificationId = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // These "0" defaults stay when the message has no data payload; with a payload, any
        // missing key makes its value null instead, since Map.get returns null.
        String  userID = "0";
        String date = "0";
        String M_view = "0";

        // A fresh helper is made for each message, before it is known whether anything will be
        // stored.
        dbHelper = new NotificationDbHelper(getApplicationContext());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            userID = remoteMessage.getData().get("user_id");
            date = remoteMessage.getData().get("date");
            M_view = remoteMessage.getData().get("M_view");


        }

        // A data-only message has no notification part to show or store.
        if (remoteMessage.getNotification() == null) {
            return;
        }

        // The notification's click action is used as the intent action.
        String  M_link = remoteMessage.getNotification().getClickAction();

        showNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle(),userID,date,"0",M_view,M_link);
        Log.d("SSSSSSSS", remoteMessage.getNotification().getBody());
        // Stores the same body that was just shown as a new row of the notify table.
        dbHelper.insertMessage(remoteMessage.getNotification().getBody());


    }
    /**
     * The intent's action is the click action, so a tap opens the activity that declares that
     * action, with user_id as an extra.
     */
    private void showNotification(String message, String title,String userID,String date,String img,String M_view ,String Link) {
        Intent intent = new Intent(Link);
        intent.putExtra("user_id", userID);
        // Request code 0 with FLAG_ONE_SHOT gives a pending intent that can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic  /* notification icon */)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A notification posted with an id that is already showing replaces that one rather than
        // stacking.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
