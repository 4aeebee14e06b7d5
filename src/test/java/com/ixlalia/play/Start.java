/*
 * Prints what the launcher path shows: each of the three welcome slides, then the splash screen
 * that the next intent opens, once for a first launch and once for a later one.
 */
package com.ixlalia.play;

import android.app.Activity;
import android.content.Intent;

import com.ixlalia.play.Activity.SplashScreen;
import com.ixlalia.play.Activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The README's start: the launcher activity under Robolectric with the stand-in servers, printing what shows. */
public class Start extends AppTest {

    @Test
    public void start() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The third click on next starts the splash screen.
        for (int slide = 1; slide <= 3; slide++) {
            System.out.println("== WelcomeActivity, slide " + slide + " ==\n" + screen(welcome));
            welcome.findViewById(R.id.btn_next).performClick();
        }
        open(next(welcome));
        System.out.println("== A later start ==");
        // A second WelcomeActivity starts the splash screen straight away, because the first run
        // was remembered.
        open(next(Robolectric.buildActivity(WelcomeActivity.class).setup().get()));
    }

    private static void open(Intent intent) {
        System.out.println("-> " + intent.getComponent().getShortClassName());
        Activity splash = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
        // Waits for the splash's dialog, which appears only after its request finishes.
        waitFor(() -> !dialogTexts().isEmpty());
        System.out.println("== " + splash.getLocalClassName() + " ==\n" + screen(splash) + "-- dialog --\n" + dialogTexts());
    }
}
