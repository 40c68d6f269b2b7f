/*
 * Shows an ad's target page full-screen in a WebView, taking the URL from Nav.getArg with the key
 * "banner_target" and loading nothing when it is null. The WebView starts hidden behind a loading
 * view. The WebViewClient reveals it when the page finishes, unless a main-frame HTTP error has
 * already raised an alert and set hasError. The WebChromeClient places a custom view, such as
 * full-screen video, on the window's decor view and hides the WebView until onHideCustomView. The
 * close button finishes the activity.
 */
package br.com.lorderen.zen.zenads

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import br.com.lorderen.zen.R
import br.com.lorderen.zen.utils.Nav
import br.com.lorderen.zen.utils.Utils

class ZenAdsWebViewActivity : AppCompatActivity() {
    var activity: Activity? = null
    private var url: String? = null
    private var hasError = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // displayCutout exists only from API 28, hence the version check; the value is only
        // logged.
        if (Build.VERSION.SDK_INT >= 28) {
            Log.i("Chicken",  "cutout: " + window.decorView.rootWindowInsets.displayCutout)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setContentView(this,R.layout.activity_zen_ads_webview)

        activity = this

        url = Nav.getArg(activity, "banner_target")

        // Letting the window draw under the system bars and then hiding them makes the page fill
        // the whole screen; the bars come back briefly when the user swipes.
        WindowCompat.setDecorFitsSystemWindows(activity!!.window, false)// Force Full-Screen
        val w = activity!!.window
        val c = WindowInsetsControllerCompat(w, findViewById<ConstraintLayout?>(R.id.container)!!)
        c.hide(WindowInsetsCompat.Type.systemBars()) // hide statusbar and navigation bar
        c.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // Ad pages get JavaScript and DOM storage and may autoplay media, while overview mode with
        // a wide viewport fits wide pages to the screen width.
        findViewById<WebView?>(R.id.webview)!!.getSettings().setJavaScriptEnabled(true)
        findViewById<WebView?>(R.id.webview)!!.getSettings().setDomStorageEnabled(true)
        findViewById<WebView?>(R.id.webview)!!.getSettings().setMediaPlaybackRequiresUserGesture(false)
        findViewById<WebView?>(R.id.webview)!!.getSettings().setLoadWithOverviewMode(true)
        findViewById<WebView?>(R.id.webview)!!.getSettings().setUseWideViewPort(true)
        // Kept hidden until onPageFinished, so the loading view is what shows in the meantime.
        findViewById<WebView?>(R.id.webview)!!.setVisibility(View.GONE)
        findViewById<WebView?>(R.id.webview)!!.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                findViewById<RelativeLayout>(R.id.loading)!!.visibility = View.GONE
                // hasError is never cleared, so after an HTTP error on the main page it stays
                // hidden for this activity.
                if (!hasError) findViewById<WebView?>(R.id.webview)!!.setVisibility(View.VISIBLE)
            }

            // This fires for any resource with an error status, including subresources; only the
            // main page's error is reported.
            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                if (request?.isForMainFrame != true) return

                Utils.alert(
                    this@ZenAdsWebViewActivity,
                    "Oops",
                    this@ZenAdsWebViewActivity.resources.getString(R.string.webview_error)
                )
                findViewById<RelativeLayout>(R.id.loading)!!.visibility = View.GONE
                // onPageFinished reads this flag and keeps the WebView hidden once it is set.
                hasError = true
            }
        })

        findViewById<WebView?>(R.id.webview)!!.setWebChromeClient(object : WebChromeClient() {
            // Holds the custom view attached to the decor view, so that a second onShowCustomView
            // removes the previous view before adding the new one.
            var fullscreen: View? = null

            override fun onShowCustomView(view: View, callback: CustomViewCallback?) {
                if (fullscreen != null) {
                    // The cast assumes the decor view is a FrameLayout and throws
                    // ClassCastException otherwise.
                    val decorView = activity!!.window.decorView
                    (decorView as FrameLayout).removeView(fullscreen)
                }
                fullscreen = view
                val decorView2 = activity!!.window.decorView
                (decorView2 as FrameLayout).addView(fullscreen)
                findViewById<WebView?>(R.id.webview)!!.setVisibility(View.GONE)
                fullscreen!!.setVisibility(View.VISIBLE)
            }

            override fun onHideCustomView() {
                // The custom view is only hidden here, not removed; it stays attached to the decor
                // view until the next onShowCustomView replaces it.
                fullscreen!!.setVisibility(View.GONE)
                findViewById<WebView?>(R.id.webview)!!.setVisibility(View.VISIBLE)
            }
        })

        // With no URL the WebView never loads, so it stays hidden and the loading view stays on
        // screen.
        if (url != null) findViewById<WebView?>(R.id.webview)!!.loadUrl(url!!)

        findViewById<View>(R.id.close_button).setOnClickListener(View.OnClickListener { v: View? ->
            finish()
        })
    }
}
