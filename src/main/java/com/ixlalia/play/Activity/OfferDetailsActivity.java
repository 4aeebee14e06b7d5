/*
 * Shows one offer passed in through intent extras and lets the user either complete it or open the
 * app it names. bindViews copies the extras into fields, fills the views and wires the buttons.
 * buildOfferUrl then turns the link into finalUrl based on the partner name, so it must run after
 * bindViews. Pressing complete posts a credit request to the rewards API and opens finalUrl at
 * once, without waiting for the reply. If the offer's package is already installed, the complete
 * button is hidden and an open button launches that app instead.
 */
package com.ixlalia.play.Activity;

import cz.msebera.android.httpclient.Header;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.ixlalia.play.Activity.data.prefs.SharedHelper;
import com.ixlalia.play.R;
import com.ixlalia.play.Utils.RequestSignature;
import com.ixlalia.play.Utils.StringDecryptor;
import com.ixlalia.play.Utils.UrlOpener;
import com.google.gson.JsonObject;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferDetailsActivity extends AppCompatActivity {
    OfferDetailsActivity thisActivity;
    /**
     * Offer data copied from intent extras in bindViews. partner and link must be non-null for
     * buildOfferUrl.
     */
    String  description, link, offerId,  packageId, amount, appName, firstText, secondText, thirdText, fourthText,
            partner, backgroundImageUrl, uniqueId, iconUrl, originalAmount ,instructionsTitle ;
    TextView laterText ;
    /**
     * Link that the complete button opens. buildOfferUrl sets it after the listeners are attached
     * but before any click can arrive.
     */
    String finalUrl;
    FirebaseAuth auth;
    Boolean webviewEnabled;
    ImageView statusImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        thisActivity = this;
        auth = FirebaseAuth.getInstance();
        // Empty stored app data hands over to the splash screen. finish() takes effect only once
        // onCreate returns.
        if (SharedHelper.getAppData().matches("")){
            startActivity(new Intent(this, SplashScreen.class));
            finish();
        }
        getSupportActionBar().setTitle(com.ixlalia.play.R.string.offer_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSupportActionBar().setElevation(0.0F);
        // On API 21 and later the layout extends under the status bar, which
        // setTransparentStatusBar then makes see-through.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setTransparentStatusBar();

        bindViews();
        buildOfferUrl();



    }
    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the status bar, so
     * setStatusBarColor(TRANSPARENT) has an effect only with it set. Both exist only from
     * Lollipop.
     */
    private void setTransparentStatusBar(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
    /**
     * Reads every offer field from the launching intent, so it must run before buildOfferUrl and
     * before any button can be clicked.
     */
    void bindViews(){
        TextView title = (TextView) findViewById(com.ixlalia.play.R.id.title);
        TextView desc = (TextView) findViewById(com.ixlalia.play.R.id.description);
        TextView instructions = (TextView) findViewById(com.ixlalia.play.R.id.instructions);
        TextView first = (TextView) findViewById(com.ixlalia.play.R.id.first);
        TextView second = (TextView) findViewById(com.ixlalia.play.R.id.second);
        TextView third = (TextView) findViewById(com.ixlalia.play.R.id.third);
        TextView fourth = (TextView) findViewById(com.ixlalia.play.R.id.fourth);
        TextView des = (TextView) findViewById(com.ixlalia.play.R.id.des);
        TextView completeButton = (TextView) findViewById(com.ixlalia.play.R.id.complete_button);
        TextView openButton = (TextView) findViewById(R.id.button);
        laterText = (TextView) findViewById(com.ixlalia.play.R.id.later);
        LinearLayout comSpace = (LinearLayout) findViewById(com.ixlalia.play.R.id.comSpace);

        ImageView logo = (ImageView) findViewById(com.ixlalia.play.R.id.offer_icon);
        ImageView bg = (ImageView) findViewById(com.ixlalia.play.R.id.bg_image);
        statusImage = (ImageView) findViewById(com.ixlalia.play.R.id.status_image);

        // The extra keys must match the ones the launching screen used; a missing string extra
        // comes back as null.
        uniqueId = getIntent().getStringExtra("uniq_id");
        offerId = getIntent().getStringExtra("offerid");
        appName = getIntent().getStringExtra("app_name");
        packageId = getIntent().getStringExtra("package_id");
        description = getIntent().getStringExtra("description");
        iconUrl = getIntent().getStringExtra("icon_url");
        backgroundImageUrl = getIntent().getStringExtra("bg_image_url");
        amount = getIntent().getStringExtra("amount");
        originalAmount = getIntent().getStringExtra("OriginalAmount");
        link = getIntent().getStringExtra("link");
        partner = getIntent().getStringExtra("partner");
        firstText = getIntent().getStringExtra("first_text");
        instructionsTitle = getIntent().getStringExtra("instructionsTitle");
        secondText = getIntent().getStringExtra("second_text");
        thirdText = getIntent().getStringExtra("third_text");
        fourthText = getIntent().getStringExtra("fourth_text");
        webviewEnabled = getIntent().getBooleanExtra("webview", false);

        if (getIntent().hasExtra("description"))
            des.setText(getIntent().getStringExtra("description"));
        else
            des.setText(getIntent().getStringExtra("description"));
        title.setText(appName);
        // Builds the headline by placing the amount between the earn and currency strings,
        // followed by the on-this-offer string. For example, amount 50 gives earn, 50, currency,
        // on-this-offer, joined by spaces.
        desc.setText(getString(R.string.earn)+" "+amount+" "+getString(R.string.app_currency)+" "+ getString(R.string.on_this_offer));

        // The same placeholder image is used while the icon loads and when loading fails.
        Glide.with(this)
                .load(iconUrl)
                .placeholder(com.ixlalia.play.R.drawable.placeholder_image).error(com.ixlalia.play.R.drawable.placeholder_image)
                .into(logo);

        if (Build.VERSION.SDK_INT >= 21) {
            comSpace.setElevation(20);
        }

        instructions.setText(instructionsTitle);
        first.setText(firstText);
        second.setText(secondText);
        third.setText(thirdText);
        fourth.setText(fourthText);
        completeButton.setText(getResources().getString(R.string.complete_offer));
        // The bg_image_url extra is required. An empty string leaves the background image as laid
        // out.
        if (!backgroundImageUrl.isEmpty())
            Glide.with(this)
                    .load(backgroundImageUrl)
                    .into(bg);

        laterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });


        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The credit request runs asynchronously, so the offer URL opens right away. The
                // label passed is the app name followed by " Offer Credit", e.g. Foo Offer Credit.
                submitOfferCredit(amount, appName + " Offer Credit", offerId );

                UrlOpener.openUrl(OfferDetailsActivity.this, finalUrl);
            }
        });
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the package's launcher intent. This button is only visible when the package
                // is installed, as the visibility switch below ensures.
                Intent LaunchIntent = getPackageManager()
                        .getLaunchIntentForPackage(packageId);
                startActivity(LaunchIntent);
            }
        });
        isPackageInstalled();
        // Installed packages get the open button; otherwise the complete button is shown.
        if(isPackageInstalled()){
            completeButton.setVisibility(View.GONE);
            openButton.setVisibility(View.VISIBLE);
        }else {
            openButton.setVisibility(View.GONE);
            completeButton.setVisibility(View.VISIBLE);
        }




    }
    /**
     * Sends the offer credit to the server. A RequestSignature serialized to JSON gets the method
     * name, offer id, user email, points, Firebase uid and activity label added. The whole JSON
     * text is then Base64-encoded into the single form field data. Requires a signed-in Firebase
     * user.
     */
    public void submitOfferCredit(final String Amount, final String appName, final String OfferId) {

        com.loopj.android.http.AsyncHttpClient  client = new com.loopj.android.http.AsyncHttpClient();
        RequestParams param = new RequestParams();
        JsonObject requestSign = (JsonObject) new com.google.gson.Gson().toJsonTree(new RequestSignature());
        requestSign.addProperty("method_name", "user_offeradd");
        requestSign.addProperty("offer_id", OfferId);
        requestSign.addProperty("email", auth.getCurrentUser().getEmail());
        requestSign.addProperty("points", Amount);
        requestSign.addProperty("firebase_id", auth.getCurrentUser().getUid());
        requestSign.addProperty("Activity", appName);



        param.put("data", RequestSignature.base64Encode(requestSign.toString()));
        // The server base comes from the decrypted token string resource, with api.php appended.
        String URL = StringDecryptor.decrypt(getString(R.string.token)) + "api.php";
        client.post(URL, param, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("Response", new String(responseBody));
                String response = new  String(responseBody);

                try {
                    // The reply is expected to hold an ANDROID_REWARDS_APP array whose items carry
                    // success and msg strings. The result is only logged, and a malformed reply is
                    // caught and printed.
                    JSONObject Jobject = new JSONObject(response);
                    JSONArray jarray = Jobject.getJSONArray("ANDROID_REWARDS_APP");

                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject object = jarray.getJSONObject(i);
                        String success = object.getString("success");
                        String msg = object.getString("msg");

                        if (success.equals("1")) {
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network and HTTP failures are only logged; the user sees nothing.
                Log.d("error", error.toString());
            }

        });

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not present, and this is
     * mapped to false.
     */
    private boolean isPackageInstalled() {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageId, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * For offertoro and any unknown partner, the user's email replaces the [USER_ID] token. ogads
     * gets the email appended as an aff_sub5 parameter, and none keeps the link unchanged. For a
     * link ending uid=[USER_ID] and email E, the result ends uid=E. Switching on a null partner
     * throws NullPointerException.
     */
    void buildOfferUrl(){
        switch (partner){
            case "offertoro":
                finalUrl = link.replace("[USER_ID]", auth.getCurrentUser().getEmail());
                break;
            case "ogads" :
                // Appends with &, so it relies on the link already containing a query string.
                finalUrl = link + "&aff_sub5=" + auth.getCurrentUser().getEmail();
                break;
            case "none" :
                finalUrl = link;
                break;
            default:
                finalUrl = link.replace("[USER_ID]", auth.getCurrentUser().getEmail());
        }
    }
}
