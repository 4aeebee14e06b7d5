// Stand-in for Unity Ads; no ad network is contacted. After initialize, placements are ready; show(activity)
// plays the default placement "video" to the end and reports onUnityAdsStart then onUnityAdsFinish(COMPLETED),
// on the main looper, to the listener that activity gave to initialize.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class UnityAds {

    private static final Map<Activity, IUnityAdsListener> listeners = new HashMap<>();
    private static boolean initialized;

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, SHOW_ERROR
    }

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        initialize(activity, gameId, listener, false);
    }

    public static synchronized void initialize(Activity activity, String gameId, IUnityAdsListener listener,
                                               boolean testMode) {
        listeners.keySet().removeIf(Activity::isDestroyed);
        listeners.put(activity, listener);
        initialized = true;
    }

    public static synchronized boolean isReady(String placementId) {
        // Ignores placementId, so every placement is ready after initialize, while Unity Ads
        // reports readiness per placement.
        return initialized;
    }

    public static synchronized void show(Activity activity) {
        final IUnityAdsListener listener = listeners.get(activity);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsStart("video");
                listener.onUnityAdsFinish("video", FinishState.COMPLETED);
            }
        });
    }
}
