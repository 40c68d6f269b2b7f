/*
 * Shows a one-time subscription offer whose data comes from a cache entry keyed by language and
 * user, and closes at once when that entry is missing. populatePaywall runs from onCreate, and
 * again from onResume after the activity was stopped. Each run picks a language, reads the offer,
 * logs an analytics event, wires the close and legal links, and looks up the offer's store price
 * and then the yearly plan price to build the pricing text. It also starts a countdown that closes
 * the screen when it ends. onStop resets TabToday's offer state so that tab rebuilds the offer
 * afterwards.
 */
package br.com.lorderen.zen.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import br.com.lorderen.zen.R
import br.com.lorderen.zen.databinding.ActivityDayZeroOfferBinding
import br.com.lorderen.zen.fragments.TabToday
import br.com.lorderen.zen.models.My
import br.com.lorderen.zen.services.PurchaseService
import br.com.lorderen.zen.services.UserManager
import br.com.lorderen.zen.Cache
import br.com.lorderen.zen.utils.LocaleManager
import br.com.lorderen.zen.utils.Utils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.TimerTask
import kotlin.math.min

class DayZeroPaywallActivity : AppCompatActivity() {

    lateinit var binding: ActivityDayZeroOfferBinding
    var TAG: String = "DayZeroPaywallActivity"

    /**
     * Kept so a later populatePaywall run can cancel the running countdown before it starts a new
     * one.
     */
    private var timer: CountDownTimer? = null
    var task: TimerTask? = null

    private var mContext: Context? = null
    private var mActivity: Activity? = null

    private var todayOfferInfo: HashMap<String, Any>? = null
    /**
     * Set in onStop and cleared in onResume, so the paywall is rebuilt only after a stop, not on
     * the first resume that follows onCreate.
     */
    private var shouldRestart = false
    /**
     * Holds the offer's "inapp_android" value as text; a missing offer or key gives the string
     * "null".
     */
    private var purchaseId = ""

    /**
     * Every exit path, including the close buttons and timer expiry, goes through here and gets
     * the slide animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out)
    }

    override fun onResume() {
        super.onResume()
        if (shouldRestart) {
            shouldRestart = false
            populatePaywall()
        }
    }

    /**
     * Clears TabToday's cached offer and raises its flags so that tab reloads and shows the offer
     * again once this screen is stopped.
     */
    private fun resetControllerVariablesAndTodayOffer() {
        TabToday.nullifyTodayOfferInfo()
        TabToday.shouldShowOffer = true
        TabToday.shouldFirstPopulateTodayOffer = true
    }

