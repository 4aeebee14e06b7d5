/*
 * Shows three welcome slides in a ViewPager on the first launch, with a row of page dots, a skip
 * button and a next button. A private preference string decides whether the slides appear. Once it
 * holds anything other than "false", onCreate goes straight to launchHomeScreen. The page-change
 * listener keeps the dots and button styles matched to the current page. Skip, and next on the
 * last page, both call launchHomeScreen, which stores the flag and opens SplashScreen.
 */
package com.ixlalia.play.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlalia.play.R;
import com.ixlalia.play.Utils.AdHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Declared before the views it uses, but it only runs after onCreate has assigned
     * slideLayouts, nextButton, skipButton and nextButtonParams.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        // called with the newly shown page
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);

            // changing the next button text 'NEXT' / 'GOT IT'
            if (position == slideLayouts.length - 1) {
                // last page. make button text to GOT IT
                nextButton.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                // On the last page the next button drops its arrow drawable and fixed 50x50 size,
                // and turns into a plain "got it" text button. Skip is hidden.
                nextButton.setBackground(null);
                nextButton.setBackgroundColor(getResources().getColor(R.color.transparent));
                nextButton.setText(getString(R.string.got_it));
                skipButton.setVisibility(View.GONE);
            } else {
                // still pages are left
                nextButton.setLayoutParams(nextButtonParams);
                nextButton.setText("");
                nextButton.setBackground(getResources().getDrawable(R.drawable.ic_next));
                skipButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its view inflation interceptors apply to this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private ViewPager viewPager;

    private LinearLayout.LayoutParams nextButtonParams;

    private TextView[] dots;

    private int[] slideLayouts;

    private Button skipButton, nextButton;

    private SlidePagerAdapter pagerAdapter;

    private LinearLayout dotsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdHelper.setupWindow(this.getWindow(), this);
        // Checking for first time launch - before calling setContentView()
        SharedPreferences prefs = getSharedPreferences(
                "isFirstTimeLaunch", MODE_PRIVATE);
        // The default "false" means no flag is stored yet. Any other stored value, such as the
        // "true" written by launchHomeScreen, sends the user straight to the home screen.
        if (!prefs.getString("value","false").equals("false")) {
            launchHomeScreen();
            finish();
        }

        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            // Lets the layout draw behind the status bar while keeping stable insets.
            // setStatusBarTransparent later clears the bar's color.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }

        setContentView(R.layout.activity_welcome);
        // Called a second time, now that the content view is set.
        AdHelper.setupWindow(this.getWindow(), this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        skipButton = (Button) findViewById(R.id.btn_skip);
        nextButton = (Button) findViewById(R.id.btn_next);

        // The sizes are raw pixels: a 50x50 button with a 40-pixel right margin.
        nextButtonParams = new LinearLayout.LayoutParams(50,50);
        nextButtonParams.setMargins(0,0,40,0);

        nextButton.setText("");
        nextButton.setBackground(getResources().getDrawable(R.drawable.ic_next));
        nextButton.setLayoutParams(nextButtonParams);

        // layouts of all welcome sliders
        slideLayouts = new int[]{
                R.layout.welcome_slide_one,
                R.layout.welcome_slide_two,
                R.layout.welcome_slide_three};

        // adding bottom dots
        addBottomDots(0);


        setStatusBarTransparent();

        // The adapter reads slideLayouts, so that array must be set before this point.
        pagerAdapter = new SlidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchHomeScreen();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checking for last page
                // if last page home screen will be launched
                int current = getItem(+1);
                if (current < slideLayouts.length) {
                    // move to next screen
                    viewPager.setCurrentItem(current);
                } else {
                    launchHomeScreen();
                }
            }
        });
    }

    private void addBottomDots(int currentPage) {
        // Rebuilds every dot each time it is called, after clearing the old ones. Only the dot at
        // currentPage gets the active color, so currentPage must be a valid slide index.
        dots = new TextView[slideLayouts.length];

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.array_dot_inactive));
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(getResources().getColor(R.color.array_dot_active));
    }

    private int getItem(int i) {
        // A relative offset from the pager's current page, without any range check.
        return viewPager.getCurrentItem() + i;
    }

    /**
     * The flag is stored before SplashScreen starts, so the next launch skips the slides. The
     * slides are finished, so back from SplashScreen does not show them again.
     */
    private void launchHomeScreen() {
        // remember that the welcome slides were shown
        SharedPreferences.Editor editor = getSharedPreferences("isFirstTimeLaunch", MODE_PRIVATE)
                .edit();
        // Writes the value that onCreate tests against "false", so only the first launch shows the
        // slides.
        editor.putString("value", "true");
        editor.apply();

        startActivity(new Intent(getApplicationContext(), SplashScreen.class));
        finish();
    }


    /**
     * Inner class so it can read the activity's slideLayouts. It creates one view per slide
     * layout, and a page view counts as its own key object.
     */
    public class SlidePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        public SlidePagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            // Inflates without attaching to the container, then adds the view by hand. The
            // returned view is the key that isViewFromObject and destroyItem later receive.
            View view = inflater.inflate(slideLayouts[position], container, false);
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return slideLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        // removes the page view from the pager
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    private void setStatusBarTransparent(){
        // The status-bar color call exists from API 21 (Lollipop). Drawing the system bar
        // background is required for the transparent color to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
