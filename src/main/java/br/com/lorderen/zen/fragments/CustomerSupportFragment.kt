/*
 * Shows a support form inside FaqActivity, fills it from the stored user profile and sends it to
 * the Firebase callable function createSupportTicket. createLayout wires every input to
 * GenericTextWatcher and to the fragment's own focus listener. Both routes end in checkIfIsEmpty,
 * which highlights empty fields and decides whether the send button is enabled. On send, the click
 * handler validates the email and, when the network country code is br, the phone length;
 * sendTicket then builds the payload and replaces the form with a confirmation text on success.
 * The nested Mask object formats phone digits as they are typed. binding is shared by all
 * callbacks and set to null in onDestroy, which the asynchronous result handlers check before
 * touching views.
 */
package br.com.lorderen.zen.fragments

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import br.com.lorderen.zen.R
import br.com.lorderen.zen.activities.FaqActivity
import br.com.lorderen.zen.databinding.FragmentCustomerSupportBinding
import br.com.lorderen.zen.services.UserManager
import br.com.lorderen.zen.utils.KeyboardUtils
import br.com.lorderen.zen.utils.Utils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.functions.FirebaseFunctions

import java.util.HashMap
import java.util.Locale

/**
 * The fragment itself is the focus listener for all four inputs; see onFocusChange.
 */
@Suppress("SameParameterValue")
class CustomerSupportFragment : Fragment(), View.OnFocusChangeListener {
    /**
     * Created in onCreateView and cleared in onDestroy; the Firebase callbacks in sendTicket test
     * it for null so a late result does not touch views of a destroyed fragment.
     */
    private var binding: FragmentCustomerSupportBinding? = null

    /**
     * mContext and mActivity are assigned only in onAttach and only when the host is FaqActivity;
     * later code relies on that host and casts mActivity to it.
     */
    private lateinit var mContext: Context
    private var mActivity: Activity? = null
    /**
     * name, email and phone first hold the stored profile values and are overwritten with the
     * trimmed input when send is tapped; sendTicket reads them from here, and checkIfIsEmpty
     * accepts a non-empty name as meeting the name requirement.
     */
    private var name: String? = null
    private var email: String? = null
    private var phone: String? = null
    /**
     * Set only when the network country code is br; its presence is what turns on the phone length
     * checks in the send handler.
     */
    private var mobileMask: TextWatcher? = null
    private var phoneMask: TextWatcher? = null
    /**
     * Subject sent with the ticket until one of the two subject buttons is tapped, which replaces
     * it with the matching string resource.
     */
    private var subject: String = "Problema"
    private var etMessage: EditText? = null
    /**
     * Mirrors the soft keyboard's visibility as reported through KeyboardUtils.
     */
    private var isSoftInputOpen = false

