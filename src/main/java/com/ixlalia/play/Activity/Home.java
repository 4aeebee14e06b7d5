/*
 * Runs the app's main screen. It shows a three-page pager behind a bottom navigation bar, displays
 * the coin balance, and drives the check-in, rewarded-video, survey and promotion flows. Each
 * server call turns a RequestSignature into a Gson tree, adds method-specific properties,
 * Base64-encodes the JSON into a single "data" parameter and posts it to api.php under a base
 * address decrypted from a string resource. Replies are read from the ANDROID_REWARDS_APP array.
 * The shared progressDialog is shown when a flow starts and closed by whichever ad, survey or HTTP
 * callback ends it. The balance and remainingVideos are set only from refreshPoints replies.
 */
package com.ixlalia.play.Activity;

import cz.msebera.android.httpclient.Header;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.RequestParams;
import com.ixlalia.play.Activity.Constants.Settings2;
import com.ixlalia.play.R;
import com.ixlalia.play.Utils.AdHelper;
import com.ixlalia.play.Utils.App;
import com.ixlalia.play.Utils.FragmentAdapter;
import com.ixlalia.play.Utils.RequestSignature;
import com.ixlalia.play.Utils.StringDecryptor;
import com.ixlalia.play.fragment.GameFragment;
import com.ixlalia.play.fragment.HomeFragment;
import com.ixlalia.play.fragment.ProfileFragment;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.gson.JsonObject;
import com.google.firebase.auth.FirebaseAuth;
import com.onesignal.OneSignal;
import com.sdsmdg.tastytoast.TastyToast;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pollfish.builder.UserProperties;
import com.pollfish.classes.SurveyInfo;
import com.pollfish.constants.IndicatorPosition;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.interfaces.PollfishUserRejectedSurveyListener;
import com.pollfish.main.PollFish;

/**
 * Implements the Pollfish and Unity Ads listener interfaces so this activity receives those SDK
 * callbacks directly and can close the shared progress dialog from them.
 */
