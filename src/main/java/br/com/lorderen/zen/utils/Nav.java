package br.com.lorderen.zen.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

/**
 * Screen navigation. String arguments are "key=value" pairs put as string extras (read back with
 * getArg); an argument without "=" is put under its own name with the value "true".
 */
public class Nav {

    public static void goToActivity(Activity activity, Class<?> cls) {
        goToActivity(activity, cls, false);
    }

    /** With shouldFinish true the calling screen is closed after starting the new one. */
    public static void goToActivity(Activity activity, Class<?> cls, boolean shouldFinish) {
        activity.startActivity(new Intent(activity, cls));
        if (shouldFinish) activity.finish();
    }

    public static void goToActivity(Activity activity, Class<?> cls, String[] args) {
        Intent intent = new Intent(activity, cls);
        putArgs(intent, args);
        activity.startActivity(intent);
    }

    /** The map goes as the Serializable extra "args". */
    public static void goToActivityWithMap(Activity activity, Class<?> cls, HashMap<String, ?> map) {
        Intent intent = new Intent(activity, cls);
        if (map != null) intent.putExtra("args", map);
        activity.startActivity(intent);
    }

    /** Starts the screen on a cleared task, so it becomes the only one, and closes the caller. */
    public static void restartActivity(Activity activity, Class<?> cls) {
        restartActivity(activity, cls, (String[]) null);
    }

    public static void restartActivity(Activity activity, Class<?> cls, String arg) {
        restartActivity(activity, cls, new String[]{arg});
    }

    public static void restartActivity(Activity activity, Class<?> cls, String[] args) {
        Intent intent = new Intent(activity, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        putArgs(intent, args);
        activity.startActivity(intent);
        activity.finish();
    }

    /** The string extra key of the screen's intent, or null. */
    public static String getArg(Activity activity, String key) {
        if (activity == null || activity.getIntent() == null) return null;
        return activity.getIntent().getStringExtra(key);
    }

    public static void openBrowser(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Opens this app's page in the store app (market: link). */
    public static void openPlayStore(Activity activity) {
        openBrowser(activity, "market://details?id=" + activity.getPackageName());
    }

    private static void putArgs(Intent intent, String[] args) {
        if (args == null) return;
        for (String arg : args) {
            if (arg == null) continue;
            int eq = arg.indexOf('=');
            if (eq < 0) intent.putExtra(arg, "true");
            else intent.putExtra(arg.substring(0, eq), arg.substring(eq + 1));
        }
    }
}
