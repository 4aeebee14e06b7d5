/*
 * Fills seven horizontal reward lists on one screen, each from a POST to the same api.php address
 * that differs only in its method_name value. onCreate checks connectivity, starts Unity Ads,
 * binds every RecyclerView to its own list and adapter, and then calls the first loader. The
 * loaders run one after another, so only one request is in flight at a time; lists, adapters and
 * shimmer placeholders are fields shared between onCreate and the asynchronous response callbacks.
 * A Facebook interstitial is prepared in onCreate, loaded only when the user goes back, and shown
 * by its own listener once it has loaded.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixlalia.play.R;
import com.ixlalia.play.Utils.App;
import com.ixlalia.play.Utils.RequestSignature;
import com.ixlalia.play.Utils.StringDecryptor;
import com.ixlalia.play.Utils.AdHelper;
import com.ixlalia.play.model.Offer;
import com.ixlalia.play.model.RewardAdapter;
import com.ixlalia.play.model.RewardOfferAdapter;
import com.ixlalia.play.model.RewardBonusAdapter;
import com.ixlalia.play.model.RewardTaskAdapter;
import com.ixlalia.play.model.RewardPrizeAdapter;
import com.ixlalia.play.model.RewardGiftAdapter;
import com.ixlalia.play.model.RewardCardAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity owns the seven Offer lists. Each list object is handed to its adapter's constructor
 * in onCreate and later filled in place by a response callback, followed by notifyDataSetChanged,
 * so the lists must never be replaced with new objects.
 */
public class Payment extends AppCompatActivity {

    /**
     * Passed as the test flag to UnityAds.initialize; false here.
     */
    private Boolean testMode = false;

    /**
     * Read by every loader for the signed-in user's email and uid, and used by the VPN dialog to
     * sign out.
     */
    FirebaseAuth auth;
    /**
     * One recycler per section; each is paired with the list, adapter and shimmer of the same
     * prefix.
     */
    RecyclerView payListRecycler, payList1Recycler, pubgRecycler, freeRecycler, freeLiteRecycler,
            lordsRecycler, payList0Recycler;


    Context context;
    /**
     * Filled only inside the response callbacks; one list per section, in the same order as the
     * recyclers above.
     */
    private List<Offer> payListItems;
    private List<Offer> payList1Items;
    private List<Offer> pubgItems;
    private List<Offer> freeItems;
    private List<Offer> freeLiteItems;
    private List<Offer> lordsItems;
    private List<Offer> payList0Items;


    /**
     * Each section uses a different adapter class. Only RewardCardAdapter and RewardAdapter also
     * receive this activity as a third argument.
     */
    private RewardCardAdapter payListAdapter;
    private RewardAdapter payList1Adapter;
    private RewardOfferAdapter pubgAdapter;
    private RewardBonusAdapter freeAdapter;
    private RewardTaskAdapter freeLiteAdapter;
    private RewardPrizeAdapter lordsAdapter;
    private RewardGiftAdapter payList0Adapter;

    /**
     * Loading placeholders. Each is hidden once its own section's request has ended, whatever the
     * outcome.
     */
    private ShimmerFrameLayout payListShimmer, payList1Shimmer, pubgShimmer, freeShimmer, freeLiteShimmer, lordsShimmer, payList0Shimmer;

    /**
     * Created and given its listener in onCreate; loadAd is called only from onBackPressed, and
     * the listener shows the ad when it arrives.
     */
    private InterstitialAd interstitialAd;

    private AdHelper adHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters here: the layout must be set before any findViewById call, and the
        // fields must be assigned before loadPayList0 runs, because the callbacks use them.
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which would otherwise return null.
        setContentView(R.layout.activity_payment);

        // Without a connection this opens the NoInternet screen and finishes; nothing else is set up.
        if (!isNetworkAvailable()) {
            startActivity(new Intent(Payment.this, NoInternet.class));
            finish();
            return;
        }


        // Its callbacks are all empty; it is supplied only because initialize takes a listener.
        UnityAdsListener unityAdsListener = new UnityAdsListener();
        // The Unity game id comes from the unity_appid string resource, and the test flag is the
        // testMode field.
        UnityAds.initialize(this, getString(R.string.unity_appid), unityAdsListener, testMode);


        // Must be set before loadPayList0, since every loader reads auth.getCurrentUser() when
        // building its request.
        auth = FirebaseAuth.getInstance();

