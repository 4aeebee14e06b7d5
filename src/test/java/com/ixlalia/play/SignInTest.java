/*
 * Drives the onboarding sign-in and phone-registration screens under Robolectric: the Google
 * sign-in result, the Firebase user it creates, the device check, and the OTP form in
 * GetKycNumber. The helpers build on each other. googleSignIn clicks the sign-in button and feeds
 * back a chosen result. kyc sets a SIM country and signs in before opening GetKycNumber. bind runs
 * sendOtp and enterOtp to tie the device to an email, then signs out. The signed-in user, shared
 * preferences, the server and the splash loaded before each test all carry from one step to the
 * next, so the order of calls inside a test decides what each screen sees.
 */
package com.ixlalia.play;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.ixlalia.play.Activity.GetKycNumber;
import com.ixlalia.play.Activity.Home;
import com.ixlalia.play.Activity.SplashScreen;
import com.ixlalia.play.Activity.onBoarding;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import server.AppServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {

    /**
     * Splash screen whose settings were loaded before the test; tests call its checkDevice again
     * to see where the device check now leads.
     */
    private SplashScreen splash;

    @Before
    public void settings() {
        splash = loadSettings();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and click
     * listeners exist when it is returned.
     */
    private static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /**
     * Waits until the activity has started another one, then takes that intent with next and
     * returns the target class name for comparison with a class's getName().
     */
    private static String started(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a).getComponent().getClassName();
    }

    private static onBoarding googleSignIn(Intent result) {
        onBoarding a = start(onBoarding.class);
        a.findViewById(R.id.sign_in_button).performClick();
        // The sign-in click starts an activity for a result; the test expects request code 9001 on
        // it.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(9001, req.requestCode);
        // Takes the sign-in intent off the started-activity queue, so a later started(a) reports
        // the screen chosen after the result, not the sign-in screen itself.
        next(a);
        // Delivers the result as RESULT_OK; the intent holds an account from account(...), or
        // nothing when a test wants the failure path.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, result);
        return a;
    }

    private static GetKycNumber kyc(String id, String email) {
        // With SIM country "in", GetKycNumber shows the dialing code "+91", as
        // phoneRegistrationWithOtp checks.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
        signIn(id, email);
        return start(GetKycNumber.class);
    }

    private static void bind(String id, String email) {
        GetKycNumber k = kyc(id, email);
        sendOtp(k, "9876543210");
        enterOtp(k, "123456");
        // Waiting for the next screen makes sure the binding request has finished before the user
        // is signed out.
        started(k);
        // Signs out so the next googleSignIn in the same test starts without a Firebase user.
        FirebaseAuth.getInstance().signOut();
    }

    private static void sendOtp(GetKycNumber k, String number) {
        ((EditText) k.findViewById(R.id.kyc_number)).setText(number);
        k.findViewById(R.id.submitBtn).performClick();
        // Runs the main looper so the form's visibility changes are applied before callers check
        // them.
        idle();
    }

    private static void enterOtp(GetKycNumber k, String otp) {
        ((EditText) k.findViewById(R.id.etotp)).setText(otp);
        // No idle here: callers either wait through started(k) or assert on the field error at
        // once.
        k.findViewById(R.id.otpv).performClick();
    }

    // First-run disclosure: no thanks closes the app; accept is saved and asks the storage permissions.
    @Test
    public void privacyDisclosure() {
        onBoarding a = start(onBoarding.class);
        assertTrue(dialogTexts().contains("Disclosure"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(a.isFinishing());

        a = start(onBoarding.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting asks for the storage permissions under request code 101.
        assertEquals(101, shadowOf(a).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));

        // A third start must add no dialog, because the accepted disclosure was saved.
        int dialogs = ShadowDialog.getShownDialogs().size();
        start(onBoarding.class);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    // The privacy-policy link opens the browser.
    @Test
    public void privacyLink() {
        onBoarding a = start(onBoarding.class);
        a.findViewById(R.id.textVie).performClick();
        Intent browser = next(a);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The link opens the app's privacy-policy page through ACTION_VIEW.
        assertEquals("https://app.example/pp.php", browser.getDataString());
    }

    // Google sign-in -> Firebase -> user_register -> check_device -> phone registration for a new device.
    @Test
    public void googleSignInNewDeviceAsksPhone() {
        onBoarding a = googleSignIn(account("1001", "ann@mail.test"));
        assertEquals(GetKycNumber.class.getName(), started(a));
        assertEquals("ann@mail.test", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    // A device bound to the signed-in email goes Home.
    @Test
    public void googleSignInBoundDeviceGoesHome() {
        bind("1001", "ann@mail.test");
        // After bind, the same account signing in again is sent to Home rather than to phone
        // registration.
        assertEquals(Home.class.getName(), started(googleSignIn(account("1001", "ann@mail.test"))));
    }

    // Rule: a device bound to another email -> "Another account exist on this device!" and sign-out.
    @Test
    public void deviceBoundToOtherAccount() {
        bind("1001", "ann@mail.test");
        onBoarding a = googleSignIn(account("2002", "bob@mail.test"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Another account exist on this device!", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // No screen is started after the refusal.
        assertNull(next(a));
    }

    // Errors: a result without an account, a blocked account on open, offline taps.
    @Test
    public void signInFailures() {
        // An empty result intent carries no account, so sign-in fails with a toast and leaves no
        // Firebase user.
        googleSignIn(new Intent());
        assertEquals("something went wrong!!!", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // commit() writes synchronously, so the blocked flag is in place before the next
        // onBoarding is built.
        app().getSharedPreferences("account", Context.MODE_PRIVATE).edit().putBoolean("blocked", true).commit();
        start(onBoarding.class);
        assertTrue(dialogTexts().contains("Your account terminate"));

        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        onBoarding a = start(onBoarding.class);
        a.findViewById(R.id.sign_in_button).performClick();
        assertEquals("Connect to internet nd try again!", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts proves that the privacy-link tap shows the offline toast itself.
        ShadowToast.reset();
        a.findViewById(R.id.textVie).performClick();
        assertEquals("Connect to internet nd try again!", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
    }

    // SIM dialing code, empty number, OTP sent -> code entry, short OTP, 6-digit OTP -> Home and device bound.
    @Test
    public void phoneRegistrationWithOtp() {
        GetKycNumber k = kyc("1001", "ann@mail.test");
        assertEquals("+91", ((TextView) k.findViewById(R.id.ccode)).getText().toString());
        assertTrue(screen(k).contains("ann@mail.test"));

        // An empty number puts an error on the field and keeps the OTP panel hidden.
        sendOtp(k, "");
        EditText number = k.findViewById(R.id.kyc_number);
        assertEquals(k.getString(R.string.enter_number), number.getError().toString());
        assertEquals(View.GONE, k.findViewById(R.id.otp).getVisibility());

        sendOtp(k, "9876543210");
        assertEquals(View.VISIBLE, k.findViewById(R.id.otp).getVisibility());
        assertEquals(View.GONE, k.findViewById(R.id.main).getVisibility());
        assertTrue(screen(k).contains("9876543210"));

        // A five-digit code is refused; only six digits go on.
        enterOtp(k, "12345");
        assertEquals("Enter valid OTP!", ((EditText) k.findViewById(R.id.etotp)).getError().toString());
        assertNull(shadowOf(k).peekNextStartedActivity());

        // Before a valid OTP the device is still unbound, so the device check sends the user to
        // phone registration; after "123456" it sends them to Home.
        splash.checkDevice();
        assertEquals(GetKycNumber.class.getName(), started(splash));
        enterOtp(k, "123456");
        assertEquals(Home.class.getName(), started(k));
        splash.checkDevice();
        assertEquals(Home.class.getName(), started(splash));
    }

    // Skip after the countdown; a refused registration (unknown refer code) toasts the server's msg.
    @Test
    public void skipAndRefusedRegistration() {
        GetKycNumber k = kyc("1001", "ann@mail.test");
        sendOtp(k, "9876543210");
        View skip = k.findViewById(R.id.skip_txt);
        assertNotEquals(View.VISIBLE, skip.getVisibility());
        // Advances the main looper clock by 21 seconds; the skip link must become visible within
        // that time after the OTP is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(View.VISIBLE, skip.getVisibility());

        ((EditText) k.findViewById(R.id.kyc_refercode)).setText("zzzzzz");
        skip.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid refer code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(k).peekNextStartedActivity());

        ((EditText) k.findViewById(R.id.kyc_refercode)).setText("");
        skip.performClick();
        assertEquals(Home.class.getName(), started(k));
    }

    // Errors: with the server down, the device checks and the phone registration stop and say so.
    @Test
    public void serverDownEndsTheRequests() {
        onBoarding a = googleSignIn(account("1001", "ann@mail.test"));
        started(a);
        GetKycNumber k = kyc("1001", "ann@mail.test");
        sendOtp(k, "9876543210");
        // The server stops after the OTP was sent, so the three calls below all hit a dead server.
        AppServer.stop();
        ShadowToast.reset();
        a.checkDevice();
        enterOtp(k, "123456");
        splash.checkDevice();
        // Between them, the failing requests must show two toasts and an "Error" dialog, and the
        // phone screen must start nothing.
        waitFor(() -> ShadowToast.shownToastCount() == 2 && dialogTexts().startsWith("Error"));
        assertEquals(a.getString(R.string.wrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(k).peekNextStartedActivity());
    }
}
