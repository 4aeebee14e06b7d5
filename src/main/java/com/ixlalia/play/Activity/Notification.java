/*
 * Lists stored notification messages. After a network check, every row from the notification
 * database is read and its column at index 1 is placed in a simple ListView; when there are no
 * rows, a single placeholder line is shown instead. An AdMob interstitial is created with a
 * listener that shows it as soon as a load finishes. Back simply finishes the activity.
 */
package com.ixlalia.play.Activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.ixlalia.play.R;
import com.ixlalia.play.Utils.NotificationDbHelper;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class Notification extends AppCompatActivity {
    NotificationDbHelper dbHelper;
    List<String> notifications;
    /**
     * AdMob interstitial whose listener shows it the moment a load completes.
     */
    InterstitialAd adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        //DB
        dbHelper = new NotificationDbHelper(getApplicationContext());
        notifications = new ArrayList<>();
        adView = new InterstitialAd(this);
        // Offline users are sent to NoInternet before the database is opened for reading.
        if(!isNetworkConnected()){
            startActivity(new Intent(this, NoInternet.class));
            finish();
            return;
        }
        Cursor cursor = dbHelper.getAllMessages();
        cursor.moveToFirst();
        int i = 0;

        // Each row contributes the string at column index 1. i tracks the list position only for
        // the debug log.
        if(cursor != null && cursor.moveToFirst()) {
            do {
                notifications.add(cursor.getString(1));
                Log.d("WWWWWW", notifications.get(i));
                i++;
            } while(cursor.moveToNext());
        } else {
            // With zero rows the list still shows one entry, so the ListView is never left empty.
            notifications.add("No Any Notification");
        }
        cursor.close();
        ((android.widget.ListView) findViewById(R.id.notification_list)).setAdapter(
                new android.widget.ArrayAdapter<>(this, android.R.layout.simple_list_item_1, notifications));

        // Calling show from onAdLoaded displays the ad as soon as a load succeeds; the other
        // callbacks do nothing.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                adView.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {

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
    public void onClickBackItem(View view) {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

}
