/*
 * Robolectric tests for push handling and the stored-message list. A Firebase message delivered to
 * MyFirebaseMessagingService must raise a notification whose tap intent carries the message's
 * click action and data, and its body must land in the NotificationDbHelper table. A message with
 * no title, body or action must add nothing. The second test fills that same table directly and
 * checks that the Notification activity lists the rows, then removes the active network so the
 * same activity starts NoInternet instead and finishes.
 */
package com.ixlalia.play;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.ixlalia.play.Activity.NoInternet;
import com.ixlalia.play.Utils.MyFirebaseInstanceIdService;
import com.ixlalia.play.Utils.MyFirebaseMessagingService;
import com.ixlalia.play.Utils.NotificationDbHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    @Test // Firebase: a message is shown as a notification opening its click action and its body is stored
    public void firebaseMessageIsNotifiedAndStored() {
        Context app = RuntimeEnvironment.getApplication();
        // The message is built from a data map, then a title, a body and a click action in that
        // order, and the assertions below read each one back.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(
                Collections.singletonMap("user_id", "u1"), "Bonus", "You got 50 coins", "OPEN_HOME"));
        // get(0) takes the first notification posted to this application, which is the only one
        // this test has raised so far.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Bonus", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("You got 50 coins", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is a PendingIntent; its shadow exposes the Intent it wraps, so the
        // click action and the user_id extra can be compared.
        assertEquals("OPEN_HOME", shadowOf(n.contentIntent).getSavedIntent().getAction());
        assertEquals("u1", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("user_id"));
        Cursor c = new NotificationDbHelper(app).getAllMessages();
        assertTrue(c.moveToFirst());
        // Column 1 holds the stored text, and the failing moveToNext below proves exactly one row
        // was written.
        assertEquals("You got 50 coins", c.getString(1));
        assertFalse(c.moveToNext());
        // A data-only message has nothing to show or store.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(
                Collections.singletonMap("user_id", "u1"), null, null, null));
        // The count is still 1, so the data-only message added no row.
        assertEquals(1, new NotificationDbHelper(app).getAllMessages().getCount());
        // The token refresh is only invoked, with no assertion, so it passes as long as it does
        // not throw.
        Robolectric.setupService(MyFirebaseInstanceIdService.class).onTokenRefresh();
    }

    @Test // The Notification screen lists the stored messages; offline it opens NoInternet
    public void notificationScreenListsStoredMessages() {
        NotificationDbHelper db = new NotificationDbHelper(RuntimeEnvironment.getApplication());
        db.insertMessage("Welcome bonus");
        db.insertMessage("Weekly quiz is live");
        ListView list = Robolectric.buildActivity(com.ixlalia.play.Activity.Notification.class).setup().get()
                .findViewById(R.id.notification_list);
        // populateItems makes the ListView build its row views under Robolectric, so the rows
        // exist as children before their text is read.
        shadowOf(list).populateItems();
        // Both inserted messages appear, in the order they were inserted.
        assertEquals("Welcome bonus\nWeekly quiz is live\n", texts(list));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the activity built next must treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        android.app.Activity offline = Robolectric.buildActivity(com.ixlalia.play.Activity.Notification.class)
                .setup().get();
        // The offline activity must have started NoInternet, and the next line checks that it also
        // finished itself.
        assertEquals(NoInternet.class.getName(), next(offline).getComponent().getClassName());
        assertTrue(offline.isFinishing());
    }
}
