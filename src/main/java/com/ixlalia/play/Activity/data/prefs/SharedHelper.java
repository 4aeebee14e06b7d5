package com.ixlalia.play.Activity.data.prefs;

import com.ixlalia.play.Activity.Constants;

/**
 * Reads the app settings that SplashScreen stored in Constants.Settings2.sharedHelper.
 */
public class SharedHelper {

    /**
     * The "settings loaded?" guard: the app name, empty until SplashScreen has loaded them.
     */
    public static String getAppData() {
        return Constants.Settings2.sharedHelper.getAppName();
    }

    public static String getReferCoins() {
        // This is the same raw string as AppSettings.getReferCoins, the server's
        // "app_refer_reward" value.
        return Constants.Settings2.sharedHelper.getReferCoins();
    }

    /**
     * No setting holds invite or share text; both take the nearest, the app's description.
     */
    public static String getInviteText() {
        return Constants.Settings2.sharedHelper.getDescription();
    }

    public static String getShareText() {
        return Constants.Settings2.sharedHelper.getDescription();
    }

    public static String getShareLink() {
        // The share link is the website setting, because no separate link is kept.
        return Constants.Settings2.sharedHelper.getWebsite();
    }
}
