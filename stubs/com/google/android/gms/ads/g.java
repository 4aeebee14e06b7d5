// Stand-in for AdMob's InterstitialAd: no ad unit is ever loaded, so it never shows and its listener never fires.
package com.google.android.gms.ads;

import android.content.Context;

public class g {

    public g(Context context) {
    }

    // setAdListener
    public void a(a_2 listener) {
    }

    // show: nothing is loaded, so nothing is shown
    public void a() {
    }
}
