/*
 * Gathers static helpers for the app's screens: window measurement and immersive full-screen
 * setup, Firebase Analytics logging with a once-per-user install event, toasts and alert dialogs,
 * resource lookup by name, bitmap capture and saving to the media store, Markdown rendering with
 * Markwon, and colour math through HSL. Most methods stand alone, and the shared state is a few
 * static fields. showProgressDialog must run before dismissProgressDialog can close anything.
 * showInternetAlert stores its banner in viewAlert so that the delayed timer in animateViewAlertUp
 * can slide it away and remove it. darkenColor and lightenColor convert through colorToHSL, shift
 * lightness, and rebuild the colour with hslToColor and hue2rgb.
 */
package br.com.lorderen.zen.utils;

import br.com.lorderen.zen.Cache;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.os.ConfigurationCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.services.MyApplication;
import br.com.lorderen.zen.services.UserManager;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.PrecomputedTextSetterCompat;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;
import io.noties.markwon.html.HtmlPlugin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executors;

/**
 * Although this class extends Application, every member except setGradientDrawable is static and
 * needs no instance.
 */
public class Utils extends Application {

    private static final String TAG = "Utils";

    /**
     * One spinner drawable is reused by every caller after the first; it keeps the first caller's
     * context and is never rebuilt.
     */
    private static CircularProgressDrawable circularProgressDrawable;

    /**
     * Holds the latest dialog from showProgressDialog; each new call overwrites it, so
     * dismissProgressDialog only reaches the most recent one.
     */
    private static AlertDialog dialog;

    /**
     * The internet banner now on screen, shared between showInternetAlert and the delayed removal
     * in animateViewAlertUp, which sets it back to null.
     */
    public static View viewAlert;

    public static Tracker trackerAnalytics;

    /**
     * Masks out the screen-layout size bits; the size constants rise in order, so LARGE and XLARGE
     * both count as a tablet.
     */
    public static boolean isTablet(Context context) {
        return ( context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK ) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Builds the spinner lazily with a stroke of 5 and a radius of 30 and starts it on creation;
     * later calls return the same running instance and ignore their context.
     */
    public static CircularProgressDrawable getCircularProgressDrawable(Context context) {
        if (circularProgressDrawable == null) {
            circularProgressDrawable = new CircularProgressDrawable(context);
            circularProgressDrawable.setStrokeWidth(5f);
            circularProgressDrawable.setCenterRadius(30f);
            circularProgressDrawable.start();
        }
        return circularProgressDrawable;
    }

    public static int getScreenWidth(Activity activity) {
        // From API 30 the window bounds include the system bars, so the side insets are
        // subtracted; for example, a 2400-wide landscape window with a 126-pixel navigation bar on
        // the right gives 2274.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            return displaymetrics.widthPixels;
        }
    }

