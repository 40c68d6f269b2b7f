/*
 * Shows a modal that invites friends by asking a Firebase callable function for a share link and
 * handing that link to the system share chooser. The binding is inflated in onCreateView, and the
 * two buttons are wired in onViewCreated. Tapping invite sends the user's uid and language to the
 * backend. A link in the reply opens a chooser whose selection broadcasts to the nested receiver,
 * which writes a flag to Cache. Enter and exit transitions report their start through
 * TransitionCallback, and closing or a back request ends in the activity's back handling.
 */
package br.com.lorderen.zen.fragments

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import br.com.lorderen.zen.R
import br.com.lorderen.zen.MainActivity
import br.com.lorderen.zen.databinding.FragmentInviteViralBinding
import br.com.lorderen.zen.services.UserManager
import br.com.lorderen.zen.Cache
import br.com.lorderen.zen.utils.Utils
import com.easyandroidanimations.library.FadeInAnimation
import com.easyandroidanimations.library.FadeOutAnimation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult

class ViralInviteModalFragment : Fragment() {

    /**
     * Host-supplied listener that is told when the enter or exit transition starts; it may stay
     * null, in which case the notifications are skipped.
     */
    var transitionCallback:TransitionCallback? = null

    /**
     * Throws if read outside the window between onCreateView and onDestroyView, so the listener
     * and fade code reach views through _binding with safe calls instead.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentInviteViralBinding? = null

    /**
     * Checked in onViewCreated so that the click listeners are only wired while this is false.
     */
    var isLayoutCreated = false
    private var TAG = "ViralInviteModalFragment"
    private var mContext: Context? = null
    private var mActivity: Activity? = null
    /**
     * Set by setback and read back through tapBackButton, letting the host learn whether the close
     * came from an explicit back request.
     */
    private var back = false

    /**
     * Both fields are filled only when the host is MainActivity. Otherwise mActivity stays null,
     * and the share intents and progress dialog receive null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity)
        {
            mContext = context
            mActivity = context
        }
    }

    /**
     * Stores the flag and fades the main scroll child out when the view exists, then asks
     * MainActivity to handle back so the fragment is popped.
     */
    fun setback(isPressed:Boolean)
    {
        back = isPressed
        if (_binding?.nsvMainChild != null) changeViewsFadeAnimation(_binding?.nsvMainChild, null)
        (mActivity as MainActivity).onBackPressed()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * The instance is retained across configuration changes. The transitions are inflated and
     * assigned before super.onCreate, so they are in place when the fragment manager first runs
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        retainInstance = true

        val inflater = TransitionInflater.from(requireContext())

        val transitionEnter: Transition = inflater.inflateTransition(R.transition.slide_short)!!
        setTransitionListener(transitionEnter,"enterTransition")
        val transitionExit: Transition = inflater.inflateTransition(R.transition.slide_long)!!
        setTransitionListener(transitionExit,"exitTransition")


        super.onCreate(savedInstanceState)
    }

