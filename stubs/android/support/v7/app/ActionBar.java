// Stands in for the Android support library (appcompat ActionBar), with the member names the app calls, on the framework ActionBar.
package android.support.v7.app;

import android.graphics.drawable.Drawable;

public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** setTitle */
    public void a(int resId) {
        bar.setTitle(resId);
    }

    /** setDisplayHomeAsUpEnabled */
    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** setBackgroundDrawable */
    public void a(Drawable background) {
        bar.setBackgroundDrawable(background);
    }

    /** setElevation */
    public void a(float elevation) {
        bar.setElevation(elevation);
    }
}
