/*
 * Shows an invite-friends modal in one of three modes. It asks the user to pick an account when
 * retrievedGuest is set, congratulates on earned points when only retrievedScore is set, and
 * otherwise explains how the feature works. newInstance stores both values in fields and in the
 * arguments Bundle, onCreate restores them, and onViewCreated calls createLayout to choose the
 * mode and wire the buttons. Each button hands control back to the host, either MainActivity or
 * InviteFriendsWinActivity, through that activity's own removal or back methods. The host can read
 * the back and hasHitDontSelectAccount flags afterwards, and transitionCallback hears when the
 * enter and exit slides start.
 */
package br.com.lorderen.zen.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import br.com.lorderen.zen.R
import br.com.lorderen.zen.activities.InviteFriendsWinActivity
import br.com.lorderen.zen.MainActivity
import br.com.lorderen.zen.databinding.FragmentInviteFriendsWinBinding
import br.com.lorderen.zen.utils.KotlinUtils
import br.com.lorderen.zen.utils.Utils
import com.easyandroidanimations.library.FadeInAnimation
import com.easyandroidanimations.library.FadeOutAnimation
import com.google.android.gms.common.AccountPicker
import java.util.Locale

class InviteFriendsWinModalFragment : Fragment() {
    private var _binding: FragmentInviteFriendsWinBinding? = null
    /**
     * Non-null view accessor; it throws if read before onCreateView or after onDestroyView, so
     * createLayout and setEvents use _binding with safe calls instead.
     */
    private val binding get() = _binding!!
    private val TAG = InviteFriendsWinModalFragment::class.java.simpleName
    /**
     * Request code for the account picker; it is started on the host activity, so the result
     * arrives in that activity's onActivityResult, not here.
     */
    var MY_PERMISSIONS_REQUEST_GET_ACCOUNTS = 5
    /**
     * Set to true by every button that closes the modal; the host reads it through tapBackButton
     * and can reset it with setBack.
     */
    private var back = false
    var retrievedGuest : String? = null
    /**
     * Becomes true only when the "don't select account" button is tapped, so the host can tell
     * that choice apart from a plain close.
     */
    private var hasHitDontSelectAccount : Boolean = false

    /**
     * Score payload read by createLayout through the keys "event", "name" and "points".
     */
    var retrievedScore : HashMap<*,*>? = null

    var transitionCallback:InviteFriendsWinModalFragment.TransitionCallback?= null
    interface TransitionCallback{
        fun started(transitionName:String)
        fun exited(transitionName:String)
    }

    private var mContext: Context? = null
    private var mActivity: Activity? = null

    fun hasHitDontSelectAccount(): Boolean {
        return hasHitDontSelectAccount
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Context and activity are captured here only for a MainActivity host; onCreateView sets
     * mContext again for any host.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            this.mContext = context
            mActivity = context as? Activity
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keeps this instance across configuration changes, so retrievedScore and retrievedGuest
        // survive it. They are also written into the arguments Bundle, which restores them after
        // the process is recreated.
        retainInstance = true
        // Fields set by newInstance win; after recreation they are null and the same values come
        // back from the arguments.
        if (retrievedScore == null) {
            retrievedScore = arguments?.getSerializable("retrievedScore") as? HashMap<*,*>
        }
        if (retrievedGuest == null) {
            retrievedGuest = arguments?.getString("retrievedGuest")
        }

        // The short slide is the enter transition and the long slide the exit transition; each is
        // registered through setTransitionListener.
        val slide:Transition = TransitionInflater.from(requireContext()).inflateTransition(R.transition.slide_short)!!
        setTransitionListener(slide, "enterTransition")

        val slideBack:Transition = TransitionInflater.from(requireContext()).inflateTransition(R.transition.slide_long)!!
        setTransitionListener(slideBack, "exitTransition")

        super.onCreate(savedInstanceState)
    }

