/*
 * Collects static helpers used across the app's screens: immersive layout setup, Firebase event
 * logging, dp and px conversion, view screenshots saved to the MediaStore, HTML and Markdown text,
 * blur setup, a transient connectivity banner, and HSL-based color shading. One instance method
 * builds gradients from two color arrays. Everything else lives in the companion object and takes
 * the Context or Activity it needs as an argument. The connectivity banner is the one piece of
 * shared state: showInternetAlert fills viewAlert through createViewAlert and adds it to the
 * layout, and animateViewAlertUp later slides it out, fades it, removes it and clears the field.
 * darkenColor and lightenColor convert a color to HSL with colorToHSL, shift and clamp its
 * lightness, and rebuild it through hslToColor and hue2rgb.
 */
package br.com.lorderen.zen.utils

import br.com.lorderen.zen.Cache
import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.Html
import android.text.Spanned
import android.util.DisplayMetrics
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.ConfigurationCompat

import br.com.lorderen.zen.R
import br.com.lorderen.zen.services.MyApplication
import br.com.lorderen.zen.services.UserManager

import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur

import io.noties.markwon.Markwon
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin

import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Extends Application, yet only setGradientDrawable needs an instance; every other helper sits in
 * the companion object and is called without one.
 */
class ConvertedUtils : Application() {

    /**
     * Builds a two-color gradient from the colorsA / colorsB arrays at the given position.
     * Returns the colors under "colors" and the drawable under "gradient_drawable".
     */
    fun setGradientDrawable(position: Int, context: Context, orientation: GradientDrawable.Orientation?, fromAtoB: Boolean): HashMap<String, Any> {
        // Both arrays are read at the same position, so position must be a valid index in each. An
        // out-of-range value throws ArrayIndexOutOfBoundsException, and an entry Color.parseColor
        // cannot read throws IllegalArgumentException.
        val colorsA = context.resources.getStringArray(R.array.colorsA)
        val colorsB = context.resources.getStringArray(R.array.colorsB)

        // fromAtoB only decides which array supplies the start color: when it is false, the
        // colorsB entry comes first and the colorsA entry second.
        val colors = if (fromAtoB) {
            intArrayOf(Color.parseColor(colorsA[position]), Color.parseColor(colorsB[position]))
        } else {
            intArrayOf(Color.parseColor(colorsB[position]), Color.parseColor(colorsA[position]))
        }

        // The same IntArray goes into the map and into the drawable, so callers reading "colors"
        // get the exact pair the gradient was built from.
        val map = HashMap<String, Any>()
        map["colors"] = colors
        map["gradient_drawable"] = GradientDrawable(orientation, colors)
        return map
    }

    companion object {

        private const val TAG = "Utils"

        /**
         * Holds the connectivity banner currently on screen. createViewAlert and the
         * showInternetAlert overloads write it, and animateViewAlertUp sets it back to null once
         * its delayed slide-out runs.
         */
        var viewAlert: View? = null

        var trackerAnalytics: Tracker? = null

        fun isTablet(context: Context): Boolean {
            // The masked size class is compared with LARGE, so LARGE (3) and XLARGE (4) screens
            // count as tablets while SMALL and NORMAL screens do not.
            return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }

        fun setContentView(activity: Activity, idLayout: Int) {

            // The flags are applied before the layout is inflated, so content is laid out behind
            // the hidden navigation bar from the first frame. Sticky immersive mode lets a swipe
            // reveal the bars only briefly.
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar


            // Whenever the system reports a visibility without the FULLSCREEN bit, the same four
            // flags are set again to hide the bars.
            activity.window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                    activity.window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                }
            }

