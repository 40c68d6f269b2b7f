/*
 * Runs a sign-up modal in stages: a name panel, then an email panel, then an email-and-password
 * login panel if needed, with a password-recovery link and a promotions switch. setEvents wires
 * each button to its step. The email step sends uid, email and name to the callable function
 * "zenapp_user_register". That call either signs the user in with the returned temporary password
 * through logUserIn or fades to the login panel. A successful sign-in ends in
 * closeAndShowCustomizingSpinner, which saves the name and notification choice, carries over a
 * cached anonymous goal and pops the fragment. The fields name, email, password and back carry
 * state between these steps, and tapBackButton reads back.
 */
package br.com.lorderen.zen.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import br.com.lorderen.zen.R
import br.com.lorderen.zen.MainActivity
import br.com.lorderen.zen.databinding.FragmentUserRegisterBinding
import br.com.lorderen.zen.models.My
import br.com.lorderen.zen.services.UserManager
import br.com.lorderen.zen.AppManager
import br.com.lorderen.zen.Cache
import br.com.lorderen.zen.utils.KeyboardUtils
import br.com.lorderen.zen.utils.Utils

import com.easyandroidanimations.library.Animation
import com.easyandroidanimations.library.FadeInAnimation
import com.easyandroidanimations.library.FadeOutAnimation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions

/**
 * Modal fragment for registering or logging in. Every view access goes through the nullable
 * binding, so calls made after the view is destroyed do nothing.
 */
class UserRegisterModalFragment : Fragment() {

    /**
     * Gate read by onViewCreated; createLayout runs only while this is false.
     */
    var isLayoutCreated = false

    private var _binding: FragmentUserRegisterBinding? = null
    /**
     * Nullable view binding: non-null only between onCreateView and onDestroyView (or onDestroy).
     */
    private val binding get() = _binding

    private var mContext: Context? = null
    private var mActivity: Activity? = null

    /**
     * Tracks soft keyboard visibility as reported by the toggle listener registered in
     * onActivityCreated.
     */
    private var isSoftInputOpen = false
    /**
     * Becomes true once closeAndShowCustomizingSpinner passes its isAdded check, and is exposed
     * through tapBackButton.
     */
    private var back = false

    /**
     * Filled in by the name step and sent with the email to the register function, then written to
     * the database by saveUserName.
     */
    private var name = ""
    private var email = ""
    private var password = ""

    private var TAG = "UserRegisterModalFragment"
    /**
     * Firestore collection that holds the per-uid document updated by
     * saveUserNotificationSettings.
     */
    private val usersCollection = "/User-Info/"

    /**
     * The context is kept only when the host is MainActivity; otherwise mActivity stays null and
     * every mActivity?.let block (keyboard listener, analytics, hideKeyboard) is skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            this.mContext = context
            this.mActivity = context
        }
    }
    override fun onDetach() {
        super.onDetach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }


    /**
     * Registers a keyboard toggle listener on the host; when the keyboard closes, the scroll
     * child's padding is reset to zero.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mActivity?.let {
            KeyboardUtils.addKeyboardToggleListener(it, object : KeyboardUtils.SoftKeyboardToggleListener {
                override fun onToggleSoftKeyboard(isVisible: Boolean, heightDiff: Int) {
                    isSoftInputOpen = isVisible
                    if (!isVisible) {
                        binding?.nsvMainChild?.setPadding(0, 0, 0, 0)
                    }
                }
            })
        }
    }

    /**
     * retainInstance is set before super.onCreate so the instance, with its name and email fields,
     * survives configuration changes while the view is rebuilt.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        retainInstance = true
        super.onCreate(savedInstanceState)
    }
    /**
     * Hides the keyboard while the binding still exists, then drops all keyboard toggle listeners;
     * a failure there is only logged.
     */
    override fun onDestroy() {
        mActivity?.let { hideKeyboard(it) }
        try { KeyboardUtils.removeAllKeyboardToggleListeners() } catch (e: Exception) { Log.i(TAG, "Could not removeAllKeyboardToggleListeners") }
        _binding = null
        super.onDestroy()
    }
    /**
     * Clearing the binding here makes the listeners' binding?. calls no-ops once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    /**
     * The layout is set up only when the fragment is not detached and the isLayoutCreated gate is
     * still false.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isLayoutCreated) {
            if (!isDetached) {
                createLayout()
            }
        }
    }

    /**
     * mContext is overwritten with the current context here, even if the host is not MainActivity;
     * the binding inflates without attaching because the fragment manager adds the root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mContext = context
        _binding = FragmentUserRegisterBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Wraps the recover-password string in <u> tags so the HTML helper renders it underlined,
     * recolours the link, and then wires all click handlers; setEvents runs even when the fragment
     * is not added.
     */
    private fun createLayout() {
        if (isAdded) {
            val stringText = String.format("%s%s%s", "<u>", getString(R.string.login_modal_third_recover_password), "</u>")
            Utils.getHtmlMarkwonString(requireActivity(), stringText, binding?.tvRegisterModalThirdRecoverPassword!!)
            binding?.tvRegisterModalThirdRecoverPassword?.setTextColor(resources.getColor(R.color.textColorRegular, requireActivity().theme))
        }
        setEvents()
    }