    public static int getScreenHeight(Activity activity) {
        // Same approach as getScreenWidth; for example, a 2400-tall window with a 63-pixel status
        // bar and a 126-pixel navigation bar gives 2211.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return windowMetrics.getBounds().height() - insets.bottom - insets.top;
        } else {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            return displaymetrics.heightPixels;
        }
    }

    /**
     * Hides the navigation bar in sticky immersive mode and lays content out behind the system
     * bars. A listener re-applies the same flags whenever a reported visibility lacks the
     * FULLSCREEN bit, so the bars hide again after the user reveals them.
     */
    public static void setContentView(Activity activity, View view) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        });
        activity.setContentView(view);
    }

    /**
     * Same immersive setup as the View overload, except the layout is inflated from a resource id.
     */
    public static void setContentView(Activity activity, @LayoutRes int layoutResID) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        });
        activity.setContentView(layoutResID);
    }

    /**
     * A caller-supplied params bundle is logged unchanged. Otherwise a bundle is built from title
     * and the optional id. An event titled "Install" is logged once per user id, tracked by a
     * firstLaunch cache key. Every other title is always logged.
     */
    public static void analyticsEvents(Context ctx, String event, String title, String id, Bundle params) {

        if (params == null) {
            params = new Bundle();
            params.putString("title", title);
            if (id != null)
                params.putString("id", id);

            // A null entry means this uid has not been marked yet. After the install event the key
            // is saved as "no", so later Install events reach the else branch and are dropped.
            if (Cache.getInstance().get("firstLaunch:" + UserManager.getInstance().getUid()) == null) {
                if (params.get("title").equals("Install")) {
                    String lang;
                    // Language defaults to LocaleManager's value. For a system language of pt, en
                    // or es it becomes the user's chosen language if one is set, else the system
                    // language; for example, system "es" with no user choice gives "es".
                    lang = new LocaleManager().getLanguage(ctx);
                    String language = getSystemLanguage();
                    if (language.equals("pt") || (language.equals("en") || language.equals("es"))) {
                        if (new LocaleManager().isUserSet(ctx)) {
                            lang = new LocaleManager().getLanguage();
                        } else {
                            lang = language;
                        }
                    }
                    // Today's date as yyyy-MM-dd is stored under a key that starts with the chosen
                    // language and ends with the uid.
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    String formattedDate = df.format(c.getTime());
                    // User properties are applied before the install event is logged and before
                    // the cache entries are written.
                    UserManager.getInstance().setUserPropertiesForAnalytics(ctx);
                    FirebaseAnalytics.getInstance(ctx).logEvent(event, params);
                    Log.i(TAG, "analyticsEvents app_setup sent!");
                    Cache.getInstance().save("firstLaunch:" + UserManager.getInstance().getUid(), "no");
                    Cache.getInstance().save(lang + "-install_date-uid:" + UserManager.getInstance().getUid(), formattedDate);
                } else {
                    FirebaseAnalytics.getInstance(ctx).logEvent(event, params);
                }
            } else {
                // Once the uid is marked, Install is suppressed and every other title is still
                // logged.
                if (!params.get("title").equals("Install"))
                    FirebaseAnalytics.getInstance(ctx).logEvent(event, params);
            }
        } else {
            FirebaseAnalytics.getInstance(ctx).logEvent(event, params);
        }
    }

    public static void analyticsEventsPurchase(Context ctx, String id_product, double amount, String currency_code) {

        // amount value in micros
        Bundle params = new Bundle();
        params.putString("item_id", id_product);

        // The division uses BigDecimal to avoid binary rounding; for example, 4990000 becomes
        // 4.99. Dividing by a power of ten always terminates, so divide without a scale cannot
        // throw here.
        BigDecimal val = BigDecimal.valueOf(amount);
        BigDecimal newVal = new BigDecimal(1000000);
        params.putDouble("price", val.divide(newVal)
                .doubleValue());

        params.putString("currency", currency_code);


        FirebaseAnalytics.getInstance(ctx).logEvent("purchase", params);
    }

    /**
     * Uses the application context from MyApplication, so a toast can be shown without an
     * Activity.
     */
    public static void shortMsg(String text) {
        Context context = MyApplication.Companion.getAppContext();
        Toast msg = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        msg.show();
    }

    /**
     * Toast.makeText treats the int as a string resource id, not as text.
     */
    public static void shortMsg(int text) {
        Context context = MyApplication.Companion.getAppContext();
        Toast msg = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        msg.show();
    }

    /**
     * Scales px by the whole-number ratio of densityDpi to 160, then applies density corrections
     * that differ between phones and tablets. For example, at 480 dpi, px 10 becomes 30.
     */
    public static int convertPixelsToDp(Context context, float px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // integer division of the density ratio is intended here
        int dp = Math.round(px * (metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
        int newPx = dp;

        if (!isTablet(context)) {
            if (metrics.density == 1.5) {
                // The compound assignment casts back to int; for example, 15 * 1.5 = 22.5 becomes
                // 22.
                newPx *= 1.5;
            }

            if (metrics.density == 1) {
                newPx = dp * 2;
            }

            // This check runs last, so at density 1 and 160 dpi it overrides the doubling above;
            // for example, dp 10 gives (int) 6.67 = 6.
            if (metrics.density == 1 && metrics.densityDpi == 160) {
                newPx = (int) (dp / 1.5);
            }
        } else {

            System.out.println("metrics.density" + metrics.density);
            System.out.println("metrics.densityDpi" + metrics.densityDpi);

            // At 120 dpi the integer ratio against 160 is 0, so the value is recomputed against
            // DENSITY_LOW (120) for a ratio of 1, then multiplied by 1.5; for example, px 10 gives
            // 15.
            if (metrics.density == 0.75 && metrics.densityDpi == 120) {
                newPx = Math.round(px * (metrics.densityDpi / DisplayMetrics.DENSITY_LOW));
                newPx *= 1.5;
            }

            if (metrics.density == 1 && metrics.densityDpi == 160) {
                newPx = (int) (dp / 1.5);
            }
        }

        return newPx;
    }

    /**
     * Uses the system resources' density and ignores the context's configuration; for example, 16
     * dp at density 2.625 gives 42.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, and the runnable runs on that thread.
     */
    public static void delay(int millis, Runnable runnable) {
        new Handler().postDelayed(runnable, millis);
    }

    /**
     * Finds a string resource id by name in the app's package. getIdentifier returns 0 for an
     * unknown name; -1 comes back only if the lookup throws.
     */
    public static int getString(Activity activity, String identifier) {
        try {
            return activity.getResources().getIdentifier(identifier, "string", activity.getPackageName());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Same lookup as getString, but for view ids.
     */
    public static int getResId(Activity activity, String identifier) {
        try {
            return activity.getResources().getIdentifier(identifier, "id", activity.getPackageName());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns null for a missing or unmeasured view, because Bitmap.createBitmap rejects zero
     * sizes.
     */
    public static Bitmap getScreenshot(View v) {
        if (v == null || v.getHeight() == 0 || v.getWidth() == 0) {
            Log.i(TAG, "getScreenshot v == null || v.getHeight() == 0 || v.getWidth() == 0");
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Path p = new Path();
        // The clip is a rectangle with zero corner radius covering the whole bitmap.
        p.addRoundRect(rect, 0f, 0f, Path.Direction.CW);
        Canvas c = new Canvas(bitmap);
        c.clipPath(p);
        // The view draws at its own origin into an ARGB_8888 bitmap, so transparent areas stay
        // transparent.
        v.draw(c);
        return bitmap;
    }

    public static String getCallerMethod(int stackLevel) {
        // 0 - getStackTrace    1 - getCallerMethod     2 - caller    3 - caller of caller
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        StackTraceElement element = ste[stackLevel + 3];
        String className = element.getClassName();
        // Keeps only the text after the last dot of the class name, so com.example.Foo with method
        // bar yields Foo.bar; nested and anonymous classes keep their $ suffix, as in Utils$1.run.
        return className.substring(className.lastIndexOf(".") + 1) + "." + element.getMethodName();
    }

    /**
     * Writes the bitmap as a PNG into the shared Pictures collection through MediaStore and
     * returns the new content uri, or null when any step fails.
     */
    public static Uri saveImageFromBitmap(Context ctx, Bitmap bitmap) {

        if (bitmap == null) {
            return null;
        }
        try {
            String folder = Environment.DIRECTORY_PICTURES + File.separator + "Zen";
            ContentValues values = new ContentValues();
            // The display name is a fixed prefix plus the time in dd_MM_yyyy_hh_mm_ss, where hh is
            // the 12-hour clock hour.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, String.format("Frases_" + new SimpleDateFormat("dd_MM_yyyy_hh_mm_ss").format(Calendar.getInstance().getTime())));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");

            // RELATIVE_PATH exists only from API 29, so older devices keep the collection's
            // default location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
            }

            Uri uri = null;
            OutputStream outputStream = null;
            try {
                ContentResolver resolver = ctx.getContentResolver();
                try {
                    uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (Exception e) {
                    Log.i(TAG, "resolver could not insert: " + e.getMessage());
                    return null;
                }
                if (uri == null) {
                    Log.i(TAG, "uri == null");
                    return null;
                }
                outputStream = resolver.openOutputStream(uri);
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                return null;
            } finally {
                Objects.requireNonNull(outputStream)
                        .close();
            }

            // Reached only after the bitmap has been compressed and the stream closed in finally.
            return uri;
        } catch (Exception e) {
            Log.i(TAG, "Exception: " + e.getMessage());
        }
        return null;

    }

    public static String getFileNameByUri(Context context, Uri uri) {
        String fileName = "unknown";//default fileName
        Uri filePathUri = uri;
        if (uri.getScheme().toString().compareTo("content") == 0) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException when the provider has
                    // no DATA column.
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    filePathUri = Uri.parse(cursor.getString(column_index));
                    fileName = filePathUri.getLastPathSegment().toString();
                }
            } finally {
                cursor.close();
            }
        } else if (uri.getScheme().compareTo("file") == 0) {
            fileName = filePathUri.getLastPathSegment().toString();
        } else {
            fileName = fileName + "_" + filePathUri.getLastPathSegment();
        }
        return fileName;
    }

    /**
     * Parses the HTML and keeps only its characters, dropping tags. API 24 and later take the
     * explicit legacy mode, which matches the older single-argument parse.
     */
    public static String stripHtml(String html) {
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }

    /**
     * Nothing is shown once the activity is finishing, because its window is going away.
     */
    public static void alert(Activity activity, String title, String message) {
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.show();
        }
    }

    /** The choice made in alertAction's dialog: true for the second (positive) button. */
    public interface AlertActionCallback {
        void callback(boolean confirm);
    }

    /**
     * With no second label only a neutral button appears, so the callback can only receive false.
     * With both labels, neutral reports false and positive reports true, and the positive label
     * turns red. Closing by back or an outside touch calls neither.
     */
    public static void alertAction(Activity activity, String title, String message, String alertButton1, String alertButton2, AlertActionCallback alertActionCallback) {
        if (!activity.isFinishing()) {
            if (alertButton2 == null) {
                new AlertDialog.Builder(activity, R.style.AlertDialog)
                        .setTitle(title)
                        .setMessage(message)
                        .setNeutralButton(alertButton1, (dialog, which) -> {
                            alertActionCallback.callback(false);
                            dialog.cancel();
                        })
                        .show();
            } else {
                AlertDialog ad = new AlertDialog.Builder(activity, R.style.AlertDialog)
                        .setTitle(title)
                        .setMessage(message)
                        .setNeutralButton(alertButton1, (dialog, which) -> {
                            alertActionCallback.callback(false);
                            dialog.cancel();
                        })
                        .setPositiveButton(alertButton2, (dialog, which) -> {
                            alertActionCallback.callback(true);
                            dialog.cancel();
                        })
                        .show();

                // getButton returns the button only after show() has created the dialog's views.
                ad.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
            }
        }
    }

    /**
     * Makes blurView render a live blur of the activity's content view at the given radius. The
     * last argument is passed on as the fixed-transformation-matrix flag.
     */
    public static void blur(Activity activity, BlurView blurView, float radius, boolean rootIsToBluredBackground) {
        View decorView = activity.getWindow().getDecorView();
        //ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
        ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
        Drawable windowBackground = decorView.getBackground();

        blurView.setupWith(rootView)
                .setBlurAlgorithm(new RenderScriptBlur((Context) activity)) //algorithm used for blur
                .setBlurRadius(radius) //radius of the blur
                .setBlurAutoUpdate(true) //automatically keep updating this BlurView
                .setHasFixedTransformationMatrix(rootIsToBluredBackground); //true if BlurView's size and position never change (root and BlurView are in the same window)

    }

    /**
     * Reads the device-wide locale from the system resources, so an in-app language change does
     * not affect it, and returns only the language code, for example "pt" for pt-BR.
     */
    public static String getSystemLanguage() {
        return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
    }

    /**
     * Takes the colour pair at position from two parallel string arrays. It returns the int
     * colours under "colors" and a matching GradientDrawable under "gradient_drawable".
     * invertOrder true puts colorsA first and false puts colorsB first. position must be a valid
     * index in both arrays, and each entry must be accepted by Color.parseColor.
     */
    public HashMap<String, Object> setGradientDrawable(int position, Context context, GradientDrawable.Orientation orientation, Boolean invertOrder) {
        String[] colorsA = context.getResources().getStringArray(R.array.colorsA);
        String[] colorsB = context.getResources().getStringArray(R.array.colorsB);
        int[] grandientColors;
        if (invertOrder) {
            grandientColors = new int[]{Color.parseColor(colorsA[position]), Color.parseColor(colorsB[position])};
        } else {
            grandientColors = new int[]{Color.parseColor(colorsB[position]), Color.parseColor(colorsA[position])};
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("colors", grandientColors);
        GradientDrawable gd = new GradientDrawable(orientation, grandientColors);
        result.put("gradient_drawable", gd);
        return result;
    }

    /**
     * Builds a fresh dialog from the dialog_progress layout on each call, so only the layout's own
     * content shows over the transparent window background.
     */
    public static void showProgressDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        int dialogLayout = R.layout.dialog_progress;
        View dialogView = inflater.inflate(dialogLayout, null);
        builder.setView(dialogView);
        dialog = builder.create();

        // getWindow is available after create(), so the background is set before show.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        dialog.show();
    }

    /**
     * A failure while dismissing is reported to Crashlytics instead of propagating. The reference
     * is kept, so a second call targets the same dialog.
     */
    public static void dismissProgressDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("Error Could not dismiss progressDialog on Utils: " + e));
            }
        }
    }

    public static boolean validateEmailFormat(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Renders Markdown into textView with strikethrough support. Inline code takes the given
     * colour, the view's own text size and typeface, and a transparent background, and block
     * margins are zero. The text is precomputed on a cached thread pool before it is set.
     */
    public static void getMarkwonTextPaintedString(Context context, String description, TextView textView, String colorHex) {

        description = description + "\n";

        Markwon markwon = Markwon.builder(context)
                .textSetter(PrecomputedTextSetterCompat.create(
                        Executors.newCachedThreadPool()))
                .usePlugin(StrikethroughPlugin.create())
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureTheme(@NonNull MarkwonTheme.Builder builder) {
                        // colorHex must be a form that Color.parseColor accepts, such as #FF8800;
                        // otherwise building the theme throws.
                        builder.codeTextColor(Color.parseColor(colorHex))
                                .codeTextSize(((int) textView.getTextSize()))
                                .codeTypeface(textView.getTypeface())
                                .blockMargin(0)
                                .codeBlockMargin(0)
                                .headingBreakHeight(0)
                                .codeBackgroundColor(Color.TRANSPARENT);
                    }
                })
                .build();

        Markwon.create(context);

        markwon.setMarkdown(textView, description);
    }

    /**
     * Parses the text as Markdown with HTML support and registers SpanTagHandler on the HTML
     * plugin.
     */
    public static void getHtmlMarkwonString(Context context, String html, TextView textView) {
        Markwon markwon = Markwon.builder(context)
                .usePlugin(HtmlPlugin.create(plugin -> {
                    plugin.addHandler(new SpanTagHandler());
                }))
                .build();

        markwon.setMarkdown(textView, html);
    }

    /**
     * Returns styled text instead of setting it on a view; only strikethrough is added on top of
     * core Markdown.
     */
    public static Spanned getMarkwonString(Context context, String markdownString) {

        Markwon markwon = Markwon.builder(context)
                .usePlugin(StrikethroughPlugin.create())
                .build();

        Markwon.create(context);

        return markwon.toMarkdown(markdownString);
    }

    /**
     * Unlike alert, this accepts any Context and does not check whether an activity is finishing.
     */
    public static void showAlert(Context context, String alertTitle, String alertMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(alertTitle);
        builder.setMessage(alertMessage);
        builder.create().show();
    }

    /**
     * Replaces any banner tagged internetAlert in topLayout with a fresh one, animates its alpha
     * to 1 over 700 ms, and schedules the slide-up removal.
     */
    public static void showInternetAlert(Context context, RelativeLayout topLayout) {
        if (context != null && context.getClass() != null)
            Log.i(TAG, "RelativeLayout findViewWithTag activity: " + context.getClass().getCanonicalName());

        try {
            // A failure while removing an earlier banner is only logged, so it never stops the new
            // banner from being shown.
            topLayout.removeView(topLayout.findViewWithTag("internetAlert"));
        } catch (Exception e) {
            Log.i(TAG, "Could not remove InternetAlert Layout");
        }

        // createViewAlert already assigns viewAlert, and this assignment keeps the field pointing
        // at the banner being added.
        viewAlert = createViewAlert(context);
        viewAlert.setTag("internetAlert");
        topLayout.addView(viewAlert);
        viewAlert.animate().alpha(1.0f).setDuration(700);
        animateViewAlertUp(topLayout);

    }

    /**
     * Unlike the RelativeLayout overload, this does not remove an earlier banner first, and it
     * adds the new one only while the activity is not finishing. viewAlert is replaced either way.
     */
    public static void showInternetAlert(Activity activity, ConstraintLayout topLayout) {
        Log.i(TAG, "findViewWithTag activity: " + activity.getClass().getCanonicalName());

        viewAlert = createViewAlert(activity);

        viewAlert.setTag("internetAlert");
        if (!activity.isFinishing()) {
            topLayout.addView(viewAlert);
            viewAlert.animate().alpha(1.0f).setDuration(700);
            animateViewAlertUp(topLayout);
        }
    }

    /**
     * Inflates alert_internet without a parent, so its layout params are set here: full width,
     * height wrapping the content. Both showInternetAlert overloads use the same params.
     */
    private static View createViewAlert(Context context) {
        viewAlert = null;
        viewAlert = View.inflate(context, R.layout.alert_internet, null);
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);

        viewAlert.setLayoutParams(lp);
        return viewAlert;
    }

    /**
     * After 8000 ms, slides the current banner up by 200 px over 500 ms while fading its alpha to
     * 0 over 400 ms. Once the slide ends, the tagged view is removed from topLayout.
     */
    public static void animateViewAlertUp(ConstraintLayout topLayout) {
        Utils.delay(8000, new Runnable() {
            @Override
            public void run() {
                TranslateAnimation animate = new TranslateAnimation(
                        0,                 // fromXDelta
                        0,                 // toXDelta
                        0,                 // fromYDelta
                        -200);             // toYDelta
                animate.setDuration(300 + 200);

                if (viewAlert != null) {
                    viewAlert.startAnimation(animate);
                    viewAlert.animate().alpha(0.0f).setDuration(200 + 200);
                    // Removal waits for the whole slide so the banner does not vanish midway, and
                    // it finds the view by tag because viewAlert is cleared below before this
                    // runs.
                    Utils.delay((int) animate.getDuration(), () -> {
                        try {
                            topLayout.removeView(topLayout.findViewWithTag("internetAlert"));
                        } catch (Exception e) {
                            Log.i(TAG, "Could not remove InternetAlert Layout");
                        }
                    });
                }

                // viewAlert is shared, so the first timer to fire handles whichever banner is
                // current, and any later timer finds null and leaves the views alone.
                viewAlert = null;
            }
        });
    }

    /**
     * Same timing and removal as the ConstraintLayout overload, for a RelativeLayout parent.
     */
    public static void animateViewAlertUp(RelativeLayout topLayout) {
        Utils.delay(8000, new Runnable() {
            @Override
            public void run() {
                TranslateAnimation animate = new TranslateAnimation(
                        0,                 // fromXDelta
                        0,                 // toXDelta
                        0,                 // fromYDelta
                        -200);             // toYDelta
                animate.setDuration(300 + 200);

                if (viewAlert != null) {
                    viewAlert.startAnimation(animate);
                    viewAlert.animate().alpha(0.0f).setDuration(200 + 200);
                    Utils.delay((int) animate.getDuration(), () -> {
                        try {
                            topLayout.removeView(topLayout.findViewWithTag("internetAlert"));
                        } catch (Exception e) {
                            Log.i(TAG, "Could not remove InternetAlert Layout");
                        }
                    });
                }

                viewAlert = null;
            }
        });
    }

    /**
     * Converts to hue, saturation and lightness, each in 0..1, with hue as a fraction of a full
     * turn; alpha is dropped. For example, red 255,0,0 gives lightness 0.5, saturation 1/(1+0) = 1
     * and hue 0.
     */
    private static float[] colorToHSL(int color) {
        float r = Color.red(color) / 255f;
        float g = Color.green(color) / 255f;
        float b = Color.blue(color) / 255f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float[] hsl = new float[3];
        hsl[2] = (max + min) / 2f;
        // Grey has no hue or saturation; this branch also avoids dividing by d = 0 below.
        if (max == min) {
            hsl[0] = hsl[1] = 0f;
        } else {
            float d = max - min;
            hsl[1] = hsl[2] > 0.5f ? d / (2f - max - min) : d / (max + min);
            if (max == r) {
                // Adding 6 when g < b keeps the red-sector hue non-negative; for example, magenta
                // 255,0,255 gives (0-1)/1 + 6 = 5, then 5/6.
                hsl[0] = (g - b) / d + (g < b ? 6 : 0);
            } else if (max == g) {
                hsl[0] = (b - r) / d + 2f;
            } else if (max == b) {
                hsl[0] = (r - g) / d + 4f;
            }
            hsl[0] /= 6f;
        }
        return hsl;
    }

    /**
     * Lightness is clamped to 0..1 after the shift, so amount 0.2 on lightness 0.1 gives black.
     * Hue and saturation are kept, and the result is fully opaque because hslToColor uses
     * Color.rgb.
     */
    public static int darkenColor(int color, float amount) {
        float[] hsl = colorToHSL(color);
        hsl[2] = Math.max(0f, Math.min(hsl[2] - amount, 1f));
        return hslToColor(hsl);
    }

    /**
     * Works like darkenColor but raises lightness; 0.9 plus 0.2 clamps to 1, which is white.
     */
    public static int lightenColor(int color, float amount) {
        float[] hsl = colorToHSL(color);
        hsl[2] = Math.max(0f, Math.min(hsl[2] + amount, 1f));
        return hslToColor(hsl);
    }

    /**
     * Reverses colorToHSL. Each channel goes back to 0..255 by truncation, so a value of 254.9
     * becomes 254.
     */
    private static int hslToColor(float[] hsl) {
        float h = hsl[0];
        float s = hsl[1];
        float l = hsl[2];
        float r, g, b;

        if (s == 0f) {
            r = g = b = l;
        } else {
            // q and p are the upper and lower channel bounds for this lightness and saturation;
            // for example, l 0.5 and s 1 give q 1 and p 0.
            float q = l < 0.5f ? l * (1f + s) : l + s - l * s;
            float p = 2f * l - q;
            // Red, green and blue sample the hue a third of a turn ahead of h, at h, and a third
            // behind it.
            r = hue2rgb(p, q, h + 1f / 3f);
            g = hue2rgb(p, q, h);
            b = hue2rgb(p, q, h - 1f / 3f);
        }

        return Color.rgb((int) (r * 255f), (int) (g * 255f), (int) (b * 255f));
    }

    /**
     * Right-pads the value with zeros to at least six characters and adds a leading # when none is
     * present, so "ff" becomes "#ff0000".
     */
    public static int hexColor(String hex) {
        hex = String.format("%1$-6s", hex).replace(" ", "0");
        if (!hex.startsWith("#")) {
            hex = "#" + hex;
        }
        return Color.parseColor(hex);
    }

    /**
     * Wraps t once into 0..1, then maps it to a channel value: rising from p to q over the first
     * sixth, holding q until one half, falling back to p by two thirds, then p. For pure red, with
     * p 0 and q 1, red samples t 1/3 and gets 1, while green at 0 and blue at 2/3 both get 0.
     */
    private static float hue2rgb(float p, float q, float t) {
        if (t < 0f) t += 1f;
        if (t > 1f) t -= 1f;
        if (t < 1f / 6f) return p + (q - p) * 6f * t;
        if (t < 1f / 2f) return q;
        if (t < 2f / 3f) return p + (q - p) * (2f / 3f - t) * 6f;
        return p;
    }


}
