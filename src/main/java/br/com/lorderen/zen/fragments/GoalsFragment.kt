/*
 * Runs a goal-picking screen with two panels: a main panel of six goal buttons with a save button,
 * and an alert panel the user reaches by closing the main panel. onCreateView inflates the layout
 * and createLayout wires every listener. onClick records the chosen button's tag in tagBtnSelected
 * and enables save. The save and go-main handlers slide a panel away, may open the register
 * fragment, and later either press back themselves or ask MainActivity to drop this fragment. The
 * back flag is set just before each self-issued back press, so tapBackButton can tell it apart
 * from a user's.
 */
package br.com.lorderen.zen.fragments

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import br.com.lorderen.zen.R
import br.com.lorderen.zen.MainActivity
import br.com.lorderen.zen.services.UserManager
import br.com.lorderen.zen.Cache
import br.com.lorderen.zen.utils.Utils

class GoalsFragment: Fragment(), View.OnClickListener {
    private var TAG = "GoalsFragment"
    lateinit var rootView: View
    private var listBtns: ArrayList<Button>? = null
    /**
     * Tag of the chosen goal button, such as "btn_goal_3"; null until onClick runs, and read by
     * the save handler to pick the goal name.
     */
    private var tagBtnSelected: String? = null
    /**
     * Becomes true only right before this fragment calls onBackPressed itself, so tapBackButton
     * lets that press through instead of toggling panels.
     */
    private var back = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment object is kept across configuration changes, so back and tagBtnSelected
        // survive while onCreateView inflates a fresh rootView.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        rootView = inflater.inflate(R.layout.fragment_goals, container, false)

        // createLayout reads resources and requireActivity, which need the fragment to be
        // attached.
        if (isAdded) {
            createLayout()
        }

