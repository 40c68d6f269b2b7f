/*
 * Shows an onboarding screen, or skips it straight to the main screen when the session belongs to
 * a non-anonymous user. Both buttons and that skip go through one click listener. It saves a
 * preference, then opens either sign-in or the main screen. For other users, onCreate fills the
 * static texts, builds four indicator dots, and attaches a looping ViewPager of reviews. The
 * pager's adapter reads the activity's dots, han and runnable fields from its scroll listener, so
 * setIndicator must run before any page settles.
 */
package br.com.lorderen.zen.ui.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import br.com.lorderen.zen.MainActivity
import br.com.lorderen.zen.R
import br.com.lorderen.zen.core.extensions.toMarkdown
import br.com.lorderen.zen.data.session.UserSession
import br.com.lorderen.zen.databinding.ActivityWelcomeBinding
import br.com.lorderen.zen.helper.AnalyticsHelper
import br.com.lorderen.zen.helper.DisplayMetricsHelper
import br.com.lorderen.zen.helper.PreferencesHelper
import br.com.lorderen.zen.ui.BaseActivity
import br.com.lorderen.zen.ui.profile.SignInActivity

class WelcomeActivity : BaseActivity() {

    private lateinit var binding: ActivityWelcomeBinding
    /**
     * Created by setIndicator; dot i stands for pager position i + 1, the real pages between the
     * duplicated ends.
     */
    var dots: ArrayList<ImageView>? = null
    /**
     * Each settle replaces han and runnable and first cancels the old pair, so at most one
     * auto-advance is pending through these fields.
     */
    var han: Handler? = null
    var runnable: Runnable? = null

