/*
 * Shows the signed-in user's referral code and invite text, and lets the user copy the code or
 * share an invite message through the system chooser, WhatsApp or Telegram. onCreate sends the
 * user to the splash screen when stored app data is empty, and to the offline screen when there is
 * no network, in both cases returning before any text is set. The code is the last six characters
 * of the Firebase user id, and it is appended to every shared link as a code query parameter. A
 * Facebook interstitial is loaded on create; on back it is shown or reloaded one second later
 * while the activity finishes.
 */
package com.ixlalia.play.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixlalia.play.Activity.data.prefs.SharedHelper;
import com.ixlalia.play.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.sdsmdg.tastytoast.TastyToast;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileOutputStream;

public class Invite extends AppCompatActivity {
    TextView referCodeView;
    TextView shareTextView;
    TextView shareHeadView;
    Button shareButton;
    Button whatsappButton;
    Button telegramButton;
    FirebaseAuth auth;
    /**
     * Last six characters of the current user's uid. It is set in onCreate and reused by the copy
     * handler and all three share handlers.
     */
    String referCode;
    com.google.android.gms.ads.InterstitialAd adView;
    /**
     * Facebook interstitial that is created and first loaded in onCreate. onBackPressed reads it,
     * so it must exist before back is handled.
     */
    private InterstitialAd interstitialAd;
    private  Boolean testMode = false ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        UnityAdsListener listener = new UnityAdsListener();
        UnityAds.initialize(this, getString(R.string.unity_appid), listener, testMode);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        referCodeView = (TextView)findViewById(R.id.refercode_tv);
        shareTextView = (TextView)findViewById(R.id.share_txt);
        shareHeadView = (TextView)findViewById(R.id.share_head);
        shareButton = (Button)findViewById(R.id.shareBtn);
        whatsappButton = (Button)findViewById(R.id.whatsapp);
        telegramButton = (Button)findViewById(R.id.telegram);
        auth = FirebaseAuth.getInstance();
            // When the stored app data is the empty string, the splash screen takes over. The
            // return stops onCreate before the uid is read or any views are filled.
            if (SharedHelper.getAppData().matches("")){
                startActivity(new Intent(this, SplashScreen.class));
                finish();
                return;
            }

        adView = new com.google.android.gms.ads.InterstitialAd(this);
        // Keeps only the final six characters: for a 28-character uid, substring(22) yields
        // characters 22 through 27.
        referCode = auth.getCurrentUser().getUid().substring(auth.getCurrentUser().getUid().length() - 6);

