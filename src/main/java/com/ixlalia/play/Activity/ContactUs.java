/*
 * Shows the contact, email and website from the stored app settings. Taps on the email and the
 * website become outside intents: a mailto compose for the email and a browser view for the
 * website.
 */
package com.ixlalia.play.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ixlalia.play.R;
import com.ixlalia.play.Utils.AppSettings;

/**
 * The settings' contact, email and website; the email and the website open on a tap.
 */
public class ContactUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        // The settings come from the shared Constants holder. The reference is final so both click
        // listeners can read it.
        final AppSettings settings = Constants.Settings2.sharedHelper;
        ((TextView) findViewById(R.id.contact)).setText(settings.getContact());
        TextView emailView = findViewById(R.id.email);
        emailView.setText(settings.getEmail());
        TextView websiteView = findViewById(R.id.website);
        websiteView.setText(settings.getWebsite());

        emailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is read from the settings when the user taps, not from the TextView.
                // ACTION_SENDTO with a mailto URI offers only email apps.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + settings.getEmail())));
            }
        });
        websiteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The website setting is parsed as it is into the URI for ACTION_VIEW, and no
                // scheme is added.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getWebsite())));
            }
        });
    }
}
