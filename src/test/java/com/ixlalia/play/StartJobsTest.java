package com.ixlalia.play;

import com.ixlalia.play.Activity.SplashScreen;
import com.ixlalia.play.Activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class StartJobsTest extends AppTest {

    @Test
    public void smoke() {
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        System.out.println("WELCOME:\n" + screen(w));
        SplashScreen s = loadSettings();
        System.out.println("DIALOG:\n" + dialogTexts());
    }
}
