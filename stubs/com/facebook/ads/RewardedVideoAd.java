// Stand-in for Facebook Audience Network's RewardedVideoAd; no ad network is contacted. loadAd() reports
// onAdLoaded on the main looper when the device has an active network (ConnectivityManager), else onError;
// show() of a loaded ad plays it to the end: onRewardedVideoCompleted then onRewardedVideoClosed.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {

    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean ok = InterstitialAd.online(context);
        InterstitialAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                loaded = ok;
                if (ok) {
                    listener.onAdLoaded(RewardedVideoAd.this);
                } else {
                    listener.onError(RewardedVideoAd.this, new AdError("No network connection"));
                }
            }
        });
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        InterstitialAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoCompleted();
                    listener.onRewardedVideoClosed();
                }
            }
        });
        return true;
    }

    @Override
    public void destroy() {
        listener = null;
        loaded = false;
    }
}