    /**
     * Only the exact names "enterTransition" and "exitTransition" assign the transition; any other
     * name just adds a listener that never reports anything.
     */
    fun setTransitionListener(transition:Transition, transtionName:String){
        transition.addListener(object: Transition.TransitionListener{
            override fun onTransitionEnd(transition: Transition) {

            }

            override fun onTransitionResume(transition: Transition) {

            }

            override fun onTransitionPause(transition: Transition) {

            }

            override fun onTransitionCancel(transition: Transition) {

            }

            // Only the start of a transition is reported, and the callback receives the same name
            // string that was registered.
            override fun onTransitionStart(transition: Transition) {
                if(transtionName.equals("enterTransition")) {
                    transitionCallback?.started("enterTransition")
                }
                if (transtionName.equals("exitTransition")) {
                    transitionCallback?.exited("exitTransition");
                }
            }

        })

        if(transtionName.equals("enterTransition")) {
            enterTransition = transition
        }
        if (transtionName.equals("exitTransition")) {
            exitTransition = transition
        }

        // Set on every call, so both overlap flags are true once onCreate has run.
        allowEnterTransitionOverlap = true
        allowReturnTransitionOverlap = true
    }

    companion object {
        @JvmStatic
        fun newInstance(parameterScore : HashMap<*,*>?, parameterGuest : String?): InviteFriendsWinModalFragment {
            val fragment = InviteFriendsWinModalFragment()
            val args = Bundle()
            fragment.retrievedScore = parameterScore
            fragment.retrievedGuest = parameterGuest
            args.putSerializable("retrievedScore", parameterScore)
            args.putString("retrievedGuest", parameterGuest)
            fragment.arguments = args
            return fragment
        }

    }

    override fun onDestroy() {
        _binding = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding  = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createLayout()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mContext = getContext()

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding =  FragmentInviteFriendsWinBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
    }

