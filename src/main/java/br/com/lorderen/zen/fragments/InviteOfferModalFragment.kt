/*
 * Shows a modal for an offer the user bought, letting them share it with friends. Once the view
 * exists, it reads that offer from Cache, keyed per language and per user. It then marks the offer
 * as shown, logs an analytics event, loads its banner with Glide and wires the share and close
 * buttons. Sharing asks a Firebase callable for a short link, then opens a system chooser whose
 * callback broadcasts to ShareIntentChooserReceiver, which writes a flag into Cache. The host is
 * kept in onAttach only when it is MainActivity, and async callbacks check isAdded before touching
 * resources.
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
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import br.com.lorderen.zen.R
import br.com.lorderen.zen.MainActivity
import br.com.lorderen.zen.databinding.FragmentInviteOfferBinding
import br.com.lorderen.zen.services.UserManager
import br.com.lorderen.zen.Cache
import br.com.lorderen.zen.utils.Utils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.easyandroidanimations.library.FadeInAnimation
import com.easyandroidanimations.library.FadeOutAnimation
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult

class InviteOfferModalFragment : Fragment() {

    /**
     * Fired by the share chooser after the user picks a target; each delivery writes the Cache
     * flag, whichever component the extras name.
     */
    class ShareIntentChooserReceiver: BroadcastReceiver() {
        private var TAG = "ShareIntentChooserReceiver"
        override fun onReceive(context: Context?, intent: Intent?) {
            val extras = intent?.extras
            var selectedComponent : Any? = null
            if (intent != null && extras != null) {
                selectedComponent = extras[Intent.EXTRA_CHOSEN_COMPONENT]
            }
            // Kotlin's toString on a null Any? yields the text "null" instead of throwing, so a
            // missing chosen component does not crash here.
            val componentName = selectedComponent.toString()
            try {
                // The key is the current uid plus a fixed suffix, so the flag is kept per user;
                // any exception from UserManager or Cache is only logged.
                Cache.getInstance().save(UserManager.getInstance().uid + "_has_just_bought_offer", "yes")
                Log.i(TAG, "Set hasJustBoughtOffer = true")
            }
            catch(e : Exception) {
                Log.i(TAG, "Could not set mInviteOfferFrag back = true")
            }
        }

        @SafeParcelable.Constructor
        class ShareIntentChooserReceiver2
    }

    private var TAG = "ShareOfferModalFragment"
    private var _binding: FragmentInviteOfferBinding? = null
    /**
     * Set in onAttach only when the host is MainActivity, so other hosts leave both null; mContext
     * is replaced again in onCreateView.
     */
    private var mActivity: Activity? = null
    private var mContext: Context? = null
    /**
     * onViewCreated builds the layout only while this is false, and it is public, so a caller can
     * set it to skip the build.
     */
    var isLayoutCreated = false
    /**
     * Holds the last value passed to setback, which tapBackButton reports to the host.
     */
    private var back = false

    /**
     * The query string is appended directly to this base, so it must already end with the path
     * separator.
     */
    var SHAREOFFERADDRESS = "http://links.example/offer/"

    /**
     * Valid only between onCreateView and onDestroyView; code that can run outside that window
     * uses _binding with safe calls instead.
     */
    private val binding get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            mContext = context
            mActivity = context
        }
    }

    /**
     * Fades the modal root out when the view exists, then forwards a back press through the host,
     * which must be a MainActivity for this cast.
     */
    fun setback(isPressed : Boolean) {
        back = isPressed
        if(_binding?.inviteOfferModalMain != null) {
            changeViewsFadeAnimation(_binding?.inviteOfferModalMain, null)
        }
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

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keeps this instance across configuration changes, so fields such as back and
        // isLayoutCreated outlive each recreated view.
        retainInstance = true
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        _binding = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The retained fragment outlives its views, so the binding is dropped here and must not be
        // read until the next onCreateView.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isDetached skips the build when the fragment has been detached from the UI by the time
        // its view is created.
        if(!isLayoutCreated && !isDetached) {
            createLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Overwrites the context from onAttach with the current one, which may belong to any host,
        // not only MainActivity.
        mContext = context
        // attachToParent is false because the fragment manager adds the returned root to container
        // itself.
        _binding = FragmentInviteOfferBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun createLayout() {
        val uid = UserManager.getInstance().uid
        var defaultLanguage = UserManager.getInstance().getDefaultLanguage(mActivity)
        // The key joins the default language and the uid; for example, language pt and uid abc
        // give "pt-purchased_user_offer_uid_abc". A null result leaves the modal unpopulated and
        // its buttons unwired.
        var purchasedUserOffer = Cache.getInstance().getMap("$defaultLanguage-purchased_user_offer_uid_" + uid)
        Log.i(TAG, "purchasedUserOffer: " + purchasedUserOffer)

        if(purchasedUserOffer != null) {
            // Saving the map back under the same key records that this offer's modal has been
            // shown.
            purchasedUserOffer["wasShown"] = true
            Cache.getInstance().save("$defaultLanguage-purchased_user_offer_uid_" + uid, purchasedUserOffer)
            // The cached map must be a HashMap or this cast throws; the offer_id and share_banner
            // lookups below read from it.
            purchasedUserOffer = purchasedUserOffer as HashMap<String, Any?>
            Utils.analyticsEvents(
                mActivity,
                "app_action",
                "Share Offer",
                purchasedUserOffer["offer_id"]?.toString(),
                null
            )
            try {
                // With a null mContext the placeholder is null and the Glide call below throws on
                // mContext!!, which lands in the catch.
                var progressDrawable = if (mContext != null) {
                    // Creates a Drawable that can display an indeterminate progress bar
                    CircularProgressDrawable(mContext!!).apply {
                        // Both sizes are in pixels, so the spinner looks smaller on denser
                        // screens.
                        strokeWidth = 5f
                        centerRadius = 30f
                        start()
                    }
                } else null
                if (_binding?.inviteOfferImgBg != null) {
                    // Shows the progress indicator while the banner image is loading
                    Glide.with(mContext!!.applicationContext)
                        .load(purchasedUserOffer["share_banner"])
                        .placeholder(progressDrawable)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(_binding?.inviteOfferImgBg!!)
                }
            } catch (e: Exception) {
                // Any failure while setting up the drawable or Glide leaves the banner empty; the
                // buttons below are still wired.
                Log.i(TAG, "Could not load banner image, e: $e")
            }

            _binding?.clBtnShareOffer?.setOnClickListener {
                // Uses the offer_id from the map read above; each tap starts a new link request.
                createDynamicLinkForSharingOffer(purchasedUserOffer["offer_id"])
            }

            _binding?.btnShareOfferClose?.setOnClickListener {
                tapCloseButton()
            }
        }

    }

    /**
     * Hides the first view once its fade-out ends; the second view is optional and is made VISIBLE
     * after its own fade-in, with both animations started back to back.
     */
    private fun changeViewsFadeAnimation(viewToFadeOut: View?, viewToFadeIn: View?) {
        val fadeOutAnimation = FadeOutAnimation(viewToFadeOut)
        fadeOutAnimation.setListener { viewToFadeOut?.visibility = View.GONE }
        fadeOutAnimation.animate()
        if(viewToFadeIn != null) {
            var fadeInAnimation = FadeInAnimation(viewToFadeIn)
            fadeInAnimation.setListener { viewToFadeIn.visibility = View.VISIBLE }
            fadeInAnimation.animate()
        }
    }

    private fun createDynamicLinkForSharingOffer(offerId: Any?) {

        Log.i(TAG, "createDynamicLinkForSharingOffer")

        val invite = "&invitedby=" + UserManager.getInstance().uid
        val linkParameters = "?offer_id=$offerId"


        // For example, offerId 42 and uid u1 give SHAREOFFERADDRESS followed by
        // "?offer_id=42&invitedby=u1".
        val deepLink = String.format("%s%s%s", SHAREOFFERADDRESS, linkParameters, invite)

        Utils.analyticsEvents(
            mActivity,
            "app_action",
            "Invite Friends",
            "Offer",
            null
        )

        // The progress dialog opened here is dismissed on every path: missing uid, success,
        // failure and cancel.
        Utils.showProgressDialog(mActivity)
        if (UserManager.getInstance().uid == null) {
            Utils.dismissProgressDialog()
            alert(
                resources.getString(R.string.contact_title_error),
                resources.getString(R.string.alert_generic_title)
            )
        } else {
            // Payload shape sent to the callable: uid at the top level, with the action, offer id
            // and language nested under params.
            val map = HashMap<String, Any>()
            map["uid"] = UserManager.getInstance().uid
            map["params"] = hashMapOf(
                "action" to "offer",
                "offerId" to offerId,
                "language" to UserManager.getInstance().getDefaultLanguage(mActivity)
            )
            // The task completes once, so only one of the success, failure or cancel listeners
            // runs.
            FirebaseFunctions.getInstance().getHttpsCallable("zenapp_dynamic_link_create")
                .call(map)
                .addOnSuccessListener { httpsCallableResult: HttpsCallableResult ->
                    Log.i(TAG, "FirebaseFunctions zenapp_dynamic_link_create onSuccess")
                    Utils.dismissProgressDialog()
                    // The result can arrive after the fragment has left its activity; resources,
                    // alert and startActivity all need it added, so nothing more runs then.
                    if (!isAdded) return@addOnSuccessListener

                    if (httpsCallableResult.data != null) {
                        Log.i(TAG, "onSuccess httpsCallableResult.data != null")
                        // The callable must return a map, and its dynamicLink entry holds the
                        // short link; a missing entry leads to the error alert.
                        val returnData =
                            httpsCallableResult.getData() as HashMap<String, Any>
                        val shortLink = returnData["dynamicLink"]
                        Log.i(TAG, "Invite Offer link: $shortLink")
                        if (shortLink != null) {
                            val shareText = resources.getString(R.string.invite_offer_share_text)
                            // The message puts the app name, the localized share text and the link
                            // on three separate lines.
                            val message = String.format(
                                "%s%s%s%s%s",
                                "Zen App",
                                "\n",
                                shareText,
                                "\n",
                                shortLink
                            )
                            val i = Intent(Intent.ACTION_SEND)
                            i.type = "text/plain"
                            i.putExtra(Intent.EXTRA_SUBJECT, "Zen App")
                            i.putExtra(Intent.EXTRA_TEXT, message)

                            // The chooser notifies this receiver with the component the user picked
                            var pendingIntent: PendingIntent
                            val receiverIntent = Intent(mActivity, ShareIntentChooserReceiver::class.java)
                            // From API 31 a PendingIntent must state its mutability; it is made
                            // mutable so the chooser can add EXTRA_CHOSEN_COMPONENT before the
                            // broadcast. Request code 0 with the same explicit Intent reuses one
                            // PendingIntent across taps.
                            pendingIntent =
                                if (Build.VERSION.SDK_INT >= 31) // Android 12.0
                                    PendingIntent.getBroadcast(
                                        mActivity,
                                        0,
                                        receiverIntent,
                                        PendingIntent.FLAG_MUTABLE
                                    )
                                else
                                    PendingIntent.getBroadcast(
                                        mActivity,
                                        0,
                                        receiverIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                    )
                            // The IntentSender makes the system broadcast to
                            // ShareIntentChooserReceiver once a target is picked; closing the
                            // chooser without a pick sends nothing.
                            startActivity(
                                Intent.createChooser(
                                    i,
                                    resources.getString(R.string.share_quotes_button_label_share),
                                    pendingIntent.intentSender
                                )
                            )
                        } else {
                            Log.i(TAG, "onSuccess shortLink == null")
                            alert(
                                resources.getString(R.string.contact_title_error),
                                resources.getString(R.string.alert_generic_title)
                            )
                        }
                    } else {
                        Log.i(TAG, "onSuccess httpsCallableResult.data == null")
                        alert(
                            resources.getString(R.string.contact_title_error),
                            resources.getString(R.string.alert_generic_title)
                        )
                    }
                }
                .addOnFailureListener { e: Exception ->
                    Log.i(TAG, "Invite Offer Link onFailure: $e")
                    Utils.dismissProgressDialog()
                    if (isAdded) alert(
                        resources.getString(R.string.contact_title_error),
                        resources.getString(R.string.alert_generic_title)
                    )
                    // Crashlytics records the failure even when the fragment is no longer added
                    // and no alert was shown.
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.recordException(e)
                }
                .addOnCanceledListener {
                    Log.i(TAG, "Invite Offer Link onCanceled")
                    Utils.dismissProgressDialog()
                    if (!isAdded) return@addOnCanceledListener
                    alert(
                        resources.getString(R.string.contact_title_error),
                        resources.getString(R.string.alert_generic_title)
                    )
                }
        }
    }

    fun alert(title: String, msg: String) {
        // requireActivity throws when the fragment has no activity, which is why the async
        // callbacks check isAdded before calling this.
        AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
            .setTitle(title)
            .setMessage(msg)
            .show()
    }

    private fun tapCloseButton() {
        // Hides the modal at once, without the fade that setback uses, before the host handles the
        // back press.
        _binding?.inviteOfferModalMain?.visibility = View.GONE
        requireActivity().onBackPressed()
    }

    fun tapBackButton() : Boolean {
        // False until setback(true) has been called on this retained instance.
        return back
    }
}
