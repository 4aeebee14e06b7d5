package com.ixlalia.play.Utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * The Application (manifest android:name=".Utils.App"). Holds the country sent as geo/country and
 * the device checks the screens call without a context.
 */
public class App extends Application {

    /**
     * Base64 SHA-256 digest of the expected signing certificate. None ships with the project, so
     * no certificate matches and isCertificateValid refuses.
     */
    private static final String EXPECTED_CERTIFICATE = "";

    private static App instance;
    private String country;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is kept statically so the checks below can run without a context. Until
        // this line runs they act as if nothing is set.
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Reads the country once: the SIM's country, else the locale's, as an upper-case ISO code.
     */
    public void initialize() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // A null manager or an empty SIM code falls back to the locale's country.
        String sim = tm == null ? null : tm.getSimCountryIso();
        // Example: SIM "in" gives "IN", and no SIM with an en_US locale gives "US". Locale.ROOT
        // keeps the upper-casing independent of the device language.
        country = (sim == null || sim.isEmpty() ? Locale.getDefault().getCountry() : sim).toUpperCase(Locale.ROOT);
    }

    public String getCountry() {
        // The country is read lazily and then cached, including an empty result. A later SIM
        // change is not picked up.
        if (country == null) {
            initialize();
        }
        return country;
    }

    public static boolean isVpnConnected() {
        if (instance == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If there is no active network, no VPN is reported.
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        // Only the active network is checked. A VPN counts only when it is that network's
        // transport.
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public static boolean isCertificateValid(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                // Each signing certificate is hashed separately, and a match with any one of them
                // is enough.
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
                if (!EXPECTED_CERTIFICATE.isEmpty()
                        && EXPECTED_CERTIFICATE.equals(Base64.encodeToString(digest, Base64.NO_WRAP))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure, such as the package lookup throwing, ends as no match.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The ban flag stored in the "account" preferences under "blocked"; false when never stored.
     */
    public static boolean isAccountBlocked() {
        // Before onCreate has set the instance, this reports the account as not blocked.
        return instance != null
                && instance.getSharedPreferences("account", MODE_PRIVATE).getBoolean("blocked", false);
    }
}
