// Stand-in for Facebook Audience Network's RewardedVideoAd (see LoadedAd): a shown video plays to the end.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends LoadedAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
        super(context);
    }

    @Override
    void played(RewardedVideoAdListener listener) {
        // No video plays; completion and close are reported back to back.
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
