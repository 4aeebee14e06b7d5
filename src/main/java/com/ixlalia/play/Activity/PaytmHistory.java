/*
 * Shows the signed-in user's reward-point history as a list fetched from the server, and shows an
 * interstitial ad after the user leaves. onCreate sends the user to SplashScreen when the shared
 * settings hold an empty app name, and to NoInternet when offline. Otherwise it starts
 * loadRewardHistory and prepares the Facebook interstitial. loadRewardHistory posts a
 * base64-encoded signed request, flattens the nested JSON into Offer items in historyItems, and
 * then hides the spinner and shows either the list or the empty layout. onBackPressed finishes the
 * screen and loads the interstitial one second later, and its onAdLoaded listener shows the ad as
 * soon as it arrives.
 */
package com.ixlalia.play.Activity;

import cz.msebera.android.httpclient.Header;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixlalia.play.R;
import com.ixlalia.play.Utils.App;
import com.ixlalia.play.Utils.AdHelper;
import com.ixlalia.play.Utils.RequestSignature;
import com.ixlalia.play.Utils.StringDecryptor;
import com.ixlalia.play.model.Offer;
import com.ixlalia.play.model.TransactionAdapter;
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

public class PaytmHistory extends AppCompatActivity {

    RecyclerView recyclerView;
    SpinKitView spinner;
    LinearLayout emptyLayout;
    /**
     * Holds the last six characters of the Firebase UID, set in onCreate; a UID shorter than six
     * characters would make substring throw.
     */
    String uidSuffix;
    FirebaseAuth auth;
    com.google.android.gms.ads.InterstitialAd adHelper;


    /**
     * Backing list for the adapter; each loadRewardHistory call clears it and then refills it from
     * the response.
     */
    private List<Offer> historyItems;
    private TransactionAdapter historyAdapter;
    private TextView emptyText;
    /**
     * Facebook interstitial created in onCreate; it is loaded only from onBackPressed and shown by
     * its own onAdLoaded callback.
     */
    private InterstitialAd interstitialAd;

    private AdHelper sessionManager;

