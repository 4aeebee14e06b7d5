/*
 * Feeds OneSignal notification payloads to NotificationExtenderExample and inspects the
 * notification it posts. receive builds a received result with a fixed title and body, an optional
 * picture URL and JSON data. It requires onNotificationProcessing to return true, which shows the
 * class handled the notification itself, and then reads the notification with id 1. opens gets the
 * intent saved in that notification's content PendingIntent, which shows where a tap leads.
 */
package com.ixlalia.play.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixlalia.play.Activity.SplashScreen;
import com.ixlalia.play.AppTest;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OneSignalTest extends AppTest {

    private static Notification receive(String picture, String data) throws Exception {
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload.title = "New video";
        result.payload.body = "Watch and earn";
        result.payload.bigPicture = picture;
        result.payload.additionalData = new JSONObject(data);
        assertTrue(Robolectric.setupService(NotificationExtenderExample.class).onNotificationProcessing(result));
        // Each receive posts under id 1, replacing the one before, so this always returns the
        // latest notification.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private static Intent opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test // OneSignal: own notification (server picture), routed by payment_withdraw / video_id "0" + link / video_id
    public void oneSignalNotificationIsRoutedByItsData() throws Exception {
        // payment_withdraw leads to the splash screen with that value as an extra.
        Notification n = receive(null, "{\"payment_withdraw\":\"100\"}");
        assertEquals("New video", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Watch and earn", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("video_status_app", n.getChannelId());
        assertEquals(SplashScreen.class.getName(), opens(n).getComponent().getClassName());
        assertEquals("100", opens(n).getStringExtra("payment_withdraw"));
        // With a picture URL the notification carries the loaded image. video_id "0" together with
        // a link opens that link through ACTION_VIEW.
        n = receive("http://127.0.0.1:18080/img/visit.png",
                "{\"video_id\":\"0\",\"external_link\":\"http://127.0.0.1:18080/page/offer\"}");
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals(Intent.ACTION_VIEW, opens(n).getAction());
        assertEquals("http://127.0.0.1:18080/page/offer", opens(n).getDataString());
        // An external_link of "false" with a real video id opens the splash screen with the
        // video_id extra.
        n = receive(null, "{\"video_id\":\"7\",\"external_link\":\"false\"}");
        assertEquals(SplashScreen.class.getName(), opens(n).getComponent().getClassName());
        assertEquals("7", opens(n).getStringExtra("video_id"));
    }
}
