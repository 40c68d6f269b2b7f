/*
 * Runs the onboarding screen: it fills in the welcome texts, three feature rows and a looping
 * carousel of four reviews with dot indicators. It then shows either new/existing-user buttons
 * (anonymous Firebase user) or a continue button with the user's email. One shared click listener
 * picks the next screen, but it does nothing until a flag is set 3000 ms after onCreate. The
 * carousel advances every 10 seconds through the han/runnable pair. PageAdapter's scroll listener
 * wraps the padded end pages, updates the dots and reschedules that pair, so the dots, the handler
 * and the adapter share state.
 */
package br.com.lorderen.zen.activities

import br.com.lorderen.zen.MainActivity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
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
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import br.com.lorderen.zen.R
import br.com.lorderen.zen.models.My
import br.com.lorderen.zen.AppManager
import br.com.lorderen.zen.Cache
import br.com.lorderen.zen.utils.LocaleManager
import br.com.lorderen.zen.utils.Nav
import br.com.lorderen.zen.utils.Utils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

class WelcomeActivity : AppCompatActivity() {

    /**
     * One listener serves all four buttons, telling them apart by identity against a fresh
     * findViewById lookup. Close goes to MainActivity with "Goals". Existing-user goes to
     * SignInActivity. Any other view (new-user or next) goes to MainActivity for subscribers and
     * to PaymentActivity for everyone else.
     */
    var listener : View.OnClickListener = View.OnClickListener { view ->
        if (hasFourSecondsDelayed) {
            if (view === findViewById<View>(R.id.btn_close)) {
                Nav.restartActivity(
                    this@WelcomeActivity, MainActivity::class.java, arrayOf("Goals")
                )
            } else if (view === findViewById<View>(R.id.btn_existed_user)) {
                Nav.goToActivity(this@WelcomeActivity, SignInActivity::class.java, false)
            } else {
                if (My.isSubscriber) {
                    Nav.restartActivity(
                        this@WelcomeActivity, MainActivity::class.java, arrayOf("Goals")
                    )
                } else {
                    Nav.goToActivity(this@WelcomeActivity, PaymentActivity::class.java, false)
                }
            }
        }
    }


    /**
     * Built by setIndicator with one dot per distinct review; carousel position p highlights
     * dots[p - 1].
     */
    var dots : ArrayList<ImageView>? = null
    /**
     * Handler and runnable holding the pending auto-advance; the adapter's listener cancels and
     * replaces both each time the carousel settles.
     */
    var han: Handler? = null
    var runnable: Runnable? = null

    private var TAG: String = "WelcomeActivity"
    /**
     * Stays false for the first 3000 ms after onCreate, so the click listener ignores taps made
     * before then.
     */
    private var hasFourSecondsDelayed: Boolean = false

    override fun onResume() {
        super.onResume()
        AppManager.getInstance().onResume(this, null)
    }

