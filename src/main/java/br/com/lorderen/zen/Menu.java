package br.com.lorderen.zen;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import br.com.lorderen.zen.activities.ShareActivity;
import br.com.lorderen.zen.models.My;

/**
 * Navigation of the old screens. Each screen builds a Menu when it comes to the front (onResume),
 * which makes it MyActivity: the static calls start the next screens from it. Arguments are
 * "key=value" strings, put as string extras and read back with getArg.
 */
public class Menu {

    /** The screen that built the last Menu. */
    public static Activity MyActivity;

    public Menu(Activity activity) {
        MyActivity = activity;
    }

    /** Also sets the screen's title; with back, its action bar (if the theme has one) shows the up arrow. */
    public Menu(Activity activity, int title, boolean back) {
        this(activity);
        activity.setTitle(title);
        ActionBar actionBar = activity.getActionBar();
        if (back && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public static void goToActivity(Class<?> cls, String... args) {
        Intent intent = new Intent(MyActivity, cls);
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq < 0) intent.putExtra(arg, "true");
            else intent.putExtra(arg.substring(0, eq), arg.substring(eq + 1));
        }
        MyActivity.startActivity(intent);
    }

    /** The string extra key of the screen's intent, or null. */
    public static String getArg(Activity activity, String key) {
        if (activity.getIntent() == null) return null;
        return activity.getIntent().getStringExtra(key);
    }

    /** A screen that is closing is forgotten, so no later call starts screens from it. */
    public static void onPause() {
        if (MyActivity != null && MyActivity.isFinishing()) {
            MyActivity = null;
        }
    }

    /** This app's page in the store app, or on the web when no store app is there. */
    public static void openPlayStore() {
        String id = MyActivity.getPackageName();
        try {
            MyActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            MyActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    /** The share screen, for the phrase left in My.sharedPhrase. */
    public static void openShare() {
        goToActivity(ShareActivity.class);
    }

    /**
     * The popup with a title, subtitle, extra text and image (a drawable id or an image URL) over
     * a blurred capture of the current screen.
     */
    public static void openFloater(String title, String subtitle, String extra, String image) {
        View root = MyActivity.findViewById(android.R.id.content);
        if (root != null) {
            My.printscreen = BlurBuilder.blur(root);
        }
        Intent intent = new Intent(MyActivity, FloaterMessageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("subtitle", subtitle);
        intent.putExtra("extra", extra);
        intent.putExtra("image", image != null ? image : "");
        MyActivity.startActivity(intent);
    }
}
