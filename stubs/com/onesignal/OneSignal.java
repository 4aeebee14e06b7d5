// Stand-in for OneSignal (the push service); nothing is registered with a server. idsAvailable(handler)
// reports this install's user id, a UUID made once and kept in the app's preferences, and no push
// registration id (null).
package com.onesignal;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class OneSignal {

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private OneSignal() {
    }

    public static void idsAvailable(IdsAvailableHandler handler) {
        String userId;
        synchronized (OneSignal.class) {
            SharedPreferences prefs = ActivityThread.currentApplication()
                    .getSharedPreferences("com.onesignal", Context.MODE_PRIVATE);
            userId = prefs.getString("user_id", null);
            if (userId == null) {
                userId = UUID.randomUUID().toString();
                prefs.edit().putString("user_id", userId).apply();
            }
        }
        handler.idsAvailable(userId, null);
    }
}
