/*
 * Displays the privacy-policy HTML from the shared app settings in a WebView, and first sends the
 * user to SplashScreen when those settings hold an empty app name; back simply finishes.
 */
package com.ixlalia.play.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import com.ixlalia.play.R;

public class Privacy extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        webView=(WebView) findViewById(R.id.webview01);

        if (Constants.Settings2.sharedHelper.getAppName().matches("")) {
            startActivity(new Intent(Privacy.this, SplashScreen.class));
            finish();
        }
        org.jsoup.Jsoup.parse(Constants.Settings2.sharedHelper.getPrivacyPolicy()).text();

        // A null base URL with the text/html type renders the stored string directly as a page.
        webView.loadDataWithBaseURL(null, Constants.Settings2.sharedHelper.getPrivacyPolicy() , "text/html", "utf-8", null);
    }

    public void onClickBackItem(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
