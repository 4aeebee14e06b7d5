package com.ixlalia.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.ixlalia.play.Activity.Constants;
import com.ixlalia.play.Activity.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AppServer;
import server.SurveyServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the stand-in servers on 127.0.0.1 and waits on the main looper for their answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServers() throws ReflectiveOperationException {
        // The screens of earlier tests stay registered with the auth stand-in: they must not hear this test.
        Field listeners = FirebaseAuth.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(FirebaseAuth.getInstance())).clear();
        // Reset and survey availability are set for every test, so changes an earlier test made do
        // not carry over.
        AppServer.start();
        SurveyServer.start();
        AppServer.reset();
        SurveyServer.setAvailable(true);
    }

    @After
    public void signOut() {
        // Idling lets the sign-out's listeners run before the next test starts.
        FirebaseAuth.getInstance().signOut();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, as the app's callbacks arrive from the network. */
    static void waitFor(BooleanSupplier condition) {
        // At most 400 rounds of 25 ms, which is about 10 seconds of real time and as much
        // main-looper time. The sleep lets network threads answer; idleFor runs posted and delayed
        // work.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
        // The condition is checked once more, so one that turns true in the last round still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Signs in the Google account a sign-in result Intent carries, as onBoarding's result does. */
    static Intent account(String id, String email) {
        return new Intent().putExtra("id", id).putExtra("idToken", "token-" + id).putExtra("email", email)
                .putExtra("displayName", "User " + id).putExtra("photoUrl", "http://127.0.0.1:18080/img/u.png");
    }

    static void signIn(String id, String email) {
        try {
            GoogleSignInAccount acc = GoogleSignIn.getSignedInAccountFromIntent(account(id, email)).getResult(ApiException.class);
            FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(acc.getIdToken(), null));
        } catch (ApiException e) {
            throw new AssertionError(e);
        }
        // Runs the auth callbacks so the user is signed in when this returns.
        idle();
    }

    /** Starts the splash (which stores the settings before the licence check refuses) and waits for them. */
    static SplashScreen loadSettings() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(() -> !Constants.Settings2.sharedHelper.getAppName().isEmpty() && ShadowDialog.getLatestDialog() != null);
        return splash;
    }

    /** All the texts a view tree shows, one string. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Hidden views and everything under them add nothing, so only shown text is matched.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Each text ends in a newline, so searching for "Title\n" matches a whole text, not
            // just a prefix.
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // No dialog, or a dismissed one, gives an empty string.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static Intent next(Activity a) {
        // Each call removes the intent it returns from the activity's queue.
        return shadowOf(a).getNextStartedActivity();
    }
}
