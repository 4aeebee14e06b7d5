/*
 * Loads the server's admantum.php page in a JavaScript-enabled WebView and passes the signed-in
 * Firebase user's email as user_id.
 */
package com.ixlalia.play.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.auth.FirebaseAuth;
import com.ixlalia.play.R;
import com.ixlalia.play.Utils.StringDecryptor;

/**
 * The server's AdMantum offerwall page for the signed-in user.
 */
public class AdMantum extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admantum);

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(StringDecryptor.decrypt(getString(R.string.token)) + "admantum.php?user_id="
                + Uri.encode(FirebaseAuth.getInstance().getCurrentUser().getEmail()));
    }
}
