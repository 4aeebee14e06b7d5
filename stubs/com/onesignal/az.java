// Stand-in for OneSignal (the push service); nothing is registered with a server. a(handler) (idsAvailable)
// reports this install's user id, a UUID made once and kept in the app's preferences, and no push
// registration id (null).
package com.onesignal;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class az {

    // IdsAvailableHandler
    public interface h {
        void a(String userId, String registrationId);
    }

    private az() {
    }

    public static void a(h handler) {
        String userId;
        synchronized (az.class) {
            SharedPreferences prefs = ActivityThread.currentApplication()
                    .getSharedPreferences("com.onesignal", Context.MODE_PRIVATE);
            userId = prefs.getString("user_id", null);
            if (userId == null) {
                userId = UUID.randomUUID().toString();
                prefs.edit().putString("user_id", userId).apply();
            }
        }
        handler.a(userId, null);
    }
}