        // Offline users go to the NoInternet screen. This check comes after the refer code is
        // computed but before any text is set.
        if(!isNetworkConnected()){
            startActivity(new Intent(this, NoInternet.class));
            finish();
            return;
        }
        referCodeView.setText(referCode);
        shareHeadView.setText("Earn up to "+ SharedHelper.getReferCoins()+ " Coins Per Invite");
        // Html.fromHtml with a mode flag exists only from API 24 (N), so older versions use the
        // one-argument form; the invite text is rendered as HTML either way.
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            shareTextView.setText(Html.fromHtml(SharedHelper.getInviteText(), Html.FROM_HTML_MODE_COMPACT));
        }else{
            shareTextView.setText(Html.fromHtml(SharedHelper.getInviteText()));
        }
        referCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the code to the clipboard as plain text labelled Refer Code, then
                // confirms with a toast.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Refer Code", referCode);
                clipboard.setPrimaryClip(clip);
                TastyToast.makeText(getApplicationContext(), getString(R.string.copy), 1, 1);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK,
                // set below, because that context is not an activity.
                Context context = getApplicationContext();

                String pkg = context.getPackageName();
                String appName = context.getResources().getString(R.string.app_name);
                // The message is the share text, a blank line, the refer code, a blank line, then
                // the download string, the app name and the share link. The link gets ?code= plus
                // the code appended, so the code ABC123 yields the link followed by ?code=ABC123.
                share.putExtra(Intent.EXTRA_TEXT, SharedHelper.getShareText()+ "\n\nMy Refer Code- " + referCode + "\n\n" + context.getString(R.string.download) + " " + appName+ " " + SharedHelper.getShareLink()+ "?code="+referCode);

                share.setType("text/plain");

                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(share);
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the bundled share image as a full-quality JPEG to a fixed name in the
                // external cache directory, overwriting any copy an earlier share left. The
                // Telegram handler uses the same file.
                Bitmap bitmap= BitmapFactory.decodeResource(getResources(),R.drawable.shareimage);
                String pathofBmp= Invite.this.getExternalCacheDir()+"/shareimage.jpg";
                File file=new File(pathofBmp);
                FileOutputStream fOut;
                try {
                    fOut = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (Exception e) {
                    // A write failure is only printed. The intent is still sent, carrying the Uri
                    // of whatever file exists at that path.
                    e.printStackTrace();
                }

                Uri imageUri = Uri.parse("file://" + file.getPath());


                String pkg = Invite.this.getResources().getString(R.string.app_name);
                // i and share refer to the same Intent object, so the flags set through share also
                // apply to i.
                final Intent i;
                Intent share = new Intent();
                i=share;
                i.setAction(Intent.ACTION_SEND);
                // Restricting the intent to the WhatsApp package skips the chooser. If that app is
                // absent, startActivity throws ActivityNotFoundException, which is caught below.
                i.setPackage("com.whatsapp");
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra(Intent.EXTRA_STREAM, imageUri);
                i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The refer code is wrapped in asterisks, which WhatsApp renders as bold;
                // otherwise the text matches the generic share.
                i.putExtra(Intent.EXTRA_TEXT, SharedHelper.getShareText()+"\n\nMy Refer Code- *" + referCode + "*\n\n" + Invite.this.getString(R.string.download) + " " + pkg + " " + SharedHelper.getShareLink()+ "?code="+referCode);
                i.setType("image/jpg");
                try {
                    Invite.this.startActivity(i);
                } catch (android.content.ActivityNotFoundException ex) {
                    TastyToast.makeText(getApplicationContext(), "Whatsapp have not been installed!", 1, 3);
                }

            }
        });
        telegramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same image export as the WhatsApp handler, written to the same shareimage.jpg
                // path.
                Bitmap bitmap= BitmapFactory.decodeResource(getResources(),R.drawable.shareimage);
                String pathofBmp= Invite.this.getExternalCacheDir()+"/shareimage.jpg";
                File file=new File(pathofBmp);
                FileOutputStream fOut;
                try {
                    fOut = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Uri imageUri = Uri.parse("file://" + file.getPath());


                String pkg = Invite.this.getResources().getString(R.string.app_name);
                final Intent i;
                Intent share = new Intent();
                i=share;
                i.setAction(Intent.ACTION_SEND);
                // Targets the Telegram app directly. Unlike the WhatsApp version, the text has no
                // asterisks around the code.
                i.setPackage("org.telegram.messenger");
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra(Intent.EXTRA_STREAM, imageUri);
                i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                i.putExtra(Intent.EXTRA_TEXT, SharedHelper.getShareText()+"\n\nMy Refer Code- " + referCode + "\n\n" + Invite.this.getString(R.string.download) + " " + pkg + " " + SharedHelper.getShareLink()+ "?code="+referCode);
                i.setType("image/jpg");
                try {
                    Invite.this.startActivity(i);
                } catch (android.content.ActivityNotFoundException ex) {
                    TastyToast.makeText(getApplicationContext(), "telegram have not been installed!", 1, 3);
                }


            }
        });
        // The placement id comes from the FbInter string resource. The listener's callbacks are
        // all empty, so load results and errors have no visible effect.
        interstitialAd = new InterstitialAd(Invite.this, getString(R.string.FbInter));

        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Loading starts at create time so that an ad may be ready when the user presses back.
        interstitialAd.loadAd();


    }

    /**
     * Takes a View so it can serve as a click handler, and routes to the same path as the system
     * back key.
     */
    public void onClickBackItem(View view) {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // The Handler is bound to the main looper, so the runnable runs on the UI thread one
        // second later. finish is called right away, before the runnable runs.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // A loaded ad is shown; otherwise a new load is started instead.
                if (interstitialAd.isAdLoaded()) {


                    interstitialAd.show();
                } else {
                    interstitialAd.loadAd();
                }
            }
        }, 1000);
        finish();
    }

    /**
     * Returns false when there is no active network, or when one exists but is not connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Satisfies the listener that UnityAds.initialize requires; every callback is empty.
     */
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
