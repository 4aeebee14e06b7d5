/*
 * Holds the user on an offline screen. The retry button rechecks connectivity; once a network is
 * connected it opens Home and closes this screen, and otherwise it shows a short toast.
 */
package com.ixlalia.play.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.ixlalia.play.R;

public class NoInternet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
        FloatingActionButton retryFAB = (FloatingActionButton)findViewById(R.id.retryFAB);
        retryFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home is started fresh rather than returning to a previous screen, because the
                // screens that send users here finish themselves first.
                if(isNetworkConnected()){
                    Intent i= new Intent(NoInternet.this, Home.class);
                    startActivity(i);
                    finish();
                }else {
                    Toast.makeText(NoInternet.this, "Please connect to internet and try again!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Yields false when there is no active network, and also when one exists but is not connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

}
