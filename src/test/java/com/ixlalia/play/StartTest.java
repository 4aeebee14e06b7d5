/*
 * Checks the launch path: the intro slides, the splash screen's settings load and its licence, VPN
 * and device checks. It also covers the screens beside that path: Privacy, info, NoInternet and
 * PermissionActivity. Activities read shared static state. Constants.Settings2.sharedHelper holds
 * the settings the splash stores, and the Firebase user from signIn decides whether info opens.
 * clearSettings, offline and the network-capability changes alter that state, so each runs before
 * the activity it affects is built.
 */
package com.ixlalia.play;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.ixlalia.play.Activity.Constants;
import com.ixlalia.play.Activity.GetKycNumber;
import com.ixlalia.play.Activity.Home;
import com.ixlalia.play.Activity.NoInternet;
import com.ixlalia.play.Activity.PermissionActivity;
import com.ixlalia.play.Activity.Privacy;
import com.ixlalia.play.Activity.SplashScreen;
import com.ixlalia.play.Activity.WelcomeActivity;
import com.ixlalia.play.Activity.info;
import com.ixlalia.play.Utils.AppSettings;

import java.time.Duration;

import org.junit.Test;
import server.AppServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /**
     * Replaces the settings with 24 empty strings, so screens behave as if nothing was loaded
     * until loadSettings fills them again.
     */
    private static void clearSettings() {
        Constants.Settings2.sharedHelper = new AppSettings("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static void offline() {
        // An active network that exists but is disconnected, so the app sees the device as
        // offline.
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Waits for a started activity, consumes its intent through next and returns the target class
     * name.
     */
    private static String started(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a).getComponent().getClassName();
    }

    // First launch shows 3 slides with dots; next walks them, skip and "got it" start the splash; later launches skip.
    @Test
    public void introSlidesLeadToSplashOnce() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        LinearLayout dots = welcome.findViewById(R.id.layoutDots);
        TextView nextButton = welcome.findViewById(R.id.btn_next);
        // Skip starts the splash; started() consumes that intent so the slide walk below begins
        // with an empty queue.
        welcome.findViewById(R.id.btn_skip).performClick();
        assertEquals(SplashScreen.class.getName(), started(welcome));
        String[] titles = {"Earn coins every day", "Play and complete offers", "Redeem your rewards"};
        for (int slide = 0; slide < 3; slide++) {
            assertTrue(screen(welcome).contains(titles[slide]));
            assertEquals(3, dots.getChildCount());
            // Only the dot for the current slide uses the active color, for example dot 2 on the
            // third slide.
            assertEquals(welcome.getColor(R.color.array_dot_active), ((TextView) dots.getChildAt(slide)).getCurrentTextColor());
            // The next button is blank on the first two slides and reads "got it" on the last.
            assertEquals(slide == 2 ? welcome.getString(R.string.got_it) : "", nextButton.getText().toString());
            assertNull(next(welcome));
            nextButton.performClick();
        }
        assertEquals(SplashScreen.class.getName(), started(welcome));
        // A later launch skips the slides, starts the splash and finishes itself.
        WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(SplashScreen.class.getName(), started(later));
        assertTrue(later.isFinishing());
    }

    // The splash stores the server's settings, then the licence check refuses; its OK closes the app.
    @Test
    public void splashLoadsSettingsThenLicenceRefuses() {
        clearSettings();
        SplashScreen splash = loadSettings();
        assertEquals("Play Rewards", Constants.Settings2.sharedHelper.getAppName());
        assertEquals("10", Constants.Settings2.sharedHelper.getCheckinCoins());
        assertTrue(dialogTexts().startsWith("Licence Error"));
        // Two more seconds of looper time still start nothing while the licence dialog is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(next(splash));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
    }

    // Rules: offline the splash toasts but still asks the server; with the server down it shows "Error".
    @Test
    public void splashOfflineAndServerDown() {
        offline();
        clearSettings();
        loadSettings();
        // Offline, the splash only toasts; it still fetches the settings, so the licence dialog
        // follows.
        assertEquals("Connect to internet and try again!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialogTexts().startsWith("Licence Error"));
        // The dialog is dismissed before the server stops, so the "Error" text awaited below comes
        // from the second splash.
        ShadowDialog.getLatestDialog().dismiss();
        AppServer.stop();
        Robolectric.buildActivity(SplashScreen.class).setup();
        waitFor(() -> dialogTexts().startsWith("Error"));
    }

    // Rule: with a VPN on, "Account at the risk!" OK signs out and closes the splash.
    @Test
    public void vpnWarningSignsOut() {
        signIn("vpn-user-000001", "vpn@example.com");
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // Gives the active network a VPN transport, which triggers the splash's warning.
        shadowOf(connectivity()).setNetworkCapabilities(connectivity().getActiveNetwork(), caps);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(dialogTexts().startsWith("Account at the risk!\nUsing VPN/Proxy may block your account, Turn off VPN/Proxy.\n"));
        // button1 is the dialog's positive button; pressing it signs out and finishes the splash.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(splash.isFinishing());
    }

    // check_device sends an unbound device to GetKycNumber, and once its phone registration bound it, to Home.
    @Test
    public void deviceCheckLeadsToKycThenHome() {
        signIn("device-user-000002", "device@example.com");
        SplashScreen splash = loadSettings();
        // The new user's device is unbound, so the check opens phone registration.
        splash.checkDevice();
        assertEquals(GetKycNumber.class.getName(), started(splash));
        GetKycNumber kyc = Robolectric.buildActivity(GetKycNumber.class).setup().get();
        ((EditText) kyc.findViewById(R.id.kyc_number)).setText("5550100");
        kyc.findViewById(R.id.submitBtn).performClick();
        idle();
        ((EditText) kyc.findViewById(R.id.etotp)).setText("123456");
        kyc.findViewById(R.id.otpv).performClick();
        assertEquals(Home.class.getName(), started(kyc));
        // Once the OTP has bound the device, the same check leads to Home.
        splash.checkDevice();
        assertEquals(Home.class.getName(), started(splash));
    }

    // Privacy and info show the settings' privacy and FAQ HTML in their WebView.
    @Test
    public void privacyAndInfoShowSettingsHtml() {
        signIn("info-user-000003", "info@example.com");
        loadSettings();
        Privacy privacy = Robolectric.buildActivity(Privacy.class).setup().get();
        WebView page = privacy.findViewById(R.id.webview01);
        // Each page is loaded with loadDataWithBaseURL, from the privacy HTML and the FAQ HTML in
        // the settings.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith("<h3>Privacy Policy</h3>"));
        info faq = Robolectric.buildActivity(info.class).setup().get();
        page = faq.findViewById(R.id.webview01);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith("<h3>How it works</h3>"));
        assertNull(next(privacy));
        assertNull(next(faq));
        assertFalse(privacy.isFinishing() || faq.isFinishing());
    }

    // Rule: Privacy without loaded settings, and info without a signed-in user, go to SplashScreen.
    @Test
    public void infoScreensWithoutSettingsOrUserGoToSplash() {
        clearSettings();
        Privacy privacy = Robolectric.buildActivity(Privacy.class).setup().get();
        assertEquals(SplashScreen.class.getName(), started(privacy));
        assertTrue(privacy.isFinishing());
        // Settings are loaded, but this test signs no one in, so only the missing user sends info
        // to the splash.
        loadSettings();
        info faq = Robolectric.buildActivity(info.class).setup().get();
        assertEquals(SplashScreen.class.getName(), started(faq));
        assertTrue(faq.isFinishing());
    }

    // NoInternet's retry toasts while offline and opens Home once the network is back.
    @Test
    public void noInternetRetry() {
        // Keeps the online network info so it can be restored after the offline retry.
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        offline();
        NoInternet screen = Robolectric.buildActivity(NoInternet.class).setup().get();
        screen.findViewById(R.id.retryFAB).performClick();
        assertEquals("Please connect to internet and try again!", ShadowToast.getTextOfLatestToast());
        assertNull(next(screen));
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        screen.findViewById(R.id.retryFAB).performClick();
        assertEquals(Home.class.getName(), started(screen));
        assertTrue(screen.isFinishing());
    }

    // PermissionActivity asks for both storage permissions through Dexter.
    @Test
    public void permissionActivityRequestsStorage() {
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // The exact order is checked: read storage, then write storage.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
    }
}