    private fun setEvents() {

        binding?.btnCloseRegisterModal?.setOnClickListener(View.OnClickListener {
            closeAndShowCustomizingSpinner()
        })

        binding?.clBtnNameProceedRegister?.setOnClickListener(View.OnClickListener {
            // A name is rejected when blank or of length 2 or less: "Al" is refused, while "Ana"
            // is stored and the modal fades to the email panel.
            if (binding?.edtInputName?.text?.isBlank() == true || binding?.edtInputName?.text?.length!! <= 2) {
                alert("", resources.getString(R.string.login_modal_first_field_name))
                return@OnClickListener
            }
            name = binding?.edtInputName?.text.toString()
            proceedToEmailRegister()
        })

        // Only an address matching the email pattern is stored and sent on to checkIfUserExists;
        // anything else shows the invalid-email alert.
        binding?.clBtnEmailProceedRegister?.setOnClickListener(View.OnClickListener {
            if (binding?.edtInputEmail?.text != null) {
                if (validateEmailFormat(binding?.edtInputEmail?.text.toString())) {
                    email = binding?.edtInputEmail?.text.toString()
                    checkIfUserExists()
                } else alert("", resources.getString(R.string.email_invalido))
            } else alert("", resources.getString(R.string.email_invalido))
        })

        // The login panel needs a valid email and a non-empty password, with no length rule,
        // before it calls logUserIn.
        binding?.clBtnProceedToLogin?.setOnClickListener(View.OnClickListener {
            if (binding?.edtInputLoginEmail?.text != null) {
                if (validateEmailFormat(binding?.edtInputLoginEmail?.text.toString())) {
                    email = binding?.edtInputLoginEmail?.text.toString()
                    if (binding?.edtInputLoginPass?.text != null && binding?.edtInputLoginPass?.text!!.isNotEmpty()) {
                        password = binding?.edtInputLoginPass?.text.toString()
                        logUserIn(email, password, "fromLoginButton")
                    } else {
                        alert("", resources.getString(R.string.alert_password_is_empty))
                    }
                } else alert("", resources.getString(R.string.email_invalido))
            } else alert("", resources.getString(R.string.email_invalido))
        })

        // Recovery uses the login panel's email field; the forgotPassword callback treats only the
        // status "success" as sent, and any other status shows the address-not-found message
        // before the progress dialog is dismissed.
        binding?.tvRegisterModalThirdRecoverPassword?.setOnClickListener(View.OnClickListener {
            if (binding?.edtInputLoginEmail?.text != null) {
                if (validateEmailFormat(binding?.edtInputLoginEmail?.text.toString())) {
                    email = binding?.edtInputLoginEmail?.text.toString()
                    Utils.showProgressDialog(requireActivity())
                    UserManager.getInstance().forgotPassword(email
                    ) { status: String ->
                        if (status == "success") {
                            alert("", resources.getText(R.string.email_enviado).toString())
                        } else {
                            alert("", resources.getText(R.string.email_naoexiste).toString())
                        }
                        Utils.dismissProgressDialog()
                    }
                } else {
                    alert("", resources.getString(R.string.email_invalido))
                    Utils.dismissProgressDialog()
                }
            } else alert("", resources.getString(R.string.email_invalido))
        })

        // The switch state is inverted before it is reported: switch on sends status false.
        // saveUserNotificationSettings writes the same negation, so checked means the promotions
        // channel is off.
        binding?.sbModalSecondEmailPromotions?.setOnCheckedChangeListener { compoundButton, isChecked ->
            val bundle = Bundle()
            bundle.putString("title", "Set Notifications")
            bundle.putString("id", "promotions")
            bundle.putBoolean("status", !isChecked)
            Utils.analyticsEvents(mActivity, "app_screen", null, null, bundle)
            binding?.sbModalSecondEmailPromotions?.isChecked = isChecked
        }

    }


