/*
 * Shows a full-screen WebView for a URL from the launching intent: a banner target, or a playhub
 * target with a blue theme when no banner target is given. onCreate does all the setup. It hides
 * the system bars and configures the WebView. It installs a client that reveals the page only
 * after it finishes with no main-frame HTTP error and no timeout. In playhub mode the client also
 * watches navigation for a URL carrying code and state query parameters and passes them to
 * PartnerLoginManager. A 15-second handler runnable hides the page if loading never finishes, and
 * onDestroy cancels it.
 */
package br.com.lorderen.zen.ui.profile

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import br.com.lorderen.zen.R
import br.com.lorderen.zen.databinding.ActivityZenWebviewBinding
import br.com.lorderen.zen.manager.PartnerLoginManager
import br.com.lorderen.zen.ui.BaseActivity

class ZenWebViewActivity : BaseActivity() {
    lateinit var binding: ActivityZenWebviewBinding
    /**
     * Set to this in onCreate; the window and fullscreen code dereference it with !!, so they rely
     * on onCreate having run first.
     */
    var activity: Activity? = null

    private val handler = Handler(Looper.getMainLooper())
    private var url: String? = null
    /**
     * Set by onPageFinished and read by the timeout runnable; once hasTimeout or hasError is true,
     * a later onPageFinished still leaves the WebView hidden.
     */
    private var isPageLoaded = false
    private var hasTimeout = false
    private var hasError = false
    /**
     * True only when the intent has no banner_target; it selects the playhub colors, turns off the
     * HTTP error dialog and turns on code/state interception.
     */
    private var isURLPlayhub = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // displayCutout exists only from API 28, hence the version check; the value is only
            // logged.
            val cutout = window.decorView.rootWindowInsets.displayCutout
            Log.i("Chicken", "cutout: $cutout")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityZenWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        activity = this

        // banner_target wins. If both extras are missing, url stays null and nothing loads, yet
        // playhub mode is still switched on.
        url = intent.getStringExtra("banner_target")
        if (url == null) {
            isURLPlayhub = true
            url = intent.getStringExtra("playhub_target")
        }

        if (isURLPlayhub) {
            val parseColor = Color.parseColor("#214694")
            binding.container.setBackgroundColor(parseColor)
            binding.toolbar.setBackgroundColor(parseColor)
            binding.spinner.indeterminateDrawable =
                ContextCompat.getDrawable(this, R.drawable.progress_bar_playhub)
        }

        with(activity!!) {
            // Drawing behind the system bars and then hiding them makes the layout edge-to-edge; a
            // swipe brings the bars back only for a moment.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            WindowInsetsControllerCompat(window, binding.container).let { controller ->
                controller.hide(WindowInsetsCompat.Type.systemBars())
                controller.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }

        binding.webview.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            // The page starts hidden behind the loading spinner and is shown only from
            // onPageFinished.
            visibility = View.GONE
        }

        // Built once and captured by the client, which uses it to get PartnerLoginManager each
        // time a matching redirect arrives.
        val factory = ViewModelProvider.AndroidViewModelFactory(application)

        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Marking the page loaded turns the pending timeout runnable into a no-op.
                isPageLoaded = true
                binding.loading.visibility = View.GONE
                if (!hasError && !hasTimeout) {
                    binding.webview.visibility = View.VISIBLE
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)

                // In playhub mode HTTP errors are ignored. Otherwise this fires for any resource
                // the page requests, so only a failed main-frame request sets hasError and keeps
                // the page hidden.
                if (!isURLPlayhub && request?.isForMainFrame == true) {
                    val msg = resources.getString(R.string.webview_error)
                    alert(this@ZenWebViewActivity, "Oops", msg)
                    binding.loading.visibility = View.GONE
                    hasError = true
                }
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)

                if (isURLPlayhub) {
                    if (url != null) {
                        with(this@ZenWebViewActivity) {
                            if (url.contains("code=") && url.contains("state=")) {
                                extractCodeAndStateFromUrl(url).let { (code, state) ->
                                    if (code != null && state != null) {
                                        binding.loadingPlayhub.visibility = View.VISIBLE

                                        // For the same owner, ViewModelProvider returns one cached
                                        // PartnerLoginManager, so repeated redirects reuse it;
                                        // only error() is handled here, and it hides the overlay.
                                        ViewModelProvider(
                                            this as ViewModelStoreOwner,
                                            factory
                                        ).get(PartnerLoginManager::class.java)
                                            .callPlayhubLoginFunction(code, state, this,
                                                object :

                                                    PartnerLoginManager.CallbackPlayhub {
                                                    override fun error() {
                                                        binding.loadingPlayhub.visibility =
                                                            View.GONE
                                                    }
                                                })
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // getQueryParameter returns the decoded first value, or null when the parameter is
            // absent.
            fun extractCodeAndStateFromUrl(url: String): Pair<String?, String?> {
                val uri = Uri.parse(url)
                val code = uri.getQueryParameter("code")
                val state = uri.getQueryParameter("state")
                return Pair(code, state)
            }

        }

        binding.webview.webChromeClient = object : WebChromeClient() {
            // Holds the view the page asked to show full-screen; it is added to the decor view, on
            // top of the whole layout.
            var fullscreen: View? = null

            override fun onShowCustomView(view: View, callback: CustomViewCallback?) {
                // Removing the previous view first keeps two custom views from stacking on the
                // decor.
                if (fullscreen != null) {
                    (activity!!.window.decorView as FrameLayout).removeView(fullscreen)
                }

                fullscreen = view
                (activity!!.window.decorView as FrameLayout).addView(fullscreen)
                binding.webview.visibility = View.GONE
                fullscreen!!.visibility = View.VISIBLE
            }

            // Only hides the custom view; it stays attached until the next onShowCustomView
            // removes it.
            override fun onHideCustomView() {
                fullscreen!!.visibility = View.GONE
                binding.webview.visibility = View.VISIBLE
            }
        }

        // Runs 15 s after the load starts; if the page still hasn't finished, it hides both the
        // spinner and the WebView, and hasTimeout keeps them hidden.
        val loadingRunnable = Runnable {
            if (!isPageLoaded) {
                binding.loading.visibility = View.GONE
                binding.webview.visibility = View.GONE
                hasTimeout = true
            }
        }

        url?.let {
            binding.webview.loadUrl(it)
            isPageLoaded = false
            // 15000 ms is the timeout; the runnable stays queued until it runs or onDestroy clears
            // the handler.
            handler.postDelayed(loadingRunnable, 15000)
        }

        binding.btnClose.setOnClickListener {
            finish()
        }

        // Runs on every global layout, including the one its own requestLayout triggers. Example:
        // container height 2000 and visible bottom 1200 give keypadHeight 800, which is above 300
        // (15%), so the container shrinks to 1200 and the scroll view moves 300 px. Otherwise the
        // height goes back to MATCH_PARENT.
        binding.container.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            binding.container.getWindowVisibleDisplayFrame(r)
            val screenHeight = binding.container.height
            val keypadHeight = screenHeight - r.bottom
            if (keypadHeight > screenHeight * 0.15) { // Teclado está visível
                binding.container.layoutParams.height = screenHeight - keypadHeight
                binding.container.requestLayout()
                binding.scrollView.post {
                    binding.scrollView.smoothScrollBy(0, 300) // Ajuste o valor conforme necessário
                }
            } else {
                binding.container.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    override fun onDestroy() {
        // Drops the pending timeout so it can't touch views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun alert(activity: Activity, title: String, msg: String) {
        // Skipped while the activity is finishing, because its window is going away.
        if (!activity.isFinishing) {
            AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .show()
        }
    }
}