    /**
     * Passed to UnityAds.initialize as its test-mode flag.
     */
    private Boolean testMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm_history);

        auth = FirebaseAuth.getInstance();

        UnityListener unityListener= new UnityListener();

        // Unity Ads is initialized before the settings check, so it runs even when this screen
        // immediately redirects to SplashScreen.
        UnityAds.initialize(this, getString(R.string.unity_appid), unityListener,testMode);

        sessionManager = new AdHelper(this);
        historyItems = new ArrayList<>();

        // An empty app name means SplashScreen has not filled the shared settings yet; the return
        // stops the rest of onCreate from binding views or reading the user.
        if (Constants.Settings2.sharedHelper.getAppName().matches("")) {
            startActivity(new Intent(PaytmHistory.this, SplashScreen.class));
            finish();
            return;
        }

        adHelper = new com.google.android.gms.ads.InterstitialAd(PaytmHistory.this);

        uidSuffix = auth.getCurrentUser().getUid().substring(auth.getCurrentUser().getUid().length() - 6);

        spinner=(SpinKitView)findViewById(R.id.spin_kit);
        recyclerView=findViewById(R.id.recyclerView_user_rm_fragment);
        emptyText=findViewById(R.id.textView_user_rm_fragment);
        emptyLayout=findViewById(R.id.layout_cart_empty);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager =new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        // Checked after the views are bound but before the request, so an offline start goes to
        // NoInternet and never sends the POST.
        if(!hasNetwork()){
            startActivity(new Intent(PaytmHistory.this,NoInternet.class));
            finish();
            return;
        }

        // The request is asynchronous; its callbacks switch the spinner, list and empty views when
        // it completes.
        loadRewardHistory();

        interstitialAd=new InterstitialAd( this,getString(R.string.FbInter));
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
                // Shows the ad the moment it loads; because loading starts only in onBackPressed,
                // this fires after the screen has begun finishing.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // A detected VPN opens the blocking warning on top of the already-started history request.
        if(App.isVpnConnected()){
            showVpnWarning();
        }

    }

    /**
     * Blocking dialog. It cannot be cancelled; the only way out is the confirm button, which
     * dismisses it, calls auth.signOut() and closes this screen.
     */
    public void showVpnWarning() {
        SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("Your account suspend!");
        sweetAlertDialog.setContentText("Using VPN/Proxy may block your account, Turn off VPN/Proxy.");
        sweetAlertDialog.setConfirmText(getString(R.string.ok));
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                auth.signOut();
                finish();
            }
        }).show();
    }

    /**
     * Fetches the reward history and rebuilds the list. The body is a RequestSignature serialized
     * to a JSON tree, extended with method_name, the user's email as user_id and the Firebase UID,
     * then base64-encoded under the data parameter. It needs a signed-in user, because
     * getCurrentUser() is dereferenced directly.
     */
    private void loadRewardHistory() {
        historyItems.clear();
        spinner.setVisibility(View.VISIBLE);
        AsyncHttpClient client =new AsyncHttpClient();
        RequestParams params=new RequestParams();
        // toJsonTree returns a JsonElement; a bean serializes to an object, so the cast gives
        // access to addProperty.
        JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(new RequestSignature());
        jsonObject.addProperty("method_name", "user_rewads_point");
        jsonObject.addProperty("user_id", auth.getCurrentUser().getEmail());
        jsonObject.addProperty("firebase_id", auth.getCurrentUser().getUid());

        params.put("data", RequestSignature.base64Encode(jsonObject.toString()));

        // The endpoint base comes from the decrypted token resource, with api.php appended.
        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "api.php",params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Log.d("Responseg",new String(bytes));
                String responseResult=new String(bytes);

                try {
                    JSONObject jsonObject1=new JSONObject(responseResult);
                    // Expected shape: an ANDROID_REWARDS_APP array whose elements each hold a
                    // user_rewads_point array. Entries from every outer element are appended in
                    // order, so two outer elements with 3 and 2 entries give five Offers.
                    JSONArray array=jsonObject1.getJSONArray("ANDROID_REWARDS_APP");

                    for (int j= 0; j<array.length(); j++){
                        JSONObject jsonObject2=array.getJSONObject(j);

                        JSONArray jsonArray=jsonObject2.getJSONArray("user_rewads_point");

                        for (int k=0; k<jsonArray.length(); k++){
                            JSONObject jsonObject3=jsonArray.getJSONObject(k);

                            // getString throws JSONException on any missing field, which stops the
                            // parse and lands in the catch; items added before that point stay in
                            // historyItems.
                            String video_id=jsonObject3.getString("video_id");
                            String video_title=jsonObject3.getString("video_title");
                            String video_thumbnail=jsonObject3.getString("video_thumbnail");
                            String user_id=jsonObject3.getString("user_id");
                            String activity_type=jsonObject3.getString("activity_type");
                            String points=jsonObject3.getString("points");
                            String date=jsonObject3.getString("date");
                            String time=jsonObject3.getString("time");


                            historyItems.add(new Offer(video_id,video_title,video_thumbnail,user_id,activity_type,points,date,time));
                        }
                    }
                    // Zero entries, including an empty outer array, show only the empty layout and
                    // leave the current adapter in place.
                    if(historyItems.size()==0){
                        emptyLayout.setVisibility(View.VISIBLE);
                    }else {
                        emptyText.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        // A new adapter is built for each successful load instead of notifying an
                        // existing one.
                        historyAdapter=new TransactionAdapter(PaytmHistory.this,historyItems);
                        recyclerView.setAdapter(historyAdapter);
                    }

                    spinner.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    spinner.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Any HTTP or network failure is also shown as an empty history.
                spinner.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Returns true only when an active network exists and reports connected; a null active network
     * counts as offline.
     */
    private boolean hasNetwork() {
        boolean isConnected = false; // Initial Value
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected())
            isConnected = true;
        return isConnected;
    }


    /**
     * Routes the back control through onBackPressed, so it also triggers the delayed ad load.
     */
    public void onClickBackItem(View view) {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // The Runnable fires 1000 ms after finish() has been called; the ad is loaded then and
        // shown by onAdLoaded.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                interstitialAd.loadAd();
            }
        }, 1000);
        finish();
    }

    /**
     * Supplied to UnityAds.initialize; all four callbacks ignore their events.
     */
    private class UnityListener implements IUnityAdsListener{
        @Override
        public void onUnityAdsReady(String zoneId) {

        }

        @Override
        public void onUnityAdsStart(String zoneId) {

        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {

        }

        @Override
                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

        }
    }
}
