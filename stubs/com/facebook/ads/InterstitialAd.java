// Stand-in for Facebook Audience Network's InterstitialAd (see LoadedAd): a shown ad is displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends LoadedAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
        super(context);
    }

    @Override
    void played(InterstitialAdListener listener) {
        // Nothing appears on screen; displayed and dismissed are reported back to back.
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }
}
