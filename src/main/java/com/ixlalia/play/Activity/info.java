/*
 * Shows an HTML info page from the shared settings in a WebView. If the shared settings have an
 * empty id, it starts SplashScreen and finishes. Back, and the back item, simply finish the
 * activity.
 */
package com.ixlalia.play.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import com.ixlalia.play.R;

public class info extends AppCompatActivity{

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        webView = (WebView) findViewById(R.id.webview01);

        // matches("") is true only when the id is empty.
        if (Constants.Settings2.sharedHelper.getId().matches("")) {
            startActivity(new Intent(this, SplashScreen.class));
            finish();
        }

        //LOAD HTML STRING
        org.jsoup.Jsoup.parse(Constants.Settings2.sharedHelper.getInfoHtml()).text();


        // With a null base URL, relative links in the HTML have nothing to resolve against.
        webView.loadDataWithBaseURL(null, Constants.Settings2.sharedHelper.getInfoHtml(), "text/html", "utf-8", null);
    }



    public void onClickBackItem(View view) {
        onBackPressed();
    }

    /***********************************
     * overriding OnBackPressed Event
     ***********************************/
    @Override
    public void onBackPressed() {
        // Only finishes, so whichever activity is below this one in the back stack is shown.
        finish();
    }
}
