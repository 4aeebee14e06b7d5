/*
 * Collects a phone number for the signed-in Firebase user, confirms it through Firebase phone
 * authentication, and then registers the user with the backend API. onCreate fills the profile
 * views and picks a dialing code from the SIM country. The submit button calls sendOtp, whose
 * callbacks either switch to the code entry layout or offer a skip dialog. verifyOtp, the skip
 * text and the skip dialog all lead to registerUser, which posts the number, refer code and
 * Firebase identity base64 encoded and opens Home on a success entry. The progressDialog field is
 * replaced by each sendOtp and verifyOtp call and reused by the callbacks and registerUser.
 */
package com.ixlalia.play.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.ixlalia.play.R;
import com.ixlalia.play.Utils.App;
import com.ixlalia.play.Utils.RequestSignature;
import com.ixlalia.play.Utils.StringDecryptor;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.FirebaseException;
import com.onesignal.OneSignal;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects a signed-in Firebase user, because onCreate and registerUser read auth.getCurrentUser()
 * without a null check.
 */
public class GetKycNumber extends AppCompatActivity {

    ProgressDialog progressDialog;
    TextView numberText;
    TextView codeText;
    TextView emailText;
    TextView skipText;
    TextView resendOtpText;
    TextView resendCodeText;
    EditText otpInput;
    EditText numberInput;
    EditText referCodeInput;
    Button submitButton;
    Button verifyOtpButton;
    CircleImageView profileImage;
    Context context;
    String deviceId;
    /*
     * Firebase
     * */
    com.google.firebase.database.DatabaseReference analytics;
    FirebaseAuth auth;
    TextView countryCodeText;
    /**
     * Holds the last six characters of the Firebase UID, which registerUser sends as the user's
     * own refer code.
     */
    String myCode;
    String oneSignalUserId;
    /**
     * Set by onCodeSent to the id Firebase returns for the code it sent.
     */
    public String verificationId;
    //interstitial Ads
    InterstitialAd interstitialAd;
    /**
     * Holds today's date at midnight in the default time zone, parsed back from the yyyy-MM-dd
     * string.
     */
    Date today;
    /**
     * Receives the results of verifyPhoneNumber; these run on the main thread because sendOtp
     * passes TaskExecutors.MAIN_THREAD, so they may touch views directly.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            // The SMS code is null when Firebase verifies the number without reading an SMS; that
            // case offers the skip dialog instead of registering.
            String code = phoneAuthCredential.getSmsCode();
            if (code != null) {
                // verifyOtp checks the length of otpInput's text, so the received code is written
                // into the field before the call.
                otpInput.setText(code);
                verifyOtp(code);
            } else {
                showSkipDialog();
                progressDialog.hide();
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // Any verification error hides the spinner and offers to skip, which registers the
            // user without a confirmed code.
            progressDialog.hide();
            showSkipDialog();
        }

        @Override
        public void onCodeSent(String verificationID, PhoneAuthProvider.ForceResendingToken token) {
            super.onCodeSent(verificationID, token);
            verificationId = verificationID;
            // A 20 second timer (20000 ms, 1000 ms ticks, onTick empty); when it ends the skip
            // text appears and both resend texts are hidden.
            new CountDownTimer(20000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                    skipText.setVisibility(View.VISIBLE);
                    resendOtpText.setVisibility(View.GONE);
                    resendCodeText.setVisibility(View.GONE);

                }
            }.start();
            //show enter otp layout

            progressDialog.hide();
            // Swaps the number entry layout for the code entry layout once a code has been sent.
            LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main);
            LinearLayout otpLayout = (LinearLayout) findViewById(R.id.otp);

            mainLayout.setVisibility(View.GONE);
            otpLayout.setVisibility(View.VISIBLE);

            // Shows the entered number after the "+code " prefix already set in codeText.
            String num = numberInput.getText().toString().trim();
            numberText.setText(" " + num);

            // The listener is attached again on every onCodeSent, so the button is only wired
            // after a code has been sent.
            verifyOtpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // getCurrentFocus() returns null when no view has focus; the empty catch
                        // swallows that, so the code check still runs.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    String code = otpInput.getText().toString().trim();
                    verifyOtp(code);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_kyc_number);
        auth = FirebaseAuth.getInstance();


        // The listener set at the end of onCreate shows this ad as soon as it loads.
        interstitialAd = new InterstitialAd(this);

        String todayText = getTodayDate();

        try {
            // Only a ParseException is caught; on one, today stays null.
            today = new SimpleDateFormat("yyyy-MM-dd").parse(todayText);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //current user one signal
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String s, String s2) {
                oneSignalUserId = s;
            }
        });

        /*
         * views connect to java
         * */
        countryCodeText = (TextView) findViewById(R.id.ccode);
        numberText = (TextView) findViewById(R.id.textView2);
        codeText = (TextView) findViewById(R.id.textView3);
        skipText = (TextView) findViewById(R.id.skip_txt);
        resendOtpText = (TextView) findViewById(R.id.resend_verification1);
        resendCodeText = (TextView) findViewById(R.id.resend_verification);
        emailText = (TextView) findViewById(R.id.kyc_email);
        numberInput = (EditText) findViewById(R.id.kyc_number);
        referCodeInput = (EditText) findViewById(R.id.kyc_refercode);
        profileImage = (CircleImageView) findViewById(R.id.kyc_image);
        submitButton = (Button) findViewById(R.id.submitBtn);
        otpInput = (EditText) findViewById(R.id.etotp);
        verifyOtpButton = (Button) findViewById(R.id.otpv);