        return rootView
    }

    private fun createLayout() {
        if (::rootView.isInitialized) {
            val parent = activity as MainActivity
            // Tells MainActivity not to show this screen again in the current session.
            parent.shouldShowGoalsFragOnThisSession = false

            listBtns = ArrayList<Button>()
            if (isAdded) {
                // Goal buttons are found by name, so the layout must define ids btn_goal_1 to
                // btn_goal_6, and each button's tag must equal its id name for onClick to work.
                for (i in 1..6) {
                    val btnId = resources.getIdentifier("btn_goal_$i", "id", requireActivity().packageName)
                    val button: Button = rootView.findViewById<Button>(btnId)
                    button.setOnClickListener(this)
                    listBtns!!.add(button)
                }
            }

            // Both the close control and the choose-goal button only switch between the main and
            // alert panels.
            rootView.findViewById<RelativeLayout>(R.id.btn_close).setOnClickListener {
                tapCloseButton()
            }

            rootView.findViewById<Button>(R.id.btn_choose_goal).setOnClickListener {
                tapCloseButton()
            }

            rootView.findViewById<Button>(R.id.btn_go_main).setOnClickListener {

                // Leaving through go-main clears this user's has_just_bought_offer cache entry if
                // one exists.
                if (Cache.getInstance().get("${UserManager.getInstance().getUid()}_has_just_bought_offer") != null) {
                    Cache.getInstance().remove("${UserManager.getInstance().getUid()}_has_just_bought_offer")
                }

                // Counts two conditions, anonymous user and attached fragment, and only a count of
                // 2 takes the register path; a signed-in, attached user gets 1 and goes to the
                // spinner branch.
                var delayForRegister = 0
                if (UserManager.getInstance().isAnonymously()) {
                    Cache.getInstance().save("anonymous_goals_shown", "yes")
                    delayForRegister++
                }

                if (isAdded) {
                    delayForRegister++
                    if (Cache.getInstance().get("should_auto-open_day_zero_offer-uid:${UserManager.getInstance().getUid()}") == null) {
                        // Written only when absent, so an existing value for this uid is never
                        // overwritten.
                        Cache.getInstance().save("should_auto-open_day_zero_offer-uid:${UserManager.getInstance().getUid()}", "yes")
                    }
                }

                if (::rootView.isInitialized) {
                    slideOutAnimation(rootView.findViewById<ConstraintLayout>(R.id.layout_alert))
                }

                if (delayForRegister >= 2) {
                    if (::rootView.isInitialized) {
                        slideOutAnimation(rootView.findViewById<ConstraintLayout>(R.id.layout_alert))
                        if (Cache.getInstance().get("should_show_register_modal") != null) {
                            // The spinner is shown on this path only when
                            // should_show_register_modal has been cached.
                            rootView.findViewById<ConstraintLayout>(R.id.spinner).visibility = View.VISIBLE
                        }
                    }

                    (requireActivity() as MainActivity).openRegisterFrag()
                    // Five seconds after opening the register fragment, pops this fragment if it
                    // is still attached; back is set first so tapBackButton returns true for this
                    // press.
                    Utils.delay(5000) {
                        if (isAdded) {
                            back = true
                            requireActivity().onBackPressed()
                        }
                    }
                } else {
                    if (::rootView.isInitialized) {
                        slideOutAnimation(rootView.findViewById<ConstraintLayout>(R.id.layout_alert))
                        rootView.findViewById<ConstraintLayout>(R.id.spinner).visibility = View.VISIBLE
                        Utils.delay(5000) {
                            if (isAdded) {
                                back = true
                                requireActivity().onBackPressed()
                            }
                        }
                    }
                }
            }


            rootView.findViewById<Button>(R.id.btn_save_goal).setOnClickListener {

                if (Cache.getInstance().get("${UserManager.getInstance().getUid()}_has_just_bought_offer") != null) {
                    Cache.getInstance().remove("${UserManager.getInstance().getUid()}_has_just_bought_offer")
                }

                // Stays empty if tagBtnSelected is null or not one of the six tags, and an empty
                // goal is then saved and logged.
                var goal = ""
                when (tagBtnSelected) {
                    "btn_goal_1" -> {
                        goal = "sleep"
                    }
                    "btn_goal_2" -> {
                        goal = "anxiety"
                    }
                    "btn_goal_3" -> {
                        goal = "stress"
                    }
                    "btn_goal_4" -> {
                        goal = "focus"
                    }
                    "btn_goal_5" -> {
                        goal = "learn"
                    }
                    "btn_goal_6" -> {
                        goal = "health"
                    }
                }

                // The goal goes through UserManager for every user; anonymous users also get it
                // cached under anonymous_goal_set.
                UserManager.getInstance().setGoal(requireActivity(), goal)
                if (UserManager.getInstance().isAnonymously()) {
                    Cache.getInstance().save("anonymous_goals_shown", "yes")
                    Cache.getInstance().save("anonymous_goal_set", goal)
                }

                Utils.analyticsEvents(requireActivity(),"app_action", "Set Goal", goal, null)

                if (isAdded) {
                    // Anonymous users follow the register path, the same as go-main but sliding
                    // the main panel, and the return skips the signed-in path below.
                    if (UserManager.getInstance().isAnonymously()) {
                        if (::rootView.isInitialized) {
                            slideOutAnimation(rootView.findViewById<ConstraintLayout>(R.id.layout_main))
                            if (Cache.getInstance().get("should_show_register_modal") != null) {
                                rootView.findViewById<ConstraintLayout>(R.id.spinner).visibility =
                                    View.VISIBLE
                            }
                        }

                        (requireActivity() as MainActivity).openRegisterFrag()
                        Utils.delay(5000) {
                            if (isAdded) {
                                back = true
                                requireActivity().onBackPressed()
                            }
                        }

                        return@setOnClickListener
                    }
                }
                // Reached by signed-in users or when detached. After 5000 ms, and a further 200 ms
                // if still attached, MainActivity drops its reference to this fragment. The
                // customizing modal is hidden only when neither the register nor the invite-offer
                // fragment exists.
                if (::rootView.isInitialized) {
                    slideOutAnimation(rootView.findViewById<ConstraintLayout>(R.id.layout_main))
                    rootView.findViewById<ConstraintLayout>(R.id.spinner).visibility = View.VISIBLE
                    Utils.delay(5000) {
                        if (isAdded) {
                            val parent = requireActivity() as MainActivity
                            Utils.delay(200) {
                                parent.nullifyMGoalsFrag()
                                if (parent.mRegisterFrag == null &&
                                    parent.getMInviteOfferFrag() == null) {
                                    parent.hideVisibleCustomizingModal()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun slideOutAnimation(alert: View) {
        Log.i(TAG, "SlideOutAnimation")
        // Animates the panel's top edge to rootView's bottom coordinate, moving it below the
        // visible area, with the animator's default duration.
        val slideDown = ObjectAnimator.ofFloat(alert, View.Y, rootView.bottom.toFloat())
        slideDown.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Once off screen the panel and the close control are set to GONE so they take no
            // further taps.
            override fun onAnimationEnd(animation: Animator) {
                alert.visibility = View.GONE
                rootView.findViewById<RelativeLayout>(R.id.btn_close).visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        slideDown.start()
    }

    /**
     * Toggles the panels: a visible main panel is swapped for the alert panel, and any other state
     * shows main and hides alert.
     */
    private fun tapCloseButton() {
        if (::rootView.isInitialized) {
            if (rootView.findViewById<ConstraintLayout>(R.id.layout_main).visibility == View.VISIBLE) {
                rootView.findViewById<ConstraintLayout>(R.id.layout_main).visibility = View.GONE
                rootView.findViewById<ConstraintLayout>(R.id.layout_alert).visibility = View.VISIBLE

            } else {
                rootView.findViewById<ConstraintLayout>(R.id.layout_main).visibility = View.VISIBLE
                rootView.findViewById<ConstraintLayout>(R.id.layout_alert).visibility = View.GONE
            }
        }
    }

    /**
     * Returns true only after this fragment set back before its own onBackPressed; otherwise it
     * toggles the panels and returns false.
     */
    fun tapBackButton(): Boolean {
        var shouldGoBack = false
        if(!back) {
            tapCloseButton()
        } else {
            shouldGoBack = true
        }
        return shouldGoBack
    }

    override fun onClick(view: View?) {
        if (::rootView.isInitialized) {
            // The first goal tap removes the save button's tint and enables it; nothing here
            // disables it again.
            rootView.findViewById<Button>(R.id.btn_save_goal).background.setTintList(null)
            rootView.findViewById<Button>(R.id.btn_save_goal).isEnabled = true
        }

        // Clears every goal button before marking one, so at most one stays selected.
        for (btn in listBtns!!) {
            btn.isSelected = false
        }

        if (isAdded) {
            if (::rootView.isInitialized) {
                // Looks up the button whose id name equals the tapped view's tag: tag "btn_goal_3"
                // selects btn_goal_3, and a later save maps it to "stress".
                rootView.findViewById<Button>(resources.getIdentifier(view!!.tag.toString(), "id", requireActivity().packageName)).isSelected = true
                tagBtnSelected = view.tag.toString()
            }
        }
    }
}
