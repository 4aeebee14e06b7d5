/*
 * Shows the signed-in user's referral activity list. onCreate derives the refer code from the
 * Firebase UID and sets up the RecyclerView. When a network is present, loadReferList posts a
 * user_refer_list request and fills the list from the response. Each entry of the nested response
 * arrays becomes an Offer shown through TransactionAdapter, and the empty text appears when none
 * arrive or the request fails. Leaving the screen finishes the activity and schedules a Facebook
 * interstitial load one second later, whose listener shows the ad once it loads.
 */
package com.ixlalia.play.Activity;

import cz.msebera.android.httpclient.Header;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ixlalia.play.R;
import com.ixlalia.play.Utils.RequestSignature;
import com.ixlalia.play.Utils.StringDecryptor;
import com.ixlalia.play.model.TransactionAdapter;
import com.ixlalia.play.model.Offer;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.firebase.auth.FirebaseAuth;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Group extends AppCompatActivity {

    //interstitial Ads Facebook
    private InterstitialAd interstitialAd;
    com.google.android.gms.ads.InterstitialAd adView;
    //    unity ads
    private Boolean testMode = false;

    /**
     * Message shown when the list is empty or loading fails.
     */
    TextView emptyText;
    /**
     * Spinner shown until the request finishes, whatever the outcome.
     */
    SpinKitView loadingView;

    /*
     * Firebase
     * */
    FirebaseAuth auth;
    /**
     * Last six characters of the Firebase UID, sent as refer_code.
     */
    String referCode;
    List<String> stringList = new ArrayList<>();
    //     Referrals view
    RecyclerView recyclerView;
    //     List initialize
    private List<Offer> referrals;
    //    Adaptor initialize
    private TransactionAdapter adapter;
    //     Layout Manger
    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);

        /*
         * Firebase
         * */
        auth = FirebaseAuth.getInstance();
        //        unity ads
        UnityAds.initialize(this, getString(R.string.unity_appid), new Group.UnityAdsListener(), testMode);
        adView = new com.google.android.gms.ads.InterstitialAd(this);
        // Backs the adapter; loadReferList clears and refills it.
        referrals = new ArrayList<>();

        emptyText = findViewById(R.id.textView_user_rm_fragment);
        loadingView = findViewById(R.id.spin_kit);
        // Example: a UID ending "xyz789abc123" gives "abc123"; a UID shorter than six characters
        // would make substring throw.
        referCode = auth.getCurrentUser().getUid().substring(
                auth.getCurrentUser().getUid().length() - 6);

        /*
         * Firebase
         * */
        referCode = auth.getCurrentUser().getUid().substring(
                auth.getCurrentUser().getUid().length() - 6);

        /*
         * RecyclerView
         * */
        // Locate the RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_group);
        // Set the layout manager
        recyclerView.setHasFixedSize(true);
        // A LinearLayoutManager lists the entries vertically, one per row.
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        // Without a network the screen goes to NoInternet, and the return skips the ad setup and
        // the list request.
        if (!isNetworkAvailable()) {
            Intent intent = new Intent(Group.this, NoInternet.class);
            startActivity(intent);
            finish();
            return;
        }

//         Facebook interstitial Ad

        interstitialAd = new InterstitialAd(this, getString(R.string.FbInter));
        // The interstitial is shown as soon as it finishes loading; the load itself is only
        // requested from onBackPressed.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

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
        });
        loadReferList();
    }

    /*
    Recycler View load Details
     */
    private void loadReferList() {
        // Clearing first keeps a repeated load from appending duplicate entries.
        referrals.clear();

        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        RequestParams params = new RequestParams();

        JsonObject jsonParams = (JsonObject) new Gson().toJsonTree(new RequestSignature());
        jsonParams.addProperty("method_name", "user_refer_list");
        // The user_id field carries the account email, not the UID.
        jsonParams.addProperty("user_id", auth.getCurrentUser().getEmail());
        jsonParams.addProperty("refer_code", referCode);
        jsonParams.addProperty("firebase_id", auth.getCurrentUser().getUid());

        // The JSON is sent base64 encoded in the single "data" form field.
        params.put("data", RequestSignature.base64Encode(jsonParams.toString()));

        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "api.php", params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("user_refer_list", new String(responseBody));
                String response = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The response nests arrays: each ANDROID_REWARDS_APP entry holds a
                    // user_rewads_point array, and every element of every inner array becomes one
                    // Offer.
                    JSONArray jsonArray = jsonObject.getJSONArray("ANDROID_REWARDS_APP");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject d = jsonArray.getJSONObject(i);
                        JSONArray jsonArray1 = d.getJSONArray("user_rewads_point");

                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject c = jsonArray1.getJSONObject(j);
                            String video_id = c.getString("video_id");
                            String video_title = c.getString("video_title");
                            String thumbnail_url = c.getString("video_thumbnail");
                            String user_id = c.getString("user_id");
                            String activity_type = c.getString("activity_type");
                            String earn_points = c.getString("points");
                            String date = c.getString("date");
                            String time = c.getString("time");

                            // Arguments follow the Offer constructor's order: id, title,
                            // thumbnail, user, activity type, points, date, time.
                            referrals.add(new Offer(video_id, video_title, thumbnail_url, user_id, activity_type, earn_points, date, time));
                        }
                    }
                    //Conditions for no list available
                    if (referrals.size() == 0) {
                        emptyText.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setVisibility(View.GONE);
                        //Adaptor class
                        adapter = new TransactionAdapter(Group.this, referrals);
                        //Set adaptor to recycler adaptor
                        recyclerView.setAdapter(adapter);
                    }
                    // The spinner is hidden on both the empty and the filled path.
                    loadingView.setVisibility(View.GONE);

                } catch (JSONException e) {
                    // A missing key or malformed JSON hides the spinner and shows the empty text.
                    e.printStackTrace();
                    loadingView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request is shown the same way as an empty list.
                loadingView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }

    public void onClickBackItem(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The ad load is posted one second ahead and runs after finish(); when it loads, the
        // listener's onAdLoaded shows it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                interstitialAd.loadAd();
            }
        }, 1000);
        finish();
    }

    /**
     * Returns true only when there is an active network and it reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /*
     * Unity Ad Listener Class
     * */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }
}