        // Container ids map to sections as: container0 to payList0, the unsuffixed container to
        // payList, and container2 to container6 to payList1, pubg, free, freeLite and lords.
        payList0Shimmer = findViewById(R.id.shimmer_view_container0);
        payListShimmer = findViewById(R.id.shimmer_view_container);
        payList1Shimmer = findViewById(R.id.shimmer_view_container2);
        pubgShimmer = findViewById(R.id.shimmer_view_container3);
        freeShimmer = findViewById(R.id.shimmer_view_container4);
        freeLiteShimmer = findViewById(R.id.shimmer_view_container5);
        lordsShimmer = findViewById(R.id.shimmer_view_container6);


        // The ids do not follow field order: payList0 uses offers_list7, payList uses offers_list,
        // and offers_list2 to offers_list6 go to payList1, pubg, free, freeLite and lords.
        payListRecycler = findViewById(R.id.offers_list);
        payList0Recycler = findViewById(R.id.offers_list7);
        payList1Recycler = findViewById(R.id.offers_list2);
        pubgRecycler = findViewById(R.id.offers_list3);
        freeRecycler = findViewById(R.id.offers_list4);
        freeLiteRecycler = findViewById(R.id.offers_list5);
        lordsRecycler = findViewById(R.id.offers_list6);

        adHelper = new AdHelper(this);

        // The lists are created before the adapters because each adapter receives its list at
        // construction.
        payListItems = new ArrayList<>();
        payList1Items = new ArrayList<>();
        pubgItems = new ArrayList<>();
        freeItems = new ArrayList<>();
        freeLiteItems = new ArrayList<>();
        lordsItems = new ArrayList<>();
        payList0Items = new ArrayList<>();


        // These two adapters get the activity twice, once as the context and once as an extra
        // argument.
        payListAdapter = new RewardCardAdapter(this, payListItems, this);
        payList1Adapter = new RewardAdapter(this, payList1Items, this);
        pubgAdapter = new RewardOfferAdapter(this, pubgItems);
        freeAdapter = new RewardBonusAdapter(this, freeItems);
        freeLiteAdapter = new RewardTaskAdapter(this, freeLiteItems);
        lordsAdapter = new RewardPrizeAdapter(this, lordsItems);
        payList0Adapter = new RewardGiftAdapter(this, payList0Items);


        // All seven sections use a horizontal LinearLayoutManager without reverse layout, plus a
        // DefaultItemAnimator. Each adapter is attached while its list is still empty, so the rows
        // appear only after the callback adds items and notifies.
        RecyclerView.LayoutManager payList0LayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        payList0Recycler.setLayoutManager(payList0LayoutManager);
        payList0Recycler.setItemAnimator(new DefaultItemAnimator());
        payList0Recycler.setAdapter(payList0Adapter);

        RecyclerView.LayoutManager payListLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        payListRecycler.setLayoutManager(payListLayoutManager);
        payListRecycler.setItemAnimator(new DefaultItemAnimator());
        payListRecycler.setAdapter(payListAdapter);

        RecyclerView.LayoutManager payList1LayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        payList1Recycler.setLayoutManager(payList1LayoutManager);
        payList1Recycler.setItemAnimator(new DefaultItemAnimator());
        payList1Recycler.setAdapter(payList1Adapter);


        RecyclerView.LayoutManager pubgLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pubgRecycler.setLayoutManager(pubgLayoutManager);
        pubgRecycler.setItemAnimator(new DefaultItemAnimator());
        pubgRecycler.setAdapter(pubgAdapter);


        RecyclerView.LayoutManager freeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        freeRecycler.setLayoutManager(freeLayoutManager);
        freeRecycler.setItemAnimator(new DefaultItemAnimator());
        freeRecycler.setAdapter(freeAdapter);


        RecyclerView.LayoutManager freeLiteLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        freeLiteRecycler.setLayoutManager(freeLiteLayoutManager);
        freeLiteRecycler.setItemAnimator(new DefaultItemAnimator());
        freeLiteRecycler.setAdapter(freeLiteAdapter);


        RecyclerView.LayoutManager lordsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        lordsRecycler.setLayoutManager(lordsLayoutManager);
        lordsRecycler.setItemAnimator(new DefaultItemAnimator());
        lordsRecycler.setAdapter(lordsAdapter);

