/*
 * Robolectric tests for earning and spending coins against the test server at SERVER. Coins are
 * earned by completing an offer on OfferDetailsActivity, spent through the Payment catalogue and
 * the Paytm form, and the result is checked in PaytmHistory. Other tests cover the Invite refer
 * code and share intents, and referrals seen in Group after another user registers through
 * GetKycNumber. They also cover the games, offers and profile pages of Home, rating, and the
 * AdMantum page. Helpers find views by their text, click the enclosing row, and wait on log lines
 * tagged Response or error_rate as the sign that a server answer arrived; each test signs in its
 * own user id.
 */
package com.ixlalia.play;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.ixlalia.play.Activity.AdMantum;
import com.ixlalia.play.Activity.Constants;
import com.ixlalia.play.Activity.ContactUs;
import com.ixlalia.play.Activity.GetKycNumber;
import com.ixlalia.play.Activity.Group;
import com.ixlalia.play.Activity.Home;
import com.ixlalia.play.Activity.Invite;
import com.ixlalia.play.Activity.NoInternet;
import com.ixlalia.play.Activity.OfferDetailsActivity;
import com.ixlalia.play.Activity.Offerwall;
import com.ixlalia.play.Activity.Payment;
import com.ixlalia.play.Activity.Paytm;
import com.ixlalia.play.Activity.PaytmHistory;
import com.ixlalia.play.Activity.SplashScreen;
import com.ixlalia.play.Utils.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RewardTest extends AppTest {

    private static final String SERVER = "http://127.0.0.1:18080/";

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose whole text equals text, or null. The loop condition stops at once when v is not a
     * ViewGroup, so leaf views need no separate case.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Clicks the view with this id that holds the text (a list row's tap target). */
    private static void tap(View root, String text, int id) {
        // If the text is not found, v is null and this throws. If no ancestor has the id, the
        // climb ends in an exception rather than clicking some other view.
        View v = find(root, text);
        while (v.getId() != id) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static void waitLog(String tag, String text, int count) {
        // Counting matches instead of testing for one lets a test wait for a second matching line
        // after a first is already logged.
        waitFor(() -> ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count() >= count);
    }

    /** A details screen as an offer row opens it (Offertoro's Tower Run, worth these coins). */
    private static Intent offer(String coins) {
        // The link keeps the [USER_ID] placeholder; offerDetails expects the opened link to carry
        // the signed-in email in its place.
        return new Intent().putExtra("offerid", "t1").putExtra("amount", coins).putExtra("app_name", "Tower Run")
                .putExtra("package_id", "org.example.towerrun").putExtra("bg_image_url", "").putExtra("partner", "offertoro")
                .putExtra("link", SERVER + "page/offer?offer=t1&user=[USER_ID]");
    }

    /** The user completes the offer; returns once the app has the server's answer. */
    private static void earn(String coins) {
        OfferDetailsActivity details = Robolectric.buildActivity(OfferDetailsActivity.class, offer(coins)).setup().get();
        // The Response log size is taken before the click, so the wait below ends only on a new
        // line, not on one left by an earlier earn in the same test.
        int before = ShadowLog.getLogsForTag("Response").size();
        details.findViewById(R.id.complete_button).performClick();
        waitFor(() -> ShadowLog.getLogsForTag("Response").size() > before);
        // The intent the Complete click started is taken here and not checked.
        next(details);
    }

    /** Whether a list shows a row with these title, subtitle and points (and a date). */
    private static boolean hasRow(String screen, String title, String sub, String points) {
        // (?s) lets .* span line breaks. The row must be the title, the subtitle, a line of only
        // digits, minus signs, colons and spaces (the date), then the points, each ending in a
        // newline. The arguments are inserted as regex text, so they must not hold pattern
        // characters that change the match.
        return screen.matches("(?s).*" + title + "\n" + sub + "\n[-0-9: ]+\n" + points + "\n.*");
    }

    /** Home behind the licence gate, the promotion already seen. */
    private static Home home() {
        // commit writes synchronously, so the YT value is already stored when Home is set up on
        // the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("YT", 0).edit().putString("YT", "Yes").commit();
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    /** Shows a page of Home through its bottom navigation and returns it once it shows the text. */
    private static View page(Home home, int index, String text) {
        ((ViewGroup) home.findViewById(R.id.navigation)).getChildAt(index).performClick();
        // The page is the viewpager child at the same index as the tab, so the pager must keep its
        // pages as children in tab order.
        View page = ((ViewGroup) home.findViewById(R.id.viewpager)).getChildAt(index);
        waitFor(() -> texts(page).contains(text));
        return page;
    }

    /** Payment with its seven lists loaded. */
    private static Payment payment() {
        Payment p = Robolectric.buildActivity(Payment.class).setup().get();
        // "Gems 100" heads offers_list6, the last entry in redeemCatalogue's order, and its
        // arrival is taken as the sign that the catalogue has loaded.
        waitFor(() -> screen(p).contains("Gems 100"));
        return p;
    }

    /**
     * Fills the detail field and presses redeem without waiting, so callers wait for the form to
     * finish or for a toast themselves.
     */
    private static Paytm paytm(Intent card, String detail) {
        Paytm p = Robolectric.buildActivity(Paytm.class, card).setup().get();
        ((EditText) p.findViewById(R.id.detail)).setText(detail);
        p.findViewById(R.id.redeem).performClick();
        return p;
    }

    // Seven lists one after another; a dearer card is refused, one costing the balance opens Paytm.
    @Test
    public void redeemCatalogue() {
        signIn("u1", "u1@example.com");
        loadSettings();
        // One 10-coin offer gives a balance of 10: Paytm Cash 50 then costs more than the balance,
        // and Paytm Cash 1 costs exactly 10, its point extra.
        earn("10");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline check.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Payment offline = Robolectric.buildActivity(Payment.class).setup().get();
        assertEquals(NoInternet.class.getName(), next(offline).getComponent().getClassName());
        shadowOf(cm).setActiveNetworkInfo(wifi);
        Payment p = payment();
        // The offline Payment never got the catalogue, so its screen lacks even the first card.
        assertFalse(screen(offline).contains("Paytm Cash 1"));
        View cards = p.getWindow().getDecorView();
        // lists and first are paired by index, and each list must begin with its card title and a
        // newline. The ids are not in suffix order, so the order of both arrays matters.
        int[] lists = {R.id.offers_list7, R.id.offers_list, R.id.offers_list2, R.id.offers_list3, R.id.offers_list4, R.id.offers_list5, R.id.offers_list6};
        String[] first = {"Paytm Cash 1", "PayPal 1 USD", "Gift Card 2 USD", "Battle Credits 60", "Diamonds 100", "Diamonds 50", "Gems 100"};
        for (int i = 0; i < lists.length; i++) {
            assertTrue(first[i], texts(p.findViewById(lists[i])).startsWith(first[i] + "\n"));
        }
        // R.id.admob is the clickable row in these catalogue lists; tap climbs from the title to
        // it.
        tap(cards, "Paytm Cash 50", R.id.admob);
        assertEquals("INSUFFICIENT COINS!", ShadowToast.getTextOfLatestToast());
        // null here means the refused card started no activity.
        assertNull(next(p));
        tap(cards, "Paytm Cash 1", R.id.admob);
        Intent card = next(p);
        assertEquals(Paytm.class.getName(), card.getComponent().getClassName());
        String extras = "";
        // The extras are joined with "|" in a fixed key order so one comparison checks all seven;
        // a missing extra would show up as null in the string.
        for (String key : new String[]{"id", "point", "method", "hint", "sub", "title", "img"}) {
            extras += card.getStringExtra(key) + "|";
        }
        assertEquals("10|10|Paytm|Paytm number|1 INR to your wallet|Paytm Cash 1|" + SERVER + "img/card_paytm.png|", extras);
    }

    // An empty detail is refused; a detail sends the request, the points are taken and it shows in the history.
    @Test
    public void redeemRequest() {
        signIn("u2", "u2@example.com");
        loadSettings();
        // 300 coins covers the 10-point card with room to spare.
        earn("300");
        Payment p = payment();
        tap(p.getWindow().getDecorView(), "Paytm Cash 1", R.id.admob);
        // The first submit has an empty detail, so the form must stay open with the Required error
        // on the field.
        Paytm form = paytm(next(p), "");
        assertTrue(screen(form).contains("1 INR to your wallet"));
        assertEquals("Required", ((EditText) form.findViewById(R.id.detail)).getError().toString());
        ((EditText) form.findViewById(R.id.detail)).setText("9876543210");
        form.findViewById(R.id.redeem).performClick();
        // The form finishing marks that the request was accepted.
        waitFor(form::isFinishing);
        assertEquals("Your redeem request has been received", ShadowToast.getTextOfLatestToast());
        PaytmHistory history = Robolectric.buildActivity(PaytmHistory.class).setup().get();
        waitFor(() -> screen(history).contains("Paytm Cash 1"));
        // The history row holds the card title, the entered detail as subtitle, a date, and the 10
        // points spent.
        assertTrue(hasRow(screen(history), "Paytm Cash 1", "9876543210", "10"));
    }

    // Rule: the balance the catalogue saw is stale after a redeem; the server refuses the second one.
    @Test
    public void redeemBeyondBalanceIsRefused() {
        signIn("u3", "u3@example.com");
        loadSettings();
        // A balance of 10 pays for exactly one 10-point card.
        earn("10");
        Payment p = payment();
        View cards = p.getWindow().getDecorView();
        // Both taps happen on the same loaded catalogue, so both intents are built from the same
        // balance of 10; the first next returns the first tap's intent.
        tap(cards, "Paytm Cash 1", R.id.admob);
        tap(cards, "Paytm Cash 1", R.id.admob);
        Intent first = next(p), second = next(p);
        Paytm ok = paytm(first, "9876543210");
        waitFor(ok::isFinishing);
        // This second request goes out only after the first form has finished, when the first
        // redeem has already taken the 10 coins.
        Paytm refused = paytm(second, "9876543210");
        waitFor(() -> "You don't have enough coins".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
        PaytmHistory history = Robolectric.buildActivity(PaytmHistory.class).setup().get();
        waitFor(() -> screen(history).contains("Paytm Cash 1"));
        // split with limit -1 keeps trailing empty parts, so pieces minus one counts every
        // occurrence, even one at the very end. Exactly one row must exist.
        assertEquals(1, screen(history).split("Paytm Cash 1", -1).length - 1);
    }

    // A new user's history shows the empty view.
    @Test
    public void historyOfNewUserIsEmpty() {
        signIn("u4", "u4@example.com");
        loadSettings();
        PaytmHistory history = Robolectric.buildActivity(PaytmHistory.class).setup().get();
        // The test waits for the empty layout to become visible, not for its text, and then checks
        // the message it shows.
        waitFor(() -> history.findViewById(R.id.layout_cart_empty).getVisibility() == View.VISIBLE);
        assertTrue(screen(history).contains("No transactions yet"));
    }

    // The refer code (last 6 of the uid) is shown and copied; share, WhatsApp and Telegram carry it.
    // Opened with no settings loaded and no one signed in, it goes to SplashScreen.
    @Test
    public void invite() {
        // Settings are replaced and no user is signed in yet, so Invite must redirect to
        // SplashScreen; loadSettings is only called after this check.
        Constants.Settings2.sharedHelper = new AppSettings("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
        assertEquals(SplashScreen.class.getName(), next(Robolectric.buildActivity(Invite.class).setup().get()).getComponent().getClassName());
        signIn("u5", "u5@example.com");
        loadSettings();
        // The expected code is the last six characters of the uid, so a uid shorter than six
        // characters would make substring throw.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid(), code = uid.substring(uid.length() - 6);
        Invite invite = Robolectric.buildActivity(Invite.class).setup().get();
        TextView codeView = invite.findViewById(R.id.refercode_tv);
        assertEquals(code, codeView.getText().toString());
        assertTrue(screen(invite).contains("Earn up to 50 Coins Per Invite"));
        codeView.performClick();
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Refer code copied", ShadowToast.getTextOfLatestToast());
        invite.findViewById(R.id.shareBtn).performClick();
        Intent share = next(invite);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("My Refer Code- " + code));
        // The share text ends with the code as a query parameter, so the shared link carries it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?code=" + code));
        // Both messaging buttons are checked the same way, with the expected package chosen by id.
        // Each intent must also attach the share image as a stream.
        for (int id : new int[]{R.id.whatsapp, R.id.telegram}) {
            invite.findViewById(id).performClick();
            Intent app = next(invite);
            assertEquals(Intent.ACTION_SEND, app.getAction());
            assertEquals(id == R.id.whatsapp ? "com.whatsapp" : "org.telegram.messenger", app.getPackage());
            assertTrue(app.getStringExtra(Intent.EXTRA_TEXT).contains(code));
            assertTrue(app.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("shareimage.jpg"));
        }
        // checkActivities(true) makes Robolectric refuse to start activities that do not resolve.
        // No activity exists for the messaging package, so this click cannot launch and the app
        // shows its not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        invite.findViewById(R.id.whatsapp).performClick();
        assertEquals("Whatsapp have not been installed!", ShadowToast.getTextOfLatestToast());
    }

    // No referrals -> the empty text; after another user registers with this user's code -> their row.
    @Test
    public void referrals() {
        signIn("u6", "u6@example.com");
        loadSettings();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid(), code = uid.substring(uid.length() - 6);
        Group empty = Robolectric.buildActivity(Group.class).setup().get();
        waitFor(() -> screen(empty).contains("No referrals yet"));
        // The current user switches to u7, who registers with u6's refer code.
        signIn("u7", "u7@example.com");
        GetKycNumber kyc = Robolectric.buildActivity(GetKycNumber.class).setup().get();
        ((EditText) kyc.findViewById(R.id.kyc_number)).setText("9876543210");
        ((EditText) kyc.findViewById(R.id.kyc_refercode)).setText(code);
        kyc.findViewById(R.id.submitBtn).performClick();
        idle();
        ((EditText) kyc.findViewById(R.id.etotp)).setText("123456");
        kyc.findViewById(R.id.otpv).performClick();
        // The KYC screen finishing marks that registration with the OTP went through.
        waitFor(kyc::isFinishing);
        // The test switches back to u6 so Group lists u6's referrals.
        signIn("u6", "u6@example.com");
        Group group = Robolectric.buildActivity(Group.class).setup().get();
        waitFor(() -> screen(group).contains("u7@example.com"));
        // u7's email is both the row's title and subtitle, followed by 50 points, the per-invite
        // amount shown on Invite.
        assertTrue(hasRow(screen(group), "u7@example.com", "u7@example.com", "50"));
        assertFalse(screen(group).contains("No referrals yet"));
    }

    // Page 2 lists the games; an internal one plays in Offerwall, another opens the browser.
    @Test
    public void games() {
        signIn("u8", "u8@example.com");
        loadSettings();
        Home home = home();
        View games = page(home, 1, "Word Quest");
        // Block Puzzle's row reads title, duration text and PLAY, and Car Racer's row follows
        // straight after it.
        assertTrue(texts(games).contains("Block Puzzle\nPlay 60 seconds\nPLAY\nCar Racer"));
        tap(games, "Block Puzzle", R.id.admob);
        Intent play = next(home);
        assertEquals(Offerwall.class.getName(), play.getComponent().getClassName());
        // Five extras are joined into one string; for this game point holds internal, not a
        // number.
        assertEquals("1|60|internal|portrait|Block Puzzle", play.getStringExtra("id") + "|" + play.getStringExtra("dur") + "|"
                + play.getStringExtra("point") + "|" + play.getStringExtra("screen") + "|" + play.getStringExtra("title"));
        Offerwall wall = Robolectric.buildActivity(Offerwall.class, play).setup().get();
        assertTrue(screen(wall).contains("Block Puzzle"));
        // Offerwall loads the internal game's page in its WebView.
        assertEquals(SERVER + "page/puzzle", shadowOf((WebView) wall.findViewById(R.id.webview)).getLastLoadedUrl());
        tap(games, "Word Quest", R.id.admob);
        Intent browser = next(home);
        // A game that is not internal opens through ACTION_VIEW, with its page URL as the data.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(SERVER + "page/words", browser.getDataString());
    }

    // Errors: with the server down the games and the profile stop loading, with no retry loop.
    @Test
    public void gamesAndProfileServerDown() {
        signIn("u14", "u14@example.com");
        loadSettings();
        // The test server is stopped before Home is created, so every request Home makes fails.
        AppServer.stop();
        // Home is built directly rather than through home(), so the YT preference is not set here.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        page(home, 1, "Games");
        View profile = ((ViewGroup) home.findViewById(R.id.viewpager)).getChildAt(2);
        // The profile's shimmer turning GONE while its list stays GONE shows that loading ended
        // without data and is not being retried.
        waitFor(() -> profile.findViewById(R.id.shimmer_view_container).getVisibility() == View.GONE);
        assertEquals(View.GONE, profile.findViewById(R.id.list).getVisibility());
        // The home page's requests end too before the user is signed out.
        View homePage = ((ViewGroup) home.findViewById(R.id.viewpager)).getChildAt(0);
        // The home page's no view turning visible is the sign that its requests ended.
        waitFor(() -> homePage.findViewById(R.id.no).getVisibility() == View.VISIBLE);
    }

    // An offer row opens its details; Complete credits the offer (seen in the coins) and opens its link.
    @Test
    public void offerDetails() {
        signIn("u9", "u9@example.com");
        loadSettings();
        Home home = home();
        View offers = page(home, 0, "Reach level 5 in Tower Run");
        // Offer rows use single_item as their tap target, not admob.
        tap(offers, "Reach level 5 in Tower Run", R.id.single_item);
        OfferDetailsActivity details = Robolectric.buildActivity(OfferDetailsActivity.class, next(home)).setup().get();
        assertTrue(screen(details).contains("Reach level 5 in Tower Run\nEarn 300 Coins on this offer"));
        details.findViewById(R.id.complete_button).performClick();
        Intent link = next(details);
        // The [USER_ID] placeholder in the offer link is replaced with the signed-in email.
        assertEquals(SERVER + "page/offer?offer=t1&user=u9@example.com", link.getDataString());
        waitLog("Response", "Offer credited", 1);
        TextView coins = home.findViewById(R.id.tvLevel);
        // The coin view is clicked and must then show 300, the offer's coins, before the wait
        // ends.
        coins.performClick();
        waitFor(() -> coins.getText().toString().equals("300"));
    }

    // Rules: an offer credits once; an installed app shows Open, which launches it; Later finishes.
    @Test
    public void offerDetailsRules() {
        signIn("u10", "u10@example.com");
        loadSettings();
        earn("300");
        // The same offer is earned twice, and the second server answer reports that it was already
        // credited.
        earn("300");
        waitLog("Response", "This offer was already credited", 1);
        // The offer's package is given a launcher activity so the app counts as installed.
        ComponentName main = new ComponentName("org.example.towerrun", "org.example.towerrun.Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        OfferDetailsActivity details = Robolectric.buildActivity(OfferDetailsActivity.class, offer("300")).setup().get();
        // Complete is hidden when the offer's app is installed.
        assertEquals(View.GONE, details.findViewById(R.id.complete_button).getVisibility());
        details.findViewById(R.id.button).performClick();
        // The Open button must launch that package's launcher activity.
        assertEquals(main, next(details).getComponent());
        details.findViewById(R.id.later).performClick();
        assertTrue(details.isFinishing());
    }

    // Page 3 shows the get_point stats and opens Group, ContactUs, Notification, Privacy and Instagram.
    @Test
    public void profile() {
        signIn("u11", "u11@example.com");
        loadSettings();
        earn("300");
        Home home = home();
        // Waiting for "300" waits for the earned balance to appear on the profile page.
        View profile = page(home, 2, "300");
        // The stats block reads email, coins, then 0 referrals.
        assertTrue(texts(profile).contains("u11@example.com\n300\nCoins\n0\nReferrals"));
        int[] rows = {R.id.linearLayout_follower_pro, R.id.contact, R.id.noti, R.id.privacy, R.id.insta};
        String[] opens = {"Group", "ContactUs", "Notification", "Privacy", "https://www.instagram.com/example_profile"};
        for (int i = 0; i < rows.length; i++) {
            profile.findViewById(rows[i]).performClick();
            Intent opened = next(home);
            // The first four rows open app activities and are compared by short class name with
            // the .Activity. prefix removed; the last opens a URL, compared by its data string.
            assertEquals(opens[i], i < 4 ? opened.getComponent().getShortClassName().replace(".Activity.", "") : opened.getDataString());
        }
        ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
        assertTrue(screen(contact).contains("+1 555 0100\nsupport@example.com\nhttp://127.0.0.1:18080/page/website"));
    }

    private static void rate(View profile, float stars) {
        profile.findViewById(R.id.rate).performClick();
        RatingBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
        idle();
        // x is the centre of the wanted star: the width between the paddings is split into 5, and
        // stars - 0.5 picks the middle of that star. For example, a width of 500 with no padding
        // and stars 5 gives x = 500 * 4.5 / 5 = 450.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (stars - 0.5f) / 5;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 10 ms apart, act as one tap that sets the rating.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    // Rating: above 3 stars -> the store and rate 1; 3 or less -> the feedback form, whose Send -> store and rate 0.
    @Test
    public void profileRating() {
        signIn("u12", "u12@example.com");
        loadSettings();
        Home home = home();
        View profile = page(home, 2, "Rate this app");
        rate(profile, 5);
        // Five stars goes straight to the store listing.
        assertEquals("market://details?id=com.ixlalia.play", next(home).getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The rate row is hidden once the user has rated.
        assertEquals(View.GONE, profile.findViewById(R.id.rate).getVisibility());
        // Waits for the rating call's answer, logged under error_rate with success 1.
        waitLog("error_rate", "\"success\":\"1\"", 1);
        // A fresh Home is built for the second rating because the rate row is now hidden on the
        // first.
        Home again = home();
        profile = page(again, 2, "Rate this app");
        // Two stars opens the feedback form instead and starts nothing.
        rate(profile, 2);
        assertTrue(dialogTexts().contains("Tell us how we can do better"));
        assertNull(next(again));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttun_send_feedback).performClick();
        assertEquals("market://details?id=com.ixlalia.play", next(again).getDataString());
        // A count of 2 waits for a second success line, the one sent by the feedback path.
        waitLog("error_rate", "\"success\":\"1\"", 2);
    }

    // The AdMantum tile opens the server's offerwall page for this user.
    @Test
    public void adMantum() {
        signIn("u13", "u13@example.com");
        loadSettings();
        Home home = home();
        View menu = page(home, 0, "Offerwall");
        tap(menu, "Offerwall", R.id.single_item);
        AdMantum wall = Robolectric.buildActivity(AdMantum.class, next(home)).setup().get();
        // The user id in the query is the signed-in email, URL-encoded so that @ becomes %40.
        assertEquals(SERVER + "admantum.php?user_id=u13%40example.com", shadowOf((WebView) wall.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