    private fun createLayout() {
        // Guards against running after the fragment has been removed, since requireActivity would
        // throw then.
        if (!isAdded) {
            return
        }
        val activity = requireActivity()

        // Defaults to the how-it-works group; the guest and score branches below override these
        // visibilities.
        _binding?.groupHowItWorks?.visibility = View.VISIBLE
        _binding?.groupCongratsOnEarningPoints?.visibility = View.GONE
        _binding?.groupSelectAccount?.visibility = View.GONE

        if(this.retrievedGuest != null){
            _binding?.groupSelectAccount?.visibility = View.VISIBLE
            _binding?.groupHowItWorks?.visibility = View.GONE
            _binding?.groupCongratsOnEarningPoints?.visibility = View.GONE

            // Markdown-rendered text used as the body when the guest value is a name rather than
            // "selectAccount".
            val text_main = Utils.getMarkwonString(activity, resources.getString(R.string.invite_feature_android_on_text))

            this.retrievedGuest?.let {
                // The value "selectAccount" is a marker for the generic prompt; any other value is
                // treated as a guest name, so "guestA" turns the title's "{name}" into "guestA".
                if(it.equals("selectAccount")){
                    _binding?.tvInviteFriendsWinModalFirstTitleHowItWorks?.visibility = View.GONE
                    _binding?.tvInviteFriendsWinModalFirstTitleEarnedPoints?.visibility = View.VISIBLE
                    // The accept string is lowercased with the default locale and then passed
                    // through KotlinUtils.capitalizeFirstLetter.
                    var lowercaseAccept = resources.getString(R.string.invite_feature_android_accept).lowercase(Locale.getDefault());
                    _binding?.tvInviteFriendsWinModalFirstTitleEarnedPoints?.text =
                        KotlinUtils.capitalizeFirstLetter(lowercaseAccept);

                    _binding?.tvInviteFriendsWinModalFirstText?.text = resources.getString(R.string.invite_feature_android_text);
                } else {
                    _binding?.tvInviteFriendsWinModalFirstTitleHowItWorks?.visibility = View.GONE
                    _binding?.tvInviteFriendsWinModalFirstTitleEarnedPoints?.visibility = View.VISIBLE
                    var textTitle = resources.getString(R.string.invite_feature_android_on_title).
                    replace("{name}", this.retrievedGuest!!)
                    _binding?.tvInviteFriendsWinModalFirstTitleEarnedPoints?.text =
                        textTitle;

                    _binding?.tvInviteFriendsWinModalFirstText?.text = text_main;
                }
            } ?: run {
                _binding?.tvInviteFriendsWinModalFirstText?.text = text_main
            }


            // Starts the picker limited to "com.google" accounts, then asks the host to remove
            // this modal; the picker is launched before removal while requireActivity still
            // succeeds.
            _binding?.clBtnSelectAccount?.setOnClickListener {
                back = true
                val intent = AccountPicker.newChooseAccountIntent(AccountPicker.AccountChooserOptions.Builder()
                    .setAllowableAccountsTypes(listOf("com.google"))
                    .build()
                )

                val activity = requireActivity()
                activity.startActivityForResult(intent, MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
                if (activity is MainActivity) {
                    activity.removeSelectAccountModalFragment(false);

                } else if (activity is InviteFriendsWinActivity) {
                    activity.removeModalFragment(false, false, true);
                }

            }

            // The flag is set before the host closes the modal, so it is already true when the
            // host reacts.
            _binding?.clBtnDontSelectAccount?.setOnClickListener {
                back = true
                hasHitDontSelectAccount = true
                // Uses the activity captured when createLayout ran, not one fetched at tap time as
                // the select button does.
                if (activity is MainActivity) {
                    back = true
                    activity.onBackPressed();
                } else if (activity is InviteFriendsWinActivity) {
                    activity.removeModalFragment(true, true, true);
                }
            }

        } else if(this.retrievedScore != null) {
            _binding?.groupSelectAccount?.visibility = View.GONE
            _binding?.groupHowItWorks?.visibility = View.GONE
            _binding?.groupCongratsOnEarningPoints?.visibility = View.VISIBLE

            // A missing "event" key gives null, and a null event does not equal "install", so it
            // falls into the else branch.
            var event = this.retrievedScore?.get("event")?.toString()

            if(event.equals("install")){
                _binding?.tvInviteFriendsWinModalFirstTitleHowItWorks?.visibility = View.GONE
                _binding?.tvInviteFriendsWinModalFirstTitleEarnedPoints?.visibility = View.VISIBLE
                _binding?.tvInviteFriendsWinModalFirstTitleEarnedPoints?.text = resources.getString(R.string.invite_feature_3p_title);

                _binding?.tvInviteFriendsWinModalFirstText?.text =
                    KotlinUtils.getMarkwonString(activity, resources.getString(R.string.invite_feature_3p_text));

                // substringBefore keeps the text ahead of the first "Zen", or the whole string if
                // "Zen" is absent.
                _binding?.tvInviteFriendsWinLabelDaysEarned?.text =
                    resources.getString(R.string.invite_feature_3p_about).substringBefore("Zen");

            } else {
                _binding?.tvInviteFriendsWinModalFirstTitleHowItWorks?.visibility = View.GONE
                _binding?.tvInviteFriendsWinModalFirstTitleEarnedPoints?.visibility = View.VISIBLE
                _binding?.tvInviteFriendsWinModalFirstTitleEarnedPoints?.text =
                    resources.getString(R.string.invite_feature_5p_title)
                _binding?.tvInviteFriendsWinLabelDaysEarned?.text =
                    resources.getString(R.string.invite_feature_5p_about).substringBefore("Zen");

                // Only the first word of the name is used: "first last" becomes "first", and a
                // name with no space is used whole; without a name, the body keeps its layout
                // text.
                if (this.retrievedScore?.get("name") != null){
                    var names = this.retrievedScore?.get("name").toString();
                    var firstName = names.substringBefore(" ");
                    _binding?.tvInviteFriendsWinModalFirstText?.setText(KotlinUtils.getMarkwonString(activity,
                        resources.getString(R.string.invite_feature_5p_text).replace("{name}", firstName)));
                }

                _binding?.tvInviteFriendsWinLabelDaysEarned?.text =
                    resources.getString(R.string.invite_feature_5p_about).substringBefore("Zen");
            }

            var expirationDateStringObj = retrieveExpirationDateString(activity);
            var expirationDateString : String? = null
            // The expiration date comes from the host's expirationDaysMap; hosts of other types
            // give null here.
            if (expirationDateStringObj?.get("expirationDateString") != null) {
                expirationDateString = expirationDateStringObj?.get("expirationDateString").toString()
            }

            var earnedPoints:String? = null
            if (this.retrievedScore?.get("points") != null){
                earnedPoints = this.retrievedScore!!.get("points").toString()

                // A points value of 5 is shown as "+5p" on the gift image.
                _binding?.tvInviteFriendsWinModalCongratsEarnedPointsOnGiftImg?.text = (
                        "+" + earnedPoints + "p")
            }

            // Requires the host map to hold "expirationDateString". The label is the
            // invite_feature_3p_about text from its first "Z" onward with "{date}" replaced,
            // complementing the days label cut before "Zen". The 3p text is used even for
            // non-install events.
            _binding?.tvInviteFriendsWinLabelExpirationDate?.text = "Z" +
                    resources.getString(R.string.invite_feature_3p_about).
                    substringAfter("Z").replace("{date}", expirationDateString!!)

        } else{
            // How-it-works mode: three markdown-rendered steps fill the explanatory labels.
            _binding?.tvInviteFriendsWinModalFirstTitleHowItWorks?.visibility = View.VISIBLE
            _binding?.tvInviteFriendsWinModalFirstTitleEarnedPoints?.visibility = View.GONE
            _binding?.tvInviteFriendsWinLabelInstallation?.text = Utils.getMarkwonString(activity, resources.getString(R.string.invite_feature_about_item0));
            _binding?.tvInviteFriendsWinLabelRegister?.text = Utils.getMarkwonString(activity, resources.getString(R.string.invite_feature_about_item1));
            _binding?.tvInviteFriendsWinLabelValue?.text = Utils.getMarkwonString(activity, resources.getString(R.string.invite_feature_about_action));
        }
        // The close button is wired in every mode.
        setEvents()
    }

    /**
     * Returns the host's expirationDaysMap for the two known host types and null for any other
     * activity.
     */
    private fun retrieveExpirationDateString(activity: Activity): HashMap<String, Any>? {
        var expirationDateString : HashMap<String, Any>? = null;
        if (activity is MainActivity) {

            expirationDateString = activity.expirationDaysMap
        } else if (activity is InviteFriendsWinActivity) {

            expirationDateString = activity.expirationDaysMap
        }
        return expirationDateString;
    }

    private fun setEvents() {
        _binding?.btnCloseModalInviteFriendsWin?.setOnClickListener {
                // getActivity may be null here, in which case neither branch runs and the tap does
                // nothing.
                val activity = getActivity();
                if (activity is MainActivity) {
                    // back is set before onBackPressed so that the host's back handling can
                    // already see tapBackButton return true.
                    back = true
                    activity.onBackPressed();
                } else if (activity is InviteFriendsWinActivity) {
                    activity.removeModalFragment(true, false, true);
                }
            }
    }

    /**
     * Both animations start at once; the fade-out view is hidden in its listener and the fade-in
     * view is made visible in its own, and a null fade-in view skips the second animation.
     */
    private fun changeViewsFadeAnimation(viewToFadeOut: View?, viewToFadeIn: View?) {
        var animation = FadeOutAnimation(viewToFadeOut)
        animation.setListener {
            viewToFadeOut?.visibility = View.GONE

        }
        animation.animate()

        if (viewToFadeIn != null){
            var animation = FadeInAnimation(viewToFadeIn)
            animation.setListener {
                viewToFadeIn.visibility = View.VISIBLE
            }
            animation.animate()
        }

    }

    /**
     * Lets the host reset or force the flag that tapBackButton reports.
     */
    fun setBack(back : Boolean) {
        this.back = back;
    }

    fun tapBackButton(): Boolean {
        return back
    }


}
