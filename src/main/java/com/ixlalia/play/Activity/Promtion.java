/*
 * Shows a promotion whose title, text, banner image and target link arrive as intent extras named
 * name, text, img and link. The action button opens the link in an external viewer. Both that
 * button and the close icon store "Yes" under key YT in the YT preferences 2.5 seconds later and
 * then finish. The skip text just finishes. Picasso loads the banner and uses the placeholder
 * image both while loading and on error.
 */
package com.ixlalia.play.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixlalia.play.R;

public class Promtion extends AppCompatActivity {

    private Button actionButton;
    private ImageView bannerImage;
    private ImageView closeButton;
    private TextView titleText;
    private TextView skipText;
    /**
     * Compared with the clock in onBackPressed to choose between killing the process and a plain
     * finish.
     */
    private long startTime;
    private TextView descriptionText;
    Handler handler;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promtion);

        actionButton = findViewById(R.id.btn);
        bannerImage = findViewById(R.id.imageView1);
        closeButton = findViewById(R.id.close);
        titleText = findViewById(R.id.text);
        skipText = findViewById(R.id.nothanks);
        descriptionText = findViewById(R.id.textView6);

        handler = new Handler();
        context = this;

        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        final String link = intent.getStringExtra("link");
        String image = intent.getStringExtra("img");
        String text = intent.getStringExtra("text");

        titleText.setText(name);
        descriptionText.setText(text);

        Picasso.with(context).load(image).placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image).into(bannerImage);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() does not cancel the handler, so the delayed preference write still runs
                // after the screen closes.
                finish();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences preferences = getSharedPreferences("YT", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("YT", "Yes");
                        editor.apply();
                        finish();
                    }
                }, 2500);
            }
        });

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(link));
                startActivity(i);

                // The delay keeps this activity alive for 2.5 s while the external viewer opens,
                // then marks the promotion as seen and closes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences preferences = getSharedPreferences("YT", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("YT", "Yes");
                        editor.apply();
                        finish();
                    }
                }, 2500);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // With startTime at 0, 0 + 2000 is far below the current time, so back takes the finish()
        // branch; the kill branch needs startTime to fall within the last 2000 ms.
        if (startTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            // Ends the whole app process, not just this activity; System.exit follows as a second
            // stop.
            Process.killProcess(Process.myPid());
            System.exit(0);
            return;
        } else {
            finish();
        }
    }
}
