/*
 * Shows a subscription paywall in one of two layouts, chosen by the "type" launch argument: a
 * 30-day trial screen with a countdown clock, or a main screen offering a yearly and a monthly
 * plan beside an auto-scrolling, looping feature carousel. On the main screen, store prices are
 * fetched through PurchaseService.skuDetails, yearly first and monthly inside its callback, and
 * the results are posted to the main looper to fill the price labels, the terms text and a
 * discount balloon. Tapping a plan card calls changeMainLayout and sets purchaseId, which the
 * subscribe button later passes to PurchaseService.buyItem. Each purchase path shows a blur
 * overlay first and reports to listenToBuyReturn, which clears the overlay on cancellation and
 * otherwise restarts MainActivity.
 */
package br.com.lorderen.zen.activities

import br.com.lorderen.zen.MainActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import br.com.lorderen.zen.R
import br.com.lorderen.zen.fragments.BlurFragment
import br.com.lorderen.zen.models.My
import br.com.lorderen.zen.services.PurchaseService
import br.com.lorderen.zen.services.UserManager
import br.com.lorderen.zen.AppManager
import br.com.lorderen.zen.utils.LocaleManager
import br.com.lorderen.zen.utils.Nav
import br.com.lorderen.zen.utils.Utils

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt

class SubscribeActivity : AppCompatActivity() {

    /**
     * Builds a new Handler on the main looper on every call, so price callbacks can post their
     * view updates to the UI thread whatever thread delivers them.
     */
    internal fun findUiHandler() = Handler(Looper.getMainLooper())

    /**
     * Created once on first purchase attempt and reused on later attempts; it is added under the
     * tag "Blur", which listenToBuyReturn uses to find and remove it.
     */
    var mBlurFrag: Fragment? = null