    /**
     * Focus moves to the modal container first, so the focused view used for the window token
     * belongs to this layout rather than an input field.
     */
    private fun hideKeyboard(activity: Activity) {
        binding?.clModal?.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }


    /**
     * Signs in with an email credential while a progress dialog is shown. The completion listener
     * is scoped to the activity and acts only on success. Failures are handled by the separate
     * failure listener, which dismisses the dialog and maps the exception type to an alert.
     */
    private fun logUserIn(email: String, password: String, whereFrom: String) {
        val credential = EmailAuthProvider.getCredential(email, password)
        Utils.showProgressDialog(requireActivity())
        FirebaseAuth.getInstance()
                .signInWithCredential(credential)
                .addOnCompleteListener(requireActivity(), OnCompleteListener { task: Task<AuthResult?> ->
                    if (task.isSuccessful) {
                        //Assuring that the app lets know that the user has just logged in.
                        AppManager.getInstance().setPrepared("user_logged")
                        Utils.analyticsEvents(mActivity, "app_screen", "Login success", UserManager.getInstance().uid, null)
                        // The per-uid "_has_just_bought_offer" cache entry is removed on each
                        // successful login.
                        if (Cache.getInstance().get(UserManager.getInstance().uid + "_has_just_bought_offer") != null) {
                            Cache.getInstance().remove(UserManager.getInstance().uid + "_has_just_bought_offer")
                        }
                        UserManager.getInstance().shouldUpdateUI = true
                        Utils.dismissProgressDialog()
                        mActivity?.let { hideKeyboard(it) }
                        //Resetting the TabToday flag so its today function gets called again.
                        try { ((requireActivity() as MainActivity).fragment1 as TabToday).resetShouldCallTodayFunction() }
                        catch (e: Exception) { Log.i(TAG, "resetShouldCallTodayFunction error: " + e.message) }
                        //Assuring that the player_id has been sent for OneSignal.
                        try { UserManager.getInstance().checkAndSendOneSignalPlayerId() }
                        catch (e: Exception) { Log.i(TAG, "sendOneSignalPlayerId error onResume: " + e.message) }
                        // Closing the modal comes last, after the user-manager flags, the TabToday
                        // reset and the OneSignal check.
                        closeAndShowCustomizingSpinner()
                    }
                })
                .addOnFailureListener { e: Exception ->
                    Utils.dismissProgressDialog()
                    // Unknown-user, wrong-password and network errors each get their own message;
                    // every other exception shows the generic server error.
                    when (e) {
                        is FirebaseAuthInvalidUserException -> alert("", resources.getString(R.string.general_alert_error_user_not_found))
                        is FirebaseAuthInvalidCredentialsException -> alert("", resources.getString(R.string.general_alert_error_invalid_password))
                        is FirebaseNetworkException -> alert("", resources.getString(R.string.general_alert_error_no_internet))
                        else -> alert("", resources.getString(R.string.general_alert_error_server))
                    }
                }
    }