            activity.setContentView(idLayout)

        }


        /**
         * With customBundle null, a bundle of title and an optional id is built and logged under
         * type. A title of "Install" is logged only while the cache has no "firstLaunch:<uid>"
         * entry; that first send also sets user properties and writes the entry, so later
         * "Install" calls are dropped while other titles still go through. A non-null customBundle
         * is logged as is, and title and id are ignored. context and type are unwrapped with !! on
         * every path.
         */
        fun analyticsEvents(context: Context?, type: String?, title: String?, id: String?, customBundle: Bundle?) {
            if (customBundle == null) {
                val bundle = Bundle()
                bundle.putString("title", title)

                if (id != null) bundle.putString("id", id)


                // The key includes the user id, so a different uid on the same device counts as a
                // first launch again.
                if (Cache.getInstance()["firstLaunch:" + UserManager.getInstance().uid] == null) {
                    if (bundle["title"] == "Install") {
                        UserManager.getInstance().setUserPropertiesForAnalytics(context)
                        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
                        mFirebaseAnalytics.logEvent(type!!, bundle)
                        Log.i(TAG, "analyticsEvents app_setup sent!")
                        Cache.getInstance().save("firstLaunch:" + UserManager.getInstance().uid, "no")
                    } else {
                        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
                        mFirebaseAnalytics.logEvent(type!!, bundle)
                    }
                } else {
                    if (bundle["title"] != "Install") {
                        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
                        mFirebaseAnalytics.logEvent(type!!, bundle)
                    }
                }
            } else {
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
                mFirebaseAnalytics.logEvent(type!!, customBundle)
            }
        }


        fun analyticsEventsPurchase(context: Context?, productId: String?, price_amount: Double, price_currency_code: String?) {

            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId)
            // price_amount is treated as micro-units: 4990000 divided by 1000000 gives 4.99.
            // Dividing by a power of ten always terminates, so BigDecimal.divide does not throw
            // here.
            bundle.putDouble(FirebaseAnalytics.Param.PRICE, BigDecimal.valueOf(price_amount).divide(BigDecimal.valueOf(1000000)).toDouble())
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, price_currency_code)

            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle)
        }

        fun shortMsg(msg: String?) {
            // Uses the application context from MyApplication, so a toast can be shown without
            // holding an Activity.
            Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show()
        }

        fun shortMsg(msg: Int) {
            Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show()
        }


        /**
         * The result is a pixel-based value: a base from the density bucket times dp, which is
         * then rescaled for some phone and tablet densities. For example, a phone at densityDpi
         * 480 with 10 dp gives 480 / 160 = 3, so 30, and no later check changes it.
         */
        fun convertPixelsToDp(mContext: Context, dp: Float): Int {
            val metrics = mContext.resources.displayMetrics
            val px = Math.round(metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT * dp)
            var result = px

            if (!isTablet(mContext)) {

                if (metrics.density == 1.5f) {
                    result = (px * 1.5).toInt()
                }
                if (metrics.density == 1.0f) {
                    result = px * 2
                }

                // This check runs after the 1.0 case above, so on a phone with density 1.0 at 160
                // dpi it overrides the doubling. For example, 10 dp gives px 10 and a result of 6,
                // not 20.
                if (metrics.density == 1.0f && metrics.densityDpi == 160) {
                    result = (px / 1.5).toInt()
                }

            } else {

                println("metrics.density" + metrics.density)
                println("metrics.densityDpi" + metrics.densityDpi)

                // In the 120 dpi tablet case, 120 / 120 = 1, so the result is dp rounded and then
                // scaled by 1.5: 10 dp gives 15.
                if (metrics.density == 0.75f && metrics.densityDpi == 120) {
                    result = (Math.round(dp * (metrics.densityDpi / 120)) * 1.5).toInt()
                }

                if (metrics.density == 1.0f && metrics.densityDpi == 160) {
                    result = (px / 1.5).toInt()
                }
            }
            return result
        }


        fun dpToPx(dp: Int): Int {
            // Uses the system display metrics rather than a Context, and toInt truncates. At
            // density 2.625, one dp gives 2 px and 10 dp gives 26.
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }

        fun pxToDp(px: Int): Int {
            // Truncates the same way: 100 px at density 3.0 gives 33 dp.
            return (px / Resources.getSystem().displayMetrics.density).toInt()
        }

        fun delay(timeout: Int, call: Runnable?) {
            // The no-argument Handler binds to the calling thread's Looper, so delay must be
            // called from a thread that has one, normally the main thread. The Runnable then runs
            // on that same thread after timeout milliseconds.
            val handler = Handler()
            handler.postDelayed(call!!, timeout.toLong())
        }

        fun getString(activity: Activity, pVariableName: String?): Int {
            var result = -1
            try {
                // getIdentifier returns 0 when no string of that name exists, so callers see 0 for
                // a missing name and -1 only if the lookup itself throws.
                result = activity.resources.getIdentifier(pVariableName, "string", activity.packageName)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }

            return result
        }


        fun getResId(activity: Activity, pVariableName: String?): Int {
            var result = -1
            try {
                // Follows the same convention as getString but for the "id" resource type: 0 for
                // an unknown name, and -1 only on an exception, which is also sent to Crashlytics.
                result = activity.resources.getIdentifier(pVariableName, "id", activity.packageName)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }

            return result
        }

        fun getScreenshot(v: View?, context: Context?): Bitmap? {
            // A view that has not been laid out yet reports zero width or height, and
            // Bitmap.createBitmap rejects zero sizes, so null is returned instead.
            if (v == null || v.height == 0 || v.width == 0) {
                Log.i(TAG, "getScreenshot v == null || v.getHeight() == 0 || v.getWidth() == 0")
                return null
            }

            // ARGB_8888 uses four bytes per pixel, so a 1080 by 1920 view needs about 8.3 MB.
            val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)

            val rectF = RectF(0f, 0f, b.width.toFloat(), b.height.toFloat())

            val path = Path()
            // With both corner radii at 0, the clip covers the full bitmap rectangle, so the
            // drawing is not visibly clipped.
            path.addRoundRect(rectF, 0f, 0f, Path.Direction.CW)

            val c = Canvas(b)
            c.clipPath(path)
            v.draw(c)

            return b
        }

        fun saveImageFromBitmap(inContext: Context, inImage: Bitmap?): Uri? {
            if (inImage == null) return null
            // pendingUri is the method's result: it keeps the inserted row's Uri when the write
            // succeeds, and either catch below resets it to null.
            var pendingUri: Uri? = null
            try {
                val path = Environment.DIRECTORY_PICTURES + File.separator + "Zen"

                val contentValues = ContentValues()
                // The display name is "Frases_" followed by the current time in the
                // dd_MM_yyyy_hh_mm_ss pattern, where hh is the 12-hour clock.
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, String.format("Frases_" + SimpleDateFormat("dd_MM_yyyy_hh_mm_ss").format(Calendar.getInstance().time)))
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")

                // RELATIVE_PATH exists only from Android 10 (Q). On those releases the image goes
                // into Pictures/Zen, while older releases leave placement to the MediaStore
                // default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, path)


                // EXTERNAL_CONTENT_URI targets the shared images collection, so the saved image is
                // visible to gallery apps rather than private to this app.
                val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

                var pendingFile: OutputStream? = null
                try {
                    val resolver = inContext.contentResolver
                    try {
                        // insert returns the content Uri of a new, still empty row; the PNG bytes
                        // are written into it through openOutputStream below.
                        pendingUri = resolver.insert(uri, contentValues)
                    } catch (e: Exception) {
                        Log.i(TAG, "resolver could not insert: " + e.message)
                        return null
                    }

                    if (pendingUri == null) {
                        Log.i(TAG, "uri == null")
                    } else {
                        pendingFile = resolver.openOutputStream(pendingUri)
                        inImage.compress(Bitmap.CompressFormat.PNG, 100, pendingFile)//PNG is a lossless format, the compression factor (100) is ignored
                    }
                } catch (e: IOException) {
                    Log.i(TAG, "IOException: " + e.message)
                    pendingUri = null
                } finally {
                    pendingFile!!.close()
                }
            } catch (e: Exception) {
                Log.i(TAG, "Exception: " + e.message)
                pendingUri = null
            }

            return pendingUri
        }

        fun getFileNameByUri(context: Context, uri: Uri): String {
            // "unknown" is the fallback for a content Uri whose query finds no row. For schemes
            // other than content or file it becomes a prefix, so an http Uri ending in photo.jpg
            // yields "unknown_photo.jpg".
            var fileName = "unknown"

            //check uri format to avoid null
            if (uri.scheme.toString().compareTo("content") == 0) {
                // For content Uris the name comes from the MediaStore DATA column, which holds a
                // file path, and its last segment is taken. A path ending in /Pictures/Zen/a.png
                // yields "a.png", and cursor.use closes the cursor even if reading the column
                // throws.
                val cursor = context.contentResolver.query(uri, null, null, null, null)!!
                cursor.use {
                    if (cursor.moveToFirst()) {
                        val uriString = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))

                        fileName = Uri.parse(uriString).lastPathSegment.toString()
                    }
                }
            } else if (uri.scheme!!.compareTo("file") == 0) {
                // For file Uris, the last segment of the path is already the file name.
                fileName = uri.lastPathSegment.toString()
            } else {
                fileName = fileName + "_" + uri.lastPathSegment
            }

            return fileName
        }


        /**
         * Method used to strip HTML. It uses
         * the Html class to use the fromHtml method based on the
         * Android version on the user's device.
         *
         * @param html
         * The HTML to strip
         * @return The text of the parsed HTML
         */
        fun stripHtml(html: String?): String {
            // Both branches drop the markup and keep the text, so "<b>Hi</b>" becomes "Hi".
            // FROM_HTML_MODE_LEGACY gives the same parsing as the older single-argument call.
            return if (Build.VERSION.SDK_INT >= 24) {
                Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                Html.fromHtml(html).toString()
            }

        }


        fun alert(activity: Activity, title: String?, msg: String?) {
            // No dialog is created for an activity that is already finishing. The builder adds no
            // buttons, so the user dismisses the dialog by tapping outside it or pressing back.
            if (!activity.isFinishing) AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(msg)
                    .show()
        }


        fun blur(activity: Activity, blurView: BlurView, radius: Float, shallHaveFixedTransformation: Boolean) {
            // Set up the window
            val windowBackground = activity.window.decorView

            // android.R.id.content is the parent of the activity's own layout, so the blur samples
            // everything the activity set as its content.
            val rootView = windowBackground.findViewById<View>(android.R.id.content) as ViewGroup

            // Optional:
            // Set drawable to draw in the beginning of each blurred frame.
            // Can be used in case your layout has a lot of transparent space and your content
            // gets kinda lost after blur is applied.
            val windowBackgroundDrawable = windowBackground.background

            // Auto update makes BlurView redraw whenever the content under it changes. Passing
            // true for the fixed transformation flag lets it skip recomputing the view's position
            // and scale on each frame, which suits a view that does not move or animate.
            blurView.setupWith(rootView)
                    .setFrameClearDrawable(windowBackgroundDrawable)
                    .setBlurAlgorithm(RenderScriptBlur(activity))
                    .setBlurRadius(radius)
                    .setBlurAutoUpdate(true)
                    .setHasFixedTransformationMatrix(shallHaveFixedTransformation)
        }

        fun getSystemLanguage(): String {
            // Reads the device's system configuration rather than the app's resources, so an
            // in-app locale override does not change the result. The first locale in the user's
            // list wins, and only its language code is returned, such as "pt" or "en".
            val locale = ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
            return locale!!.language
        }


        fun validateEmailFormat(email: String?): Boolean {
            return if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                true
            } else {
                false
            }
        }


        fun getMarkwonString(context: Context?, string: String?): Spanned {
            // The strikethrough plugin makes "~~text~~" render as struck-through text on top of
            // Markwon's core Markdown. toMarkdown parses and renders in one call and returns a
            // Spanned ready for a TextView. context and string must both be non-null because of
            // the !! unwraps.
            val markwon = Markwon.builder(context!!)
                    .usePlugin(StrikethroughPlugin.create())
                    .build()

            Markwon.create(context)

            return markwon.toMarkdown(string!!)
        }

        /**
         * Show a custom Alert in a RelativeLayout.
         */

        fun showInternetAlert(context: Context, layout: RelativeLayout) {
            Log.i(TAG, "RelativeLayout findViewWithTag activity: " + context.javaClass.canonicalName)

            try {
                // Removing the previously tagged child first keeps a single banner in this layout.
                // The catch logs any failure here instead of stopping the new banner from being
                // shown.
                layout.removeView(layout.findViewWithTag("internetAlert"))
            } catch (e: Exception) {
                Log.i(TAG, "Could not remove InternetAlert Layout")
            }


            viewAlert = createViewAlert(context)
            viewAlert!!.tag = "internetAlert"
            layout.addView(viewAlert)
            // Fades the banner to full opacity over 700 ms; animateViewAlertUp then waits 8000 ms
            // before sliding it up and removing it.
            viewAlert!!.animate().alpha(1f).duration = 700


            animateViewAlertUp(layout)
        }


        /**
         * Show a custom Alert in a ConstraintLayout.
         */

        fun showInternetAlert(activity: Activity, layout: ConstraintLayout) {
            Log.i(TAG, "findViewWithTag activity: " + activity.javaClass.canonicalName)

            // Unlike the RelativeLayout overload, this one removes no earlier banner first.
            // viewAlert is also replaced even when the activity is finishing and nothing gets
            // added.
            viewAlert = createViewAlert(activity)
            viewAlert!!.tag = "internetAlert"

            if (!activity.isFinishing) {
                layout.addView(viewAlert)
                viewAlert!!.animate().alpha(1f).duration = 700

                animateViewAlertUp(layout)
            }
        }

        /**
         * Create alert view if internet is not available
         */
        private fun createViewAlert(context: Context): View? {
            viewAlert = null

            viewAlert = View.inflate(context, R.layout.alert_internet, null)
            // These ConstraintLayout params, full width and wrapped height, are set for both
            // showInternetAlert overloads, since each one calls this method.
            viewAlert!!.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)

            return viewAlert
        }


        /**
         * After 8000 ms the banner slides 200 px up over 500 ms while fading to transparent over
         * 400 ms. A second 500 ms delay then removes it, so it leaves the layout about 8.5 s after
         * the call, on the caller's thread through delay.
         */
        fun animateViewAlertUp(layout: ConstraintLayout) {
            delay(8000, Runnable {
                val animation = TranslateAnimation(0f, 0f, 0f, -200f)
                animation.duration = 500

                // viewAlert is shared by every caller, so a newer alert replaces it. The view
                // removed is whichever child still carries the "internetAlert" tag when the slide
                // that follows the 8000 ms delay ends.
                if (viewAlert != null) {
                    viewAlert!!.startAnimation(animation)
                    viewAlert!!.animate().alpha(0f).duration = 400
                    delay(animation.duration.toInt(), Runnable {
                        try {
                            layout.removeView(layout.findViewWithTag("internetAlert"))
                        } catch (e: Exception) {
                            Log.i(TAG, "Could not remove InternetAlert Layout")
                        }
                    })
                }
                // The field is cleared as soon as the slide starts, not when the removal runs, so
                // a later check of viewAlert sees no banner even while the old one is still
                // leaving.
                viewAlert = null
            })
        }

        /**
         * Runs the same sequence as the ConstraintLayout overload, with the removal done on this
         * RelativeLayout. Both overloads share viewAlert and the "internetAlert" tag.
         */
        fun animateViewAlertUp(layout: RelativeLayout) {
            delay(8000, Runnable {
                val animation = TranslateAnimation(0f, 0f, 0f, -200f)
                animation.duration = 500

                if (viewAlert != null) {
                    viewAlert!!.startAnimation(animation)
                    viewAlert!!.animate().alpha(0f).duration = 400
                    delay(animation.duration.toInt(), Runnable {
                        try {
                            layout.removeView(layout.findViewWithTag("internetAlert"))
                        } catch (e: Exception) {
                            Log.i(TAG, "Could not remove InternetAlert Layout")
                        }
                    })
                }
                viewAlert = null
            })
        }


        /**
         * Returns hue, saturation and lightness, each in 0..1, with hue as a fraction of a full
         * turn. Pure red gives max 1, min 0, lightness 0.5, saturation 1 and hue 0. Pure green
         * takes the green branch, where 0 + 2 = 2 and 2 / 6 gives hue 0.333.
         */
        private fun colorToHSL(color: Int): FloatArray {
            val red = Color.red(color) / 255.0f
            val green = Color.green(color) / 255.0f
            val blue = Color.blue(color) / 255.0f
            val c_max = Math.max(red, Math.max(green, blue))
            val c_min = Math.min(red, Math.min(green, blue))

            var hue = 0f
            var saturation: Float

            val lightness = (c_max + c_min) / 2.0f

            // Grays have equal channels, so hue and saturation are 0 and only lightness carries
            // the value.
            if (c_max == c_min) {
                hue = 0f
                saturation = 0f

            } else {
                val delta = c_max - c_min
                // Above mid lightness the divisor is 2 - max - min instead of max + min, which
                // keeps saturation at most 1 for light colors.
                saturation = if (lightness > 0.5f) delta / (2.0f - c_max - c_min) else delta / (c_max + c_min)

                if (c_max == red) {
                    // The +6 wraps a negative result when red is largest and blue exceeds green.
                    // For example, red 1, green 0 and blue 0.5 give -0.5 + 6 = 5.5, which becomes
                    // hue 0.917 after the division by 6.
                    hue = (green - blue) / delta + if (green < blue) 6 else 0
                } else if (c_max == green) {
                    hue = (blue - red) / delta + 2.0f
                } else if (c_max == blue) {
                    hue = (red - green) / delta + 4.0f
                }
                hue /= 6.0f
            }

            return floatArrayOf(hue, saturation, lightness)
        }

        fun darkenColor(color: Int, value: Float): Int {
            // Convert the color to Hue-Saturation-Lightness
            val hsl = colorToHSL(color)

            // Subtract value from the lightness and clamp the result after that
            hsl[2] -= value
            // value is in lightness units from 0 to 1, so 0.2 turns pure red (lightness 0.5) into
            // lightness 0.3, which hslToColor rebuilds as rgb(153, 0, 0). The clamp pins any
            // larger value at black instead of a negative lightness.
            hsl[2] = Math.max(0.0f, Math.min(hsl[2], 1.0f))

            return hslToColor(hsl)
        }

        fun lightenColor(color: Int, value: Float): Int {
            // Convert the color to Hue-Saturation-Lightness
            val hsl = colorToHSL(color)

            // Add value to the lightness and clamp the result after that
            hsl[2] += value
            // The clamp stops at 1.0, so a large enough value turns any color white.
            hsl[2] = Math.max(0.0f, Math.min(hsl[2], 1.0f))

            return hslToColor(hsl)
        }

        private fun hslToColor(hsl: FloatArray): Int {
            val hue = hsl[0]
            val saturation = hsl[1]
            val lightness = hsl[2]

            var r: Float
            var g: Float
            var b: Float

            if (saturation == 0f) {
                // Achromatic: every channel equals the lightness
                r = lightness
                g = lightness
                b = lightness
            } else {
                // q and p are the upper and lower channel bounds for this lightness. With
                // lightness 0.3 and saturation 1, q is 0.6 and p is 0.
                var q = if (lightness < 0.5) lightness * (1 + saturation) else lightness + saturation - lightness * saturation
                val p = 2 * lightness - q
                // The three channels sample the same hue curve a third of a turn apart, with red
                // ahead and blue behind.
                r = hue2rgb(p, q, hue + 1f / 3f)
                g = hue2rgb(p, q, hue)
                b = hue2rgb(p, q, hue - 1f / 3f)
            }

            // toInt truncates each channel, so 0.5 maps to 127 rather than 128.
            return Color.rgb((r * 255).toInt(), (g * 255).toInt(), (b * 255).toInt())
        }

        private fun hue2rgb(p: Float, q: Float, t: Float): Float {
            var p = p
            var t = t

            // One wrap is enough, because hue stays in 0..1 and the offsets of one third never
            // push t more than a third outside that range.
            if (t < 0) t += 1f
            if (t > 1) t += -1f

            // The curve rises from p to q up to 1/6, stays flat at q until 1/2, falls back to p by
            // 2/3 and stays at p for the rest. At hue 0 with p 0 and q 0.6, red samples t = 1/3
            // and gets 0.6, while green and blue get 0.
            if (t < 1f / 6f)
                p += (q - p) * 6f * t
            else if (t < 1f / 2f)
                p = q
            else if (t < 2f / 3f) p += (q - p) * (2f / 3f - t) * 6f

            return p
        }
    }
}