public class Home extends AppCompatActivity implements PollfishSurveyReceivedListener, PollfishSurveyCompletedListener, PollfishClosedListener,
        PollfishOpenedListener, PollfishSurveyNotAvailableListener, PollfishUserNotEligibleListener, PollfishUserRejectedSurveyListener, IUnityAdsListener {

    /**
     * Shared by the check-in, video, survey and reward flows. Whoever shows it depends on a later
     * ad, survey or HTTP callback to dismiss or hide it.
     */
    ProgressDialog progressDialog;

    FirebaseAuth firebaseAuth;
    TextView coinsText, levelText;
    /**
     * Passed as the state argument to showPromotion when the promotion check returns a result.
     */
    public final int initialState = 1;
    /**
     * Replaced with a new Handler by showPromotion each time it schedules a promotion.
     */
    Handler handler;
    Intent promoIntent;
    /**
     * Filled asynchronously with the OneSignal user id. Until that callback runs it is null, so
     * requests built before then send a null password property.
     */
    String password;
    /**
     * 0 means the next back press only warns. 1 means a second press inside the reset window
     * finishes the activity.
     */
    int backPressCount = 0;
    /**
     * Kept so showVpnWarning can tell whether its dialog is still on screen and not stack a second
     * copy on repeated resumes.
     */
    SweetAlertDialog vpnDialog;
    LinearLayout checkinLayout;
    private ViewPager viewPager;
    HomeFragment homeFragment;
    ProfileFragment dashboardFragment;
    GameFragment rewardsFragment;
    /**
     * The menu item currently marked as checked. It is null until the first page change, and in
     * that case item 0 is treated as the checked one.
     */
    MenuItem selectedMenuItem;
    BottomNavigationView bottomNavigation;
    private final String statusKey = "status";
    private int selectedPage = -1;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    private AdHelper adHelper;

    /**
     * Holds the last six characters of the Firebase uid.
     */
    String shortUserId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_home);

        // Unity is initialised with this activity as its listener, so the onUnityAds callbacks
        // below can dismiss the progress dialog.
        UnityAds.initialize(this, getString(R.string.unity_appid), this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        coinsText = findViewById(R.id.tvLevel);
        levelText = findViewById(R.id.tvLevel2);
        checkinLayout = findViewById(R.id.ccc);
        viewPager = findViewById(R.id.viewpager);
        setSupportActionBar(toolbar);

        // Placeholder text until the first refreshPoints reply replaces it with the real balance.
        coinsText.setText("00");
        levelText.setText(getString(R.string.title_activity_home));

        bottomNavigation = findViewById(R.id.navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        // Menu ids map to pager indexes: home goes to 0, dashboard to 1,
                        // notifications to 2.
                        int itemId = item.getItemId();
                        if (itemId == R.id.navigation_home) {
                            viewPager.setCurrentItem(0);
                        } else if (itemId == R.id.navigation_notifications) {
                            viewPager.setCurrentItem(2);
                        } else if (itemId == R.id.navigation_dashboard) {
                            viewPager.setCurrentItem(1);
                        }
                        // Returning false stops the navigation view from marking the tapped item
                        // itself. The checked state is set only in onPageSelected, so taps and
                        // swipes end in the same state.
                        return false;
                    }
                });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clears the previous check first. Before any page change, item 0 is assumed to be
                // the checked item.
                if (selectedMenuItem != null) {
                    selectedMenuItem.setChecked(false);
                } else {
                    bottomNavigation.getMenu().getItem(0).setChecked(false);
                }

                Log.d("page", "onPageSelected: " + position);
                // The page index is used directly as the menu item index, so the menu's item order
                // must match the order of the pages in the adapter.
                bottomNavigation.getMenu().getItem(position).setChecked(true);

                selectedMenuItem = bottomNavigation.getMenu().getItem(position);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
        });

        setupPager(viewPager);

        firebaseAuth = FirebaseAuth.getInstance();
        handler = new Handler();
        // This callback can arrive after onCreate has already returned, which is why password may
        // still be null in early requests.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                password = userId;
            }
        });


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading....");
        progressDialog.setCancelable(true);

        // An empty server URL means settings are not loaded yet. The activity hands off to
        // SplashScreen and returns before any listener, ad or request is set up.
        if (Settings2.sharedHelper.getServerUrl().matches("")) {
            startActivity(new Intent(Home.this, SplashScreen.class));
            finish();
            return;
        }
        // Tapping the balance fetches it again, but only while a network is connected; otherwise
        // it shows a toast.
        coinsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOnline()) {
                    Toast.makeText(Home.this, "Connect to internet nd try again!", Toast.LENGTH_SHORT).show();
                } else {
                    refreshPoints();
                }
            }
        });
        adHelper = new AdHelper(this);

        interstitialAd = new InterstitialAd(this, getString(R.string.FbInter));
        // The listener shows the interstitial as soon as it loads, so every loadAd call from the
        // dialogs below leads straight to a displayed ad. Load errors are ignored.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });


        // Requires a signed-in user whose uid has at least six characters, otherwise substring
        // throws. For example, a ten-character uid "abcdefgh12" gives substring(4), which is
        // "efgh12".
        shortUserId = firebaseAuth.getCurrentUser().getUid().substring(firebaseAuth.getCurrentUser().getUid().length() - 6);


        // If no network connection available, open NoInternet activity
        if (!isOnline()) {
            startActivity(new Intent(Home.this, NoInternet.class));
            finish();
            return;
        }

        // The "YT" preference defaults to "no". Only that value starts the promotion check; any
        // other stored value skips it.
        SharedPreferences share = getSharedPreferences("YT", MODE_PRIVATE);
        String YT = share.getString("YT", "no");
        if (YT.matches("no")) {
            try {
                checkPromotion();
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            Log.d("Home", "No YT!");
        }

        // Notification channels exist only from Android O. Creating a channel with an id that
        // already exists does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            String id = "my_channel_01";
            CharSequence name = "Coin Win";
            String description = "http://www.rewards.example";

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel;

            mChannel = new NotificationChannel(id, name, importance);

            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            mNotificationManager.createNotificationChannel(mChannel);
        }


        // The check-in area only refreshes the balance and shows a timed spinner. The check-in
        // request itself goes through performCheckIn.
        checkinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingDialog();
            }
        });


        // Any sign-out lands here, including those from the VPN and suspension dialogs, and sends
        // the user to onBoarding.
        firebaseAuth.addAuthStateListener(new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                if (firebaseAuth.getCurrentUser() == null) {
                    Toast.makeText(Home.this, "Logged out", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), onBoarding.class);
                    startActivity(intent);
                    finish();
                }
            }
        });


        // showVideoDialog shows progress and calls loadAd. When the ad loads it is shown and
        // progress is dismissed. On a load error, the Unity reward placement is shown instead if
        // it reports ready.
        rewardedVideoAd = new RewardedVideoAd(this, "YOUR_FB_REWARDED_PLACEMENT_ID");
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (UnityAds.isReady(getString(R.string.unity_reward))) {
                    UnityAds.show(Home.this);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                rewardedVideoAd.show();
                progressDialog.dismiss();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Completion shows the reward dialog and credits a fixed "5" points with ad source
                // "facebook". The dialog text shows the configured video coin value, not this
                // literal.
                showRewardDialog();
                sendReward("5", "Video Watch Credit", "facebook");
            }

            @Override
            public void onRewardedVideoClosed() {
                progressDialog.dismiss();
            }
        });

        // The VPN check runs here at start and again in every onResume.
        if (App.isVpnConnected()) {
            showVpnWarning();
        }

        // First balance fetch. It also fills remainingVideos, which gates onVideoRequest.
        refreshPoints();
    }

    /**
     * The order of addFragment calls defines the page indexes: 0 is HomeFragment, 1 is
     * GameFragment and 2 is ProfileFragment, matching the navigation mapping above. An offscreen
     * limit of 2 with three pages keeps all three pages attached from any position.
     */
    private void setupPager(ViewPager viewPager) {
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());

        homeFragment = new HomeFragment();
        rewardsFragment = new GameFragment();
        dashboardFragment = new ProfileFragment();


        adapter.addFragment(homeFragment);
        adapter.addFragment(rewardsFragment);
        adapter.addFragment(dashboardFragment);


        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(2);
    }


    /**
     * Uses remainingVideos from the most recent refreshPoints reply. It starts at 0, so any
     * request made before the first reply arrives is refused with the toast.
     */
    public void onVideoRequest() {
        if (remainingVideos > 0) {
            showVideoDialog();
        } else {
            TastyToast.makeText(Home.this, "No more videos available for you. Please try again in 1 hours", 1, 3);
        }
    }


    /**
     * Set only in refreshPoints, from the reply's "video" field.
     */
    int remainingVideos = 0;


    @Override
    public void onUnityAdsReady(String s) {
        // Unity has a placement ready, so the progress dialog shown by an earlier flow is closed.
        progressDialog.dismiss();
    }

    @Override
    public void onUnityAdsStart(String s) {

    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        progressDialog.dismiss();
        // Credits only when the placement is "video", the ad fully completed, and the activity is
        // not finishing. Skipped or errored ads and other placements credit nothing; a completed
        // one credits "5" with ad source "unity".
        if (placementId.equals("video") && finishState == UnityAds.FinishState.COMPLETED && !isFinishing()) {
            showRewardDialog();
            sendReward("5", "Video Watch Credit", "unity");
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        progressDialog.dismiss();
    }


    /**
     * Public entry point for other components; it simply starts requestCheckIn.
     */
    public void performCheckIn() {
        requestCheckIn();
    }


    /**
     * points is sent as a string, while type and ads label the reason and the ad network. The
     * reply triggers one refreshPoints per element of the ANDROID_REWARDS_APP array, so a
     * two-element reply fetches the balance twice.
     */
    public void sendReward(String points, final String type, String ads) {

        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();

        RequestParams params = new RequestParams();
        JsonObject res = (JsonObject) new com.google.gson.Gson().toJsonTree(new RequestSignature());
        res.addProperty("method_name", "user_rwd");
        res.addProperty("user_id", firebaseAuth.getCurrentUser().getEmail());
        res.addProperty("user_points", points);
        res.addProperty("ads", ads);
        res.addProperty("firebase_id", firebaseAuth.getCurrentUser().getUid());
        res.addProperty("geo", App.getInstance().getCountry());
        res.addProperty("type", type);


        // The whole request travels as one Base64 string in the "data" parameter; no other form
        // fields are posted.
        params.put("data", RequestSignature.base64Encode(res.toString()));

        // The base address is the decrypted token resource with api.php appended. The loopj
        // handler is created on the main thread, so its callbacks run there and may touch views
        // and dialogs.
        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "api.php", params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("Response", new String(responseBody));
                String responseString = new String(responseBody);
                try {
                    // A missing "msg" or "success" key makes getString throw, which skips the
                    // remaining elements and lands in the catch block, where progress is also
                    // dismissed.
                    JSONObject obj = new JSONObject(responseString);

                    JSONArray groupHeader = obj.getJSONArray("ANDROID_REWARDS_APP");

                    for (int i = 0; i < groupHeader.length(); i++) {
                        JSONObject dataObject = groupHeader.getJSONObject(i);
                        String msg = dataObject.getString("msg");
                        String oks = dataObject.getString("success");

                        refreshPoints();
                    }

                    // Reached even for an empty array, so the progress dialog always closes on a
                    // parsable reply.
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request only closes the progress dialog. Nothing is credited locally
                // and there is no retry.
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Shows progress, then initialises Pollfish in custom mode with the user's email as the
     * request UUID and opens it. The Pollfish callbacks below hide progress when the panel opens
     * or closes, or when no survey or eligibility is available.
     */
    public void showSurvey() {
        progressDialog.show();

        // The demographic fields are fixed codes. Only the email, phone and display name come from
        // the Firebase user.
        UserProperties params = new UserProperties().setGender("2")
                .setYearOfBirth("1984")
                .setMaritalStatus("0")
                .setParentalStatus("0")
                .setEducation("4")
                .setEmployment("0")
                .setCareer("26")
                .setRace("3")
                .setIncome("2")
                .setEmail(firebaseAuth.getCurrentUser().getEmail())
                .setPhone(firebaseAuth.getCurrentUser().getPhoneNumber())
                .setName(firebaseAuth.getCurrentUser().getDisplayName());

        PollFish.initWith(Home.this, new PollFish.ParamsBuilder("YOUR_POLLFISH_API_KEY")
                .indicatorPadding(50)
                .indicatorPosition(IndicatorPosition.MIDDLE_RIGHT)
                .customMode(true)
                .releaseMode(true)
                .requestUUID(firebaseAuth.getCurrentUser().getEmail())
                .userProperties(params)
                .build());

        PollFish.show();
    }


    /**
     * A received survey needs no action here; progress is hidden by the open and close callbacks.
     */
    @Override
    public void onPollfishSurveyReceived(SurveyInfo surveyInfo) {
    }

    /**
     * Completing a survey credits nothing from this side; no reward request is sent here.
     */
    @Override
    public void onPollfishSurveyCompleted(SurveyInfo surveyInfo) {
    }

    @Override
    public void onPollfishClosed() {
        // Uses hide rather than dismiss, so the same dialog instance stays available for the next
        // flow.
        progressDialog.hide();
        Log.d("Pollfish", "onPollfishClosed()");
    }

    @Override
    public void onPollfishOpened() {
        progressDialog.hide();
        Log.d("Pollfish", "onPollfishOpened()");
    }

    @Override
    public void onPollfishSurveyNotAvailable() {
        progressDialog.hide();
        TastyToast.makeText(Home.this, "Survey not available. Please try again later", 1, 3);
        Log.d("Pollfish", "onPollfishSurveyNotAvailable()");
    }


    @Override
    public void onUserNotEligible() {
        progressDialog.hide();
        TastyToast.makeText(Home.this, "You are not eligible currently. Please try again later", 1, 3);
        Log.d("Pollfish", "onUserNotEligible()");
    }

    @Override
    public void onUserRejectedSurvey() {
        progressDialog.hide();
        Log.d("Pollfish", "onUserRejectedSurvey()");
    }


    /**
     * Hands the URL to whatever app handles ACTION_VIEW. If no app can handle it, startActivity
     * throws ActivityNotFoundException.
     */
    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Double-press to exit. A press at 0 s shows the toast and sets the count to 1, and a press at
     * 2 s finishes the activity. A press at 4 s arrives after the 3500 ms reset and only warns
     * again.
     */
    @Override
    public void onBackPressed() {
        if (backPressCount == 0) {
            TastyToast.makeText(getApplicationContext(), getString(R.string.back_again), 1, 5);
            backPressCount = 1;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    backPressCount = 0;
                }
            }, 3500);
        } else if (backPressCount == 1) {
            finish();
        }

    }


    /**
     * The anonymous AsyncTask keeps a reference to this activity, which the lint suppression
     * accepts. It posts fixed username and password fields to check.php in the background and
     * passes a non-null reply to showPromotion.
     */
    @SuppressLint("StaticFieldLeak")
    private void checkPromotion() throws IOException, JSONException {
        final HashMap<String, String> params = new HashMap<>();
        params.put("username", "3");
        params.put("password", "YOUR_CHECK_PASSWORD");

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                String result;

                try {

                    // Any exception during the request is turned into a null result rather than
                    // being propagated.
                    result = new HttpRequest(StringDecryptor.decrypt(getString(R.string.token)) + "check.php")
                            .setMethod(HttpRequest.HttpMethod.POST)
                            .setParams(params)
                            .execute();

                } catch (Exception e) {
                    result = null;
                }

                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                // A null result, meaning the request failed, is dropped silently and no promotion
                // is shown.
                if (s != null) {
                    onPromotionLoaded(s);
                }
            }

            protected void onPromotionLoaded(String s) {
                Log.d("newwwss", s);
                showPromotion(s, initialState);

            }

        }.execute();

    }

    /**
     * All five keys must be present; a missing one throws JSONException and nothing is shown. Only
     * the exact string "true" in status opens Promtion, after a 100 ms delay, passing link, img,
     * name and text as extras.
     */
    private void showPromotion(String result, int state) {
        String link, img, name, text;
        String status;

        try {
            JSONObject json = new JSONObject(result);
            link = json.getString("url");
            img = json.getString("img");
            name = json.getString("name");
            text = json.getString("text");
            status = json.getString("status");

            if (status.equals("true")) {
                final String finalLink = link;
                final String finalImg = img;
                final String finalName = name;
                final String finalText = text;
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        promoIntent = new Intent(Home.this, Promtion.class);
                        promoIntent.putExtra("link", finalLink);
                        promoIntent.putExtra("img", finalImg);
                        promoIntent.putExtra("name", finalName);
                        promoIntent.putExtra("text", finalText);
                        startActivity(promoIntent);
                    }
                }, 100);
            } else {
                Log.d("Home", "No YT!");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when there is no active network, or when the active network exists but is not
     * connected yet.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }


    /**
     * Returns early while a previous warning is still showing. Otherwise it posts updateAccount
     * and shows a dialog that cannot be cancelled, so confirming is the only way out. Confirming
     * signs out, which also fires the auth listener toward onBoarding, and finishes.
     */
    public void showVpnWarning() {
        if (vpnDialog != null && vpnDialog.isShowing()) {
            return;
        }
        updateAccount();
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        vpnDialog = sweetAlertDialog;
        sweetAlertDialog
                .setTitleText("Your account suspend!")
                .setContentText("Using VPN/Proxy may block your account, Turn off VPN/Proxy.")
                .setConfirmText(getString(R.string.ok))
                .setCancelable(false);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                firebaseAuth.signOut();
                finish();
            }
        }).show();
    }


    /**
     * Sends the email, the OneSignal id as password, and the Firebase uid with method "updateac".
     * The reply is parsed, but no field or view changes here, and a failure is only logged.
     */
    public void updateAccount() {

        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();

        RequestParams params = new RequestParams();
        JsonObject res = (JsonObject) new com.google.gson.Gson().toJsonTree(new RequestSignature());
        res.addProperty("method_name", "updateac");
        res.addProperty("email", firebaseAuth.getCurrentUser().getEmail());
        res.addProperty("password", password);
        res.addProperty("firebase_id", firebaseAuth.getCurrentUser().getUid());


        params.put("data", RequestSignature.base64Encode(res.toString()));

        client.post(StringDecryptor.decrypt(getString(R.string.token))  + "api.php", params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("Response", new String(responseBody));
                String responseString = new String(responseBody);
                try {
                    JSONObject obj = new JSONObject(responseString);

                    JSONArray groupHeader = obj.getJSONArray("ANDROID_REWARDS_APP");

                    for (int i = 0; i < groupHeader.length(); i++) {
                        JSONObject dataObject = groupHeader.getJSONObject(i);
                        String oks = dataObject.getString("success");
                        String status = dataObject.getString("status");

                        status.equals("1");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("error", error.toString());
            }
        });
    }

    /**
     * Checks the VPN again each time the activity returns to the foreground. The guard in
     * showVpnWarning keeps repeated resumes from opening duplicate dialogs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (App.isVpnConnected()) {
            showVpnWarning();
        }
    }

    /**
     * Destroys both ad objects and clears the fields before super.onDestroy, so no ad keeps a
     * reference to this activity afterwards.
     */
    @Override
    protected void onDestroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }


    /**
     * The coin amount in the text comes from settings. Confirming loads an interstitial, which the
     * listener shows as soon as it arrives.
     */
    void showCheckInSuccess() {
        SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        sd.setTitleText("Congratulation!")
                .setCancelable(false);
        sd.setContentText("You received " + Settings2.sharedHelper.getCheckinCoins() + " daily checkin coins");
        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                interstitialAd.loadAd();
                sd.dismiss();
            }
        }).show();
    }


    /**
     * The interstitial is loaded only when the setting is exactly the string "true"; any other
     * value just closes the dialog.
     */
    void showRewardDialog() {
        SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        sd.setTitleText("Congratulation!");
        sd.setContentText("You received " + Settings2.sharedHelper.getVideoCoins() + " coins");
        sd.setCancelable(false);
        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                if (Settings2.sharedHelper.getShowInterstitial().equals("true")) {
                    interstitialAd.loadAd();
                }
                sd.dismiss();
            }
        }).show();
    }

    /**
     * Confirming shows progress and loads the rewarded video, whose listener shows the ad and
     * dismisses progress. Cancelling only closes the dialog.
     */
    void showVideoDialog() {
        SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sd.setTitleText("Load Video");
        sd.setContentText("Watch video to get " + Settings2.sharedHelper.getVideoCoins() + " coins");
        sd.setCancelable(false);
        sd.setCustomImage(R.drawable.video);
        sd.setCancelText("Cancel");
        sd.setConfirmText("Ok");
        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                progressDialog.show();
                rewardedVideoAd.loadAd();
                sd.dismiss();
            }
        });
        sd.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sd.dismiss();
            }
        }).show();
    }


    /**
     * Shown when the check-in reply's success value is not "1". Confirming still loads an
     * interstitial, the same as the success dialog.
     */
    void showCheckInFailed() {
        SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        sd.setTitleText("Oops...");
        sd.setContentText(getString(R.string.checkin_faild));
        sd.setCancelable(false);
        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                interstitialAd.loadAd();
                sd.dismiss();
            }
        }).show();
    }


    /**
     * Refreshes the balance, then shows a spinner that cannot be cancelled. A Timer closes it
     * after 3000 ms, whether or not the refresh has finished.
     */
    void showLoadingDialog() {
        refreshPoints();
        final AlertDialog dialog = new SpotsDialog.Builder()
                .setContext(this)
                .setTheme(R.style.Custom)
                .setCancelable(false)
                .build();
        dialog.show();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 3000);
    }


    /**
     * Posts method "checkin" with the email and uid. Each element of the reply array opens one
     * outcome dialog: success "1" shows the success dialog and any other value shows the failure
     * dialog.
     */
    public void requestCheckIn() {

        progressDialog.show();
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(true);

        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();

        RequestParams params = new RequestParams();


        JsonObject res = (JsonObject) new com.google.gson.Gson().toJsonTree(new RequestSignature());
        res.addProperty("method_name", "checkin");
        res.addProperty("email", firebaseAuth.getCurrentUser().getEmail());
        res.addProperty("firebase_id", firebaseAuth.getCurrentUser().getUid());

        params.put("data", RequestSignature.base64Encode(res.toString()));

        client.post(StringDecryptor.decrypt(getString(R.string.token))  + "api.php", params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("Response", new String(responseBody));
                String responseString = new String(responseBody);

                try {

                    JSONObject obj = new JSONObject(responseString);

                    JSONArray groupHeader = obj.getJSONArray("ANDROID_REWARDS_APP");

                    for (int i = 0; i < groupHeader.length(); i++) {
                        JSONObject dataObject = groupHeader.getJSONObject(i);
                        String oks = dataObject.getString("success");
                        if (oks.equals("1")) {
                            progressDialog.dismiss();
                            showCheckInSuccess();
                        } else {
                            progressDialog.dismiss();
                            showCheckInFailed();
                        }
                    }

                } catch (JSONException e) {
                    // A malformed reply or missing key closes progress without showing either
                    // outcome dialog.
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("error", error.toString());
                // On failure progress is only hidden and no outcome dialog is shown.
                progressDialog.hide();
            }
        });

    }


    /**
     * Posts method "get_point" with the email, password and uid. For each element with status "1",
     * the "success" value becomes the displayed balance and "video" sets remainingVideos. Any
     * other status opens the suspension dialog.
     */
    public void refreshPoints() {

        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();

        RequestParams params = new RequestParams();
        JsonObject res = (JsonObject) new com.google.gson.Gson().toJsonTree(new RequestSignature());
        res.addProperty("method_name", "get_point");
        res.addProperty("email", firebaseAuth.getCurrentUser().getEmail());
        res.addProperty("password", password);
        res.addProperty("firebase_id", firebaseAuth.getCurrentUser().getUid());


        params.put("data", RequestSignature.base64Encode(res.toString()));

        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "api.php", params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("Response", new String(responseBody));
                String responseString = new String(responseBody);
                try {
                    JSONObject obj = new JSONObject(responseString);
                    JSONArray groupHeader = obj.getJSONArray("ANDROID_REWARDS_APP");
                    for (int i = 0; i < groupHeader.length(); i++) {
                        JSONObject dataObject = groupHeader.getJSONObject(i);
                        String oks = dataObject.getString("success");
                        String status = dataObject.getString("status");
                        if (status.equals("1")) {
                            coinsText.setText(oks);
                            remainingVideos = Integer.parseInt(dataObject.getString("video"));
                        } else {
                            showAccountSuspended();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request is only logged; the displayed balance and remainingVideos keep
                // their previous values.
                Log.d("error", error.toString());
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so confirming is the only exit. Confirming signs the user
     * out, which fires the auth listener toward onBoarding, and finishes this activity.
     */
    void showAccountSuspended() {
        SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sd.setTitleText("Your account Suspend");
        sd.setContentText("We found suspicious activity on your account and as a result your account suspended");
        sd.setConfirmText(getString(R.string.ok));
        sd.setCancelable(false);
        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                firebaseAuth.signOut();
                finish();
            }
        }).show();
    }
}
