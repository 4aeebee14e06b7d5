// Stand-in for Facebook Audience Network: what its ads share; no ad network is contacted. loadAd() reports
// onAdLoaded on the main looper when the device has an active network (ConnectivityManager), else onError;
// show() of a loaded ad plays it (once) and reports to the listener on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

abstract class LoadedAd<L extends AdListener> implements Ad {

    private final Context context;
    L listener;
    private boolean loaded;

    LoadedAd(Context context) {
        this.context = context;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        final boolean ok = info != null && info.isConnected();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                loaded = ok;
                // Any connected network counts as a fill here; the real network can still answer
                // with no fill.
                if (ok) {
                    listener.onAdLoaded(LoadedAd.this);
                } else {
                    listener.onError(LoadedAd.this, new AdError("No network connection"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    played(listener);
                }
            }
        });
        return true;
    }

    /** Reports a shown ad to its listener. */
    abstract void played(L listener);

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Override
    public void destroy() {
        listener = null;
        loaded = false;
    }
}