        // Starts the request chain. Each loader starts the next one once its own request has ended,
        // in this order: pay_list0, pay_list, pay_list1, pubg, free, free_lite, lords.
        loadPayList0();


        // The placement id comes from the FbInter string resource.
        interstitialAd = new InterstitialAd(this, getString(R.string.FbInter));
        // Of these callbacks, only onAdLoaded acts; errors, display, dismissal, clicks and
        // impressions are ignored.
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
                // Shows the ad as soon as it loads. Loading is started only by the delayed task in
                // onBackPressed.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


        // check vpn
        if (App.isVpnConnected()) {
            // This check runs after loadPayList0 has been called, so the requests are already in
            // flight while the dialog is on screen.
            showVpnWarning();
        }
    }

    /**
     * Warning dialog that cannot be cancelled, so the confirm button is the only way out.
     * Confirming dismisses it, calls auth.signOut() and finishes this screen.
     */
    public void showVpnWarning() {
        // A SweetAlert dialog in warning style, with a fixed title and message and an OK button
        // labelled from the ok string resource.
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitleText("Your account suspend!");
        pDialog.setContentText("Using VPN/Proxy may block your account, Turn off VPN/Proxy.");
        pDialog.setConfirmText(getString(R.string.ok));
        pDialog.setCancelable(false);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
        {
            @Override
            public void onClick(SweetAlertDialog sDialog)
            {
                sDialog.dismiss();
                auth.signOut();
                finish();
            }
        })
                .show();
    }
    /**
     * First link of the chain. It starts all seven shimmers at once, so every section shows a
     * placeholder while it waits for its turn; loadPayList1 starts its own shimmer again later.
     */
    private void loadPayList0() {
        payList0Shimmer.startShimmer();
        payListShimmer.startShimmer();
        payList1Shimmer.startShimmer();
        pubgShimmer.startShimmer();
        freeShimmer.startShimmer();
        freeLiteShimmer.startShimmer();
        lordsShimmer.startShimmer();
        payListItems.clear();
        // A new AsyncHttpClient is created for each request; none is shared between loaders.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // The request body is the Gson tree of a new RequestSignature, read as a JsonObject, with
        // five properties added. geo and country both carry App's country, user_id carries the
        // email and firebase_id the Firebase uid.
        JsonObject Jobj = (JsonObject) new Gson().toJsonTree(new RequestSignature());
        Jobj.addProperty("method_name", "pay_list0");
        Jobj.addProperty("geo", App.getInstance().getCountry());
        Jobj.addProperty("user_id", auth.getCurrentUser().getEmail());
        Jobj.addProperty("country", App.getInstance().getCountry());
        Jobj.addProperty("firebase_id", auth.getCurrentUser().getUid());

        // The whole JSON text is Base64-encoded and sent as the single form field named data.
        params.put("data", RequestSignature.base64Encode(Jobj.toString()));

        // The address is the result of StringDecryptor.decrypt on the token string resource, with
        // api.php appended directly and no separator added.
        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "api.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // The full body is logged under the tag LIST_Pay; all seven loaders use this same
                // tag.
                Log.d("LIST_Pay", new String(responseBody));

                // new String(byte[]) decodes with the platform default charset.
                String response = new String(responseBody);

                try {
                    //converting response to json object
                    JSONObject obj = new JSONObject(response);

                    // Expected shape: {"ANDROID_REWARDS_APP":[{"total_point":...,
                    // "articals_rec":[{...}, ...]}, ...]}. A missing key or a wrong type throws
                    // JSONException. That abandons this section: the catch below hides its
                    // placeholder and starts the next loader.
                    JSONArray payList0Array = obj.getJSONArray("ANDROID_REWARDS_APP");

                    // Worked example: an outer array with two objects whose articals_rec arrays
                    // hold 3 and 0 records yields 3 Offers, all from the first object.
                    for (int i = 0; i < payList0Array.length(); i++) {
                        JSONObject payList0Object = payList0Array.getJSONObject(i);

                        JSONArray payList0Json = payList0Object.getJSONArray("articals_rec");
                        for (int a = 0; a < payList0Json.length(); a++) {
                            JSONObject payList0 = payList0Json.getJSONObject(a);

                            // total_point is read from the outer object for each inner record, so
                            // every Offer built from one outer object carries the same
                            // total_point.
                            String total_point = payList0Object.getString("total_point");
                            String video_title = payList0.getString("video_title");
                            String video_thumbnail = payList0.getString("video_thumbnail");
                            String user_id = payList0.getString("user_id");
                            String activity_type = payList0.getString("activity_type");
                            // The JSON key is points, held in the variable poins. The Offer
                            // constructor takes, in order, total_point, title, thumbnail, user_id,
                            // activity_type, points, date and time.
                            String poins = payList0.getString("points");
                            // org.json getString turns a numeric or boolean value into its text
                            // form, but throws JSONException when the key is missing.
                            String date = payList0.getString("date");
                            String time = payList0.getString("time");

                            Offer payList0Item = new Offer(total_point, video_title, video_thumbnail, user_id, activity_type,
                                    poins, date, time);
                            // The first record added hides the placeholder and shows the recycler.
                            // Later records repeat the same calls, which change nothing further.
                            payList0Items.add(payList0Item);
                            payList0Shimmer.stopShimmer();
                            payList0Shimmer.setVisibility(View.GONE);

                            // The recycler is set VISIBLE only here, so a section with no records
                            // keeps whatever visibility the layout gives it.
                            payList0Recycler.setVisibility(View.VISIBLE);
                        }

                    }
                    // With no item added (an empty outer array, or only empty "articals_rec"
                    // arrays), the placeholder is stopped here.
                    if (payList0Items.isEmpty()) {
                        payList0Shimmer.stopShimmer();
                        payList0Shimmer.setVisibility(View.GONE);
                    }

                    // A single full refresh after all records have been added, rather than one per
                    // item.
                    payList0Adapter.notifyDataSetChanged();

                    // Next link. A parse error or an HTTP failure starts it too.
                    loadPayList();

                } catch (JSONException e) {
                    // The parse error is only printed; the placeholder is hidden and the chain
                    // goes on as after a success.
                    e.printStackTrace();
                    payList0Shimmer.stopShimmer();
                    payList0Shimmer.setVisibility(View.GONE);
                    loadPayList();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // On an HTTP failure this section is left empty and the chain moves on.
                payList0Shimmer.stopShimmer();
                payList0Shimmer.setVisibility(View.GONE);
                loadPayList();
            }
        });
    }

    /**
     * Second link. It sends the same request with method_name pay_list and does not start its own
     * shimmer; it relies on the one loadPayList0 already started.
     */
    private void loadPayList() {


        // Clearing first keeps a repeated call from adding a second copy of the records to the
        // list the adapter shows.
        payListItems.clear();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        JsonObject Jobj = (JsonObject) new Gson().toJsonTree(new RequestSignature());
        // Apart from the method_name value, the body is built exactly as in loadPayList0.
        Jobj.addProperty("method_name", "pay_list");
        Jobj.addProperty("geo", App.getInstance().getCountry());
        Jobj.addProperty("user_id", auth.getCurrentUser().getEmail());
        Jobj.addProperty("country", App.getInstance().getCountry());
        Jobj.addProperty("firebase_id", auth.getCurrentUser().getUid());

        params.put("data", RequestSignature.base64Encode(Jobj.toString()));

        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "api.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                Log.d("LIST_Pay", new String(responseBody));

                String response = new String(responseBody);

                try {
                    //converting response to json object
                    JSONObject obj = new JSONObject(response);

                    JSONArray videosArray = obj.getJSONArray("ANDROID_REWARDS_APP");

                    // Same nested walk as loadPayList0: outer ANDROID_REWARDS_APP objects, then
                    // their articals_rec records.
                    for (int i = 0; i < videosArray.length(); i++) {
                        JSONObject productsObject = videosArray.getJSONObject(i);

                        JSONArray videosJson = productsObject.getJSONArray("articals_rec");
                        for (int a = 0; a < videosJson.length(); a++) {
                            JSONObject products = videosJson.getJSONObject(a);

                            // As before, total_point comes from the outer object and is shared by
                            // all of its records.
                            String total_point = productsObject.getString("total_point");
                            String video_title = products.getString("video_title");
                            String video_thumbnail = products.getString("video_thumbnail");
                            String user_id = products.getString("user_id");
                            String activity_type = products.getString("activity_type");
                            String poins = products.getString("points");
                            String date = products.getString("date");
                            String time = products.getString("time");

                            Offer payItem = new Offer(total_point, video_title, video_thumbnail, user_id, activity_type,
                                    poins, date, time);
                            // Fills the list handed to RewardCardAdapter; the first record
                            // replaces the placeholder with the recycler.
                            payListItems.add(payItem);
                            payListShimmer.stopShimmer();
                            payListShimmer.setVisibility(View.GONE);

                            payListRecycler.setVisibility(View.VISIBLE);
                        }

                    }

                    // With no item added, the placeholder is stopped here.
                    if (payListItems.isEmpty()) {
                        payListShimmer.stopShimmer();
                        payListShimmer.setVisibility(View.GONE);
                    }

                    // RewardCardAdapter redraws the whole list once after parsing.
                    payListAdapter.notifyDataSetChanged();

                    // Chain continues to pay_list1.
                    loadPayList1();
                } catch (JSONException e) {
                    e.printStackTrace();
                    payListShimmer.stopShimmer();
                    payListShimmer.setVisibility(View.GONE);
                    loadPayList1();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure leaves this section empty and moves on.
                payListShimmer.stopShimmer();
                payListShimmer.setVisibility(View.GONE);
                loadPayList1();
            }
        });
    }


    /**
     * Third link, for method_name pay_list1. It restarts the shimmer that loadPayList0 had already
     * started.
     */
    private void loadPayList1() {


        payList1Shimmer.startShimmer();
        // Clearing first keeps repeated calls from duplicating the records shown.
        payList1Items.clear();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        JsonObject Jobj = (JsonObject) new Gson().toJsonTree(new RequestSignature());
        Jobj.addProperty("method_name", "pay_list1");
        Jobj.addProperty("geo", App.getInstance().getCountry());
        Jobj.addProperty("user_id", auth.getCurrentUser().getEmail());
        // The same five properties as the earlier loaders, added in a different order.
        Jobj.addProperty("firebase_id", auth.getCurrentUser().getUid());
        Jobj.addProperty("country", App.getInstance().getCountry());

        params.put("data", RequestSignature.base64Encode(Jobj.toString()));

        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "api.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                Log.d("LIST_Pay", new String(responseBody));

                String response = new String(responseBody);

                try {
                    //converting response to json object
                    JSONObject obj = new JSONObject(response);

                    // Parsed the same way as the earlier sections; any JSONException hands control
                    // to the catch below.
                    JSONArray payList1Array = obj.getJSONArray("ANDROID_REWARDS_APP");

                    for (int i = 0; i < payList1Array.length(); i++) {
                        JSONObject payList1Object = payList1Array.getJSONObject(i);

                        JSONArray payList1Json = payList1Object.getJSONArray("articals_rec");
                        for (int a = 0; a < payList1Json.length(); a++) {
                            JSONObject payList1 = payList1Json.getJSONObject(a);

                            String total_point = payList1Object.getString("total_point");
                            String video_title = payList1.getString("video_title");
                            String video_thumbnail = payList1.getString("video_thumbnail");
                            String user_id = payList1.getString("user_id");
                            String activity_type = payList1.getString("activity_type");
                            String poins = payList1.getString("points");
                            String date = payList1.getString("date");
                            String time = payList1.getString("time");

                            Offer payList1Item = new Offer(total_point, video_title, video_thumbnail, user_id, activity_type,
                                    poins, date, time);
                            // Records go to the list bound to RewardAdapter.
                            payList1Items.add(payList1Item);
                            payList1Shimmer.stopShimmer();
                            payList1Shimmer.setVisibility(View.GONE);

                            payList1Recycler.setVisibility(View.VISIBLE);
                        }

                    }
                    // With no item added, the placeholder is stopped here.
                    if (payList1Items.isEmpty()) {
                        payList1Shimmer.stopShimmer();
                        payList1Shimmer.setVisibility(View.GONE);
                    }

                    // RewardAdapter redraws the whole list once.
                    payList1Adapter.notifyDataSetChanged();

                    // The chain continues to the pubg section.
                    loadPubg();

                } catch (JSONException e) {
                    e.printStackTrace();
                    payList1Shimmer.stopShimmer();
                    payList1Shimmer.setVisibility(View.GONE);
                    loadPubg();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Failure leaves this section empty; the later sections still load.
                payList1Shimmer.stopShimmer();
                payList1Shimmer.setVisibility(View.GONE);
                loadPubg();
            }
        });



    }

    /**
     * Fourth link, for method_name pubg, filling the list bound to RewardOfferAdapter. Its shimmer
     * was started by loadPayList0.
     */
    private void loadPubg() {


        // Clearing first keeps a repeated call from duplicating records.
        pubgItems.clear();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        JsonObject Jobj = (JsonObject) new Gson().toJsonTree(new RequestSignature());
        Jobj.addProperty("method_name", "pubg");
        Jobj.addProperty("geo", App.getInstance().getCountry());
        Jobj.addProperty("user_id", auth.getCurrentUser().getEmail());
        Jobj.addProperty("firebase_id", auth.getCurrentUser().getUid());
        Jobj.addProperty("country", App.getInstance().getCountry());

        params.put("data", RequestSignature.base64Encode(Jobj.toString()));

        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "api.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                Log.d("LIST_Pay", new String(responseBody));

                String response = new String(responseBody);

                try {
                    //converting response to json object
                    JSONObject obj = new JSONObject(response);

                    JSONArray pubgArray = obj.getJSONArray("ANDROID_REWARDS_APP");

                    for (int i = 0; i < pubgArray.length(); i++) {
                        JSONObject pubgObject = pubgArray.getJSONObject(i);

                        // The local names come from the pay_list1 loader, but they hold this pubg
                        // response.
                        JSONArray payList1Json = pubgObject.getJSONArray("articals_rec");
                        for (int a = 0; a < payList1Json.length(); a++) {
                            JSONObject payList1 = payList1Json.getJSONObject(a);

                            // total_point is again taken from the outer object.
                            String total_point = pubgObject.getString("total_point");
                            String video_title = payList1.getString("video_title");
                            String video_thumbnail = payList1.getString("video_thumbnail");
                            String user_id = payList1.getString("user_id");
                            String activity_type = payList1.getString("activity_type");
                            String poins = payList1.getString("points");
                            String date = payList1.getString("date");
                            String time = payList1.getString("time");

                            Offer pubgItem = new Offer(total_point, video_title, video_thumbnail, user_id, activity_type,
                                    poins, date, time);
                            pubgItems.add(pubgItem);
                            pubgShimmer.stopShimmer();
                            pubgShimmer.setVisibility(View.GONE);

                            pubgRecycler.setVisibility(View.VISIBLE);
                        }

                    }
                    // With no item added, the placeholder is stopped here.
                    if (pubgItems.isEmpty()) {
                        pubgShimmer.stopShimmer();
                        pubgShimmer.setVisibility(View.GONE);
                    }

                    // RewardOfferAdapter redraws the list; a successful parse then moves on to the
                    // free section.
                    pubgAdapter.notifyDataSetChanged();

                    loadFree();

                } catch (JSONException e) {
                    e.printStackTrace();
                    pubgShimmer.stopShimmer();
                    pubgShimmer.setVisibility(View.GONE);
                    loadFree();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Failure leaves this section empty and moves on.
                pubgShimmer.stopShimmer();
                pubgShimmer.setVisibility(View.GONE);
                loadFree();
            }
        });
    }


    /**
     * Fifth link, for method_name free, filling the list bound to RewardBonusAdapter. Its shimmer
     * was started by loadPayList0.
     */
    private void loadFree() {


        // Clearing first keeps a repeated call from duplicating records.
        freeItems.clear();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        JsonObject Jobj = (JsonObject) new Gson().toJsonTree(new RequestSignature());
        Jobj.addProperty("method_name", "free");
        Jobj.addProperty("geo", App.getInstance().getCountry());
        Jobj.addProperty("user_id", auth.getCurrentUser().getEmail());
        Jobj.addProperty("firebase_id", auth.getCurrentUser().getUid());
        Jobj.addProperty("country", App.getInstance().getCountry());

        params.put("data", RequestSignature.base64Encode(Jobj.toString()));

        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "api.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                Log.d("LIST_Pay", new String(responseBody));

                String response = new String(responseBody);

                try {
                    //converting response to json object
                    JSONObject obj = new JSONObject(response);

                    // The names mention freeFire, but this is simply the free section's response,
                    // parsed like the others.
                    JSONArray freeFireArray = obj.getJSONArray("ANDROID_REWARDS_APP");

                    for (int i = 0; i < freeFireArray.length(); i++) {
                        JSONObject freeFireObject = freeFireArray.getJSONObject(i);

                        JSONArray payList1Json = freeFireObject.getJSONArray("articals_rec");
                        for (int a = 0; a < payList1Json.length(); a++) {
                            JSONObject payList1 = payList1Json.getJSONObject(a);

                            String total_point = freeFireObject.getString("total_point");
                            String video_title = payList1.getString("video_title");
                            String video_thumbnail = payList1.getString("video_thumbnail");
                            String user_id = payList1.getString("user_id");
                            String activity_type = payList1.getString("activity_type");
                            String poins = payList1.getString("points");
                            String date = payList1.getString("date");
                            String time = payList1.getString("time");

                            Offer freeFireItem = new Offer(total_point, video_title, video_thumbnail, user_id, activity_type,
                                    poins, date, time);
                            // Records go to the list of RewardBonusAdapter.
                            freeItems.add(freeFireItem);
                            freeShimmer.stopShimmer();
                            freeShimmer.setVisibility(View.GONE);

                            freeRecycler.setVisibility(View.VISIBLE);
                        }

                    }
                    // With no item added, the placeholder is stopped here.
                    if (freeItems.isEmpty()) {
                        freeShimmer.stopShimmer();
                        freeShimmer.setVisibility(View.GONE);
                    }

                    // RewardBonusAdapter redraws once, before the chain moves on to free_lite.
                    freeAdapter.notifyDataSetChanged();

                    loadFreeLite();

                } catch (JSONException e) {
                    e.printStackTrace();
                    freeShimmer.stopShimmer();
                    freeShimmer.setVisibility(View.GONE);
                    loadFreeLite();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Failure leaves this section empty and moves on.
                freeShimmer.stopShimmer();
                freeShimmer.setVisibility(View.GONE);
                loadFreeLite();
            }
        });
    }


    /**
     * Sixth link, for method_name free_lite, filling the list bound to RewardTaskAdapter. Its
     * shimmer was started by loadPayList0.
     */
    private void loadFreeLite() {


        // Clearing first keeps a repeated call from duplicating records.
        freeLiteItems.clear();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        JsonObject Jobj = (JsonObject) new Gson().toJsonTree(new RequestSignature());
        Jobj.addProperty("method_name", "free_lite");
        Jobj.addProperty("geo", App.getInstance().getCountry());
        Jobj.addProperty("user_id", auth.getCurrentUser().getEmail());
        Jobj.addProperty("firebase_id", auth.getCurrentUser().getUid());
        Jobj.addProperty("country", App.getInstance().getCountry());

        params.put("data", RequestSignature.base64Encode(Jobj.toString()));

        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "api.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                Log.d("LIST_Pay", new String(responseBody));

                String response = new String(responseBody);

                try {
                    //converting response to json object
                    JSONObject obj = new JSONObject(response);

                    // Same parse: outer objects, their articals_rec records, and total_point from
                    // the outer object.
                    JSONArray freeLiteArray = obj.getJSONArray("ANDROID_REWARDS_APP");

                    for (int i = 0; i < freeLiteArray.length(); i++) {
                        JSONObject freeLiteObject = freeLiteArray.getJSONObject(i);

                        JSONArray freeLiteJson = freeLiteObject.getJSONArray("articals_rec");
                        for (int a = 0; a < freeLiteJson.length(); a++) {
                            JSONObject freeLite = freeLiteJson.getJSONObject(a);

                            String total_point = freeLiteObject.getString("total_point");
                            String video_title = freeLite.getString("video_title");
                            String video_thumbnail = freeLite.getString("video_thumbnail");
                            String user_id = freeLite.getString("user_id");
                            String activity_type = freeLite.getString("activity_type");
                            String poins = freeLite.getString("points");
                            String date = freeLite.getString("date");
                            String time = freeLite.getString("time");

                            Offer freeLiteItem = new Offer(total_point, video_title, video_thumbnail, user_id, activity_type,
                                    poins, date, time);
                            // Records go to the list of RewardTaskAdapter.
                            freeLiteItems.add(freeLiteItem);
                            freeLiteShimmer.stopShimmer();
                            freeLiteShimmer.setVisibility(View.GONE);

                            freeLiteRecycler.setVisibility(View.VISIBLE);
                        }

                    }
                    // With no item added, the placeholder is stopped here.
                    if (freeLiteItems.isEmpty()) {
                        freeLiteShimmer.stopShimmer();
                        freeLiteShimmer.setVisibility(View.GONE);
                    }

                    // RewardTaskAdapter redraws once, before the chain moves on to lords.
                    freeLiteAdapter.notifyDataSetChanged();


                    loadLords();

                } catch (JSONException e) {
                    e.printStackTrace();
                    freeLiteShimmer.stopShimmer();
                    freeLiteShimmer.setVisibility(View.GONE);
                    loadLords();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Failure leaves this section empty and moves on.
                freeLiteShimmer.stopShimmer();
                freeLiteShimmer.setVisibility(View.GONE);
                loadLords();
            }
        });
    }


    /**
     * Last link, for method_name lords, filling the list bound to RewardPrizeAdapter. None of its
     * three outcomes calls another loader, so the chain stops here.
     */
    private void loadLords() {


        // Clearing first keeps a repeated call from duplicating records.
        lordsItems.clear();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        JsonObject Jobj = (JsonObject) new Gson().toJsonTree(new RequestSignature());
        Jobj.addProperty("method_name", "lords");
        Jobj.addProperty("geo", App.getInstance().getCountry());
        // firebase_id is added before user_id in this loader; the same five keys are still sent.
        Jobj.addProperty("firebase_id", auth.getCurrentUser().getUid());
        Jobj.addProperty("user_id", auth.getCurrentUser().getEmail());
        Jobj.addProperty("country", App.getInstance().getCountry());

        params.put("data", RequestSignature.base64Encode(Jobj.toString()));

        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "api.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                Log.d("LIST_Pay", new String(responseBody));

                String response = new String(responseBody);

                try {
                    //converting response to json object
                    JSONObject obj = new JSONObject(response);

                    // Same parse as the earlier sections.
                    JSONArray lordsArray = obj.getJSONArray("ANDROID_REWARDS_APP");

                    for (int i = 0; i < lordsArray.length(); i++) {
                        JSONObject lordsObject = lordsArray.getJSONObject(i);

                        JSONArray lordsJson = lordsObject.getJSONArray("articals_rec");
                        for (int a = 0; a < lordsJson.length(); a++) {
                            JSONObject lords = lordsJson.getJSONObject(a);

                            String total_point = lordsObject.getString("total_point");
                            String video_title = lords.getString("video_title");
                            String video_thumbnail = lords.getString("video_thumbnail");
                            String user_id = lords.getString("user_id");
                            String activity_type = lords.getString("activity_type");
                            String poins = lords.getString("points");
                            String date = lords.getString("date");
                            String time = lords.getString("time");

                            Offer lordsItem = new Offer(total_point, video_title, video_thumbnail, user_id, activity_type,
                                    poins, date, time);
                            // Records go to the list of RewardPrizeAdapter.
                            lordsItems.add(lordsItem);
                            lordsShimmer.stopShimmer();
                            lordsShimmer.setVisibility(View.GONE);

                            lordsRecycler.setVisibility(View.VISIBLE);
                        }

                    }
                    // With no item added, the placeholder is stopped here.
                    if (lordsItems.isEmpty()) {
                        lordsShimmer.stopShimmer();
                        lordsShimmer.setVisibility(View.GONE);
                    }

                    // Final refresh of the chain; no further request follows.
                    lordsAdapter.notifyDataSetChanged();


                } catch (JSONException e) {
                    // After a parse error here, only the placeholder is hidden, since no later
                    // section remains.
                    e.printStackTrace();
                    lordsShimmer.stopShimmer();
                    lordsShimmer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Failure leaves this section empty.
                lordsShimmer.stopShimmer();
                lordsShimmer.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Takes a View so that it matches the signature android:onClick needs; it simply follows the
     * same path as the system back button.
     */
    public void onClickBackItem(View view) {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {

        // facebook ads
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Starts the load; onAdLoaded in the listener from onCreate then shows the ad.
                interstitialAd.loadAd();
            }
        }, 5000);


        // finish() takes the place of super.onBackPressed(), so this activity closes right away
        // while the load is still pending.
        finish();
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, and that counts as
     * offline. The ConnectivityManager call needs the ACCESS_NETWORK_STATE permission.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A listener with empty callbacks that UnityAds.initialize receives in onCreate; ready, error,
     * start and finish events are ignored.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {


        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        }

        @Override
        public void onUnityAdsStart(String placementId) {


        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {


        }
    }
}
