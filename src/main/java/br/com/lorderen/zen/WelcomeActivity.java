/*
 * Shows an introduction made of four full-screen pages that the user swipes horizontally, with
 * four bullets marking the current page. onCreate runs only when Utils.verifyRestartApp returns
 * false. It measures the screen width and builds a CustomHorizontalScrollView from the page count
 * and that width. It then moves the page container into that view and registers a listener that
 * updates the bullets. Next, populate inflates the pages at screen width, and setEvents wires the
 * button that leaves for the main screen. onResume and onPause notify the app-events logger, and
 * activity results go to the Parse Facebook helper.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.appevents.AppEventsLogger;
import com.parse.ParseFacebookUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WelcomeActivity extends Activity {

    String TAG = "WelcomeActivity";
    /**
     * Set in onCreate before populate runs, because populate copies it into each page's width. It
     * is also given to the pager, so the page width and the pager's page width match.
     */
    int width;           // Screen width

    /**
     * Passed to the pager, and it should match the four pages inflated in populate and the four
     * bullets.
     */
    int NUM_PAGES = 4;   // Number of pages in slider

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_slider);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if( !Utils.verifyRestartApp(WelcomeActivity.this) ) {

            // Menu is built here with only the activity, unlike the other screens, which build it
            // in onResume with a header title.
            new Menu(WelcomeActivity.this);

            Utils.pageview("Apresentação");

            // Setup screen width
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // The full display width in pixels, used so each welcome page fills exactly one
            // screen.
            width = size.x;

            // Custom horizontal scroll view used as a swipe pager
            LinearLayout contentScroll = (LinearLayout) findViewById(R.id.contentScroll);
            RelativeLayout mainContentScroll = (RelativeLayout) findViewById(R.id.mainContentScroll);

            CustomHorizontalScrollView horizontalScrollView = new CustomHorizontalScrollView(WelcomeActivity.this, NUM_PAGES, width);
            // The bullets take the place of the scroll bar as the page indicator.
            horizontalScrollView.setHorizontalScrollBarEnabled(false);

            // Listen for page changes
            horizontalScrollView.setOnItemChangeListener(new CustomHorizontalScrollView.OnItemChangeListener() {
                @Override
                public void onItemChange(int whichOne) {
                    Log.i(TAG, "onItemChange");

                    // Update bullets on bottom to identify actual page
                    ImageView bullet1 = (ImageView) findViewById(R.id.bullet1);
                    bullet1.setImageResource(R.drawable.image_bullet_transparent);

                    ImageView bullet2 = (ImageView) findViewById(R.id.bullet2);
                    bullet2.setImageResource(R.drawable.image_bullet_transparent);

                    ImageView bullet3 = (ImageView) findViewById(R.id.bullet3);
                    bullet3.setImageResource(R.drawable.image_bullet_transparent);

                    ImageView bullet4 = (ImageView) findViewById(R.id.bullet4);
                    bullet4.setImageResource(R.drawable.image_bullet_transparent);

                    switch (whichOne) {
                        case 0:
                            bullet1 = (ImageView) findViewById(R.id.bullet1);
                            bullet1.setImageResource(R.drawable.image_bullet_white);
                            break;
                        case 1:
                            bullet2 = (ImageView) findViewById(R.id.bullet2);
                            bullet2.setImageResource(R.drawable.image_bullet_white);
                            break;
                        case 2:
                            bullet3 = (ImageView) findViewById(R.id.bullet3);
                            bullet3.setImageResource(R.drawable.image_bullet_white);
                            break;
                        case 3:
                            bullet4 = (ImageView) findViewById(R.id.bullet4);
                            bullet4.setImageResource(R.drawable.image_bullet_white);
                            break;
                    }
                }
            });

            // Remove old content of RelativeLayout before put CustomHorizontalScrollView
            mainContentScroll.removeAllViews();
            mainContentScroll.addView(horizontalScrollView);
            horizontalScrollView.addView(contentScroll);

            // First Bullet to show as page load
            ImageView bullet1 = (ImageView) findViewById(R.id.bullet1);
            // The listener may not fire for the starting page, so the first bullet is set to white
            // here to match page 0.
            bullet1.setImageResource(R.drawable.image_bullet_white);

            // populate runs after contentScroll is inside the pager, so the pages are added to the
            // container the pager scrolls.
            populate();
            setEvents();
        }
    }

    void populate() {
        // add the four welcome pages, each one screen wide
        getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout contentScroll = (LinearLayout) findViewById(R.id.contentScroll);

        RelativeLayout tutorial_content_1 = (RelativeLayout) inflater.inflate(R.layout.fragment_welcome_1, null);
        RelativeLayout welcome_item = (RelativeLayout) tutorial_content_1.findViewById(R.id.welcome_item);
        // Each page's inner item is set to the screen width so pages sit side by side at one
        // screen each. With width 1080, the four pages span 4320 pixels.
        welcome_item.getLayoutParams().width = width;
        contentScroll.addView(tutorial_content_1);

        RelativeLayout tutorial_content_2 = (RelativeLayout) inflater.inflate(R.layout.fragment_welcome_2, null);
        welcome_item = (RelativeLayout) tutorial_content_2.findViewById(R.id.welcome_item);
        welcome_item.getLayoutParams().width = width;
        contentScroll.addView(tutorial_content_2);

        RelativeLayout tutorial_content_3 = (RelativeLayout) inflater.inflate(R.layout.fragment_welcome_3, null);
        welcome_item = (RelativeLayout) tutorial_content_3.findViewById(R.id.welcome_item);
        welcome_item.getLayoutParams().width = width;
        contentScroll.addView(tutorial_content_3);

        RelativeLayout tutorial_content_4 = (RelativeLayout) inflater.inflate(R.layout.fragment_welcome_4, null);
        welcome_item = (RelativeLayout) tutorial_content_4.findViewById(R.id.welcome_item);
        // Every page is inflated without a parent and receives its size from the width set on its
        // welcome_item before it is added.
        welcome_item.getLayoutParams().width = width;
        contentScroll.addView(tutorial_content_4);

    }

    void setEvents() {
        findViewById(R.id.button_welcome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Menu.goToActivity(MainActivity.class);
                // Finishing after starting the main screen takes this screen off the back stack,
                // so Back does not return to the introduction.
                finish();
            }
        });
    }

    ////fonte customizada /////
    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy must wrap the base context before inflation for its fonts to reach the
        // welcome pages.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onResume() {
        // App Event
        AppEventsLogger.activateApp(this);

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the Parse Facebook helper so a Facebook login begun from this screen
        // can complete.
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
    }


}
