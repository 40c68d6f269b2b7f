/*
 * Shows a contact-support form that is prefilled from the stored user profile and sends a ticket
 * through the Firebase callable function "createSupportTicket". When the call succeeds, the form
 * is replaced by a confirmation text. onCreateView inflates the layout and calls createLayout,
 * which wires the subject tabs, the input watchers and the send button. Text changes in the four
 * inputs, and focus loss in name, email and phone, run checkIfIsEmpty, which outlines empty fields
 * and decides whether sending is allowed. The send click validates the input, stores the trimmed
 * values in name, email and phone, and only then calls sendTicket, which reads those fields into
 * the request map.
 */
package br.com.lorderen.zen.Fragments

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import br.com.lorderen.zen.Activities.FaqActivity
import br.com.lorderen.zen.R
import br.com.lorderen.zen.Services.UserManager
import br.com.lorderen.zen.Utils.Utils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import com.santalu.maskedittext.MaskEditText

import java.util.HashMap
import java.util.Locale

/**
 * Implements View.OnFocusChangeListener so the name, email and phone inputs can share one focus
 * callback that re-validates a field when the user leaves it.
 */
class ContactSupportFragment : Fragment() , View.OnFocusChangeListener{
    var TAG = "ContactSupport"
    /**
     * Sent as the ticket subject. It holds this literal until a tab is clicked, and then a string
     * resource replaces it.
     */
    private var subject = "Problema"
    /**
     * Filled from UserManager in createLayout and overwritten with trimmed field text on send. A
     * non-empty stored name also satisfies the name requirement in checkIfIsEmpty.
     */
    private var name: String? = null
    private var email: String? = null
    private var phone: String? = null
    private lateinit var mContext: Context
    private lateinit var rootView: View
    /**
     * Non-null only when the network country is "br". Its presence turns on the phone length check
     * in the send handler.
     */
    private var mobileMask: TextWatcher? = null
    private var phoneMask: TextWatcher? = null

    /**
     * Builds phone-formatting TextWatchers. The watchers write the formatted text straight back
     * into the EditText they were created for.
     */
    object Mask {
        /**
         * Allows to set a simple mask for EditText.
         *
         * @param mk  mask where # will be replaced with received chars.
         * @param ediTxt  EditText object to apply the mask.
         * @return  TextWatcher with mask applied and recursion protection.
         */
        fun insert(mk: String, ediTxt: EditText): TextWatcher {
            // Each returned watcher keeps its own isUpdating flag, last digit string and current
            // mask, so one watcher must not be shared between fields.
            return object : TextWatcher {
                var isUpdating = false
                var old = ""
                var mask = mk

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val digits = unmask(ediTxt.text.toString())
                    if(digits.length > 2) {
                        // Digit 2 is the first digit after the area code, so a number like "(11) 9..."
                        // switches to the 11-digit mask "(##) #####-####", and any other digit
                        // there keeps the 10-digit "(##) ####-####".
                        mask = if (digits[2].toString() == "9") {
                            "(##) #####-####"
                        } else {
                            "(##) ####-####"
                        }
                    }
                    val str = unmask(s.toString())
                    var mascara = ""
                    // The setText call below fires onTextChanged again. This branch absorbs that
                    // nested call and records its digits as old, so the next edit can tell growth
                    // from deletion. It returns without rewriting the text, which keeps setText
                    // from recursing.
                    if (isUpdating) {
                        old = str
                        isUpdating = false
                        return
                    }
                    // Walks the mask, taking digits from str in order. For example, with old "119"
                    // and str "1191", the mask "(##) #####-####" yields "(11) 91" before the
                    // digits run out.
                    var i = 0
                    for (m in mask.toCharArray()) {
                        // Literal characters are inserted only while the digit count grows. On a
                        // deletion, literal positions consume digits too, so the rebuilt text
                        // holds only digits.
                        if (m != '#' && str.length > old.length) {
                            mascara += m
                            continue
                        }
                        // Ends the walk when str has no digit left for this slot. Digits beyond
                        // the mask's '#' slots are dropped, because the loop stops at the mask's
                        // end.
                        try {
                            mascara += str[i]
                        } catch (e: Exception) {
                            break
                        }
                        i++
                    }
                    // The flag is set before setText so the nested callback is absorbed. The
                    // cursor is then moved to the end of the rebuilt text.
                    isUpdating = true
                    ediTxt.setText(mascara)
                    ediTxt.setSelection(mascara.length)
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable) {}
            }
        }