    /**
     * Accepts only the exact names "enterTransition" and "exitTransition". Any other name attaches
     * a listener but assigns no transition, and no callback ever fires for it. The listener
     * forwards only start events; end, cancel, pause and resume are ignored.
     */
    fun setTransitionListener (transition:Transition, transtionName:String )
    {
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
                if (transtionName == "enterTransition") transitionCallback?.started("enterTransition")
                if (transtionName == "exitTransition") transitionCallback?.exited("exitTransition")
            }
            override fun onTransitionEnd(transition: Transition) {
            }
            override fun onTransitionCancel(transition: Transition) {
            }
            override fun onTransitionPause(transition: Transition) {
            }
            override fun onTransitionResume(transition: Transition) {
            }
        })
        // The listener must be added before assignment because the fragment runs the same
        // Transition object it was given.
        if (transtionName == "enterTransition") enterTransition = transition
        if (transtionName == "exitTransition") exitTransition = transition

            // Lets enter and return transitions overlap the outgoing fragment's ones instead of
            // waiting for them to finish; set again on each call.
            allowEnterTransitionOverlap = true
            allowReturnTransitionOverlap = true

    }

    override fun onDestroy() {
        _binding = null
        super.onDestroy()
    }

    /**
     * Clearing here drops view references after the view is destroyed while the retained fragment
     * instance lives on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Listener wiring happens here and not in onCreateView, because createLayout reaches views
     * through _binding, which onCreateView has just assigned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isLayoutCreated && !isDetached)
        {
           createLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        mContext = context
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentInviteViralBinding.inflate(inflater, container, false)
        val view = binding.root

        return view
    }

    private fun createLayout()
    {
        _binding?.clBtnInviteFriendsViral?.setOnClickListener { createDynamicLinkForViralInvitation() }
        _binding?.btnCloseModalInviteViral?.setOnClickListener { tapCloseButton() }
    }

    /**
     * Each view's visibility is changed only in the animation listener, so a faded-out view keeps
     * taking layout space until its fade finishes.
     */
    private fun changeViewsFadeAnimation(
        viewToFadeOut: View?,
        viewToFadeIn: View?
    ) {
        val fadeOutAnim = FadeOutAnimation(viewToFadeOut)
        fadeOutAnim.setListener { viewToFadeOut?.visibility = View.GONE }
        fadeOutAnim.animate()
        if (viewToFadeIn != null) {
            val fadeInAnim = FadeInAnimation(viewToFadeIn)
            fadeInAnim.setListener { viewToFadeIn.visibility =  View.VISIBLE }
            fadeInAnim.animate()
        }
    }

    /**
     * The request body has the shape {uid, params: {action: "invite", language}}. The progress
     * dialog is shown before the uid check, so both the uid-null branch and the completion
     * listener must dismiss it.
     */
    private fun createDynamicLinkForViralInvitation() {
        Log.i(TAG, "createDynamicLinkForViralInvitation")
        val uid = UserManager.getInstance().uid
        val defaultLanguage = UserManager.getInstance().getDefaultLanguage(mActivity)

        val data: MutableMap<String, String?> = HashMap()
        data["action"] = "invite"
        data["language"] = defaultLanguage
        val bodyData: MutableMap<String, Any?> = HashMap()
        bodyData["uid"] = uid
        bodyData["params"] = data
        Utils.showProgressDialog(mActivity)
        if (uid != null) {
            FirebaseFunctions.getInstance()
                .getHttpsCallable("zenapp_dynamic_link_create")
                .call(bodyData)
                .addOnCompleteListener { task: Task<HttpsCallableResult> ->
                    Log.i(TAG, "zenapp_dynamic_link_create onComplete, task.isSuccessful: " + task.isSuccessful)
                    Utils.dismissProgressDialog()
                    if (task.isSuccessful) {
                        // When the call succeeds but returns null data, neither branch below runs,
                        // so no share sheet or alert appears after the dialog closes.
                        if (task.result.data != null) {
                            Log.i(TAG, "onSuccess task.result.data != null")
                            val result = task.result.data
                            // The reply is read as a map, and only its "dynamicLink" entry is
                            // used.
                            val link = (result as HashMap<*, *>)["dynamicLink"]
                            Log.i(TAG, "Invite Viral link: $link")
                            // The reply arrives asynchronously, and resources and startActivity
                            // need the fragment to still be attached, so every UI step checks
                            // isAdded.
                            if (isAdded && link != null) {
                                val inviteMessage = resources.getString(R.string.profile_invite_message)
                                val subject = "Zen App"
                                // Joins the three parts with newlines, e.g. "Zen App", "\n", the
                                // invite text, "\n", then the link, giving three lines.
                                val message = String.format(
                                    "%s%s%s%s%s",
                                    subject,
                                    "\n",
                                    inviteMessage,
                                    "\n",
                                    link
                                )
                                val shareIntent = Intent(Intent.ACTION_SEND)
                                shareIntent.type = "text/plain"
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
                                shareIntent.putExtra(Intent.EXTRA_TEXT, message)
                                // Broadcast delivered once the user picks a share target
                                val receiverIntent = Intent(mActivity, ShareIntentChooserReceiver::class.java)
                                val pi: PendingIntent
                                // From Android 12 (S) on, a PendingIntent must declare its
                                // mutability, so FLAG_MUTABLE is passed there and
                                // FLAG_UPDATE_CURRENT on older releases.
                                pi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    PendingIntent.getBroadcast(
                                        mActivity, 0, receiverIntent, PendingIntent.FLAG_MUTABLE)
                                } else {
                                    PendingIntent.getBroadcast(
                                        mActivity, 0, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                                }
                                // Passing the PendingIntent's IntentSender to createChooser makes
                                // the system fire the broadcast only when a target is chosen, not
                                // when the chooser is dismissed.
                                startActivity(
                                    Intent.createChooser(
                                        shareIntent,
                                        resources.getString(R.string.share_quotes_button_label_share),
                                        pi.intentSender
                                    )
                                )
                            } else if (isAdded) {
                                Log.i(TAG, "onSuccess shortLink == null")
                                alert(
                                    resources.getString(R.string.contact_title_error),
                                    resources.getString(R.string.alert_generic_title)
                                )
                            }
                        }
                    }  else {
                        // Reached on a failed call. The error alert is shown only while attached,
                        // and any exception is sent to Crashlytics.
                        Log.i(TAG, "onComplete data == null")
                        if (isAdded) {
                            alert(
                                resources.getString(R.string.contact_title_error),
                                resources.getString(R.string.alert_generic_title)
                            )
                        }
                        if (task.exception != null) {
                            FirebaseCrashlytics.getInstance().recordException(task.exception!!)
                        }
                    }
                }
        } else {
            // Without a uid no network call is made, so the dialog that was just shown is closed
            // right away before the error alert.
            Utils.dismissProgressDialog()
            alert(
                resources.getString(R.string.contact_title_error),
                resources.getString(R.string.alert_generic_title),
            )
        }
    }

    /**
     * Builds the dialog on requireActivity, so it throws if the fragment is no longer attached.
     */
    fun alert(title: String?, msg: String?) {
        AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
            .setTitle(title)
            .setMessage(msg)
            .show()
    }

    /**
     * The invite button is hidden before the activity's back handling runs, so it does not stay
     * visible during the exit transition.
     */
    private fun tapCloseButton() {
        _binding?.clBtnInviteFriendsViral?.visibility = View.GONE
        requireActivity().onBackPressed()
    }

    fun tapBackButton(): Boolean {
        return back
    }

    /**
     * started is fired for the enter transition and exited for the exit transition, each at
     * transition start and with the matching name string.
     */
    interface TransitionCallback {
        fun started(transitionName: String)
        fun exited(transitionName: String)
    }

    /**
     * Declared as a nested, non-inner class, so it holds no fragment reference and the system can
     * create it by itself from the explicit intent.
     */
    class ShareIntentChooserReceiver : BroadcastReceiver() {

        private var TAG = "ShareIntentChooserReceiver"

        /**
         * Writes "yes" under the key built from the current uid plus "_has_just_bought_offer".
         * With a null uid the key begins with "null". Any exception from Cache is caught and only
         * logged.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            try {
                Cache.getInstance()
                    .save(UserManager.getInstance().uid + "_has_just_bought_offer", "yes")
                Log.i(TAG, "Set hasJustBoughtOffer = true")
            } catch (e: java.lang.Exception) {
                Log.i(TAG, "Could not set mInviteOfferFrag back = true")
            }
        }
    }
}