        // The device's ANDROID_ID is sent as "device" in the registration request.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        /*
         * Firebase
         * */
        analytics = FirebaseDatabase.getInstance().getReference();

        // Without an active network, opens the NoInternet screen and finishes this activity.
        if (!isNetworkAvailable()) {
            Intent intent = new Intent(GetKycNumber.this, NoInternet.class);
            startActivity(intent);
            finish();
        }
        emailText.setText(auth.getCurrentUser().getEmail());
        Uri uri = auth.getCurrentUser().getPhotoUrl();
        try {
            context = this;
            String dialingCode = "";
            TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            // The SIM country ISO is uppercased so it can match the second column of the
            // DialingCountryCode entries.
            String countryRegionCode = tm.getSimCountryIso().toUpperCase();
            String[] rl = getResources().getStringArray(R.array.DialingCountryCode);
            // Each entry is "code,ISO"; for an entry "44,GB" and a SIM ISO of "gb", g[1] "GB"
            // matches and dialingCode becomes "44". The first match wins.
            for (int i = 0; i < rl.length; i++) {
                String[] g = rl[i].split(",");
                if (g[1].trim().equals(countryRegionCode.trim())) {
                    dialingCode = g[0];
                    break;
                }
            }
            // With no matching entry, dialingCode stays empty and both views show only "+".
            countryCodeText.setText("+" + dialingCode);
            codeText.setText("+" + dialingCode + " ");
            // Loads the Firebase profile photo, showing the user drawable until it arrives; any
            // failure in this block only prints a stack trace.
            Picasso.with(context).load(uri).placeholder(R.drawable.user).into(profileImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Takes the UID's last six characters, e.g. a UID ending "abc123def456" gives "def456"; a
        // UID shorter than six characters would make substring throw.
        myCode = auth.getCurrentUser().getUid().substring(auth.getCurrentUser().getUid().length() - 6);


        // Skipping registers straight away, with no SMS code step.
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerUser();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number shows an inline error and sends nothing.
                if (numberInput.getText().toString().equals("")) {
                    numberInput.setError(getString(R.string.enter_number));
                } else {
                    // Checks the network again at submit time, leaving for NoInternet if it has
                    // dropped.
                    if (!isNetworkAvailable()) {
                        Intent intent = new Intent(GetKycNumber.this, NoInternet.class);
                        startActivity(intent);
                        finish();
                        return;
                    }

                    // Both branches call sendOtp; only the branch with an empty refer code hides
                    // the keyboard first.
                    if (referCodeInput.getText().toString().equals("")) {
                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                        }
                        sendOtp();
                    } else
                        sendOtp();
                }
            }
        });

        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
    }

    /**
     * Shows a new loading dialog, repeats the SIM-based dialing code lookup from onCreate, and
     * starts Firebase phone verification, whose outcome arrives in callbacks.
     */
    private void sendOtp() {
        progressDialog = new ProgressDialog(GetKycNumber.this);
        progressDialog.setMessage(this.getString(R.string.loading));
        progressDialog.show();

        String dialingCode = "";
        TelephonyManager tm = (TelephonyManager) getSystemService(context.TELEPHONY_SERVICE);
        String countryRegionCode = tm.getSimCountryIso().toUpperCase();
        String[] rl = getResources().getStringArray(R.array.DialingCountryCode);
        for (int i = 0; i < rl.length; i++) {
            String[] g = rl[i].split(",");
            if (g[1].trim().equals(countryRegionCode.trim())) {
                dialingCode = g[0];
                break;
            }
        }
        String num = numberInput.getText().toString().trim();
        // The number is sent as "+" + code + " " + digits, e.g. "+44 " followed by the entered
        // number. The 60 second timeout bounds automatic code retrieval.
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+" + dialingCode + " " + num, 60, TimeUnit.SECONDS, TaskExecutors.MAIN_THREAD, callbacks);
    }

    /**
     * Shows a new loading dialog, then checks the text in otpInput: fewer than 6 characters sets
     * an error on the field, and anything else calls registerUser and hides the dialog.
     */
    private void verifyOtp(String code) {
        progressDialog = new ProgressDialog(GetKycNumber.this);
        progressDialog.setMessage(this.getString(R.string.loading));
        progressDialog.show();
        if (otpInput.getText().toString().length() < 6) {
            progressDialog.hide();
            otpInput.setError("Enter valid OTP!");
        } else {
            registerUser();
            progressDialog.hide();
        }
    }

    /**
     * Warning dialog shown when verification fails or completes without a code. Cancel only closes
     * it, while the skip button closes it and registers the user anyway.
     */
    void showSkipDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.otp_faild))
                .setContentText(getString(R.string.otp_skip))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.skip))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        registerUser();

                    }
                })
                .show();
    }

    /**
     * Builds the registration request from the signature fields, the entered number and refer
     * code, and the Firebase email and UID. It posts the request asynchronously and reacts to the
     * entries in the response.
     */
    public void registerUser() {
        progressDialog.show();
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        RequestParams params = new RequestParams();

        // RequestSignature is serialized by Gson as the base object, and the request fields are
        // added to it.
        JsonObject jsonParams = (JsonObject) new Gson().toJsonTree(new RequestSignature());
        jsonParams.addProperty("method_name", "user_register_phone");
        // The refer code may be an empty string when none was entered.
        jsonParams.addProperty("code", referCodeInput.getText().toString());
        jsonParams.addProperty("email", auth.getCurrentUser().getEmail());
        jsonParams.addProperty("geo", App.getInstance().getCountry());
        jsonParams.addProperty("mycode", myCode);
        jsonParams.addProperty("device", deviceId);
        jsonParams.addProperty("firebase_id", auth.getCurrentUser().getUid());
        jsonParams.addProperty("phone", numberInput.getText().toString());

        // The whole JSON text is sent base64 encoded in the single "data" form field.
        params.put("data", RequestSignature.base64Encode(jsonParams.toString()));

        // The endpoint is the decrypted token resource string with "api.php" appended.
        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "api.php", params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                Log.d("Response", new String(responseBody));
                String response = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The response must hold an ANDROID_REWARDS_APP array whose entries each carry
                    // "success" and "msg"; a missing key throws JSONException and falls to the
                    // catch below.
                    JSONArray jsonArray = jsonObject.getJSONArray("ANDROID_REWARDS_APP");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        String sucess = c.getString("success");
                        String msg = c.getString("msg");

                        // Only the exact string "1" counts as success.
                        if (sucess.equals("1")) {
                            progressDialog.dismiss();
                            if (referCodeInput.getText().toString().equals("")) {
                                // Remember registration in shared preferences
                                SharedPreferences.Editor editor = getSharedPreferences("device", MODE_PRIVATE).edit();
                                editor.putString("device", "device");
                                editor.apply();

                                Intent intent = new Intent(GetKycNumber.this, Home.class);
                                // Home receives the refer code, which may be empty, and show=1.
                                intent.putExtra("referid", referCodeInput.getText().toString());
                                intent.putExtra("show", 1);
                                startActivity(intent);
                                finish();
                            } else {

                                // Remember registration in shared preferences
                                SharedPreferences.Editor editor = getSharedPreferences("device", MODE_PRIVATE).edit();
                                editor.putString("device", "device");
                                editor.apply();

                                Intent intent = new Intent(GetKycNumber.this, Home.class);
                                intent.putExtra("referid", referCodeInput.getText().toString());
                                intent.putExtra("show", 1);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // For any other success value the server's msg is shown to the user.
                            progressDialog.hide();
                            Toast.makeText(GetKycNumber.this, msg, Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    // Malformed or unexpected JSON shows the generic wrong message.
                    e.printStackTrace();
                    progressDialog.hide();
                    Toast.makeText(GetKycNumber.this, getString(R.string.wrong), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                // Network or HTTP failures hide the spinner and show the generic wrong message.
                progressDialog.hide();
                Toast.makeText(GetKycNumber.this, getString(R.string.wrong), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Formats the current date as yyyy-MM-dd in the default time zone.
     */
    public static String getTodayDate() {
        String todayAsString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return todayAsString;
    }

    public void onClickBackItem(View view) {
        onBackPressed();
    }

    /**
     * Returns true only when there is an active network and it reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
