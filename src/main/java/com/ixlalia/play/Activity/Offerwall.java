/*
 * Shows a web game using the title, url and screen extras from the launching intent. It locks the
 * orientation from screen, then loads url in a JavaScript-enabled WebView that keeps navigation in
 * place.
 */
package com.ixlalia.play.Activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixlalia.play.R;

/**
 * Plays an "internal" game: its url in a WebView under its title, in the orientation its screen
 * value names.
 */
public class Offerwall extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact value "landscape" gives landscape. A null or any other value, such as
        // "Landscape", gives portrait.
        setRequestedOrientation("landscape".equals(getIntent().getStringExtra("screen"))
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_offerwall);

        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
