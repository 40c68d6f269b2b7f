/*
 * Gathers static helpers that the rest of the app calls without an instance: pixel scaling,
 * resource-id lookup by name, language codes read from the "language" cache entry, toasts,
 * screenshots saved to the media store, a twice-daily reminder alarm, and analytics hits sent to
 * Google Analytics, Firebase and Facebook. The helpers share static state. setContext must fill
 * mContext before convertPixelsToDp or eventFirebasePurchase run, and both trackers must be
 * assigned before event, eventPurchase or pageview. Name lookups go through Menu.MyActivity, while
 * toasts use the application context from MyApplication.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import br.com.lorderen.zen.models.My;
import br.com.lorderen.zen.services.MyApplication;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

public class Utils extends Application {

    // ---------------------------------------------------> Variables
    private static final String TAG = "Utils";
    /**
     * Read by convertPixelsToDp and eventFirebasePurchase; it stays null until setContext runs, so
     * those methods throw if called earlier.
     */
    private static Context mContext;
    /**
     * Assigned outside this class and used by event, eventPurchase and pageview with no null
     * check.
     */
    public static Tracker trackerAnalytics;
    public static AppEventsLogger trackerFacebook;
    /**
     * While false, verifyRestartApp sends the user back to MainActivity.
     */
    public static boolean isStandByApp = false;
    public static Vibrator vibe;

    // ---------------------------------------------------> Methods
    public static int convertPixelsToDp(float px) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // integer division of the density bucket before scaling
        int dp = Math.round(metrics.densityDpi / 160 * px);

        // Worked example: densityDpi 240 gives 240/160 = 1, so px 10 becomes dp 10; densityDpi 480
        // gives 3, so px 10 becomes 30.
        double d = 0;

        // Phone path: density 1.5 multiplies dp by 1.5 (10 becomes 15). At density 1.0 the
        // doubling is replaced by dp/1.5 when densityDpi is 160 (10 becomes 6.67, then 6). Any
        // other density keeps d = dp.
        if (!isTablet(mContext)) {
            // NÃO TABLET
            d = dp;
            if (metrics.density == 1.5)
                d = d * 1.5;
            if (metrics.density == 1.0)
                d = dp * 2;
            if (metrics.density == 1.0 && metrics.densityDpi == 160)
                d = dp / 1.5;
        } else {
            // TABLET
            System.out.println("metrics.density" + metrics.density);
            System.out.println("metrics.densityDpi" + metrics.densityDpi);

            d = dp;
            // Tablet at 120 dpi: 120/120 is 1, so d is round(px) * 1.5, and px 10 gives 15.
            if (metrics.density == 0.75 && metrics.densityDpi == 120) {
                d = Math.round(px * (metrics.densityDpi / 120));
                d = d * 1.5;
            }

            // Tablet at 160 dpi: dp 10 becomes 6.67, which the final cast turns into 6.
            if (metrics.density == 1 && metrics.densityDpi == 160)
                d = d / 1.5;
        }
        // The cast truncates instead of rounding.
        return (int) d;
    }

    public static void delay(int milisec, Runnable runnable) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(runnable, milisec);
    }

    public static void event(String category, String action, String label) {
        // With no value given, the hit is sent with value 0.
        event(category, action, label, 0);
    }

    public static void event(String category, String action, String label, long value) {
        Log.i("Analytics event:", "category[" + category + "] action[" + action + "] label[" + label + "]");

        // The uid set on the tracker stays for all later hits from it, and nothing here clears it
        // after sign-out.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            trackerAnalytics.set("&uid", FirebaseAuth.getInstance().getCurrentUser().getUid());
        }

        trackerAnalytics.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label)
                .setValue(value).build());

    }

    /**
     * Goes through Firebase Analytics instead of trackerAnalytics, so it needs mContext but
     * neither tracker.
     */
    public static void eventFirebasePurchase(String id, String itemName,
             double value, String valueCurrency) {
        Bundle parameters = new Bundle();
        parameters.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        parameters.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        parameters.putDouble(FirebaseAnalytics.Param.VALUE, value);
        parameters.putString(FirebaseAnalytics.Param.CURRENCY, valueCurrency);
        FirebaseAnalytics.getInstance(mContext).logEvent(
                FirebaseAnalytics.Event.PURCHASE, parameters);
    }

    public static void eventPurchase(String category, String action, String label, String productName,
           double price, String transaction, String currency) {
        Log.i("Analytics event:", "category[" + category + "] action[" + action + "] label[" + label + "]");

        // The product carries only a name and a price, and the transaction id goes on the
        // ProductAction.
        Product product = new Product().setName(productName).setPrice(price);

        ProductAction productAction = new ProductAction(
                ProductAction.ACTION_PURCHASE).setTransactionId(transaction);

        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            trackerAnalytics.set("&uid", FirebaseAuth.getInstance().getCurrentUser().getUid());
        }

        trackerAnalytics.send(new HitBuilders.EventBuilder().setCategory(category)
                .setAction(action).setLabel(label).addProduct(product)
                .setProductAction(productAction).build());

        // Currency.getInstance needs an ISO 4217 code and throws otherwise, after the Analytics
        // hit has already been sent.
        trackerFacebook.logPurchase(BigDecimal.valueOf(price),
                Currency.getInstance(currency));
    }

    /**
     * Maps each known product id to a fixed token, and two of the ids share one token. An unknown
     * id returns an empty string, and a null id throws.
     */
    public static String getAdjustId(String id) {
        String tid = "";
        if (id.equals("subscription_year_119")) {
            tid = "yx5wz2";
        } else if (id.equals("subscription_month_19") || id.equals("freetrial_monthly_19")) {
            tid = "xnypm4";
        } else if (id.equals("subscription_week")) {
            tid = "b8n0m0";
        } else if (id.equals("free_trial_month")) {
            tid = "hiu02a";
        } else if (id.equals("yearly_50off")) {
            tid = "qhp8x6";
        } else if (id.equals("free_trial_yearly")) {
            tid = "aiwjmf";
        }
        return tid;
    }

    public static int getDrawable(String name) {
        try {
            // getIdentifier returns 0 when no drawable has that name, so callers can get 0 for a
            // missing resource or -1 when an exception is thrown here.
            return Menu.MyActivity.getResources().getIdentifier(name, "drawable", Menu.MyActivity.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static int getId(String name) {
        try {
            // Follows the same 0 or -1 failure rule as getDrawable, for resources of type id.
            return Menu.MyActivity.getResources().getIdentifier(name, "id", Menu.MyActivity.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static Bitmap getScreenshot(View v) {
        // Bitmap.createBitmap rejects a zero width or height, so a view that is not yet laid out
        // yields null.
        if (v == null || v.getHeight() == 0 || v.getWidth() == 0) {
            return null;
        }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Draws the view's current state into an ARGB_8888 bitmap, which takes four bytes per
        // pixel.
        v.draw(c);
        return b;
    }

    public static int getString(String name) {
        try {
            // Follows the same 0 or -1 failure rule as getDrawable, for string resources.
            return Menu.MyActivity.getResources().getIdentifier(name, "string", Menu.MyActivity.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static boolean isLandscape(Context context) {
        // The answer comes from whichever resource qualifier defines is_landscape, not from
        // reading the display.
        return context.getResources().getBoolean(R.bool.is_landscape);
    }

    public static boolean isNumeric(String str) {
        try {
            // Anything parseDouble accepts counts as numeric, including "NaN", "Infinity" and text
            // with surrounding spaces. A null str throws NullPointerException, which is not
            // caught.
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    public static boolean isTablet(Context mContext) {
        // Both large and xlarge count as tablets, because the masked size constants grow with
        // screen size.
        return (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String lang() {
        // Returns "_es" for a language value containing "es", an empty suffix for "pt", and "_en"
        // otherwise, including when none is cached. The "es" test runs first, so a value
        // containing both picks "_es".
        String lang = "_en";
        if (Cache.getInstance().get("language") != null && Cache.getInstance().get("language").contains("es")) {
            lang = "_es";
        } else if (Cache.getInstance().get("language") != null && Cache.getInstance().get("language").contains("pt")) {
            lang = "";
        } else {
            lang = "_en";
        }
        return lang;
    }

    public static void longMsg(int resId) {
        Context context = MyApplication.Companion.getAppContext();
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    /** The name of month (1 to 12) in the app's language; with shortName its abbreviation. */
    public static String monthName(int month, boolean shortName) {
        DateFormatSymbols symbols = new DateFormatSymbols(new Locale(myLang()));
        // getMonths has a 13th, empty entry, so month 13 returns it, while 0 or 14 throw
        // ArrayIndexOutOfBoundsException.
        return (shortName ? symbols.getShortMonths() : symbols.getMonths())[month - 1];
    }

    public static String myLang() {
        // Applies the same rules as lang but returns the bare code, which monthName passes to
        // Locale.
        String lang = "en";
        if (Cache.getInstance().get("language") != null && Cache.getInstance().get("language").contains("es")) {
            lang = "es";
        } else if (Cache.getInstance().get("language") != null && Cache.getInstance().get("language").contains("pt")) {
            lang = "pt";
        } else {
            lang = "en";
        }
        return lang;
    }

    public static void pageview(String pageView) {
        Log.i("Analytics", "PageView " + pageView);
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            trackerAnalytics.set("&uid", FirebaseAuth.getInstance().getCurrentUser().getUid());
        }

        // The screen name stays on the tracker, so later event hits carry it too.
        trackerAnalytics.setScreenName(pageView);
        // Custom dimension 2 gets "Subscriber" or "Free User" from My.isSubscriber at the moment
        // of the hit.
        String subscriber = My.isSubscriber ? "Subscriber" : "Free User";
        trackerAnalytics.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(2, subscriber).build()); // 2 - Subscriber

    }

    public static void restartApp(Activity activity) {
        Intent i = new Intent(activity.getBaseContext(), MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // finished.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
    }

    public static Uri saveImageFromBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        // insertImage stores the bitmap in the media store under the title "Frases" and returns
        // null on failure, which becomes a null Uri.
        String drr = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                bitmap, "Frases", null);
        Uri uri = null;
        if (drr != null) {
            uri = Uri.parse(drr);
        }
        return uri;
    }

    public static void setAlarm(Context context) {
        Date date = new Date();

        // Only the hour is tested. From 21:00 on (including 21:00–21:29) the alarm moves to 9:30
        // the next day. Between 9:00 and 20:59 it goes to 21:30 today, and before 9:00 to 9:30
        // today. For example, 14:10 gives 21:30 today.
        if (date.getHours() >= 21) {
            Log.i("setAlarm", "Depois das 21h30");
            // Date's setters normalize overflow, so adding a day on the last day of a month rolls
            // into the next month.
            date.setDate(date.getDate() + 1);
            date.setHours(9);
            date.setMinutes(30);
            date.setSeconds(0);
        } else if (date.getHours() >= 9) {
            Log.i("setAlarm", "Depois das 9h30");
            date.setHours(21);
            date.setMinutes(30);
            date.setSeconds(0);
        } else {
            Log.i("setAlarm", "Antes das 9h30");
            date.setHours(9);
            date.setMinutes(30);
            date.setSeconds(0);
        }
        Log.i("setAlarm", "next date " + date);
        // NOTIFICATION_SERVICE is inherited from Context; the notification with id 0 is removed
        // before the next alarm is set.
        NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(0);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so am.set
        // replaces any earlier alarm and only one stays pending.
        PendingIntent intent = PendingIntent.getBroadcast(context, 192837,
                new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), intent);
    }

    public static void setContext(Context mContext) {
        Utils.mContext = mContext;
    }

    public static void setUsersAndInstallation() {
        My.installation = ParseInstallation.getCurrentInstallation();
        // ParseUser.getCurrentUser returns null when no user is logged in, so My.user may be null
        // afterwards.
        My.user = ParseUser.getCurrentUser();
    }

    public static void shortMsg(int resId) {
        Context context = MyApplication.Companion.getAppContext();
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void shortMsg(String msg) {
        Context context = MyApplication.Companion.getAppContext();
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);

        // Unlike the resource-id toasts, which keep the default position, this one shows at the
        // top.
        toast.setGravity(Gravity.TOP, 0, 0);

        toast.show();
    }

    public static String stripHtml(String html) {
        // The flags overload exists from API 24; FROM_HTML_MODE_LEGACY matches the older
        // single-argument behaviour.
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }

    /** Today as the mood rows store their "day": year-month-day, the month counted from 0 as in Calendar. */
    public static String today() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH runs from 0, so March 5 yields "YYYY-02-05", and Locale.US keeps the
        // digits ASCII.
        return String.format(Locale.US, "%d-%02d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
    }

    public static boolean verifyRestartApp(Activity activity) {
        boolean restart = false;
        // Returns true when it has started a restart, so the caller can skip the rest of its own
        // setup.
        if (!Utils.isStandByApp) {
            System.out.println("restart app");
            restart = true;
            Utils.restartApp(activity);
        }
        return restart;
    }

    /**
     * The extras of the video screen (ContentPlayVideoActivity) for an old content item: its id
     * and its 720p video.
     */
    public static String[] videoArgs(ParseData content) {
        // When the content has no "video720" field, only the track_id extra is returned. Each
        // entry is a "key=value" string.
        if (!content.has("video720")) return new String[]{"track_id=" + content.getObjectId()};
        return new String[]{"track_id=" + content.getObjectId(), "high720=" + content.getString("video720")};
    }

}