    override fun onDestroy() {
        // Drops the pending carousel advance so it cannot move the pager after the activity is
        // gone.
        han?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun attachBaseContext(newBase : Context?) {

        val localeManager : LocaleManager = LocaleManager()
        // newBase!! throws if the framework passes null; the locale is applied here so later
        // getString calls return localized text.
        super.attachBaseContext(localeManager.setLocale(newBase!!))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setContentView(this, R.layout.activity_welcome)
        Utils.analyticsEvents(this, "app_screen","OnBoarding", "onboarding-2020", null)
        createLayout()

        // Records under "intro_show" that the intro has been displayed.
        Cache.getInstance().save("intro_show", "yes")

        findViewById<Button>(R.id.btn_new_user).setOnClickListener(listener)
        findViewById<Button>(R.id.btn_existed_user).setOnClickListener(listener)
        findViewById<Button>(R.id.btn_next).setOnClickListener(listener)
        findViewById<RelativeLayout>(R.id.btn_close).setOnClickListener(listener)

        // Clicks start working only once this runnable sets the flag.
        Utils.delay(3000, Runnable {
            hasFourSecondsDelayed = true
        })
    }

    override fun onKeyDown(keyCode : Int, event : KeyEvent?) : Boolean {
        // Returning true marks back as handled, so back cannot close this screen; the user has to
        // leave through the buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode,event)
    }


    /**
     * Needs the content view already set, because it reads every view by id.
     */
    private fun createLayout() {
        findViewById<View>(R.id.item_paywall1).findViewById<ImageView>(R.id.iv_emoji).setImageResource(R.drawable.emoji1)
        findViewById<View>(R.id.item_paywall1).findViewById<TextView>(R.id.tv_text1).setText(getString(R.string.paywall_item_title_1))
        findViewById<View>(R.id.item_paywall1).findViewById<TextView>(R.id.tv_text2).setText(getString(R.string.paywall_item_subtitle_1))

        findViewById<View>(R.id.item_paywall2).findViewById<ImageView>(R.id.iv_emoji).setImageResource(R.drawable.emoji2)
        findViewById<View>(R.id.item_paywall2).findViewById<TextView>(R.id.tv_text1).setText(getString(R.string.paywall_item_title_2))
        findViewById<View>(R.id.item_paywall2).findViewById<TextView>(R.id.tv_text2).setText(getString(R.string.paywall_item_subtitle_2))

        findViewById<View>(R.id.item_paywall3).findViewById<ImageView>(R.id.iv_emoji).setImageResource(R.drawable.emoji3)
        findViewById<View>(R.id.item_paywall3).findViewById<TextView>(R.id.tv_text1).setText(getString(R.string.paywall_item_title_3))
        findViewById<View>(R.id.item_paywall3).findViewById<TextView>(R.id.tv_text2).setText(getString(R.string.paywall_item_subtitle_3))

        findViewById<TextView>(R.id.tv_title_welcome).setText(Utils.getMarkwonString(this, getString(R.string.onboarding_title_welcome)))
        findViewById<TextView>(R.id.tv_premium_title).setText(Utils.getMarkwonString(this, getString(R.string.onboarding_premium_title)))
        findViewById<TextView>(R.id.tv_impact_title).setText(Utils.getMarkwonString(this, getString(R.string.onboarding_impact_title)))
        findViewById<TextView>(R.id.tv_faq_title).setText(Utils.getMarkwonString(this, getString(R.string.onboarding_faq_title)))
        // Must run before the adapter is attached, because the adapter's scroll listener indexes
        // into dots.
        setIndicator()

        var pager : ViewPager = findViewById(R.id.viewPagerReviews)
        // First and last pages repeat the opposite ends so the carousel can wrap around
        pager.adapter = PageAdapter(pager, intArrayOf(4, 1, 2, 3, 4, 1))
        // Position 1 is the first real page (review id 1), which matches dot 0 being preselected
        // by setIndicator.
        pager.setCurrentItem(1, false)

        han = Handler(Looper.getMainLooper())
        runnable = Runnable {
            pager.setCurrentItem(pager.currentItem + 1, true)
        }
        // First auto-advance fires after 10 s; each later one is scheduled by the adapter when
        // scrolling goes idle.
        han!!.postDelayed(runnable!!, 10000)

        var firebaseAuth : FirebaseAuth = FirebaseAuth.getInstance()
        // currentUser!! throws if there is no signed-in Firebase user, so this screen expects a
        // session to exist already.
        var currentUser : FirebaseUser = firebaseAuth.currentUser!!

        // Anonymous users choose between new or existing account; signed-in users get a single
        // continue button plus their email.
        if (currentUser.isAnonymous) {
            // Is anonymous
            findViewById<ConstraintLayout>(R.id.layout_next).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.layout_btns).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.layout_next).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.layout_btns).visibility = View.GONE
            findViewById<TextView>(R.id.tv_email).setText(
                Utils.getMarkwonString(this, getString(R.string.onboarding_user_email).replace("{email}", FirebaseAuth.getInstance().currentUser!!.email.toString()))
            )
        }

        findViewById<Button>(R.id.btn_new_user).text =
                Utils.getMarkwonString(this, getString(R.string.onboarding_button_new_user))
        findViewById<Button>(R.id.btn_existed_user).text =
                Utils.getMarkwonString(this, getString(R.string.onboarding_button_existed_user))
        findViewById<Button>(R.id.btn_next).text =
                Utils.getMarkwonString(this, getString(R.string.onboarding_button_continue_welcome))
    }

    private fun setIndicator() {
        dots = ArrayList()
        // Four dots, one per distinct review; this count must equal intArray.size - 2 or the
        // adapter's dot indexing breaks.
        for (i in 0 until 4) {
            dots!!.add(ImageView(this))
            dots!!.get(i).setImageResource(R.drawable.tab_indicator_default_onboarding)

            // Each dot is 6 dp square with 3 dp on the left and right.
            val params : LinearLayout.LayoutParams = LinearLayout.LayoutParams(Utils.dpToPx(6), Utils.dpToPx(6))
            params.setMargins(Utils.dpToPx(3), 0, Utils.dpToPx(3), 0)

            findViewById<LinearLayout>(R.id.viewPagerCountDots).addView(dots!!.get(i), params)
        }
        dots!!.get(0).setImageResource(R.drawable.tab_indicator_selected_onboarding)
    }

    /**
     * Pages are the review ids with a duplicate at each end, so swiping past either edge lands on
     * a copy first. The listener then swaps that copy for the real page without animation.
     */
    inner class PageAdapter(pager: ViewPager, intArray: IntArray):
        PagerAdapter() {
        var intArray: IntArray = intArray

        init {
            pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                }

                // Acts only once scrolling has settled. With size 6, position 0 (a copy of review
                // 4) jumps to 4, and position 5 (a copy of review 1) jumps to 1. Positions 1..4
                // map to dots 0..3. After the dots are updated, the pager is moved to that page
                // without animation.
                override fun onPageScrollStateChanged(state: Int) {
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        var currentPage = pager.currentItem
                        if (currentPage == 0) {
                            currentPage = this@PageAdapter.intArray.size - 2
                        } else if (currentPage == this@PageAdapter.intArray.size - 1) {
                            currentPage = 1
                        }
                        for (i in 0 until 4) {
                            dots!!.get(i).setImageResource(R.drawable.tab_indicator_default_onboarding)
                        }
                        dots!!.get(currentPage - 1).setImageResource(R.drawable.tab_indicator_selected_onboarding)
                        pager.setCurrentItem(currentPage, false)

                        // Cancels the old pending advance and schedules a new one 10 s out, so a
                        // manual swipe also resets the timer.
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

        /**
         * Includes the two padding pages, so six for the array used here.
         */
        override fun getCount(): Int {
            return intArray.size
        }

        /**
         * Inflates one review card and attaches it to the pager. It maps padding positions the
         * same way the scroll listener does: position 0 reads index size-2 and the last position
         * reads index 1. These hold the same ids as the padding entries, so a copy and its real
         * page show the same review.
         */
        override fun instantiateItem(view: ViewGroup, position: Int): Any {
            val inflater = view.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val customView = inflater.inflate(R.layout.item_welcome, view, false)
            var newPosition = position

            if (newPosition == 0) {
                newPosition = intArray.size - 2
            } else if (newPosition == intArray.size - 1) {
                newPosition = 1
            }

            val item: Int = intArray[newPosition]
            // Ids 1 to 4 select a reviewer name and text; any other value leaves the layout's
            // default text.
            when (item) {
                1 -> {
                    customView.findViewById<TextView>(R.id.tv_name).text =
                        getString(R.string.onboarding_review_name_1)
                    customView.findViewById<TextView>(R.id.tv_depositions).text =
                        getString(R.string.onboarding_review_1)
                }
                2 -> {
                    customView.findViewById<TextView>(R.id.tv_name).text =
                        getString(R.string.onboarding_review_name_2)
                    customView.findViewById<TextView>(R.id.tv_depositions).text =
                        getString(R.string.onboarding_review_2)
                }
                3 -> {
                    customView.findViewById<TextView>(R.id.tv_name).text =
                        getString(R.string.onboarding_review_name_3)
                    customView.findViewById<TextView>(R.id.tv_depositions).text =
                        getString(R.string.onboarding_review_3)
                }
                4 -> {
                    customView.findViewById<TextView>(R.id.tv_name).text =
                        getString(R.string.onboarding_onboarding_review_name_4)
                    customView.findViewById<TextView>(R.id.tv_depositions).text =
                        getString(R.string.onboarding_review_4).replace(":heart:", "\u2764")
                }
            }
            view.addView(customView)
            return customView
        }

        /**
         * instantiateItem returns the inflated view as the page key, so the key and the view are
         * compared by identity.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return `object` === view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Casts the key back to the view that instantiateItem added and removes it.
            container.removeView(`object` as View)
        }
    }
}