    override fun onStop() {
        super.onStop()
        shouldRestart = true
        resetControllerVariablesAndTodayOffer()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        mActivity = this

        // A missing setup map is only reported to Crashlytics as a non-fatal error; the screen
        // carries on, and retrieveYearlySubscriptionPrice then uses a fixed product id.
        if (My.setupInfo == null) {
            try {
                throw RuntimeException("Setup null")
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        binding = ActivityDayZeroOfferBinding.inflate(layoutInflater)
        Utils.setContentView(this, binding.root)

        populatePaywall()
    }

    private fun populatePaywall() {

        // For pt, en or es system languages, the system language is used only when TabToday has a
        // context and the user never chose a language; otherwise the stored app language is kept.
        // Example: system "es", TabToday loaded, no user choice gives "es".
        var language = LocaleManager().getLanguage(mContext)
        val systemLanguage = Utils.getSystemLanguage()

        if (systemLanguage == "pt" || systemLanguage == "en" || systemLanguage == "es") {
            language = if (TabToday.mContext == null) {
                LocaleManager().getLanguage(mContext)
            } else {
                if (LocaleManager().isUserSet(mContext!!)) {
                    LocaleManager().getLanguage(mContext)
                } else {
                    systemLanguage
                }
            }
        }

        todayOfferInfo = Cache.getInstance().getMap("$language-offline_today_uid_${UserManager.getInstance().uid}") as HashMap<String, Any>?
        // Without a cached offer there is nothing to show
        if (todayOfferInfo == null) {
            finish()
            return
        }

        //region Show Button Close/No Thanks
        val offer = if (todayOfferInfo?.get("offer") != null) todayOfferInfo!!["offer"] as HashMap<String, Any> else null

        offer?.let {
            val bundleParams= Bundle()
            bundleParams.putString("title", "Show Day Zero Offer")
            bundleParams.putString("id", it["id"].toString())
            bundleParams.putString("inapp", it["inapp_android"].toString())

            Utils.analyticsEvents(this, "app_screen",null, null, bundleParams)
        }

        // Only "top" shows the top close button; any other value, including a missing offer (which
        // reads as "null"), shows the no-thanks button instead.
        if (offer?.get("close_method").toString() == "top") {
            binding.btnClose.visibility = View.VISIBLE
            binding.btnClose.setOnClickListener {
                finish()
            }
        } else {
            binding.btnOfferD0NoThanks.visibility = View.VISIBLE
            binding.btnOfferD0NoThanks.setOnClickListener {
                finish()
            }
        }
        //endregion

        //region Show Privacy and Terms of Use
        binding.tvPrivacyPolicy.text = Utils.getMarkwonString(this, getString(R.string.paywall_privacy_policy))
        val defaultLanguage = UserManager.getInstance().getDefaultLanguage(this)
        // The word joining the two legal links follows the default language, with English for
        // anything other than pt or es.
        binding.tvTermsAnd.text = if (defaultLanguage == "pt") "e" else if (defaultLanguage == "es") "y" else "and"
        binding.tvTermsOf.text = Utils.getMarkwonString(this, getString(R.string.paywall_terms_of_use))

        binding.tvPrivacyPolicy.setOnClickListener {
            this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_question_6))))
        }

        binding.tvTermsOf.setOnClickListener {
            this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_question_7))))
        }
        //endregion

        //region Show Offer D0 order and Show Pricing
        purchaseId = (offer?.get("inapp_android")).toString()
        Log.i(TAG, "purchaseId: $purchaseId")
        Log.i(TAG, "in_app_android: $purchaseId")

        val purchaseService = PurchaseService(this, purchaseId, "")
        purchaseService.skuDetails(object : PurchaseService.Callback {
            // price_amount is in micro-units of the currency, which is why it is divided by
            // 1,000,000 below.
            override fun done(price: String, price_currency_code: String, price_amount: Long) {
                val termsString = getString(R.string.payment_button_terms)
                        .replace("{period}", getString(R.string.paywall_year_plan).lowercase())
                        .replace("{price}", price)
                        .replace("{account}", "Google")
                binding.tvTerms.text = termsString

                val formatter: NumberFormat = NumberFormat.getCurrencyInstance()
                formatter.maximumFractionDigits = 2
                formatter.currency = Currency.getInstance(price_currency_code)

                // The monthly figure is the yearly micro-amount divided by 12 and then by
                // 1,000,000, rounding down to 2 decimals at each step. Example: 59,990,000 / 12 =
                // 4,999,166.66, then / 1,000,000 = 4.99.
                val price_microamount = BigDecimal(price_amount)
                        .divide(BigDecimal(12), 2, RoundingMode.DOWN)
                        .divide(BigDecimal(1000000), 2, RoundingMode.DOWN)

                var strD0Pricing = getString(R.string.offer_d0_pricing)
                        .replace("{price}", price)
                        .replace("{monthly_price}", formatter.format(price_microamount))

                // The old price comes from a second store lookup for the yearly plan, so the
                // pricing text stays hidden until both lookups have called back.
                retrieveYearlySubscriptionPrice(object : RetrieveYearlySubscriptionCallback {
                    override fun done(inAppDetails: HashMap<String, Any>) {
                        // Spaces are removed from the yearly price before it is put into the text.
                        strD0Pricing = strD0Pricing.replace("{old_price}", inAppDetails["price"].toString().replace(" ", ""))
                        Utils.getMarkwonTextPaintedString(this@DayZeroPaywallActivity, strD0Pricing, binding.tvOfferD0Pricing, "#00FFFFFF")
                        binding.tvOfferD0Pricing.visibility = View.VISIBLE
                    }
                })

            }
        })

        // The purchase uses the offer's "id", not purchaseId; with no offer or no id the button
        // does nothing.
        binding.btnOfferD0Buy.setOnClickListener {
            if (offer != null && offer["id"] != null) {
                purchaseService.buyItem(offer["id"].toString(), null)
            }
        }
        //endregion

        //region Show the Timer
        val todayTimeHoursInMillis: Long = 21600000
        val todayTimeMilliseconds = todayOfferInfo?.get("todayTimeMilliseconds")
        val todayTimeMillisecondsLong: Long? = todayTimeMilliseconds as? Long
        val calendar1 = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val todayMilliseconds: Long? = simpleDateFormat.parse(simpleDateFormat.format(calendar1.time))?.time
        // Now, truncated to whole seconds by the format and parse round trip, minus the offer
        // start. The start must be stored as a Long, or the !! throws.
        var elapsedTimeMilliS: Long? = todayMilliseconds?.minus(todayTimeMillisecondsLong!!)

        // A start time in the future is treated as just past the window (21,601,000 > 21,600,000),
        // which leaves zero time remaining.
        if (elapsedTimeMilliS!! < 0) {
            elapsedTimeMilliS = 21601000
        }

        // Example: an offer that started 2 hours ago leaves 21,600,000 − 7,200,000 = 14,400,000
        // ms. Negative results are clamped to 0.
        var todayTimeToShowMilliseconds: Long = todayTimeHoursInMillis - elapsedTimeMilliS
        todayTimeToShowMilliseconds = if (todayTimeToShowMilliseconds > 0) todayTimeToShowMilliseconds else 0

        val timeLimitToShowTodayTime = TabToday.calculateTodayTimeLimit(todayMilliseconds!!)
        val todayFinalShowTime = min(todayTimeToShowMilliseconds, timeLimitToShowTodayTime)

        val timeLimitToShowMidNight = TabToday.calculateMidNightTimeLimit(todayTimeMillisecondsLong!!)
        // The countdown length is the time from now until the midnight limit that TabToday derives
        // from the offer's start.
        val midNightTimeToShowMilliseconds = timeLimitToShowMidNight - todayMilliseconds

        try {
            // Cancels the earlier countdown so a rebuilt paywall does not run two timers writing
            // to the same label.
            timer?.cancel()
        } catch (e: Exception) {
            Log.i("OfferPaywalAct ERROR", "timer.cancel: $e")
        }

        // Ticks once a second. The remaining time is formatted as HH:mm:ss in GMT so it reads as a
        // duration, not a local clock time; for example 3,723,000 ms shows 01:02:03. Values of 24
        // hours or more wrap around.
        timer = object : CountDownTimer(midNightTimeToShowMilliseconds, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                @SuppressLint("SimpleDateFormat")
                val df = SimpleDateFormat("HH:mm:ss")
                df.timeZone = TimeZone.getTimeZone("gmt")
                val time = df.format(Date(millisUntilFinished))
                binding.tvCallActionTimer?.text = time
            }

            // On expiry the buy button is rewired to show an expiry message, and the screen then
            // closes.
            override fun onFinish() {
                binding.btnOfferD0Buy.setOnClickListener { Utils.shortMsg("Oferta expirada!") }
                finish()
            }
        }.start()
        //endregion
    }

    interface RetrieveYearlySubscriptionCallback {
        fun done(inAppDetails: HashMap<String, Any>)
    }

    /**
     * Reads the yearly product id from setupInfo, or uses "free_trial_yearly" when setupInfo is
     * null. The cast throws if the key is missing or not a String. It relies on mActivity, which
     * is set in onCreate.
     */
    private fun retrieveYearlySubscriptionPrice(rysCallback: RetrieveYearlySubscriptionCallback) {
        val purchaseId = if (My.setupInfo == null) {
            "free_trial_yearly"
        } else {
            My.setupInfo!!["paywall_product_yearly_android"] as String
        }
        val purchaseService = PurchaseService(mActivity!!, purchaseId, "")

        purchaseService.skuDetails(object : PurchaseService.Callback {
            override fun done(price: String, price_currency_code: String, price_amount: Long) {
                // Packs the three price fields into a map for the callback; populatePaywall reads
                // only "price".
                val inAppDetails = HashMap<String, Any>()
                inAppDetails["price"] = price
                inAppDetails["price_currency_code"] = price_currency_code
                inAppDetails["price_amount"] = price_amount

                rysCallback.done(inAppDetails)
            }
        })
    }

}