    /**
     * Calls the register function with uid, email and name. A success result is a map: success ==
     * true logs in with the returned email and tempPassword, sendToLogin == true switches to the
     * login panel, and anything else shows a generic alert. Failure and cancellation also dismiss
     * the dialog and alert.
     */
    private fun checkIfUserExists() {
        Utils.showProgressDialog(requireActivity())
        val uid = UserManager.getInstance().uid
        val data: MutableMap<String?, Any?> = HashMap()
        // Without a uid, the literal string "null" is sent instead of a missing value.
        data["uid"] = uid ?: "null"
        data["email"] = email
        data["name"] = name
        FirebaseFunctions.getInstance().getHttpsCallable("zenapp_user_register")
                .call(data)
                .addOnSuccessListener { httpsCallableResult ->
                    Utils.dismissProgressDialog()
                    // tempPassword is filtered out before the result is logged.
                    Log.i(TAG, "zenapp_user_register function: " + (httpsCallableResult.data as? Map<*, *>)?.filterKeys { it != "tempPassword" })
                    if (httpsCallableResult.data != null) {
                        val result: HashMap<String, *> = httpsCallableResult.data as HashMap<String, *>
                        // Comparing with == true matches only a Boolean true, so a missing key or
                        // a string "true" falls through to the next branch.
                        if (result["success"] == true) {
                            Utils.analyticsEvents(mActivity, "app_screen", "Register success", UserManager.getInstance().uid, null)
                            logUserIn(result["email"].toString(), result["tempPassword"].toString(), "fromZenAppFunctionSuccess")
                        } else if (result["sendToLogin"] == true) {
                            proceedToLoginModal()
                        } else alert("", resources.getString(R.string.alert_generic_title))
                        Log.i(TAG, "User Register:" + result.filterKeys { it != "tempPassword" })
                    } else {
                        Log.i(TAG, "User Register: null")
                        // The exception is thrown and caught at once so Crashlytics records it
                        // with a stack trace; no alert is shown in this branch.
                        try {
                            throw RuntimeException("Retrieve User Register httpsCallableResult null")
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                }
                .addOnFailureListener { e ->
                    Log.i(TAG, "Retrieve User Register failed: $e")
                    Utils.dismissProgressDialog()
                    alert("", resources.getString(R.string.alert_generic_title))
                }
                .addOnCanceledListener {
                    Log.i(TAG, "Retrieve User Register cancelled")
                    Utils.dismissProgressDialog()
                    alert("", resources.getString(R.string.alert_generic_title))
                }
    }


    /**
     * Marks the register modal as not to be shown again and swaps the modal for the spinner; the
     * remaining steps run only while the fragment is added.
     */
    private fun closeAndShowCustomizingSpinner() {
        Cache.getInstance().save("should_show_register_modal", "no")
        binding?.clModal?.visibility = View.GONE
        binding?.btnCloseRegisterModal?.visibility = View.GONE
        binding?.registerSpinner?.visibility = View.VISIBLE
        if (isAdded) {
            saveUserName()
            saveUserNotificationSettings()
            // The day-zero offer flag is set to "yes" only when absent, so an existing value for
            // this uid is kept.
            if (Cache.getInstance().get("should_auto-open_day_zero_offer-uid:" + UserManager.getInstance().uid) == null) {
                Cache.getInstance().save("should_auto-open_day_zero_offer-uid:" + UserManager.getInstance().uid, "yes")
            }
            back = true
            (requireActivity() as MainActivity).nullifyMGoalsFrag()
            mActivity?.let { hideKeyboard(it) }

            try { KeyboardUtils.removeAllKeyboardToggleListeners() } catch (e: Exception) { Log.i(TAG, "Could not removeAllKeyboardToggleListeners") }

            // Reads the user's goal; if none is stored, a cached "anonymous_goal_set" is written
            // there and removed from the cache.
            val ref = My.instance.getReference("Users/" + UserManager.getInstance().uid + "/goal")
            ref.get()
                    .addOnSuccessListener { dataSnapshot ->
                        if (dataSnapshot.value == null) {
                            val goal = Cache.getInstance().get("anonymous_goal_set")
                            goal?.let {
                                FirebaseDatabase.getInstance().getReference("Users/" + UserManager.getInstance().uid + "/goal")
                                    .setValue(it)
                                Cache.getInstance().remove("anonymous_goal_set")
                            }
                        }
                        // Back is pressed on success, failure and cancellation alike, so the modal
                        // closes whatever the goal read returns.
                        requireActivity().onBackPressed()
                    }
                    .addOnFailureListener { databaseError ->
                        Log.e(TAG, "Error getting goal data", databaseError)
                        requireActivity().onBackPressed()
                    }
                    .addOnCanceledListener {
                        Log.e(TAG, "Getting goal data onCancelled")
                        requireActivity().onBackPressed()
                    }
        }
    }

    /**
     * Writes the negated switch state to the uid's document. The try covers only exceptions thrown
     * while the call is built, such as a null binding at the !!, and the returned Task is not
     * listened to.
     */
    private fun saveUserNotificationSettings() {
        try {
            val reference = FirebaseFirestore.getInstance().collection(usersCollection).document(UserManager.getInstance().uid)
            reference.update("notification.channels.promotions", !binding?.sbModalSecondEmailPromotions?.isChecked!!)
        } catch (e: Exception) {
            Log.i(TAG, "update notification.channels.promotions error: " + e.message)
        }
    }

    /**
     * Writes firstName and clears lastName only for a name longer than one character; name stays
     * empty, and nothing is written, when the name step was never completed.
     */
    private fun saveUserName() {
        if (name.isNotEmpty() && !name.isBlank() && name.length > 1) {
            FirebaseDatabase.getInstance().getReference("Users/" + UserManager.getInstance().uid + "/firstName").setValue(name)
            FirebaseDatabase.getInstance().getReference("Users/" + UserManager.getInstance().uid + "/lastName").setValue("")
        }
    }

    /**
     * Moves from the email panel to the login panel, pre-fills the email the user already entered
     * and focuses the password field.
     */
    private fun proceedToLoginModal() {
        changeViewsFadeAnimation(binding?.clRegisterEmail, binding?.clRegisterLogin)
        binding?.edtInputLoginEmail?.setText(this.email)
        binding?.edtInputLoginPass?.requestFocus()
    }

    /**
     * Starts both fades at once; each view's visibility is set in its animation listener, and a
     * null view to fade in is skipped.
     */
    private fun changeViewsFadeAnimation(viewToFadeOut: View?, viewToFadeIn: View?) {
        val animationA: Animation = FadeOutAnimation(viewToFadeOut)
        animationA.setListener { viewToFadeOut?.visibility = View.GONE }
        animationA.animate()
        viewToFadeIn?.let { view ->
            val animationB: Animation = FadeInAnimation(view)
            animationB.setListener { view.visibility = View.VISIBLE }
            animationB.animate()
        }
    }

    /**
     * The close button becomes visible only from the email step onward.
     */
    private fun proceedToEmailRegister() {
        changeViewsFadeAnimation(binding?.clRegisterName, binding?.clRegisterEmail)
        binding?.btnCloseRegisterModal?.visibility = View.VISIBLE
        binding?.clRegisterEmail?.requestFocus()
    }

    private fun validateEmailFormat(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Uses requireActivity, so it must be called while the fragment is attached; every shown
     * caller passes an empty title.
     */
    fun alert(title: String, msg: String) {
        val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
        builder.setTitle(title)
                .setMessage(msg)
                .show()
    }

    private fun tapCloseButton() {
        //Close button
        binding?.registerModalMain?.visibility = View.GONE
    }

    /**
     * Reports whether closeAndShowCustomizingSpinner has reached its added-fragment branch.
     */
    fun tapBackButton(): Boolean {
        return back
    }
}
