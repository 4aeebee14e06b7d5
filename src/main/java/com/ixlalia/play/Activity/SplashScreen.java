/*
 * Entry screen that loads the app's remote settings into Constants.Settings2.sharedHelper and then
 * routes the user. onCreate initializes App, reads the device's ANDROID_ID, and either shows a
 * blocking VPN warning or calls fetchAppSettings. For an entry whose package name matches this
 * app, fetchAppSettings compares the server version with 6 and checks the signing certificate when
 * play_store is "true". After a one-second delay it sends signed-out users to onBoarding, users
 * with a stored device value to Home, and everyone else through checkDevice. checkDevice opens
 * GetKycNumber or Home depending on the server's success field, and every error ends in a dialog
 * whose OK closes the task.
 */
package com.ixlalia.play.Activity;

import cz.msebera.android.httpclient.Header;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixlalia.play.R;
import com.ixlalia.play.Utils.App;
import com.ixlalia.play.Utils.AppSettings;
import com.ixlalia.play.Utils.RequestSignature;
import com.ixlalia.play.Utils.StringDecryptor;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {

    /**
     * deviceId holds the ANDROID_ID read in onCreate and sent by checkDevice; langCode is read
     * from the lang_code preferences at the start of fetchAppSettings.
     */
    String deviceId,langCode = null;
    FirebaseAuth auth;
    /**
     * The last VPN warning shown, kept so showVpnWarning can skip building a second one while it
     * is visible.
     */
    SweetAlertDialog vpnWarning;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        auth = FirebaseAuth.getInstance();
        ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.spin_kit);
        ThreeBounce sprite = new ThreeBounce();
        mProgressBar.setIndeterminateDrawable(sprite);

        // Runs before isVpnConnected and isCertificateValid are queried below.
        App.getInstance().initialize();

        deviceId = Secure.getString(getContentResolver(),
                Secure.ANDROID_ID);

        // Being offline only shows a toast; the settings request is still sent, and its failure
        // path shows the error dialog.
        if(!hasNetwork()){
            Toast.makeText(this, "Connect to internet and try again!", Toast.LENGTH_SHORT).show();
        }

        // With a VPN the settings are never fetched, so the screen stays on the warning until its
        // OK signs the user out and finishes.
        if(App.isVpnConnected()){
            showVpnWarning();
        }else {
            fetchAppSettings();
        }

    }

    public void showVpnWarning() {
        // onCreate and the first onResume both check, so a warning already up is not stacked again.
        if (vpnWarning != null && vpnWarning.isShowing()) {
            return;
        }
        SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        vpnWarning = sweetAlertDialog;
        sweetAlertDialog.setTitleText("Account at the risk!");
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
     * Requests settings with only the signature fields plus method_name, so no signed-in user is
     * needed.
     */
    public void fetchAppSettings() {
        SharedPreferences preferences=getSharedPreferences("lang_code", MODE_PRIVATE);
        langCode=preferences.getString("value",null);
        // Calling AppSetting API
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(new RequestSignature());
        jsonObject.addProperty("method_name", "app_settings");

        params.put("data", RequestSignature.base64Encode(jsonObject.toString()));
        Log.d("dataapi", RequestSignature.base64Encode(jsonObject.toString()));

        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "api.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Log.d("Response",new String(bytes));
                String resultResponse=new String(bytes);

                try {
                    JSONObject jsonObject1=new JSONObject(resultResponse);
                    JSONArray jsonArray=jsonObject1.getJSONArray("ANDROID_REWARDS_APP");
                    // sharedHelper is replaced for every entry, and the routing checks run for
                    // every entry, so later screens read the last parsed entry's values.
                    for (int l=0; l<jsonArray.length(); l++){
                        JSONObject jsonObject2=jsonArray.getJSONObject(l);

                        String package_name=jsonObject2.getString("package_name");
                        String app_name=jsonObject2.getString("app_name");
                        String app_logo=jsonObject2.getString("app_logo");
                        String app_version=jsonObject2.getString("app_version");
                        String app_author=jsonObject2.getString("app_author");
                        String app_contact=jsonObject2.getString("app_contact");
                        String app_email=jsonObject2.getString("app_email");
                        String app_website=jsonObject2.getString("app_website");
                        String app_description=jsonObject2.getString("app_description");
                        String app_developed_by=jsonObject2.getString("app_developed_by");
                        String app_faq=jsonObject2.getString("app_faq");
                        String app_privacy_policy=jsonObject2.getString("app_privacy_policy");
                        String redeem_currency=jsonObject2.getString("redeem_currency");
                        String redeem_points=jsonObject2.getString("redeem_points");
                        String redeem_money=jsonObject2.getString("redeem_money");
                        String play_store=jsonObject2.getString("play_store");
                        String minimum_redeem_points=jsonObject2.getString("minimum_redeem_points");
                        String payment_method1=jsonObject2.getString("payment_method1");
                        String payment_method2=jsonObject2.getString("payment_method2");
                        String payment_method3=jsonObject2.getString("payment_method3");
                        String payment_method4=jsonObject2.getString("payment_method4");
                        String watermark_image=jsonObject2.getString("watermark_image");
                        // JSON keys and local names differ here: Ads, Ads_point, app_refer_reward
                        // and daily feed the last four AppSettings arguments.
                        String fb_interstial_id=jsonObject2.getString("Ads");
                        String admob_id=jsonObject2.getString("Ads_point");
                        String unity_id=jsonObject2.getString("app_refer_reward");
                        String method=jsonObject2.getString("daily");

                        // Built before any validity check, so a licence or version error still
                        // leaves sharedHelper set; package_name and play_store are used only for
                        // the checks below.
                        Constants.Settings2.sharedHelper = new AppSettings(app_name,app_logo,app_version,
                                app_author,app_contact,app_email,
                                app_website,app_description,app_developed_by,
                                app_faq,app_privacy_policy,redeem_currency,redeem_points,
                                redeem_money,minimum_redeem_points,payment_method1,
                                payment_method2,payment_method3,
                                payment_method4,watermark_image,fb_interstial_id,admob_id,unity_id,method);


                        // An entry for any other package name shows the licence error instead of
                        // routing.
                        if(package_name.equals(getApplication().getPackageName())){
                            // The fixed 6 is compared with the server's app_version: a server
                            // value of 7 shows the update dialog, and 6 or lower continues.
                            if(6<Integer.parseInt(app_version)){
                                showUpdateDialog("New update available for download please update app.",app_website,"Update Release!");
                            }else {
                                // Only the exact string "true" triggers the certificate check; any
                                // other value skips it and routes directly after the same delay.
                                if(play_store.equals("true")) {
                                    if (App.isCertificateValid(SplashScreen.this)) {
                                        // The one-second delay keeps the splash visible before
                                        // routing; both delayed branches apply the same routing
                                        // rules.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Signed-out users go to onBoarding. Signed-in users
                                                // skip the server device check when a value is
                                                // already stored under key device in the device
                                                // preferences.
                                                if (auth.getCurrentUser() != null) {
                                                    SharedPreferences deviceIdPreference = getSharedPreferences("device", MODE_PRIVATE);
                                                    String deviceid= deviceIdPreference.getString("device","");
                                                    // An empty stored value, which is also the default
                                                    // when the key is absent, calls checkDevice; that
                                                    // method navigates once the server answers.
                                                    if(deviceid.equals("")){
                                                        checkDevice();
                                                    }else {
                                                        Intent intent = new Intent(getApplicationContext(), Home.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }

                                                } else {
                                                    Intent intent = new Intent(getApplicationContext(), onBoarding.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                        }, 1000);
                                    } else {
                                        // The certificate failure reuses the update dialog, so the
                                        // button opens the store page and the splash stays without
                                        // routing.
                                        showUpdateDialog("Did't verify certificate. Please install official app from play store.", "https://play.google.com/store/apps/details?id=com.ixlalia.play", "Certificate error");
                                    }
                                }else {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (auth.getCurrentUser() != null) {
                                                SharedPreferences deviceIdPreference = getSharedPreferences("device", MODE_PRIVATE);
                                                String deviceid= deviceIdPreference.getString("device","");
                                                if(deviceid.equals("")){
                                                    checkDevice();
                                                }else {
                                                    Intent intent = new Intent(getApplicationContext(), Home.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            } else {
                                                Intent intent = new Intent(getApplicationContext(), onBoarding.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                    }, 1000);
                                }
                            }
                        }else {
                            // A package-name mismatch closes the task through the error dialog.
                            showErrorDialog(getResources().getString(R.string.contact_msg), "Licence Error");
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing field ends in the Server Down dialog.
                    e.printStackTrace();
                    showErrorDialog(getResources().getString(R.string.wrong), "Server Down");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Any HTTP or network failure ends in the generic error dialog.
                showErrorDialog(getResources().getString(R.string.wrong), "Error");
            }
        });
    }

    /**
     * Non-cancellable alert; OK calls finishAffinity, which finishes this activity and those below
     * it in the same task.
     */
    public void showErrorDialog(String alertMessage, String alertTitle) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
        builder.setMessage(alertMessage);
        builder.setTitle(alertTitle);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finishAffinity();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Non-cancellable alert whose button dismisses it and opens url in an external viewer; the
     * splash itself stays open with no further routing.
     */
    public void showUpdateDialog(String alertMessage, String url, String alertTitle) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
        builder.setTitle(alertTitle);
        builder.setMessage(alertMessage);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.update),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends the user's email and ANDROID_ID with method_name check_device. It is called only after
     * getCurrentUser() was found non-null, which the email lookup depends on.
     */
    public void checkDevice() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(new RequestSignature());
        jsonObject.addProperty("method_name", "check_device");
        jsonObject.addProperty("email", auth.getCurrentUser().getEmail());
        jsonObject.addProperty("device", deviceId);

        params.put("data", RequestSignature.base64Encode(jsonObject.toString()));

        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "api.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Log.d("Response_device",new String(bytes));
                String responseResult=new String(bytes);

                try {
                    JSONObject jsonObject1=new JSONObject(responseResult);

                    JSONArray jsonArray=jsonObject1.getJSONArray("ANDROID_REWARDS_APP");

                    for (int l=0; l<jsonArray.length(); l++){
                        JSONObject jsonObject2=jsonArray.getJSONObject(l);
                        String success=jsonObject2.getString("success");
                        String email=jsonObject2.getString("email");

                        // Only the exact string "1" counts as success and opens Home; any other
                        // value sends the user to GetKycNumber. The email field plays no part in
                        // the choice.
                        if(!success.equals("1")){
                            Intent intent=new Intent(getApplicationContext(), GetKycNumber.class);
                            startActivity(intent);
                            finish();
                        }else {
                            Intent intent=new Intent(getApplicationContext(), Home.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showErrorDialog(getResources().getString(R.string.wrong), "Server Down");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                showErrorDialog(getResources().getString(R.string.wrong), "Error");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(App.isVpnConnected()){
            showVpnWarning();
        }
    }

    /**
     * Returns true only when an active network exists and reports connected; a null active network
     * counts as offline.
     */
    private boolean hasNetwork() {
        boolean isConnected = false; // Initial Value
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected())
            isConnected = true;
        return isConnected;
    }

}