        /**
         * This method unmasks a string by removing dots, dashes, slashes, parentheses and spaces.
         *
         * @param s  input masked string.
         * @return  string without mask.
         */
        fun unmask(s: String): String {
            // Each character class is removed in its own pass, so "(11) 91234-5678" becomes
            // "11912345678".
            return s.replace("[.]".toRegex(), "").replace("[-]".toRegex(), "").replace("[/]".toRegex(), "").replace("[(]".toRegex(), "").replace("[)]".toRegex(), "")
                .replace(" ", "")
        }
    }
    /**
     * Must run after rootView and mContext are set in onCreateView.
     */
    private fun createLayout() {
        // The button starts disabled, and checkIfIsEmpty turns it on once every required field has
        // text.
        enableBtnSend(false)
        Utils.blur(activity, rootView.findViewById(R.id.blurTabs), 15f)
        rootView.findViewById<Button>(R.id.btn_problem).apply {
            isSelected = true
        }
        rootView.findViewById<Button>(R.id.btn_suggestion).isSelected = false
        // The two tabs act as a pair: selecting one clears the other and switches both the message
        // hint and the subject.
        rootView.findViewById<Button>(R.id.btn_problem).setOnClickListener {
            it.isSelected = true
            rootView.findViewById<Button>(R.id.btn_suggestion).isSelected = false
           rootView.findViewById<EditText>(R.id.et_message).hint = resources.getString(R.string.contact_input_text_trouble)
            subject = resources.getString(R.string.contact_tag_trouble)
        }
        rootView.findViewById<Button>(R.id.btn_suggestion).setOnClickListener {
            it.isSelected = true
            rootView.findViewById<Button>(R.id.btn_problem).isSelected = false
            rootView.findViewById<EditText>(R.id.et_message).hint = resources.getString(R.string.contact_input_text_suggestion)
            subject = resources.getString(R.string.contact_tag_suggestion)
        }
        // The watchers are attached before the profile values are prefilled, so each setText below
        // runs checkIfIsEmpty and updates the outlines and the button state.
        rootView.findViewById<EditText>(R.id.inputName).addTextChangedListener(GenericTextWatcher(rootView.findViewById(R.id.inputName)))
        rootView.findViewById<EditText>(R.id.inputEmail).addTextChangedListener(GenericTextWatcher(rootView.findViewById(R.id.inputEmail)))
        rootView.findViewById<MaskEditText>(R.id.inputPhone).addTextChangedListener(GenericTextWatcher(rootView.findViewById(R.id.inputPhone)))
        rootView.findViewById<EditText>(R.id.et_message).addTextChangedListener(GenericTextWatcher(rootView.findViewById(R.id.et_message)))
        rootView.findViewById<EditText>(R.id.inputName).setOnFocusChangeListener(this)
        rootView.findViewById<EditText>(R.id.inputEmail).setOnFocusChangeListener(this)
        rootView.findViewById<MaskEditText>(R.id.inputPhone).setOnFocusChangeListener(this)

        name = UserManager.getInstance().getString("firstName")
        // A known first name hides the name input and shows a greeting instead. The hidden input
        // still receives the name, because the send handler reads it from there.
        if (!name.isNullOrEmpty()) {
            rootView.findViewById<RelativeLayout>(R.id.layoutName).visibility = View.GONE
            rootView.findViewById<ConstraintLayout>(R.id.layoutTextName).visibility = View.VISIBLE
            val lastName = UserManager.getInstance().getString("lastName")
            if (!lastName.isNullOrEmpty()) name = "$name $lastName"
            val frasePrincipal = "${mContext.resources.getString(R.string.contact_hello)} $name"
            rootView.findViewById<TextView>(R.id.tvName).text = frasePrincipal
            rootView.findViewById<EditText>(R.id.inputName).setText(name)
        }
        email = UserManager.getInstance().getString("email")
        if (!email.isNullOrEmpty()) rootView.findViewById<EditText>(R.id.inputEmail).setText(email)
        val telephonyManager = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Formatting and the later length check apply only when the network country code is "br".
        // Otherwise the phone field takes free text.
        if (telephonyManager.networkCountryIso.lowercase(Locale.ROOT) == "br") {
            mobileMask = Mask.insert("(##) #####-####", rootView.findViewById(R.id.inputPhone))
            rootView.findViewById<MaskEditText>(R.id.inputPhone).addTextChangedListener(mobileMask)
            phoneMask = Mask.insert("(##) ####-####", rootView.findViewById(R.id.inputPhone))
        }
        phone = UserManager.getInstance().getString("phone")
        // The stored phone is set after the mask watcher is attached, so its digits arrive already
        // formatted.
        if (!phone.isNullOrEmpty()) rootView.findViewById<MaskEditText>(R.id.inputPhone).setText(phone)
        val backgroundInputMessage = ContextCompat.getDrawable(mContext, R.drawable.label_arredondado_branco) as LayerDrawable
        val bkgMessage = backgroundInputMessage.findDrawableByLayerId(R.id.shape) as GradientDrawable
        // The radius is converted from dp to pixels, so 35 at density 2.0 gives 70 px.
        bkgMessage.cornerRadius = (35 * resources.displayMetrics.density)
        bkgMessage.setColor(Color.parseColor("#F7F7F7"))
        rootView.findViewById<RelativeLayout>(R.id.layout_et_message).background = bkgMessage

        val backgroundInputSendButton = ContextCompat.getDrawable(mContext, R.drawable.label_arredondado_branco) as LayerDrawable
        val bkgSendButton = backgroundInputSendButton.findDrawableByLayerId(R.id.shape) as GradientDrawable
        bkgSendButton.cornerRadius = (100 * resources.displayMetrics.density)
        bkgSendButton.setColor(Color.parseColor("#ffffff"))
        bkgSendButton.setStroke(0, Color.parseColor("#00b9d5"))
        rootView.findViewById<RelativeLayout>(R.id.layout_btn_send_message).background = bkgSendButton
        val backgroundButtonSendButton = ContextCompat.getDrawable(mContext, R.drawable.label_arredondado_branco) as LayerDrawable
        val bkgButtonSendButton = backgroundButtonSendButton.findDrawableByLayerId(R.id.shape) as GradientDrawable
        bkgButtonSendButton.cornerRadius = (100 * resources.displayMetrics.density)
        bkgButtonSendButton.setColor(Color.parseColor("#00b9d5"))
        bkgButtonSendButton.setStroke(0, Color.parseColor("#00b9d5"))
        rootView.findViewById<Button>(R.id.btn_send_message).background = bkgButtonSendButton
        // The name is read without validation. Only the email, and the phone length when the mask
        // is active, can stop the send.
        rootView.findViewById<Button>(R.id.btn_send_message).setOnClickListener {
            name = rootView.findViewById<EditText>(R.id.inputName).text.toString().trim()
            email = rootView.findViewById<EditText>(R.id.inputEmail).text.toString().trim()
            // If Utils.validateEmailFormat rejects the trimmed address, an alert is shown and
            // nothing is sent.
            if (!Utils.validateEmailFormat(email)) {
                alert("", resources.getText(R.string.contact_error_invalid_email).toString())
                return@setOnClickListener
            }
            phone = rootView.findViewById<MaskEditText>(R.id.inputPhone).text.toString().trim()
            if (mobileMask != null) {
                // With the mask active, index 5 is the first digit after "(##) ". If it is '9',
                // the text must be 15 characters, like "(11) 91234-5678". Otherwise it must be 14
                // characters, like "(11) 1234-5678". Texts of five characters or fewer pass this
                // check.
                if (phone!!.isNotEmpty() && ((phone!!.length > 5) &&
                            ((phone!![5].toString() == "9") && (phone!!.length != 15) ||
                                    ((phone!![5].toString() != "9") && (phone!!.length != 14))))) {
                    alert("", resources.getText(R.string.contact_error_empty_phone).toString())
                    return@setOnClickListener
                }
            }
            // name, email and phone are all assigned above, which sendTicket relies on for its
            // non-null reads.
            sendTicket()
        }
    }

    /**
     * The alpha mirrors the enabled state, so a disabled button shows at 32% opacity.
     */
    private fun enableBtnSend(state: Boolean) {
        rootView.findViewById<Button>(R.id.btn_send_message).isEnabled = state
        rootView.findViewById<Button>(R.id.btn_send_message).alpha = if (state) {
            1f
        } else {
            0.32f
        }
    }
    /**
     * Shows the spinner and disables the button so the ticket cannot be sent twice while the call
     * is pending.
     */
    private fun sendTicket() {
        rootView.findViewById<ProgressBar>(R.id.spinner).visibility = View.VISIBLE
        enableBtnSend(false)
        val packageManager = TabToday.context.packageManager
        val packageInfo: PackageInfo
        // Stays "" if the package lookup throws, and the ticket is still sent.
        var version = ""
        try {
            packageInfo = packageManager.getPackageInfo(mContext.packageName, 0)
            version = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val data: MutableMap<String, String> = HashMap()
        data["platform"] = "Android"
        data["app_version"] = version
        data["os_version"] = SDK_INT.toString()
        data["device"] = Build.MODEL
        // These non-null reads hold only when the send click handler has just assigned all three
        // fields.
        data["name"] = name!!
        data["email"] = email!!
        data["phone"] = phone!!
        data["subject"] = subject
        // Line breaks in the message become "<br>" before sending.
        data["description"] = rootView.findViewById<EditText>(R.id.et_message).text.toString().replace("\n", "<br>")
        FirebaseFunctions
                .getInstance()
                .getHttpsCallable("createSupportTicket")
                .call(data)
                .addOnSuccessListener { httpsCallableResult: HttpsCallableResult ->
                    if (!isAdded) return@addOnSuccessListener
                    // A result with null data leaves the spinner showing and the button disabled.
                    if (httpsCallableResult.data != null) {
                        val msgSucess = resources.getString(R.string.contact_text_message_send)
                        // The confirmation resource is split at its first comma and its first "!",
                        // so it must contain both, with the comma first. For example, "A, B! C"
                        // becomes "A", " B", a blank line, " C" and then the email.
                        val primeiraLinha = msgSucess.substring(0, msgSucess.indexOf(","))
                        val restante = msgSucess.substring(msgSucess.indexOf(",") + 1)
                        val segundaLinha = restante.substring(0, restante.indexOf("!"))
                        val terceiraLinha = msgSucess.substring(
                                msgSucess.indexOf("!") + 1,
                                msgSucess.length
                        )
                        val mensagemTemplateEnviada = 
                                "$primeiraLinha\n" +
                                        "$segundaLinha\n" +
                                        "\n" +
                                        "$terceiraLinha\n$email"
                        rootView.findViewById<TextView>(R.id.tv_msg_sucess).text = mensagemTemplateEnviada
                        rootView.findViewById<ConstraintLayout>(R.id.layout_form).visibility = View.GONE
                        rootView.findViewById<Button>(R.id.btn_send_message).visibility = View.GONE
                        rootView.findViewById<ProgressBar>(R.id.spinner).visibility = View.GONE
                    }
                }
                .addOnFailureListener { e: Exception ->
                    rootView.findViewById<ProgressBar>(R.id.spinner).visibility = View.GONE
                    // Failure restores the button so the user can retry. The alert appears only
                    // while the fragment is attached, but the exception is always recorded.
                    enableBtnSend(true)
                    if (isAdded) alert("", resources.getText(R.string.contact_title_error).toString())
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                .addOnCanceledListener {
                    // Cancellation resets the spinner and the button like a failure, but shows no
                    // alert and records nothing.
                    rootView.findViewById<ProgressBar>(R.id.spinner).visibility = View.GONE
                    enableBtnSend(true)
                }
    }

    /**
     * Every caller passes an empty title, so the dialog shows only the message.
     */
    fun alert(title: String?, msg: String?) {
        AlertDialog.Builder(mContext, R.style.AlertDialog)
                .setTitle(title)
                .setMessage(msg)
                .show()
    }

    /**
     * Sets rootView and mContext before createLayout, which depends on both.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_contact_support, container, false)
        mContext = requireActivity()
        FirebaseCrashlytics.getInstance().log("open ContactSupportFragment")
        // The root view must be focusable in touch mode and hold focus to receive key events. This
        // makes the back key reach the listener below.
        rootView.apply {
            isFocusableInTouchMode = true
            requestFocus()
            setOnKeyListener { v, keyCode, event ->
                if (event!!.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    (activity as FaqActivity).findViewById<Button>(R.id.btn_support).visibility= View.VISIBLE
                    // On back release, this shows the host's support button again and pops the
                    // "ContactSupport" back-stack entry inclusively. The cast requires the host to
                    // be a FaqActivity.
                    requireActivity().supportFragmentManager.popBackStack("ContactSupport",FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    return@setOnKeyListener true
                }
                false
            }
        }
        // Pops the same back-stack entry as the back key but leaves the host's support button
        // untouched.
        rootView.findViewById<RelativeLayout>(R.id.btn_close).setOnClickListener{
            requireActivity().supportFragmentManager.popBackStack("ContactSupport",FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        createLayout()
        return rootView
    }

    /**
     * Hides the soft keyboard from whichever view in the activity still holds focus.
     */
    override fun onDestroy() {
        super.onDestroy()
        val imm = requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        requireActivity().currentFocus?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
    }
    /**
     * Re-checks a field only when it loses focus, so an empty field is outlined once the user
     * leaves it.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) checkIfIsEmpty(v!!)
    }
    /**
     * Holds the view it was created for, so afterTextChanged can tell checkIfIsEmpty which field
     * changed.
     */
    private inner class GenericTextWatcher  internal constructor(private val view: View) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            checkIfIsEmpty(view)
        }
    }


    /**
     * Compares the view by identity with each input. An empty trimmed field gets a purple stroke,
     * and a non-empty one gets a transparent background. For any view, including one that matches
     * no input, it then recomputes the send state.
     */
    private fun checkIfIsEmpty(view: View?) {
        if (view === rootView.findViewById<EditText>(R.id.inputName)) {
            if (rootView.findViewById<EditText>(R.id.inputName).text.trim { it <= ' ' }.isEmpty()) {
                (rootView.findViewById<EditText>(R.id.inputName)).background = ContextCompat.getDrawable(mContext, R.drawable.label_stroke_purple)
            } else {
                (rootView.findViewById<EditText>(R.id.inputName)).setBackgroundColor(Color.TRANSPARENT)
            }
        } else if (view === rootView.findViewById<EditText>(R.id.inputEmail)) {
            if (rootView.findViewById<EditText>(R.id.inputEmail).text.trim { it <= ' ' }.isEmpty()) {
                rootView.findViewById<EditText>(R.id.inputEmail).background = ContextCompat.getDrawable(mContext, R.drawable.label_stroke_purple)
            } else {
                rootView.findViewById<EditText>(R.id.inputEmail).setBackgroundColor(Color.TRANSPARENT)
            }
        } else if (view === rootView.findViewById<MaskEditText>(R.id.inputPhone)) {
            if (rootView.findViewById<MaskEditText>(R.id.inputPhone).text!!.trim { it <= ' ' }.isEmpty()) {
                rootView.findViewById<MaskEditText>(R.id.inputPhone).background = ContextCompat.getDrawable(mContext, R.drawable.label_stroke_purple)
            } else {
                rootView.findViewById<MaskEditText>(R.id.inputPhone).setBackgroundColor(Color.TRANSPARENT)
            }
        } else if (view === rootView.findViewById<EditText>(R.id.et_message)) {
            if (rootView.findViewById<EditText>(R.id.et_message).text.trim { it <= ' ' }.isEmpty()) {
                val backgroundInputMessage = ContextCompat.getDrawable(mContext, R.drawable.label_arredondado_branco) as LayerDrawable
                val bkgMessage = backgroundInputMessage.findDrawableByLayerId(R.id.shape) as GradientDrawable
                bkgMessage.cornerRadius = (35 * resources.displayMetrics.density)
                bkgMessage.setColor(Color.parseColor("#F7F7F7"))
                // The message field gets its own rounded drawable with a 1 dp purple stroke
                // instead of the shared stroke drawable, which keeps its 35 dp corners.
                bkgMessage.setStroke((1 * resources.displayMetrics.density).toInt(), Color.parseColor("#8438DD"))
                rootView.findViewById<EditText>(R.id.et_message).background = bkgMessage
            } else {
                rootView.findViewById<EditText>(R.id.et_message).setBackgroundColor(Color.TRANSPARENT)
            }
        }
        rootView.findViewById<Button>(R.id.btn_send_message).apply {
            // Sending requires name text or a stored name, plus non-empty email, phone and
            // message. Inside apply, isEnabled is the button's own property, and enableBtnSend
            // then sets the matching alpha.
            isEnabled =
                (rootView.findViewById<EditText>(R.id.inputName).text.trim { it <= ' ' }.isNotEmpty() ||
                        !name.isNullOrEmpty()) &&
                        rootView.findViewById<EditText>(R.id.inputEmail).text.trim { it <= ' ' }.isNotEmpty() &&
                        rootView.findViewById<MaskEditText>(R.id.inputPhone).text!!.trim { it <= ' ' }.isNotEmpty() &&
                        rootView.findViewById<EditText>(R.id.et_message).text.trim { it <= ' ' }.isNotEmpty()
        enableBtnSend(isEnabled)
        }
    }
}
