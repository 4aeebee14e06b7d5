/*
 * Drives the Home activity under Robolectric against AppServer. Each test signs in, through home()
 * unless it needs its own setup, builds the activity, and polls the main looper with waitFor until
 * network-fed text appears. Helpers tap views found by their shown text, read the coin counter,
 * pick the showing dialog that belongs to one activity, and scan the started-activity queue for an
 * intent by action or component class. Tests depend on shared sign-in state: home() signs in only
 * when no user is current, and AppTest signs out after each test.
 */
package com.ixlalia.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlalia.play.Activity.Home;
import com.ixlalia.play.Activity.Invite;
import com.ixlalia.play.Activity.NoInternet;
import com.ixlalia.play.Activity.OfferDetailsActivity;
import com.ixlalia.play.Activity.Promtion;
import com.ixlalia.play.Activity.onBoarding;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import server.AppServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * The same link must come back both as Promtion's "link" extra and as the data of the intent
     * its button starts.
     */
    private static final String PROMO = "http://127.0.0.1:18080/page/promotion";

    @Test // Coins from get_point, a tab shows its page, a page change checks its tab, back twice leaves
    public void homeShell() {
        Home home = home();
        // home() has already waited for the counter to move off "00", so this is the balance
        // loaded for this user.
        assertEquals("0", coins(home));
        ViewPager pager = home.findViewById(R.id.viewpager);
        BottomNavigationView nav = home.findViewById(R.id.navigation);
        // Clicking the second bottom item must move the pager to page 1 and check that item.
        nav.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(nav.getMenu().getItem(1).isChecked());
        waitFor(() -> screen(home).contains("Word Quest"));
        // screen() gathers only views marked VISIBLE, so this holds only if the first page's tiles
        // are no longer shown.
        assertFalse(screen(home).contains("Daily Check-in"));
        // The reverse direction: changing the pager in code must move the check from navigation
        // item 1 to item 2.
        pager.setCurrentItem(2);
        assertTrue(nav.getMenu().getItem(2).isChecked());
        assertFalse(nav.getMenu().getItem(1).isChecked());
        // The first back press only shows the back_again toast and keeps the activity; the second
        // one finishes it.
        home.onBackPressed();
        assertEquals(home.getString(R.string.back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test // Guards: offline -> NoInternet; VPN -> updateac report, OK -> onBoarding; next start the server suspends
    public void homeGuards() {
        loadSettings();
        signIn("uid-guard1", "guard@example.com");
        // Kept so the network can be restored after the offline case.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // With no active network, building Home must start NoInternet.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNotNull(started(Robolectric.buildActivity(Home.class).setup().get(), NoInternet.class.getName()));
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // A capabilities object whose only transport is VPN is attached to the active network so
        // Home sees a VPN.
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), vpn);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The VPN dialog's OK finishes Home and starts onBoarding.
        ok(home, "Your account suspend!");
        assertTrue(home.isFinishing());
        assertNotNull(started(home, onBoarding.class.getName()));
        // Lets this Home's background requests settle: either the counter moves off "00" or the
        // suspension dialog appears.
        waitFor(() -> !coins(home).equals("00") || dialog(home, "Your account Suspend\n") != null);
        // Empty capabilities remove the VPN transport so the next start passes that guard.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        signIn("uid-guard1", "guard@example.com");
        Home again = Robolectric.buildActivity(Home.class).setup().get();
        // On this start, the account reported during the VPN case gets the suspension dialog,
        // whose OK also leads to onBoarding.
        ok(again, "Your account Suspend\n");
        assertTrue(again.isFinishing());
        assertNotNull(started(again, onBoarding.class.getName()));
    }

    @Test // check.php -> Promtion with its extras; no thanks (shown again next start), close (not again), open link
    public void promotion() {
        // Each home() start lets Home launch Promtion, and its intent is taken from the
        // started-activity queue.
        Intent promo = started(home(), Promtion.class.getName());
        assertEquals(PROMO, promo.getStringExtra("link"));
        assertEquals("http://127.0.0.1:18080/img/promotion.png", promo.getStringExtra("img"));
        Promtion skip = Robolectric.buildActivity(Promtion.class, promo).setup().get();
        assertTrue(screen(skip).contains("Weekend bonus\n"));
        assertTrue(screen(skip).contains("Complete two offers this weekend for extra coins."));
        // "No thanks" only finishes the screen, so the next Home start still launches the
        // promotion.
        skip.findViewById(R.id.nothanks).performClick();
        assertTrue(skip.isFinishing());
        Promtion close = Robolectric.buildActivity(Promtion.class, started(home(), Promtion.class.getName())).setup().get();
        close.findViewById(R.id.close).performClick();
        assertTrue(close.isFinishing());
        // Advances the looper 2.5 seconds so any delayed work after close has run before the next
        // Home start.
        shadowOf(close.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Checked once without waiting: null means Home queued no Promtion start.
        assertNull(started(home(), Promtion.class.getName(), false));
        Promtion open = Robolectric.buildActivity(Promtion.class, promo).setup().get();
        // The main button opens the link as a plain ACTION_VIEW intent.
        open.findViewById(R.id.btn).performClick();
        Intent view = next(open);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(PROMO, view.getDataString());
    }

    @Test // Featured slider taps by layout (invite, browser, Telegram or its toast), menu grid, custom/CPA/Offertoro offers
    public void homePage() throws ReflectiveOperationException {
        Home home = home();
        // Polls until this offer text shows, then checks every tile and offer title in one
        // snapshot.
        waitFor(() -> screen(home).contains("Reach level 5 in Tower Run"));
        String s = screen(home);
        for (String t : new String[]{"Daily Check-in", "Watch Video", "Survey", "Redeem", "Refer & Earn", "Transactions",
                "How to Earn", "Offerwall", "Install Fruit Farm", "Sign up to Daily Quiz", "Try Music Box"}) {
            assertTrue(t, s.contains(t));
        }
        // After the Offertoro load, binding the custom section again still shows the custom offers.
        RecyclerView custom = home.findViewById(R.id.offers_cstm);
        // Reads the adapter by reflection and calls notifyDataSetChanged to force the custom list
        // to rebind.
        Field adapter = RecyclerView.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        ((RecyclerView.Adapter<?>) adapter.get(custom)).notifyDataSetChanged();
        // texts() ends each text with a newline, so element 0 is the first visible text in the
        // list.
        assertEquals("Install Fruit Farm", texts(custom).split("\n")[0]);
        assertFalse(texts(custom).contains("Tower Run"));
        ViewGroup slider = home.findViewById(R.id.custom_indicator_home_fragment);
        // The slides sit two levels below the indicator view, one for each layout that the taps
        // below exercise.
        ViewGroup slides = (ViewGroup) ((ViewGroup) slider.getChildAt(0)).getChildAt(0);
        assertEquals(3, slides.getChildCount());
        slides.getChildAt(0).performClick();
        assertNotNull(started(home, Invite.class.getName()));
        slides.getChildAt(1).performClick();
        assertEquals("http://127.0.0.1:18080/page/news", started(home, Intent.ACTION_VIEW).getDataString());
        // Once activity checking is on, the shadow resolves intents only against registered
        // activities, so with no messenger app installed the third slide shows the not-installed
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        slides.getChildAt(2).performClick();
        assertEquals("Telegram have not been installed!", ShadowToast.getTextOfLatestToast());
        Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:18080/page/channel")).setPackage("org.telegram.messenger");
        // Registers a handler for exactly the intent the slide builds, so the second tap starts
        // it. filterEquals compares action, data and package but not extras.
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "org.telegram.messenger";
        ri.activityInfo.name = "org.telegram.messenger.Main";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(telegram, ri);
        slides.getChildAt(2).performClick();
        assertTrue(telegram.filterEquals(started(home, Intent.ACTION_VIEW)));
    }

    @Test // Rule: a completed offer is gone on the next start, the reload then stays and re-runs the offers
    public void completedOfferAndReload() {
        Home home = home();
        waitFor(() -> screen(home).contains("Tower Run"));
        // On a fresh start, with no completed offer, the reload control is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.reload).getVisibility());
        tap(home, "Try Music Box");
        Activity offer = Robolectric.buildActivity(OfferDetailsActivity.class, started(home, OfferDetailsActivity.class.getName())).setup().get();
        // The completion is recorded where the next Home start reads it.
        offer.findViewById(R.id.complete_button).performClick();
        Home again = Robolectric.buildActivity(Home.class).setup().get();
        waitFor(() -> screen(again).contains("Tower Run"));
        assertFalse(screen(again).contains("Try Music Box"));
        View reload = again.findViewById(R.id.reload);
        // After an offer has been completed, the reload control shows.
        assertEquals(View.VISIBLE, reload.getVisibility());
        reload.performClick();
        // Read right after the click, before any looper idling, so the offers must already be
        // cleared; waitFor then sees them load again.
        assertFalse(screen(again).contains("Tower Run"));
        waitFor(() -> screen(again).contains("Tower Run") && screen(again).contains("Install Fruit Farm"));
    }

    @Test // Errors: with the server down the sections end in the empty text, with no retry loop
    public void homePageServerDown() {
        loadSettings();
        signIn("uid-down01", "down@example.com");
        // Stopped after the settings and sign-in steps so that only Home's own requests fail.
        AppServer.stop();
        // The pager's first page holds the empty-text and shimmer views.
        View page = ((ViewGroup) Robolectric.buildActivity(Home.class).setup().get().findViewById(R.id.viewpager)).getChildAt(0);
        waitFor(() -> page.findViewById(R.id.no).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.shimmer_view_container).getVisibility());
    }

    @Test // Errors: a slide missing a key and a CPA campaign short of previews still let the menu and later offers load
    public void homePageMalformedResponses() throws ReflectiveOperationException {
        // Edits AppServer's static response JSON in place. The finally block puts the removed
        // values back so later tests see the full data.
        Field f = AppServer.class.getDeclaredField("cat");
        f.setAccessible(true);
        JsonObject cat = (JsonObject) f.get(null);
        JsonObject slide = cat.getAsJsonArray("slides").get(0).getAsJsonObject();
        JsonObject cpa = cat.getAsJsonArray("cpa_offers").get(0).getAsJsonObject();
        // The slide loses a key entirely, while the CPA campaign keeps the key with an empty
        // array.
        JsonElement layout = slide.remove("video_layout"), previews = cpa.remove("previews");
        cpa.add("previews", new JsonArray());
        try {
            loadSettings();
            signIn("uid-home01", "home@example.com");
            Home home = Robolectric.buildActivity(Home.class).setup().get();
            waitFor(() -> screen(home).contains("How to Earn") && screen(home).contains("Reach level 5 in Tower Run"));
        } finally {
            slide.add("video_layout", layout);
            cpa.add("previews", previews);
        }
    }

    @Test // The daily tile checks in (coins rise on a tvLevel tap); a second check-in the same day -> "Oops"
    public void dailyCheckIn() {
        Home home = home();
        tap(home, "Daily Check-in");
        ok(home, "You received 10 daily checkin coins");
        // The expected 10 assumes the balance was 0 when home() returned.
        home.findViewById(R.id.tvLevel).performClick();
        waitFor(() -> coins(home).equals("10"));
        // A second check-in on the same day must show the failure dialog with the app's
        // checkin_faild text.
        tap(home, "Daily Check-in");
        ok(home, "Oops...\n" + home.getString(R.string.checkin_faild));
    }

    @Test // The spin tile's video dialog -> Facebook rewarded ad -> user_rwd -> coins refreshed
    public void videoReward() {
        Home home = home();
        tap(home, "Watch Video");
        ok(home, "Watch video to get 5 coins");
        // After the reward the counter reads 5, and a congratulation dialog owned by this Home is
        // showing.
        waitFor(() -> coins(home).equals("5"));
        assertNotNull(dialog(home, "Congratulation!\nYou received 5 coins"));
    }

    @Test // Rules: a skipped or failed Unity ad pays nothing; offline the Facebook ad fails and Unity rewards;
    // the last video can be watched, then "No more videos" toast
    public void unityFallbackAndVideoLimit() {
        Home home = home();
        // Skipped and error finishes are fed straight into the activity's callback, and neither
        // may show a reward dialog.
        home.onUnityAdsFinish("video", UnityAds.FinishState.SKIPPED);
        home.onUnityAdsFinish("video", UnityAds.FinishState.ERROR);
        assertNull(dialog(home, "You received 5 coins"));
        // Each of ten views adds 5, so after the i-th view the counter must read 5 * i, e.g. 50
        // after the tenth.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int i = 1; i <= 10; i++) {
            tap(home, "Watch Video");
            ok(home, "Watch video to get 5 coins");
            // Copied to an effectively final local so the lambda can use it.
            String expected = String.valueOf(5 * i);
            waitFor(() -> coins(home).equals(expected));
        }
        // The eleventh tap hits the limit and only shows the toast.
        tap(home, "Watch Video");
        assertEquals("No more videos available for you. Please try again in 1 hours", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Signs in only when no user is current, so tests that set up their own account keep it.
     * Returns once the coins have left "00" and the menu text shows.
     */
    private static Home home() {
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            loadSettings();
            signIn("uid-home01", "home@example.com");
        }
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        waitFor(() -> !coins(home).equals("00") && screen(home).contains("How to Earn"));
        return home;
    }

    /**
     * findViewsWithText matches text that contains the string, ignoring case. The first match is
     * taken, then the search climbs to the nearest ancestor with a click listener. With no match,
     * get(0) throws.
     */
    private static void tap(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * The counter's raw text; "00" is treated as not yet loaded.
     */
    private static String coins(Home home) {
        return ((TextView) home.findViewById(R.id.tvLevel)).getText().toString();
    }

    /**
     * Returns the first dialog that is showing, was created with this activity as its base
     * context, and shows the text; otherwise null.
     */
    private static Dialog dialog(Activity owner, String text) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == owner
                && texts(d.getWindow().getDecorView()).contains(text)).findFirst().orElse(null);
    }

    /**
     * Waits for the dialog, then clicks its positive button (button1).
     */
    private static void ok(Activity owner, String text) {
        waitFor(() -> dialog(owner, text) != null);
        dialog(owner, text).findViewById(android.R.id.button1).performClick();
    }

    private static Intent started(Activity a, String actionOrClass) {
        return started(a, actionOrClass, true);
    }

    /**
     * Drains the started-activity queue until an intent matches by action or by component class
     * name. Intents that do not match are consumed, so a later call cannot see them. With wait
     * false the queue is checked once and the result may be null.
     */
    private static Intent started(Activity a, String actionOrClass, boolean wait) {
        Intent[] found = {null};
        BooleanSupplier seen = () -> {
            Intent i;
            // next() removes each intent as it is read. A miss leaves found[0] null, so the loop
            // goes on.
            while (found[0] == null && (i = next(a)) != null) {
                boolean hit = actionOrClass.equals(i.getAction())
                        || i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName());
                found[0] = hit ? i : null;
            }
            return found[0] != null;
        };
        if (wait) {
            waitFor(seen);
        } else {
            seen.getAsBoolean();
        }
        return found[0];
    }
}