    /**
     * Auto-advance step for the carousel and the handler that runs it; both are replaced on every
     * idle scroll state in PageAdapter and cancelled in onDestroy.
     */
    internal var runnable: Runnable? = null
    internal var han: Handler? = null
    private var purchaseName = "Assinatura - Free Trial Anual"
    /**
     * Three page indicator dots, one for each real carousel page; index i marks the page at pager
     * position i + 1.
     */
    internal var dots: ArrayList<ImageView>? = null
    /**
     * Product id handed to PurchaseService when the user buys; on the main screen it is changed by
     * tapping the yearly or monthly card.
     */
    internal var purchaseId = ""
    /**
     * Filled by the yearly skuDetails callback and read by the nested monthly callback, which
     * relies on the yearly one having run first.
     */
    internal var priceYearlyCurrency: String? = null
    internal var priceAmountYearly: String? = null
    var TAG = "SubscribeActivity"
    /**
     * Seconds left on the 30-day screen's countdown; starts at 180, so the first tick shows 02:59.
     */
    var clockTime = 180
    private var timer = Timer()
    var task: TimerTask? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throwing and catching at once gives Crashlytics a non-fatal report with a stack trace,
        // while the screen goes on using the hard-coded fallback product ids below.
        if (My.setupInfo == null) {
            try {
                throw RuntimeException("Setup null")
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

        }
        val type = Nav.getArg(this, "type")
        // The 30-day path uses a fixed product id and its own layout, and skips all of the plan
        // selection and carousel setup done in the else branch.
        if (type != null && type == "30days") {
            purchaseId = "free_trial_yearly_30days"
            Utils.setContentView(this, R.layout.paywall_30days)

            PurchaseService(this, purchaseId, "").skuDetails(object : PurchaseService.Callback {
                override fun done(price: String, price_currency_code: String, price_amount: Long) {
                    Log.i(TAG, "skuDetails done 30days, priceskuDetails done, price: $price \npurchaseId: $purchaseId\ncurrency_code: $price_currency_code\nprice_amount: $price_amount")
                    // An empty store price falls back to the fixed resource text, otherwise the
                    // store's formatted price is put into the template.
                    val textCustom = if (price.isEmpty()) resources.getString(R.string.r_119_90_por_ano_ap_s_30_dias_totalmente_gr_tis) else resources.getString(R.string.custom_r_119_90_por_ano_ap_s_30_dias_totalmente_gr_tis, price)
                    findViewById<TextView>(R.id.tv_30daysprice).text = textCustom

                }
            })

            populate30days()
            setEvents30days()
        }
        else {
            Utils.setContentView(this, R.layout.paywall_main2)
            // Default product is the yearly one, to match btn_yearly being preselected further
            // down.
            purchaseId = if (My.setupInfo == null) "free_trial_yearly" else My.setupInfo!!["paywall_product_yearly_android"] as String

            findViewById<TextView>(R.id.tv_label_featured).text = Utils.getMarkwonString(this, getString(R.string.paywall_label_featured))

            PurchaseService(this, purchaseId, "").skuDetails(object : PurchaseService.Callback {
                override fun done(price: String, price_currency_code: String, price_amount: Long) {
                    Log.i(TAG, "skuDetails done free_trial_yearly, priceskuDetails done, \nprice: $price \npurchaseId: $purchaseId\ncurrency_code: $price_currency_code\nprice_amount: $price_amount")
                    // price_amount is in micros, so 119900000 becomes "119.9"; division by a power
                    // of ten always ends, so the exact BigDecimal divide does not throw.
                    priceAmountYearly = BigDecimal(price_amount).divide(BigDecimal(1000000)).toString()
                    priceYearlyCurrency = if (price.isEmpty()) resources.getString(R.string.plano_anual_preco) else price
                    var priceFormatted = ""
                    // Users already marked as having had a trial get the alternative terms text;
                    // both templates have their {period}, {price} and {account} placeholders
                    // filled below.
                    var strTerms = if (UserManager.getInstance().isAlreadyTrialStatus()) this@SubscribeActivity.getString(R.string.paywall_ex_terms_text) else this@SubscribeActivity.getString(R.string.paywall_paywall_terms_text)
                    strTerms = strTerms.replace("{period}", this@SubscribeActivity.getString(R.string.paywall_year_plan).lowercase(Locale.ROOT))
                    strTerms = strTerms.replace("{price}", priceYearlyCurrency!!)
                    strTerms = strTerms.replace("{account}", "Google")

                    findUiHandler().post {
                        // Yearly price (in micros) shown as a monthly amount
                        this@SubscribeActivity.findViewById<TextView>(R.id.tv_price_per_month).text = this@SubscribeActivity.getString(R.string.paywall_price_per_month).replace("{price}", getPriceCurrency(price_amount, price, BigDecimal(price_amount).multiply(BigDecimal(0.0000000833)).setScale(2, BigDecimal.ROUND_UP).toString()))
                        this@SubscribeActivity.findViewById<TextView>(R.id.tv_price_yearly).text = priceYearlyCurrency
                        this@SubscribeActivity.findViewById<TextView>(R.id.tv_terms).text = strTerms
                        // The yearly card's click listener is only set once its price is known, so
                        // tapping it before the lookup finishes does nothing.
                        this@SubscribeActivity.findViewById<ConstraintLayout>(R.id.btn_yearly).setOnClickListener {
                            this@SubscribeActivity.changeMainLayout("1")
                            purchaseId = if (My.setupInfo == null) "free_trial_yearly" else My.setupInfo!!["paywall_product_yearly_android"] as String
                        }
                    }
                    // The monthly lookup is nested inside the yearly callback so that
                    // priceYearlyCurrency and priceAmountYearly are already set when the monthly
                    // text and discount are computed.
                    PurchaseService(this@SubscribeActivity, if (My.setupInfo == null) "freetrial_monthly_19" else My.setupInfo!!["paywall_product_monthly_android"] as String, "").skuDetails(object : PurchaseService.Callback {
                        override fun done(price: String, price_currency_code: String, price_amount: Long) {
                            Log.i(TAG, "skuDetails done freetrial_monthly_19, priceskuDetails done, price: $price \npurchaseId: $purchaseId\ncurrency_code: $price_currency_code\nprice_amount: $price_amount")
                            findUiHandler().post {
                                this@SubscribeActivity.findViewById<TextView>(R.id.tv_price_monthly).text = if (price.isEmpty()) this@SubscribeActivity.getString(R.string.plano_mensal_preco) else price
                                this@SubscribeActivity.findViewById<ConstraintLayout>(R.id.btn_monthly).setOnClickListener {
                                    this@SubscribeActivity.changeMainLayout("2")
                                    purchaseId = if (My.setupInfo == null) "freetrial_monthly_19" else My.setupInfo!!["paywall_product_monthly_android"] as String
                                }
                                // Monthly price (in micros) over twelve months
                                priceFormatted = BigDecimal(price_amount).multiply(BigDecimal(0.000012)).setScale(2, BigDecimal.ROUND_UP).toString()
                                // {price} takes the yearly display price and {fullprice} takes the
                                // twelve-month cost of the monthly plan, rendered in the store's
                                // currency format.
                                this@SubscribeActivity.findViewById<TextView>(R.id.tv_year_info).text = Utils.getMarkwonString(this@SubscribeActivity, this@SubscribeActivity.getString(R.string.paywall_year_info).replace("{price}", priceYearlyCurrency!!).replace("{fullprice}", getPriceCurrency(price_amount, price, priceFormatted)))
                                // INVISIBLE rather than GONE keeps the line's space in the layout
                                // when the store returns no monthly price.
                                this@SubscribeActivity.findViewById<TextView>(R.id.tv_year_info).visibility = if (!price.isEmpty()) View.VISIBLE else View.INVISIBLE
                                if (this@SubscribeActivity.priceAmountYearly != null && this@SubscribeActivity.priceAmountYearly!!.toFloat() > 0) {
                                    // For example, a monthly plan of 19900000 micros gives roughly
                                    // 238.80 over twelve months; with a yearly amount of 119.9
                                    // this gives 100 − 11990 / 238.8 ≈ 49.8, which rounds to 50.
                                    // The guard above skips this when the yearly amount is missing
                                    // or zero.
                                    val discount = (100 - (100 * this@SubscribeActivity.priceAmountYearly!!.toDouble()) / priceFormatted.toDouble()).roundToInt()
                                    // The literal "50" in the discount string resource is swapped
                                    // for the computed percentage.
                                    this@SubscribeActivity.findViewById<TextView>(R.id.ballon).text = getString(R.string.paywall_discount).replace("50", discount.toString())
                                    this@SubscribeActivity.findViewById<TextView>(R.id.ballon).visibility = View.VISIBLE
                                } else
                                    this@SubscribeActivity.findViewById<TextView>(R.id.ballon).visibility = View.GONE
                            }
                        }
                    })

                }
            })

            // Dims the monthly card at startup, matching the look changeMainLayout gives when
            // yearly is selected.
            findViewById<ConstraintLayout>(R.id.btn_monthly).alpha = 0.4f

            this.findViewById<TextView>(R.id.tv_action_info).text = Utils.getMarkwonString(this, getString(R.string.paywall_action_info))
            // Users who have not had a trial get the yearly label on the button; the others get
            // the alternative featured label and button text.
            if (!UserManager.getInstance().isAlreadyTrialStatus())
                this.findViewById<Button>(R.id.btn_subscribe).text = getString(R.string.paywall_button_label_year)
            else {
                this.findViewById<TextView>(R.id.tv_label_featured).visibility = View.INVISIBLE
                this.findViewById<TextView>(R.id.tv_label_featured_ex).visibility = View.VISIBLE
                this.findViewById<TextView>(R.id.tv_label_featured_ex).text = Utils.getMarkwonString(this, getString(R.string.paywall_ex_label_featured))
                this.findViewById<Button>(R.id.btn_subscribe).text = getString(R.string.paywall_ex_button_label)
            }

            this.findViewById<TextView>(R.id.tv_privacy_policy).text = Utils.getMarkwonString(this, getString(R.string.paywall_privacy_policy))
            val defaultLang = UserManager.getInstance().getDefaultLanguage(this)

            // The word joining the privacy and terms links is chosen by language: "e" for pt, "y"
            // for es, and "and" for any other value.
            this.findViewById<TextView>(R.id.tv_terms_and).text = if (defaultLang == "pt") "e" else if (defaultLang == "es") "y" else "and"
            this.findViewById<TextView>(R.id.tv_terms_of).text = Utils.getMarkwonString(this, getString(R.string.paywall_terms_of_use))
            this.findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_question_6)))) }
            this.findViewById<TextView>(R.id.tv_terms_of).setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_question_7)))) }

            findViewById<ConstraintLayout>(R.id.btn_yearly).isSelected = true
            // Which purchase to start is decided by the yearly card's selected state, which
            // changeMainLayout updates; purchaseId itself comes from the last card tapped or from
            // the default above.
            findViewById<Button>(R.id.btn_subscribe).setOnClickListener {
                if (findViewById<ConstraintLayout>(R.id.btn_yearly).isSelected)
                    setEvents()
                else
                    setEventsMonth()
            }
            findViewById<RelativeLayout>(R.id.btn_close).setOnClickListener { finish() }

            // The dots must exist before the adapter's page listener runs, because that listener
            // indexes into dots.
            setIndicator()
            val pager = findViewById<ViewPager>(R.id.view_pager)
            // First and last pages repeat the opposite ends so the pager can loop
            val intArray = intArrayOf(3, 1, 2, 3, 1)
            pager.adapter = PageAdapter(pager, intArray)
            // Starts at position 1, the first real page, so a swipe back can reach copy page 0 and
            // wrap around.
            pager.setCurrentItem(1, false)

            han = Handler(Looper.getMainLooper())
            runnable = Runnable { pager.setCurrentItem(pager.currentItem + 1, true) }
            // First automatic advance after 10 seconds; later ones are scheduled by the adapter
            // each time scrolling settles.
            han!!.postDelayed(runnable!!, 10000)
        }

        // The analytics label depends only on whether an "activity" argument was passed in.
        Utils.analyticsEvents(this, "app_screen", "Paywall", if (Nav.getArg(this, "activity") != null) "onboarding-paywall-2020" else "paywall 2020", null)
    }

    /**
     * Finds the numeric part of the store's formatted price by writing the micros as a plain
     * decimal with a comma separator, then replaces it with priceFormatted in the same style. If
     * that text does not appear in price, price is returned unchanged.
     */
    internal fun getPriceCurrency(price_amount: Long, price: String, priceFormatted: String): String {
        return price.replace(BigDecimal(price_amount).divide(BigDecimal(1000000)).toString().replace(".", ","), priceFormatted.replace(".", ","))
    }

    /**
     * Adds three 6dp dots with 3dp side margins to ll_indicator and marks the first as current,
     * matching the pager's start at position 1.
     */
    private fun setIndicator() {
        dots = ArrayList()
        for (i in 0..2) {
            dots!!.add(ImageView(this))
            dots!![i].setImageResource(R.drawable.tab_indicator_default)

            val params = LinearLayout.LayoutParams(Utils.dpToPx(6), Utils.dpToPx(6))

            params.setMargins(Utils.dpToPx(3), 0, Utils.dpToPx(3), 0)
            (this.findViewById<View>(R.id.ll_indicator) as LinearLayout).addView(dots!![i], params)
        }

        dots!![0].setImageResource(R.drawable.tab_indicator_selected)
    }

    /**
     * "1" selects yearly and "2" selects monthly; any other value leaves both cards deselected and
     * dimmed. The terms text is rebuilt from whatever the price TextViews show at call time, so it
     * picks up the store prices once the callbacks have filled them.
     */
    internal fun changeMainLayout(isYearly: String) {
        findViewById<ConstraintLayout>(R.id.btn_yearly).isSelected = isYearly == "1"
        findViewById<ConstraintLayout>(R.id.btn_monthly).isSelected = isYearly == "2"
        findViewById<ConstraintLayout>(R.id.btn_yearly).alpha = if (isYearly == "1") 1f else 0.4f
        findViewById<ConstraintLayout>(R.id.btn_monthly).alpha = if (isYearly == "2") 1f else 0.4f
        // The discount balloon only makes sense next to the yearly plan, so it is hidden when
        // monthly is chosen.
        findViewById<TextView>(R.id.ballon).visibility = if (isYearly == "1") View.VISIBLE else View.GONE

        this.findViewById<Button>(R.id.btn_subscribe).text = Utils.getMarkwonString(this, if (isYearly == "1") getString(R.string.general_button_paywall_force_year) else getString(R.string.general_button_paywall_force_month))

        var strTerms = this.getString(R.string.paywall_paywall_terms_text)
        strTerms = strTerms.replace("{period}", if (isYearly == "1") getString(R.string.paywall_year_plan).lowercase(Locale.ROOT) else getString(R.string.paywall_month_plan).lowercase(Locale.ROOT))
        val valPrice = if (isYearly == "1") this.findViewById<TextView>(R.id.tv_price_yearly).text.toString() else this.findViewById<TextView>(R.id.tv_price_monthly).text.toString()
        strTerms = strTerms.replace("{price}", valPrice)
        strTerms = strTerms.replace("{account}", "Google")
        this.findViewById<TextView>(R.id.tv_terms).text = strTerms


    }

    /**
     * Ticks once per second after a one-second delay, decrementing clockTime on the timer thread
     * and drawing it on the UI thread. Once clockTime goes below zero the label stops changing but
     * the task keeps running.
     */
    private fun startTimer() {
        task = object : TimerTask() {
            override fun run() {
                clockTime--
                this@SubscribeActivity.runOnUiThread {
                    if (clockTime >= 0) {
                        // clockTime * 1000 is taken as milliseconds and formatted as minutes and
                        // seconds, so 179 shows as 02:59.
                        this@SubscribeActivity.findViewById<TextView>(R.id.paywall_text_clock).text = SimpleDateFormat("mm:ss", Locale.getDefault())
                                .format(clockTime * 1000)
                    }
                }
            }
        }
        timer.schedule(task, 1000, 1000)
    }

    private fun populate30days() {
        // Languages other than pt, en and es, or a null language, keep the title image already set
        // in the layout.
        LocaleManager().getLanguage()?.let {
            when (it) {
                "pt" -> {
                    findViewById<ImageView>(R.id.paywall_30days_title).setImageResource(R.drawable.paywall_30days_title_pt)
                }
                "en" -> {
                    findViewById<ImageView>(R.id.paywall_30days_title).setImageResource(R.drawable.paywall_30days_title_en)
                }
                "es" -> {
                    findViewById<ImageView>(R.id.paywall_30days_title).setImageResource(R.drawable.paywall_30days_title_es)
                }
            }
        }

        startTimer()
    }

    private fun setEvents30days() {
        this.findViewById<View>(R.id.btnSubscribe).setOnClickListener {
            purchaseName = "Assinatura - Free Trial 30 dias Anual "
            val purchaseService = PurchaseService(this, purchaseId, purchaseName)
            // The overlay goes up before buyItem so it covers the screen during the store flow;
            // listenToBuyReturn removes it or leaves the screen.
            showBlurAndProgress()
            purchaseService.buyItem("paywall 2020", listenToBuyReturn())
        }

        this.findViewById<View>(R.id.btn_close).setOnClickListener { finish() }
    }

    /**
     * Shows the blur container at once and the progress bar three seconds later, so quick store
     * responses do not flash a spinner. The fragment is added to the back stack under "Blur".
     */
    private fun showBlurAndProgress() {
        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        if (mBlurFrag == null) {
            mBlurFrag = BlurFragment()
        }
        this.findViewById<View>(R.id.subscribe_paywall_blur_fragment).visibility = View.VISIBLE
        ft.add(R.id.subscribe_paywall_blur_fragment, mBlurFrag!!, "Blur").addToBackStack("Blur")
        ft.commitAllowingStateLoss()
        Utils.delay(3000) { this@SubscribeActivity.findViewById<View>(R.id.subscribe_paywall_progress_bar).visibility = View.VISIBLE }
    }

    private fun setEventsAllya() {
        this.findViewById<View>(R.id.btnSubscribe).setOnClickListener {
            purchaseName = "Plano Anual 50% de desconto (Allya)"
            val purchaseService = PurchaseService(this, purchaseId, purchaseName)
            showBlurAndProgress()
            purchaseService.buyItem("paywall 2020", listenToBuyReturn())
        }

        this.findViewById<View>(R.id.btn_close).setOnClickListener { finish() }
    }

    /**
     * Both branches mark the app as prepared with "deeplink"; only the showGoals branch passes
     * "Goals" to the restarted MainActivity.
     */
    private fun restartMainActivity(showGoals: Boolean) {
        Log.i(TAG, "shouldShowGoals: $showGoals")

        if (showGoals) {
            Nav.restartActivity(this, MainActivity::class.java, "Goals")
            AppManager.getInstance().setPrepared("deeplink")
        } else {
            Nav.restartActivity(this, MainActivity::class.java)
            AppManager.getInstance().setPrepared("deeplink")
        }

        this.finish()
    }

    private fun listenToBuyReturn(): PurchaseService.BuyItemCallback {
        return object : PurchaseService.BuyItemCallback {
            override fun done(msg: String?) {
                Log.i(TAG, "buyItem CallBack Result: $msg")
                // Only the exact message "CANCELLED" keeps the user on the paywall; any other
                // value, including null, is treated as finished and leads to
                // restartMainActivity(false).
                if (msg == "CANCELLED")
                    // After half a second the blur fragment is removed and both overlay views are
                    // hidden, so the user can pick again.
                    Utils.delay(500) {
                        val manager = supportFragmentManager
                        val ft = manager.beginTransaction()
                        if (manager.findFragmentByTag("Blur") != null) {
                            ft.remove(manager.findFragmentByTag("Blur")!!)
                            ft.commitAllowingStateLoss()
                        }
                        this@SubscribeActivity.findViewById<View>(R.id.subscribe_paywall_blur_fragment).visibility = View.GONE
                        this@SubscribeActivity.findViewById<View>(R.id.subscribe_paywall_progress_bar).visibility = View.GONE
                    }

                else {
                    this@SubscribeActivity.restartMainActivity(false)
                }
            }
        }
    }

    /**
     * Monthly purchase; uses the purchaseId most recently set by the monthly card's click
     * listener.
     */
    private fun setEventsMonth() {

        purchaseName = "Assinatura - Free Trial Mensal"
        val purchaseService = PurchaseService(this, purchaseId, purchaseName)
        showBlurAndProgress()
        purchaseService.buyItem("paywall 2020", listenToBuyReturn())

    }


    /**
     * Pager adapter for the looping carousel. The array holds page kinds where the first and last
     * entries copy the opposite real ends; after each settled scroll the listener jumps from a
     * copy to its real page without animation, updates the dots and restarts the 10-second
     * auto-advance.
     */
    inner class PageAdapter(pager: ViewPager, var intArray: IntArray) : PagerAdapter() {

        init {
            pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(p: Int) {}
                override fun onPageScrollStateChanged(state: Int) {
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        // With the five-entry array, settling on position 0 jumps to 3 and
                        // settling on 4 jumps to 1, so only positions 1 to 3 stay on screen and
                        // dots[pos - 1] stays in range.
                        var pos = pager.currentItem
                        when (pos) {
                            0 -> {
                                pos = intArray.size - 2
                            }
                            intArray.size - 1 -> {
                                pos = 1
                            }
                        }
                        for (i in 0..2) {
                            dots!![i].setImageResource(R.drawable.tab_indicator_default)
                        }
                        dots!![pos - 1].setImageResource(R.drawable.tab_indicator_selected)
                        pager.setCurrentItem(pos, false)

                        // The pending advance is cancelled and a new one is posted, so the 10
                        // seconds count from the last settled scroll, whether it came from the
                        // user or from the auto-advance.
                        han!!.removeCallbacks(runnable!!)
                        han = Handler(Looper.getMainLooper())
                        runnable = Runnable {
                            pager.setCurrentItem(pager.currentItem + 1, true)
                            han!!.removeCallbacks(runnable!!)
                        }
                        han!!.postDelayed(runnable!!, 10000)

                    }
                }
            })
        }

        override fun getCount(): Int = intArray.size

        /**
         * instantiateItem returns the inflated view itself as the key, so identity comparison is
         * enough.
         */
        override fun isViewFromObject(view: View, o: Any): Boolean = o === view

        override fun instantiateItem(container: ViewGroup, position1: Int): Any {

            var position = position1
            val inflater = this@SubscribeActivity.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout = inflater.inflate(R.layout.item_paywall, container, false)

            // Copy positions are mapped to their real counterparts before choosing content, so
            // position 0 shows page kind 3 and position 4 shows kind 1.
            when (position) {
                0 -> {
                    position = intArray.size - 2
                }
                intArray.size - 1 -> {
                    position = 1
                }
            }

            // Kinds other than 1, 2 or 3 leave the item layout's default image and text.
            when (intArray[position]) {
                1 -> {
                    layout.findViewById<ImageView>(R.id.item_paywall_image).setImageResource(R.drawable.emoji1)
                    layout.findViewById<TextView>(R.id.item_paywall_title).text = this@SubscribeActivity.getString(R.string.paywall_item_title_1)
                    layout.findViewById<TextView>(R.id.item_paywall_subtitle).text = this@SubscribeActivity.getString(R.string.paywall_item_subtitle_1)
                }
                2 -> {
                    layout.findViewById<ImageView>(R.id.item_paywall_image).setImageResource(R.drawable.emoji2)
                    layout.findViewById<TextView>(R.id.item_paywall_title).text = this@SubscribeActivity.getString(R.string.paywall_item_title_2)
                    layout.findViewById<TextView>(R.id.item_paywall_subtitle).text = this@SubscribeActivity.getString(R.string.paywall_item_subtitle_2)
                }
                3 -> {
                    layout.findViewById<ImageView>(R.id.item_paywall_image).setImageResource(R.drawable.emoji3)
                    layout.findViewById<TextView>(R.id.item_paywall_title).text = this@SubscribeActivity.getString(R.string.paywall_item_title_3)
                    layout.findViewById<TextView>(R.id.item_paywall_subtitle).text = this@SubscribeActivity.getString(R.string.paywall_item_subtitle_3)
                }
            }

            container.addView(layout)
            return layout
        }

        /**
         * The key is the view returned from instantiateItem, so it can be removed directly.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    /**
     * Yearly purchase with the fixed yearly label; uses purchaseId as set by the default or by the
     * yearly card's listener.
     */
    fun setEvents(){
        val purchaseService = PurchaseService(this, purchaseId, "Assinatura - Free Trial Anual")
        showBlurAndProgress()
        purchaseService.buyItem("paywall 2020",listenToBuyReturn())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the pending carousel advance so it does not run against a destroyed activity.
        if (han != null && runnable != null) han!!.removeCallbacks(runnable!!)
    }

    override fun onResume() {
        super.onResume()
        AppManager.getInstance().onResume(this, null)
    }

    /**
     * Wrapping the base context with the chosen locale makes every getString in this activity
     * resolve in that language.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleManager().setLocale(base))
    }
}
