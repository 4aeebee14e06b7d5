/*
 * Runs sign-in and account setup. On create it collects a push token, a OneSignal user id (kept in
 * password) and the device's ANDROID_ID, builds a Google sign-in client, and shows a privacy
 * disclosure until it is accepted. Tapping sign-in starts the Google flow, and onActivityResult
 * exchanges the returned account for a Firebase credential. On Firebase success a progress dialog
 * opens and registerUser posts the profile. A success reply leads to checkDevice, whose reply
 * opens GetKycNumber or Home, or signs the user out.
 */
package com.ixlalia.play.Activity;

import cz.msebera.android.httpclient.Header;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.RequestParams;
import com.ixlalia.play.R;
import com.ixlalia.play.Utils.AdHelper;
import com.ixlalia.play.Utils.App;
import com.ixlalia.play.Utils.RequestSignature;
import com.ixlalia.play.Utils.StringDecryptor;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.onesignal.OneSignal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class onBoarding extends AppCompatActivity {

    GoogleSignInClient googleSignInClient;
    FirebaseAuth firebaseAuth;
    public final int successCode = 1;
    private final String statusKey = "status";
    /**
     * password holds the OneSignal user id, which arrives asynchronously, so it can still be null
     * when registerUser sends it.
     */
    String androidId, fcmToken, password;
    /**
     * Created only after a successful Firebase sign-in. registerUser and checkDevice show and hide
     * it, so both must run after that point.
     */
    ProgressDialog progressDialog;
    final int permissionRequestCode = 101;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView(R.layout.activity_onboarding);

        fcmToken = FirebaseInstanceId.getInstance().getToken();

        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                // Set from a callback, not in order with onCreate. The value is used only later,
                // in registerUser.
                onBoarding.this.password = userId;
            }
        });

        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // The ID token request is what lets firebaseAuthWithGoogle read account.getIdToken() for
        // the Firebase credential.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);
        firebaseAuth = FirebaseAuth.getInstance();

        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sign-in is started only when a connected network is reported. Otherwise a toast
                // is shown and nothing else happens.
                if (!isNetworkAvailable()) {
                    Toast.makeText(onBoarding.this, "Connect to internet nd try again!", Toast.LENGTH_SHORT).show();
                } else {

                    startGoogleSignIn();
                }
            }
        });

        findViewById(R.id.textVie).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isNetworkAvailable()) {

                    Toast.makeText(onBoarding.this, "Connect to internet nd try again!", Toast.LENGTH_SHORT).show();

                } else {

                    // Opens the privacy policy page in whatever app handles a web link.
                    Intent startApp = new Intent(Intent.ACTION_VIEW);
                    startApp.setData(Uri.parse("https://app.example/pp.php"));
                    startActivity(startApp);
                }
            }
        });

        // privacy disclosure acceptance
        SharedPreferences MyAppPermission = getSharedPreferences("privacy", MODE_PRIVATE);
        String value = MyAppPermission.getString("privacy", "no");
        // "no" is the default when nothing is stored yet. After the disclosure is accepted, the
        // stored "Yes" keeps it from showing again.
        if (value.matches("no")) {
            //first Time
            showPrivacyDisclosure("By using the app, you agree that this app is uploading users install packages infomation to third party sdks to provide best in app offers and agree to our privacy policy - https://app.example/pp.php");


        } else {
            Log.d("onBoarding Activity", "No YT!");
        }

        // Checked on every create. When the account is blocked, this signs out and shows the
        // termination dialog, even if the privacy dialog is also open.
        if (App.isAccountBlocked()) {
            showAccountTerminated();
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9001 is the request code that startGoogleSignIn passes, so only the Google sign-in
        // result is handled here.
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(com.google.android.gms.common.api.ApiException.class);
                firebaseAuthWithGoogle(account);

            } catch (com.google.android.gms.common.api.ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.w("onBoarding Activity", "Google sign in failed", e);
                Toast.makeText(this, "something went wrong!!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startGoogleSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, 9001);
    }

    public void showPrivacyDisclosure(String msg) {

        // prepare the message body view
        final SpannableString s = new SpannableString(msg);
        // Turns web addresses in the message into clickable spans.
        Linkify.addLinks(s, Linkify.ALL);

        // build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(s);
        builder.setTitle("Disclosure");
        // Not cancellable, so the user must either accept or decline.
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.accept),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences MyAppPermission = getSharedPreferences("privacy", MODE_PRIVATE);
                        SharedPreferences.Editor editor = MyAppPermission.edit();
                        // The stored value is checked against "no" in onCreate, so any stored
                        // value hides the disclosure.
                        editor.putString("privacy", "Yes");
                        editor.apply();
                        checkStoragePermission();
                    }

                });

        builder.setNegativeButton(getResources().getString(R.string.nothanks),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining closes this activity and all the activities below it in the
                        // same task.
                        finishAffinity();
                    }

                });

        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void checkStoragePermission() {
        // The request below is reached whenever external storage is not granted for reading and writing.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // From API 23 (Marshmallow), storage access is requested at run time under
            // permissionRequestCode. On older versions it was granted at install, so the shared
            // flag is set directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.WRITE_INTERNAL_STORAGE", Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
            } else {
                AdHelper.storagePermissionGranted = true;
            }
        }
    }


    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        Log.d("onBoarding Activity", "firebaseAuthWithGoogle:" + account.getId());
        // Uses only the ID token. The access token is passed as null.
        com.google.firebase.auth.AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult>() {
                    @Override
                    public void onComplete(Task<com.google.firebase.auth.AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d("onBoarding Activity", "signInWithCredential:success");
                            // Only this branch creates the dialog. The network calls that follow
                            // keep it on screen until a reply arrives.
                            progressDialog = new ProgressDialog(onBoarding.this);
                            progressDialog.setMessage(getString(R.string.loading));
                            progressDialog.show();
                            registerUser();
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w("onBoarding Activity", "signInWithCredential:failure", task.getException());
                            Toast.makeText(onBoarding.this, "Failed", Toast.LENGTH_SHORT).show();

                        }

                    }
                });
    }

    public void registerUser() {
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The RequestSignature object is converted to JSON first, so its fields form the base of
        // the payload, and the registration fields are added to it.
        RequestSignature haveBytes = new RequestSignature();
        JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(haveBytes);

        jsonObject.addProperty("method_name", "user_register");
        jsonObject.addProperty("name", firebaseAuth.getCurrentUser().getDisplayName());
        jsonObject.addProperty("email", firebaseAuth.getCurrentUser().getEmail());
        jsonObject.addProperty("geo", App.getInstance().getCountry());
        jsonObject.addProperty("phone", firebaseAuth.getCurrentUser().getPhoneNumber());
        // String.valueOf turns a missing photo Uri into the text "null" instead of failing.
        jsonObject.addProperty("user_image", String.valueOf(firebaseAuth.getCurrentUser().getPhotoUrl()));
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("firebase_id", firebaseAuth.getCurrentUser().getUid());

        // The whole JSON payload is sent Base64-encoded as one form field named "data".
        // checkDevice uses the same format.
        String requestString = RequestSignature.base64Encode(jsonObject.toString());
        params.put("data", requestString);

        // The endpoint is built by decrypting a string resource and appending "api.php".
        // checkDevice posts to the same endpoint.
        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "api.php", params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("Response", new String(responseBody));
                String responseStr = new String(responseBody);
                try {
                    JSONObject object = new JSONObject(responseStr);

                    // Each element of the reply array is handled on its own. A "success" value of
                    // "1" moves on to checkDevice, and any other value shows the termination
                    // dialog.
                    JSONArray invoiceArray = object.getJSONArray("ANDROID_REWARDS_APP");
                    for (int i = 0; i < invoiceArray.length(); i++) {
                        JSONObject invoice = invoiceArray.getJSONObject(i);
                        String success = invoice.getString("success");

                        if (success.equals("1")){

                            checkDevice();
                        }
                        else
                        {
                            // hide keeps the dialog object so checkDevice can show it again later.
                            // Here it only removes it from the screen.
                            progressDialog.hide();
                            // show account terminated
                            showAccountTerminated();
                        }

                    }

                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks the array or a "success" key, ends
                    // up here.
                    e.printStackTrace();
                    progressDialog.hide();
                    Toast.makeText(onBoarding.this, getString(R.string.wrong), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the error is logged, the progress dialog hidden and the user told.
                Log.d("error", error.toString());
                progressDialog.hide();
                Toast.makeText(onBoarding.this, getString(R.string.wrong), Toast.LENGTH_SHORT).show();
            }

        });
    }

    void showAccountTerminated() {

        // Signs out before showing the dialog, and again when it is confirmed. The activity stays
        // open on the sign-in screen.
        firebaseAuth.signOut();
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitleText("Your account terminate");
        pDialog.setContentText("We found suspicious activity on your account and as a result your account suspended and your all previous redeem request cancel");
        pDialog.setConfirmText(getString(R.string.ok));
        pDialog.setCancelable(false);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                firebaseAuth.signOut();
            }
        }).show();

    }

    public void checkDevice() {
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        RequestParams params = new RequestParams();

        // Shows the dialog again in case an earlier step hid it. After registerUser succeeds it is
        // usually still showing.
        progressDialog.show();
        RequestSignature haveBytes = new RequestSignature();
        JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(haveBytes);
        jsonObject.addProperty("method_name", "check_device");
        jsonObject.addProperty("email", firebaseAuth.getCurrentUser().getEmail());
        jsonObject.addProperty("device", androidId);
        // The server links the device id to both the email and the Firebase uid.
        jsonObject.addProperty("firebase_id", firebaseAuth.getCurrentUser().getUid());

        String requestString = RequestSignature.base64Encode(jsonObject.toString());
        params.put("data", requestString);

        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "api.php", params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // success

                Log.d("Response_device", new String(responseBody));
                String responseStr = new String(responseBody);
                try {
                    JSONObject object = new JSONObject(responseStr);
                    JSONArray invoiceArray = object.getJSONArray("ANDROID_REWARDS_APP");
                    for (int i = 0; i < invoiceArray.length(); i++) {
                        JSONObject invoice = invoiceArray.getJSONObject(i);
                        String success = invoice.getString("success");
                        // Read before the branch, so a reply element without "email" throws and is
                        // handled in the catch block, even when "success" is not "1".
                        String emailFD = invoice.getString("email");

                        // A failed check goes to GetKycNumber. A passed check whose email equals
                        // the signed-in email goes to Home. A passed check with a different email
                        // means another account already uses this device, so the user is signed
                        // out.
                        if (!success.equals("1")) {

                            progressDialog.dismiss();
                            Intent intent = new Intent(getApplicationContext(), GetKycNumber.class);
                            startActivity((intent));
                            finish();

                        } else if (emailFD.equals(firebaseAuth.getCurrentUser().getEmail())) {

                            progressDialog.dismiss();
                            Intent intent = new Intent(getApplicationContext(), Home.class);
                            startActivity((intent));
                            finish();

                        } else {
                            progressDialog.hide();
                            Toast.makeText(onBoarding.this, "Another account exist on this device!", Toast.LENGTH_SHORT).show();
                            firebaseAuth.signOut();
                        }

                    }
                    // Runs after every element has been handled, so the dialog is gone even if the
                    // array was empty.
                    progressDialog.hide();

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.hide();
                    Toast.makeText(onBoarding.this, getString(R.string.wrong), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // error
                Log.d("Response_device", error.toString());
                progressDialog.hide();
                Toast.makeText(onBoarding.this, getString(R.string.wrong), Toast.LENGTH_SHORT).show();
            }

        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Both a null network and one that is not connected count as no network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


}
