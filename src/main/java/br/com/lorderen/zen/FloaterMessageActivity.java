/*
 * Shows a message popup built from the launch arguments title, subtitle, extra and image, drawn
 * over an optional screenshot taken from My.printscreen. If Utils.verifyRestartApp returns true,
 * onCreate stops right after setting the layout. Otherwise it fills the views and wires the close
 * targets, and after a 50 ms delay open fades in the screenshot layer and the background and puffs
 * in the popup. Closing by the close area, the background or the back key fades everything out,
 * and finish runs only when the popup's fade ends.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.lorderen.zen.models.My;

import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.FadeInAnimation;
import com.easyandroidanimations.library.FadeOutAnimation;
import com.easyandroidanimations.library.PuffInAnimation;
import com.facebook.appevents.AppEventsLogger;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FloaterMessageActivity extends Activity {

    private String title = null;
    private String subtitle = null;
    private String extra = null;
    private String image = null;
    /**
     * Set by populate: true when the image argument was loaded as a remote image, false for a
     * resource id. It stays false when no image was given.
     */
    private boolean isAwards = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    void close() {
        // The screenshot layer and the background fade out in 50 ms. Finishing waits for the
        // popup's fade, which uses the library's default duration.
        new FadeOutAnimation(findViewById(R.id.print)).setDuration(50).animate();
        new FadeOutAnimation(findViewById(R.id.bg)).setDuration(50).animate();
        new FadeOutAnimation(findViewById(R.id.popup)).setListener(new AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }
        }).animate();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floater_message);
        if (Utils.verifyRestartApp(FloaterMessageActivity.this))
            return;
        populate();
        setEvents();
        Utils.delay(50, new Runnable() {
            public void run() {
                open();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    void open() {
        RelativeLayout print = (RelativeLayout) findViewById(R.id.print);
        // The screenshot is used once: after it becomes the layer's background, the shared field
        // is cleared so a later popup opened without a new screenshot cannot show a stale one.
        if (My.printscreen!=null) {
            print.setBackgroundDrawable(new BitmapDrawable(getResources(), My.printscreen));
            My.printscreen = null;
        }
        new FadeInAnimation(print).setDuration(50).animate();
        new FadeInAnimation(findViewById(R.id.bg)).setDuration(50).animate();
        new PuffInAnimation(findViewById(R.id.popup)).animate();
    }

    void populate() {
        // All four values come from the launch arguments through Menu.getArg.
        title = Menu.getArg(this, "title");
        subtitle = Menu.getArg(this, "subtitle");
        extra = Menu.getArg(this, "extra");
        // An empty image argument leaves the image view as the layout defines it.
        image = Menu.getArg(this, "image");

        TextView t_title = (TextView)findViewById(R.id.title);
        t_title.setText(title);
        TextView t_subtitle = (TextView)findViewById(R.id.subtitle);
        t_subtitle.setText(subtitle);
        TextView t_extra = (TextView)findViewById(R.id.extra);
        t_extra.setText(extra);

        // A numeric image argument is a drawable resource id; anything else is loaded as a remote image
        if (!image.equals("")) {
            if (Utils.isNumeric(image)) {
                ImageView imageview = (ImageView) findViewById(R.id.image);
                // parseInt relies on isNumeric having accepted the string, and the number is used
                // directly as a drawable resource id.
                imageview.setImageResource(Integer.parseInt(image));
                isAwards = false;
            } else {
                ImageView imageview = (ImageView) findViewById(R.id.image);
                Image.getImage(image, imageview);
                isAwards = true;
            }
        }
    }

    void setEvents() {
        // Both the close area and a tap on the background lead to the same animated close.
        RelativeLayout close = (RelativeLayout)findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        RelativeLayout bg = (RelativeLayout)findViewById(R.id.bg);
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

}