    var TAG = "CustomerSupport"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Registered against the host activity; onDestroy removes all such listeners through
        // KeyboardUtils.
        KeyboardUtils.addKeyboardToggleListener(mActivity!!,
            object : KeyboardUtils.SoftKeyboardToggleListener {
                override fun onToggleSoftKeyboard(isVisible: Boolean, heightDiff: Int) {
                    isSoftInputOpen = isVisible
                }
            })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is FaqActivity) {
            mContext = context
            mActivity = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentCustomerSupportBinding.inflate(inflater, container, false)
        // etMessage is the same view as edtToBeFocused; code below uses both names for it.
        etMessage = binding!!.edtToBeFocused

        // The root must be focusable and hold focus so that the key listener below receives the
        // back key.
        binding!!.root.isFocusableInTouchMode = true
        binding!!.root.requestFocus()

        binding!!.root.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only ACTION_UP is acted on, so one press is handled once; the down event falls
                // through with false.
                return if (event!!.action == KeyEvent.ACTION_UP) {
                    // Back shows the activity's support button again and pops the back stack
                    // through the entry named CustomerSupport, inclusive, so the fragment must
                    // have been added under that name.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        (mActivity!! as FaqActivity).findViewById<Button>(R.id.btn_support).visibility = View.VISIBLE

                        (mActivity!! as FaqActivity).supportFragmentManager.popBackStack("CustomerSupport", FragmentManager.POP_BACK_STACK_INCLUSIVE)

                        // Returning true consumes the key so the activity's own back handling does
                        // not also run.
                        return true
                    }
                    false
                } else {
                    false
                }
            }
        })

        // The close button pops the same back stack entry.
        binding!!.btnClose.setOnClickListener {
            (mActivity!! as FaqActivity).supportFragmentManager.popBackStack("CustomerSupport", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        createLayout()
        return binding!!.root
    }

    private fun hideKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        val view = activity.currentFocus ?: View(activity)
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onDestroy() {

        // currentFocus can be null when no view is focused, in which case the non-null assertion
        // throws and the catch only logs it.
        try {
            KeyboardUtils.forceCloseKeyboard(mActivity!!.currentFocus!!)
        } catch (e: Exception) {
            Log.i(TAG, "Could not close forceCloseKeyboard")
        }

        try {
            KeyboardUtils.removeAllKeyboardToggleListeners()
        } catch (e: Exception) {
            Log.i(TAG, "Could not removeAllKeyboardToggleListeners")
        }

        binding = null

        super.onDestroy()
    }

    private fun createLayout() {

        // The button starts disabled; checkIfIsEmpty enables it once every required field has
        // text.
        enableBtnSend(false)

        Utils.blur(mActivity, binding!!.blurTabs, 15f, true)

        // Problem is the initial selection, matching the default subject; the two click handlers
        // keep exactly one of the buttons selected.
        binding!!.btnProblem!!.isSelected = true
        binding!!.btnSuggestion!!.isSelected = false
        binding!!.btnProblem!!.setOnClickListener { v ->
            v.isSelected = true
            binding!!.btnSuggestion!!.isSelected = false
            binding!!.edtToBeFocused!!.hint = resources.getString(R.string.contact_input_text_trouble)
            subject = resources.getString(R.string.contact_tag_trouble)
        }

        binding!!.btnSuggestion!!.setOnClickListener { v ->
            v.isSelected = true
            binding!!.btnProblem!!.isSelected = false
            etMessage!!.hint = resources.getString(R.string.contact_input_text_suggestion)
            subject = resources.getString(R.string.contact_tag_suggestion)
        }

        // Watchers are attached before the profile values are filled in below, so filling them
        // runs checkIfIsEmpty and updates highlights and the send button at once.
        binding!!.inputName!!.addTextChangedListener(GenericTextWatcher(binding!!.inputName!!))
        binding!!.inputEmail!!.addTextChangedListener(GenericTextWatcher(binding!!.inputEmail!!))
        binding!!.inputPhone!!.addTextChangedListener(GenericTextWatcher(binding!!.inputPhone!!))
        etMessage!!.addTextChangedListener(GenericTextWatcher(etMessage!!))

        binding!!.inputName!!.onFocusChangeListener = this
        binding!!.inputEmail!!.onFocusChangeListener = this
        binding!!.inputPhone!!.onFocusChangeListener = this
        etMessage?.onFocusChangeListener = this

        name = UserManager.getInstance().getString("firstName")
        // The literal string null is treated like a missing value, as are null and empty.
        if (name != null && name != "null" && name!!.isNotEmpty()) {

            // With a known name the input is hidden and a greeting is shown instead, but inputName
            // is still filled so the send check and payload get the full name.
            binding!!.layoutName!!.visibility = View.GONE
            binding!!.layoutTextName!!.visibility = View.VISIBLE

            val userLastName = UserManager.getInstance().getString("lastName")
            if (userLastName != null && userLastName != "null" && userLastName.isNotEmpty()) {
                // First and last name are joined with a single space.
                name += " " + userLastName
            }

            binding!!.tvName!!.text = "${mContext.resources.getString(R.string.contact_hello)} $name"

            val spannableName = SpannableStringBuilder(name)
            binding!!.inputName!!.text = spannableName
        }

        email = UserManager.getInstance().getString("email")
        if (email != null && email != "null" && email!!.isNotEmpty()) {
            val spannableEmail = SpannableStringBuilder(email)
            binding!!.inputEmail!!.text = spannableEmail
        }

        // networkCountryIso reports the country of the registered network; it is lowercased so the
        // comparison ignores case.
        val tm = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryCode = tm.networkCountryIso

        if (countryCode.lowercase(Locale.ROOT) == "br") {

            // The mask is attached before the stored phone is set below, so a filled-in number is
            // formatted too.
            mobileMask = Mask.insert("(##) #####-####", binding!!.inputPhone!!)
            binding!!.inputPhone!!.addTextChangedListener(mobileMask)

            phoneMask = Mask.insert("(##) ####-####", binding!!.inputPhone!!)

        }

        phone = UserManager.getInstance().getString("phone")
        if (phone != null && phone != "null" && phone!!.isNotEmpty()) {
            val spannablePhone = SpannableStringBuilder(phone)
            binding!!.inputPhone!!.text = spannablePhone
        }

        val unfocused = ContextCompat.getDrawable(mContext, R.drawable.label_arredondado_branco) as LayerDrawable
        val shape = unfocused.findDrawableByLayerId(R.id.shape) as GradientDrawable
        // Corner radii are given in dp and scaled by density, e.g. 35 at density 2.0 gives 70
        // pixels.
        shape.cornerRadius = 35 * resources.displayMetrics.density
        shape.setColor(Color.parseColor("#F7F7F7"))
        binding!!.layoutEtMessage!!.background = shape

        val unfocusedBtnSend = ContextCompat.getDrawable(mContext, R.drawable.label_arredondado_branco) as LayerDrawable
        val shapeBtnSend = unfocusedBtnSend.findDrawableByLayerId(R.id.shape) as GradientDrawable
        shapeBtnSend.cornerRadius = 100 * resources.displayMetrics.density
        shapeBtnSend.setColor(Color.parseColor("#ffffff"))
        shapeBtnSend.setStroke(0, Color.parseColor("#00b9d5"))
        binding!!.layoutBtnSendMessage!!.background = shapeBtnSend

        val unfocusedBtnSend2 = ContextCompat.getDrawable(mContext, R.drawable.label_arredondado_branco) as LayerDrawable
        val shapeBtnSend2 = unfocusedBtnSend2.findDrawableByLayerId(R.id.shape) as GradientDrawable
        shapeBtnSend2.cornerRadius = 100 * resources.displayMetrics.density
        shapeBtnSend2.setColor(Color.parseColor("#00b9d5"))
        shapeBtnSend2.setStroke(0, Color.parseColor("#00b9d5"))
        binding!!.btnSendMessage!!.background = shapeBtnSend2
        binding!!.btnSendMessage!!.setOnClickListener {

            // Name and email are captured before validation, so a rejected email still leaves both
            // fields updated.
            name = binding!!.inputName!!.text.toString().trim()
            email = binding!!.inputEmail!!.text.toString().trim()

            if (!Utils.validateEmailFormat(email)) {
                val msg = resources.getText(R.string.contact_error_invalid_email).toString()

                alert("", msg)

                return@setOnClickListener
            }

            phone = binding!!.inputPhone!!.text.toString().trim()

            // Phone length is only checked while the mask is active; otherwise any non-empty phone
            // passes.
            if (mobileMask != null) {

                // Index 5 is the first digit after the area code prefix; a 9 there needs the
                // 15-character mobile layout, e.g. (12) 93456-7890, and any other digit the
                // 14-character landline layout, e.g. (12) 3456-7890. Phones of five characters or
                // fewer skip both checks.
                if (phone!!.isNotEmpty() && phone!!.length > 5) {

                    if (phone!![5].toString() == "9" && phone!!.length != 15) {

                        val msg = resources.getText(R.string.contact_error_empty_phone).toString()

                        alert("", msg)

                        return@setOnClickListener
                    }

                    if (phone!![5].toString() != "9" && phone!!.length != 14) {

                        val msg = resources.getText(R.string.contact_error_empty_phone).toString()

                        alert("", msg)

                        return@setOnClickListener
                    }
                }
            }

            sendTicket()
        }
    }

    private fun sendTicket() {

        // The spinner is shown and the button disabled while the call is pending, so the form
        // cannot be sent twice; the failure and cancel handlers re-enable it.
        binding!!.spinner!!.visibility = View.VISIBLE
        enableBtnSend(false)

        // Stays empty if the package lookup fails.
        var appVersionName = ""

        try {
            val packageInfo = TabToday.mContext!!.packageManager.getPackageInfo(mContext.packageName, 0)
            appVersionName = packageInfo.versionName
        } catch (e1: PackageManager.NameNotFoundException) {
            e1.printStackTrace()
        }

        val osVersion = Build.VERSION.SDK_INT.toString()

        val deviceModel = Build.MODEL

        val data: MutableMap<String, String> = HashMap()
        data["platform"] = "Android"
        data["app_version"] = appVersionName
        data["os_version"] = osVersion
        data["device"] = deviceModel
        data["name"] = name!!
        data["email"] = email!!
        data["phone"] = phone!!
        data["subject"] = subject
        // Line breaks in the message are sent as <br> markup.
        data["description"] = etMessage!!.text.toString().replace("\n", "<br>")

        FirebaseFunctions.getInstance().getHttpsCallable("createSupportTicket").call(data)
            .addOnSuccessListener {
                if (binding == null) return@addOnSuccessListener

                if (it.data != null) {

                    // The confirmation is cut from one string resource: the text before the first
                    // comma, the text between that comma and the next exclamation mark, and
                    // everything after the template's first exclamation mark, followed by the
                    // user's email. For a template A,B!C this gives A, B, a blank line, C and the
                    // email, each on its own line. The template must contain a comma followed
                    // later by an exclamation mark, or substring receives a negative index and
                    // throws.
                    val msgSucessTemplate = resources.getString(R.string.contact_text_message_send)

                    val msgFirstTag = msgSucessTemplate.substring(0, msgSucessTemplate.indexOf(","))
                    var msgSucess = msgSucessTemplate.substring(msgSucessTemplate.indexOf(",") + 1)
                    val msgLastTag = msgSucess.substring(0, msgSucess.indexOf("!"))
                    msgSucess = msgSucessTemplate.substring(msgSucessTemplate.indexOf("!") + 1)

                    msgSucess = "$msgFirstTag\n$msgLastTag\n\n$msgSucess\n$email"

                    binding!!.tvMsgSucess!!.text = msgSucess
                    // Hiding the form and the send button leaves only the confirmation text.
                    binding!!.layoutForm!!.visibility = View.GONE
                    binding!!.btnSendMessage!!.visibility = View.GONE
                    binding!!.spinner!!.visibility = View.GONE
                }
            }
            .addOnFailureListener {
                if (binding == null) return@addOnFailureListener

                // On failure the button is restored so the user can retry, a generic error is
                // shown and the exception is recorded in Crashlytics.
                binding!!.spinner!!.visibility = View.GONE
                enableBtnSend(true)

                val msg = resources.getText(R.string.contact_title_error).toString()

                alert("", msg)

                FirebaseCrashlytics.getInstance().recordException(it)
            }
            .addOnCanceledListener {
                // On cancellation the button is restored without any message.
                if (binding == null) return@addOnCanceledListener
                binding!!.spinner!!.visibility = View.GONE
                enableBtnSend(true)
            }
    }

    /**
     * Every caller in this class passes an empty title, so the dialog shows only the message.
     */
    fun alert(title: String, msg: String) {

        AlertDialog.Builder(mContext, R.style.AlertDialog)
            .setTitle(title)
            .setMessage(msg)
            .show()
    }

    /**
     * Losing focus re-checks the field that was left; gaining focus on the message box animates
     * nsvMain's scrollY to a value equal to its own height.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {

        if (!hasFocus)
            checkIfIsEmpty(v!!)
        else {
            if (etMessage != null && etMessage!!.hasFocus()) {

                ObjectAnimator.ofInt(binding?.nsvMain, "scrollY", binding?.nsvMain?.height!!).start()
            }
        }
    }

    /**
     * Re-runs checkIfIsEmpty for its view after every edit, so highlights and the send button
     * follow typing.
     */
    private inner class GenericTextWatcher(private val view: View) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable) {
            checkIfIsEmpty(view)
        }
    }

    /**
     * An empty field, whitespace only included, gets the outlined drawable and a filled one a
     * transparent background; the message box builds its own rounded outlined shape instead.
     */
    private fun checkIfIsEmpty(view: View) {

        if (view == binding!!.inputName) {

            if (binding!!.inputName!!.text.trim().isEmpty()) {

                binding!!.inputName!!.background = ContextCompat.getDrawable(mContext, R.drawable.label_stroke_purple)

            } else {

                binding!!.inputName!!.setBackgroundColor(Color.TRANSPARENT)

            }

        } else if (view == binding!!.inputEmail) {

            if (binding!!.inputEmail!!.text.trim().isEmpty()) {

                binding!!.inputEmail!!.background = ContextCompat.getDrawable(mContext, R.drawable.label_stroke_purple)

            } else {

                binding!!.inputEmail!!.setBackgroundColor(Color.TRANSPARENT)

            }

        } else if (view == binding!!.inputPhone) {

            if (binding!!.inputPhone!!.text.trim().isEmpty()) {

                binding!!.inputPhone!!.background = ContextCompat.getDrawable(mContext, R.drawable.label_stroke_purple)

            } else {

                binding!!.inputPhone!!.setBackgroundColor(Color.TRANSPARENT)

            }

        } else if (view == etMessage!!) {

            if (etMessage!!.text.trim().isEmpty()) {

                val unfocused = ContextCompat.getDrawable(mContext, R.drawable.label_arredondado_branco) as LayerDrawable
                val shape = unfocused.findDrawableByLayerId(R.id.shape) as GradientDrawable
                shape.cornerRadius = 35 * resources.displayMetrics.density
                shape.setColor(Color.parseColor("#F7F7F7"))
                // The stroke is 1 dp truncated to whole pixels, e.g. 2 at density 2.625.
                shape.setStroke((1 * resources.displayMetrics.density).toInt(), Color.parseColor("#8438DD"))
                etMessage!!.background = shape


            } else {
                etMessage!!.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        // Enabled only when email, phone and message have non-whitespace text and either the name
        // input has text or the name field is non-empty.
        binding!!.btnSendMessage!!.isEnabled = ((binding!!.inputName!!.text.trim().isNotEmpty() || name != null && name!!.isNotEmpty()) && binding!!.inputEmail!!.text.trim().isNotEmpty() && binding!!.inputPhone!!.text.trim().isNotEmpty() && etMessage!!.text.trim().isNotEmpty())

        enableBtnSend(binding!!.btnSendMessage!!.isEnabled)
    }

    /**
     * The one place that ties the enabled state to alpha, dimming the button to 0.32 when it is
     * disabled.
     */
    private fun enableBtnSend(enable: Boolean) {
        binding!!.btnSendMessage!!.isEnabled = enable

        binding!!.btnSendMessage!!.alpha = if (enable) 1f else 0.32f
    }


    object Mask {
        /**
         * Strips dots, dashes, slashes, parentheses and spaces, e.g. (12) 34567-8901 becomes
         * 12345678901.
         */
        fun unmask(s: String): String {
            return s.replace("[.]".toRegex(), "").replace("[-]".toRegex(), "").replace("[/]".toRegex(), "").replace("[(]".toRegex(), "").replace("[)]".toRegex(), "").replace(" ", "")
        }

        /**
         * Returns a watcher that rewrites ediTxt on each change; it only takes effect once it is
         * also added to ediTxt as a listener.
         */
        fun insert(mk: String, ediTxt: EditText): TextWatcher {
            return object : TextWatcher {
                /**
                 * isUpdating marks the re-entrant callback caused by setText below; old holds the
                 * digits seen on the previous pass.
                 */
                var isUpdating: Boolean = false
                var old = ""
                var mask = mk

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Digit 2 is the first digit after the area code. A leading 9 means a mobile
                    // number with five digits before the dash; anything else uses the four-digit
                    // landline layout.
                    val digits = unmask(ediTxt.text.toString())
                    if (digits.length > 2) {
                        mask = if (digits[2].toString() != "9")
                            "(##) ####-####"
                        else
                            "(##) #####-####"
                    }

                    val str = unmask(s.toString())
                    var masked: String = ""
                    // setText re-enters onTextChanged synchronously; this branch records the
                    // formatted digits as old and returns, which prevents endless recursion.
                    if (isUpdating) {
                        old = str
                        isUpdating = false
                        return
                    }
                    // When the digit count grew, mask literals are copied and each # takes the
                    // next digit, e.g. old 12 plus a typed 3 gives (12) 3. When it did not grow,
                    // literals are not emitted and every mask position takes a digit, so a
                    // deletion leaves bare digits. Running out of digits throws at str[i] and ends
                    // the loop; digits beyond the mask are dropped.
                    var i = 0
                    for (m: Char in mask.toCharArray()) {
                        if (m != '#' && str.length > old.length) {
                            masked += m
                            continue
                        }
                        try {
                            masked += str[i]
                        } catch (e: Exception) {
                            break
                        }

                        i++
                    }
                    isUpdating = true
                    ediTxt.setText(masked)
                    // The caret moves to the end after each rewrite.
                    ediTxt.setSelection(masked.length)
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable) {}
            }
        }
    }
}