    /**
     * The new-user button and the skip in onCreate take the else branch, since only btnExistedUser
     * matches. Sign-in is started without finish, so going back returns here, while MainActivity
     * replaces this screen.
     */
    var listener = View.OnClickListener {
        PreferencesHelper.save("hasSeenLoginScreen", false)

        if (it == binding.btnExistedUser) {
            startActivity(Intent(this@WelcomeActivity, SignInActivity::class.java))

        } else {
            startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val userSession = UserSession.get()

        // Signed-in (non-anonymous) users skip the welcome screen
        if (userSession?.isAnonymous == false) {
            // Passes btnNewUser, so this opens MainActivity and finishes; layout setup and button
            // listeners are skipped entirely.
            listener.onClick(this@WelcomeActivity.binding.btnNewUser)

        } else {
            AnalyticsHelper.logScreen(this, "Welcome")
            createLayout()

            binding.btnNewUser.setOnClickListener(listener)
            binding.btnExistedUser.setOnClickListener(listener)
        }
    }

    private fun createLayout() {
        binding.itemPaywall1.ivEmoji.setImageResource(R.drawable.emoji1)
        binding.itemPaywall1.tvText1.text = getString(R.string.paywall_item_title_1)
        binding.itemPaywall1.tvText2.text = getString(R.string.paywall_item_subtitle_1)

        binding.itemPaywall2.ivEmoji.setImageResource(R.drawable.emoji2)
        binding.itemPaywall2.tvText1.text = getString(R.string.paywall_item_title_2)
        binding.itemPaywall2.tvText2.text = getString(R.string.paywall_item_subtitle_2)

        binding.itemPaywall3.ivEmoji.setImageResource(R.drawable.emoji3)
        binding.itemPaywall3.tvText1.text = getString(R.string.paywall_item_title_3)
        binding.itemPaywall3.tvText2.text = getString(R.string.paywall_item_subtitle_3)

        binding.tvTitleWelcome.text = getString(R.string.onboarding_title_welcome).toMarkdown(this)
        binding.tvPremiumTitle.text = getString(R.string.onboarding_premium_title).toMarkdown(this)
        binding.tvImpactTitle.text = getString(R.string.onboarding_impact_title).toMarkdown(this)
        binding.tvFaqTitle.text = getString(R.string.onboarding_faq_title).toMarkdown(this)

        // Must run before the adapter is attached, because the adapter's scroll listener
        // dereferences dots with !!.
        setIndicator()

        val v = findViewById<ViewPager>(R.id.viewpager)

        // First and last entries duplicate the ends so the pager can loop
        val adapter = PageAdapter(v, intArrayOf(4, 1, 2, 3, 4, 1))
        v.adapter = adapter
        // Index 1 is the first real page, matching dot 0, which setIndicator already marked
        // selected.
        v.setCurrentItem(1, false)

        binding.btnNewUser.text = getString(R.string.onboarding_button_new_user).toMarkdown(this)
        binding.btnExistedUser.text = getString(R.string.onboarding_button_existed_user).toMarkdown(this)
    }

    private fun setIndicator() {
        dots = ArrayList()
        // Four must equal the adapter's real page count, intArray.size - 2 = 4, or position - 1 in
        // the scroll listener can fall outside this list.
        for (i in 0 until 4) {
            dots!!.add(ImageView(this))
            dots!![i].setImageResource(R.drawable.tab_indicator_default_onboarding)

            val params = LinearLayout.LayoutParams(
                DisplayMetricsHelper.dpToPx(6),
                DisplayMetricsHelper.dpToPx(6)
            )

            params.setMargins(DisplayMetricsHelper.dpToPx(3), 0, DisplayMetricsHelper.dpToPx(3), 0)

            binding.viewPagerCountDots.addView(dots!![i], params)
        }

        dots!![0].setImageResource(R.drawable.tab_indicator_selected_onboarding)
    }

    /**
     * Each page's content is chosen by the value at its position in intArray. Values 1 to 4 pick a
     * review, and any other value leaves the inflated texts as they are.
     */
    inner class PageAdapter(pager: ViewPager, var intArray: IntArray) :
        PagerAdapter() {
        override fun getCount(): Int {
            return intArray.size
        }

        /**
         * Identity holds because instantiateItem returns the page view itself as its key.
         */
        override fun isViewFromObject(view: View, o: Any): Boolean {
            return o === view
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var posit = position
            val view =
                (container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.item_welcome,
                    container,
                    false
                )

            // Duplicate ends are read from their real counterparts. Position 0 maps to index 4 and
            // position 5 maps to index 1, which hold the same values 4 and 1.
            if (posit == 0) posit = intArray.size - 2
            else if (posit == intArray.size - 1) posit = 1

            // Only this review replaces a ":heart:" token in its text with a heart character.
            if (intArray[posit] == 4) {
                (view.findViewById(R.id.tv_text1) as TextView).text = this@WelcomeActivity.getString(R.string.onboarding_onboarding_review_name_4)
                (view.findViewById(R.id.tv_text2) as TextView).text =
                    this@WelcomeActivity.getString(R.string.onboarding_review_4).replace(":heart:", "❤")
            } else if (intArray[posit] == 1) {
                view.findViewById<TextView>(R.id.tv_text1).text = this@WelcomeActivity.getString(R.string.onboarding_review_name_1)
                view.findViewById<TextView>(R.id.tv_text2).text = this@WelcomeActivity.getString(R.string.onboarding_review_1)
            } else if (intArray[posit] == 2) {
                view.findViewById<TextView>(R.id.tv_text1).text = this@WelcomeActivity.getString(R.string.onboarding_review_name_2)
                view.findViewById<TextView>(R.id.tv_text2).text = this@WelcomeActivity.getString(R.string.onboarding_review_2)
            } else if (intArray[posit] == 3) {
                view.findViewById<TextView>(R.id.tv_text1).text = this@WelcomeActivity.getString(R.string.onboarding_review_name_3)
                view.findViewById<TextView>(R.id.tv_text2).text = this@WelcomeActivity.getString(R.string.onboarding_review_3)
            }

            container.addView(view)
            return view
        }

        /**
         * The object is the view that instantiateItem added, so removing it undoes exactly that
         * add.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        /**
         * The pager passed in is kept only by this listener, which does the loop snapping and the
         * dot updates.
         */
        init {
            pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {}
                override fun onPageScrollStateChanged(state: Int) {
                    // Zero is ViewPager.SCROLL_STATE_IDLE, so this work happens only once a swipe
                    // or an auto-advance has settled.
                    if (state == 0) {
                        var position = pager.currentItem
                        // Example: swiping back from position 1 settles on 0, which maps to 4. Dot
                        // 3 is then selected and the pager jumps to 4 without animation. Settling
                        // on 5 maps to 1 and dot 0 the same way.
                        if (position == 0) position = intArray.size - 2
                        else if (position == intArray.size - 1) position = 1

                        for (i in 0 until 4) {
                            dots!![i].setImageResource(R.drawable.tab_indicator_default_onboarding)
                        }

                        // After the mapping, position is between 1 and 4, so the index is between
                        // 0 and 3.
                        dots!![position - 1].setImageResource(R.drawable.tab_indicator_selected_onboarding)

                        // The jump is unanimated so the swap from a duplicate page to its real
                        // twin is not visible.
                        pager.setCurrentItem(position, false)

                        if (han != null && runnable != null)
                            han!!.removeCallbacks(runnable!!)

                        // Auto-advance to the next page after a delay
                        han = Handler(Looper.getMainLooper())
                        // Moves forward one page with animation. When that scroll settles, this
                        // callback runs again and schedules the next one, so the pages keep
                        // cycling.
                        runnable = Runnable {
                            pager.setCurrentItem(pager.currentItem + 1, true)
                            if (han != null && runnable != null)
                                han!!.removeCallbacks(runnable!!)
                        }

                        // Waits 10000 ms, ten seconds. Auto-advance begins only after some scroll
                        // has reached idle here.
                        han!!.postDelayed(runnable!!, 10000)
                    }
                }
            })
        }
    }
}
