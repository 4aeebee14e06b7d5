/*
 * Tests the survey flow, both from the Home tile and by driving SurveyManager sessions directly,
 * against a local survey server. Sinks writes each callback it receives into the events buffer as
 * a word, so a test can assert the callback order as one string. session builds a manager with the
 * given API base and offline flag and starts it. The panel is a SurveyLoader added to the
 * activity's content view, and page reads the HTML last loaded into it. The QUEUE preference
 * counts sessions; tests seed and read it through DeviceUtils.
 */
package com.ixlalia.play;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.ixlalia.play.Activity.Home;
import com.pollfish.callbacks.EventSink;
import com.pollfish.callbacks.RewardSink;
import com.pollfish.callbacks.SurveyHost;
import com.pollfish.callbacks.SurveyStorage;
import com.pollfish.callbacks.SurveyViewHost;
import com.pollfish.classes.SurveyInfo;
import com.pollfish.constants.IndicatorPosition;
import com.pollfish.core.DeviceUtils;
import com.pollfish.core.SurveyManager;
import com.pollfish.core.views.SurveyLoader;
import com.pollfish.model.SurveyPayload;
import com.pollfish.model.SurveyState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import server.SurveyServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SurveyTest extends AppTest {

    /**
     * Local base address that sessions use to fetch a survey.
     */
    private static final String API = "http://127.0.0.1:18081";
    /**
     * Preference key of the per-device session counter that flushes at 10.
     */
    private static final String QUEUE = "pollfish_pref_queue";

    /**
     * Callback log; JUnit builds a new test instance per test, so it starts empty in each test.
     */
    private final StringBuilder events = new StringBuilder();

    /**
     * One object fills every callback slot given to SurveyManager; only these five callbacks
     * record a word.
     */
    private class Sinks implements SurveyViewHost, SurveyHost, SurveyStorage, EventSink, RewardSink {
        @Override
        public void onOpened() {
            events.append("opened ");
        }

        @Override
        public void onRegistrationFailed() {
            events.append("failed ");
        }

        @Override
        public void onClosed() {
            events.append("closed ");
        }

        @Override
        public void onReceived(SurveyInfo info) {
            events.append("received ");
        }

        @Override
        public void onCompleted(SurveyInfo info) {
            events.append("completed ");
        }
    }

    /**
     * Settings and a signed-in user must exist before Home is built. The test waits for the menu
     * tile labelled "Survey", then clicks the label's parent view.
     */
    private static Home tapSurveyTile() {
        loadSettings();
        signIn("u1", "u1@example.com");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        View menu = home.findViewById(R.id.menu_item);
        waitFor(() -> texts(menu).contains("Survey"));
        ArrayList<View> found = new ArrayList<>();
        menu.findViewsWithText(found, "Survey", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        return home;
    }

    /**
     * Returns the first SurveyLoader among the content view's direct children, or null before the
     * panel has been added.
     */
    private static SurveyLoader panel(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SurveyLoader) {
                return (SurveyLoader) content.getChildAt(i);
            }
        }
        return null;
    }

    private static String page(Activity activity) {
        return shadowOf(panel(activity)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * The spinner counts as shown while any ProgressDialog is showing.
     */
    private static boolean spinnerShowing() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /**
     * Only the activity, the API base and the offline flag vary; the key and the email stay fixed,
     * and the Sinks object is passed for each callback slot.
     */
    private SurveyManager session(Activity activity, String api, boolean offline) {
        Sinks s = new Sinks();
        SurveyManager m = new SurveyManager(activity, "key", true, IndicatorPosition.MIDDLE_RIGHT, 50, true, l -> { },
                s, s, s, s, null, s, null, api, 0, null, "u1@example.com", 0, offline, false, null, false);
        m.start();
        return m;
    }

    @Test // Tile visit -> the server's survey in the panel, spinner hidden; the page's bridge completes and closes
    public void visitTileShowsServerSurvey() {
        Home home = tapSurveyTile();
        waitFor(() -> panel(home) != null && panel(home).getVisibility() == View.VISIBLE);
        assertTrue(page(home).contains("How often do you play games on your phone?"));
        assertFalse(spinnerShowing());
        // Calls what the page's bridge would call: first mark the survey completed, then close the
        // panel.
        panel(home).setSurveyCompleted();
        panel(home).close();
        idle();
        assertEquals(View.GONE, panel(home).getVisibility());
        // Closing logs "onPollfishClosed()" under the Pollfish tag.
        assertTrue(ShadowLog.getLogsForTag("Pollfish").stream().anyMatch(l -> l.msg.equals("onPollfishClosed()")));
    }

    @Test // No survey on the server -> "Survey not available" toast, spinner hidden, no panel shown
    public void visitTileWithoutSurveyToasts() {
        SurveyServer.setAvailable(false);
        Home home = tapSurveyTile();
        waitFor(() -> "Survey not available. Please try again later".equals(ShadowToast.getTextOfLatestToast()));
        // The server's survey flag is restored at once, so later tests see a survey again.
        SurveyServer.setAvailable(true);
        assertFalse(spinnerShowing());
        assertNotEquals(View.VISIBLE, panel(home).getVisibility());
    }

    @Test // Start/payload/register/queue: each session counts; at 10 the queue flushes, resets and registers
    public void sessionsRegisterAndQueueFlushesAtTen() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Seeding the counter with 9 makes the first session raise it to 10 and the second flush
        // it.
        DeviceUtils.setPreferenceInt(a, QUEUE, 9);
        session(a, API, false);
        File asset = new File(a.getCacheDir(), "pollfish/thankyou.png");
        waitFor(() -> events.toString().contains("received") && asset.exists());
        assertTrue(page(a).contains("How often do you play games"));
        // After the first session, 9 + 1 = 10, and the thank-you image has been cached.
        assertEquals(10, DeviceUtils.getPreferenceInt(a, QUEUE));
        File stale = new File(a.getCacheDir(), "pollfish/stale.png");
        assertTrue(stale.createNewFile());
        events.setLength(0);
        session(a, API, false);
        waitFor(() -> events.toString().contains("received"));
        // At 10 the second session flushes: the counter resets to 0 and the cached files,
        // including the stale one, are deleted.
        assertEquals(0, DeviceUtils.getPreferenceInt(a, QUEUE));
        assertFalse(stale.exists());
    }

    @Test // Errors: an unreachable server reports failure; a payload with no id is dropped
    public void unreachableServerFailsAndEmptyPayloadIsDropped() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 1 is not listening, so registration fails and only "failed" is recorded.
        SurveyManager m = session(a, "http://127.0.0.1:1", false);
        waitFor(() -> events.toString().contains("failed"));
        // A payload with a null id is dropped and sends no "received".
        m.onSurveyReceived(new SurveyPayload(null, false));
        idle();
        // The single session raised the counter to 1.
        assertEquals(1, DeviceUtils.getPreferenceInt(a, QUEUE));
        assertEquals("failed ", events.toString());
    }

    @Test // Offline test mode: the built-in survey without the network; updateState replaces the panel's survey
    public void offlineModeShowsBuiltInSurveyAndStateUpdates() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A null API with the offline flag makes the manager use its built-in survey without any
        // network.
        SurveyManager m = session(a, null, true);
        idle();
        assertTrue(page(a).contains("SET SURVEY COMPLETED"));
        SurveyLoader.find(a).show();
        assertEquals(View.VISIBLE, panel(a).getVisibility());
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        // Null states are ignored; only the third update replaces the page.
        m.updateState(null);
        m.updateState(null);
        m.updateState(new SurveyState("<p>Second survey</p>", 50, 50, Color.WHITE));
        idle();
        assertEquals("<p>Second survey</p>", page(a));
        // One word per event: the built-in survey, the show, then the new state.
        assertEquals("received opened received ", events.toString());
        // Both polling timers are stopped once the state arrives.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !threads.contains(t) && t.getName().startsWith("Timer-")));
    }
}
