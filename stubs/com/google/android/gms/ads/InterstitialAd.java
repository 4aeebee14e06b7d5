// Stand-in for AdMob's InterstitialAd: no ad unit is ever loaded, so it never shows and its listener never fires.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
    }

    // Nothing is loaded, so nothing is shown.
    public void show() {
    }
}
