/*
 * Runs a four-step sign-in flow on one screen. The user enters a CPF/CNPJ document number, picks
 * an email from a list, enters an access code, and then reaches a result screen that leads to
 * sign-in. The private step counter decides which OstonOiManager call the action button makes. For
 * the first three steps, each successful callback reformats the same views for the next step and
 * advances the counter, while a failure keeps the step and shows the returned message. Values pass
 * between steps through the shared OstonOiData object, which onCreate resets before any view is
 * populated.
 */
package br.com.lorderen.zen.activities

import br.com.lorderen.zen.manager.SyncPolicyManager
import br.com.lorderen.zen.ui.launcher.LauncherActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView

import br.com.lorderen.zen.R
import br.com.lorderen.zen.services.OstonOiData
import br.com.lorderen.zen.services.OstonOiManager
import br.com.lorderen.zen.services.UserManager
import br.com.lorderen.zen.AppManager
import br.com.lorderen.zen.utils.KeyboardUtils
import br.com.lorderen.zen.utils.LocaleManager
import br.com.lorderen.zen.utils.Nav
import br.com.lorderen.zen.utils.Utils

import kotlin.math.min

class PartnerOiActivity : AppCompatActivity() {

    //region Initializers

    var nsvMain: NestedScrollView? = null
    var nsvMainChild: LinearLayout? = null
    var layoutInputs: RelativeLayout? = null
    var layoutContent: ConstraintLayout? = null
    var progressButton: View? = null
    var btnText: TextView? = null
    var subtitle: TextView? = null
    var input: EditText? = null

    var title: TextView? = null

    /**
     * Set to this in onCreate before populate runs; scrollContentToFocusedInput and
     * formatStep2Screen dereference it with !!.
     */
    var activity: Activity? = null

    /**
     * Re-entry guard for scrollContentToFocusedInput; true only while a scroll animation is
     * pending or running.
     */
    internal var hasScrolled = false
    /**
     * Current flow step from 1 to 4. Only the format*Screen methods advance it, so a failed
     * request repeats the same step on the next tap.
     */
    private var step = 1

    val context: Context? = null

    /**
     * Registered on the input only during step 1, where the input holds the CPF/CNPJ number;
     * formatStep2Screen removes it so the access code later typed into the same field is not
     * reformatted.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
        // Calling setText from here fires this callback again with the formatted text; the
        // recursion ends once formatText returns its input unchanged.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val currentText = s.toString()
            var formatedText = OstonOiManager.instance.formatText(currentText)
            if (currentText != formatedText) {
                input!!.setText(formatedText)
                // The cursor goes to the end of the formatted text, clipped to the field's actual
                // length so setSelection never gets an index beyond the text.
                formatedText = formatedText.substring(0, min(formatedText.length, input!!.text.length))
                input!!.setSelection(formatedText.length)
            }
        }
        override fun afterTextChanged(s: Editable) { }
    }

    /**
     * Created in formatStep2Screen and null before it; uncheckAllCheckBoxes and formatStep3Screen
     * dereference it with !!, so they must run only after step 2 has been formatted.
     */
    var emailsLayout : ConstraintLayout? = null
    //endregion

    //region Overrides

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //region Utils

        Utils.setContentView(this, R.layout.activity_partner_oi)
        activity = this

        //endregion

        OstonOiData.reset()

        //region Population

        populate()

        //endregion

        //region Click Events

        setEvents()

        //endregion

        Utils.analyticsEvents(this, "app_screen", "OnBoarding", "Oi", null)
    }

    override fun attachBaseContext(base: Context?) {
        var context = base

        val localeManager = LocaleManager()
        // base must be non-null here. The context returned by LocaleManager.setLocale is what gets
        // passed to super, so this activity's resources resolve through it.
        context = localeManager.setLocale(context!!)

        super.attachBaseContext(context)
    }

    override fun onPause() {
        // Every keyboard toggle listener is removed on pause; onResume adds a fresh one, so each
        // resume leaves exactly one listener registered by this screen.
        KeyboardUtils.removeAllKeyboardToggleListeners()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        //region App Manager

        AppManager.getInstance().onResume(this, null)

        //endregion

        //Scroll para o input quando abrir o teclado
        KeyboardUtils.addKeyboardToggleListener(this, object : KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean, heightDiff: Int) {
                if (isVisible) {
                    scrollContentToFocusedInput()
                } else {
                    // When the keyboard closes, any padding on the scroll content is reset to
                    // zero.
                    nsvMainChild!!.setPadding(0, 0, 0, 0)
                }
            }
        })
    }

    //endregion

    //region Private Methods

    //region Population

    private fun populate() {
        // populate must run after the content view is set, because every lookup here is by id in
        // that layout.
        nsvMain                 = findViewById(R.id.nsv_main)
        nsvMainChild            = findViewById(R.id.nsv_main_child)
        layoutInputs            = findViewById(R.id.layoutInputs)
        layoutContent           = findViewById(R.id.layoutContent)
        progressButton          = findViewById(R.id.btnCreateAccountProgress)
        input                   = findViewById(R.id.inputOi)
        btnText                 = findViewById(R.id.btnActionOiText)
        subtitle                = findViewById(R.id.subtitle)
        title                   = findViewById(R.id.title)

        // These texts set up step 1; later steps overwrite the same views rather than swapping
        // layouts.
        input!!.hint            = "CPF/CNPJ"
        title!!.text            = "Digite seu CPF ou CNPJ"
        btnText!!.text          = "ENTRAR"
        subtitle!!.visibility   = View.GONE

        input!!.addTextChangedListener(textWatcher)
    }

    //endregion

    //region Scroll

    /**
     * Scroll para o input quando abrir o teclado
     */
    internal fun scrollContentToFocusedInput() {
        // Blocks re-entry while a scroll animation runs. The flag is cleared in onAnimationEnd,
        // or at once when no scroll starts.
        if (hasScrolled) return
        hasScrolled = true
        nsvMain!!.isSmoothScrollingEnabled = false
        // Only an EditText that currently has focus is handled; any other focused view, or no
        // focus at all, falls through to the reset at the end.
        val focusedInput = activity!!.currentFocus as? EditText
        if (focusedInput != null) {
            // getLocalVisibleRect overwrites this rect, so its initial viewport bounds serve only
            // as a scratch value.
            val scroll = Rect(nsvMain!!.scrollX, nsvMain!!.scrollY, nsvMain!!.scrollX + nsvMain!!.width, nsvMain!!.scrollY + nsvMain!!.height)
            focusedInput.getDrawingRect(Rect())
            // A scroll starts only when no part of the focused input is visible; a partly visible
            // input is left where it is.
            if (!focusedInput.getLocalVisibleRect(scroll)) {
                hasScrolled = true
                // The target scrollY is the distance from the input's bottom to the content's
                // bottom. For example, a content bottom of 1800 px and an input bottom of 1200 px
                // animate scrollY to 600.
                val y = findViewById<View>(R.id.nsv_main_child).bottom - focusedInput.bottom
                val anim = ObjectAnimator.ofInt(nsvMain, "scrollY", y)
                anim.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        nsvMain!!.isSmoothScrollingEnabled = true
                        hasScrolled = false
                    }
                })
                anim.start()
                // Returning here leaves hasScrolled true until onAnimationEnd clears it.
                return
            }
        }
        // No scroll was started, so the guard and smooth scrolling are restored now.
        hasScrolled = false
        nsvMain!!.isSmoothScrollingEnabled = true
    }

    //endregion

    //region Click Events

    fun setEvents() {
        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<View>(R.id.btnActionOi).setOnClickListener {
            // A visible progress indicator means a request is still in flight, so extra taps are
            // ignored until a callback restores the button.
            if (progressButton!!.visibility == View.VISIBLE) return@setOnClickListener
            progressButton!!.visibility = View.VISIBLE
            btnText!!.visibility = View.GONE

            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is hidden and focus cleared before each request, whatever the step.
            imm.hideSoftInputFromWindow(input!!.windowToken, 0)
            input!!.clearFocus()

            when(step) {
                1 -> {
                    // The raw field text, including any formatting from the text watcher, is
                    // stored for OstonOiManager to read.
                    OstonOiData.cpf_cnpj = input!!.text.toString()

                    OstonOiManager.instance.callOstonOiSubscriptionFunction {
                        btnText!!.visibility = View.VISIBLE
                        progressButton!!.visibility = View.GONE

                        if (it == "success") formatStep2Screen()
                        else alert("", it)
                    }
                }
                2 -> {
                    // Nothing is read from the input at this step; the email chosen earlier was
                    // stored in OstonOiData.selectedEmail by uncheckAllCheckBoxes.
                    OstonOiManager.instance.callOstonOiSendPinFunction {
                        btnText!!.visibility = View.VISIBLE
                        progressButton!!.visibility = View.GONE

                        if (it == "success") formatStep3Screen()
                        else alert("", it)
                    }
                }
                3 -> {
                    // The typed access code is stored in OstonOiData before validation runs.
                    OstonOiData.pin = input!!.text.toString()

                    OstonOiManager.instance.callOstonOiValidatePinFunction {
                        btnText!!.visibility = View.VISIBLE
                        progressButton!!.visibility = View.GONE

                        if (it == "success") formatCompletedScreen()
                        else alert("", it)
                    }
                }
                4 -> {
                    // On failure the button is restored for a retry, and an alert appears only
                    // when the message is non-empty.
                    OstonOiManager.instance.signIn {
                        // On success the screen is replaced by LauncherActivity through
                        // Nav.restartActivity, so the button is not restored on this path.
                        if (it == "success") {
                            try {
                                // Any exception here is swallowed so that a successful sign-in
                                // still reaches the main screen.
                                UserManager.getInstance().checkAndSendOneSignalPlayerId()
                            } catch (ex: Exception) {}
                            UserManager.getInstance().cancelOnUserUpdate()
                            // The sync date kept under the "user" key is cleared just before the
                            // restart.
                            SyncPolicyManager.getInstance(this@PartnerOiActivity).clearSyncDate("user")
                            Nav.restartActivity(activity, LauncherActivity::class.java)
                        }
                        else {
                            btnText!!.visibility = View.VISIBLE
                            progressButton!!.visibility = View.GONE
                            if (it.isNotEmpty()) alert("", it)
                        }
                    }
                }
            }
        }
    }

    fun alert(title: String, msg: String) {
        // No dialog is built once the activity is finishing. btnText is made visible again even
        // when the caller has already done so.
        if (isFinishing) return
        btnText!!.visibility = View.VISIBLE
        AlertDialog.Builder(this, R.style.AlertDialog)
            .setTitle(title)
            .setMessage(msg)
            .setNeutralButton("OK") { _, _ -> }
            .setOnCancelListener { }
            .create()
            .show()
    }

    //endregion

    //region Format Screens

    internal fun formatStep2Screen() {
        Utils.analyticsEvents(this, "app_screen", "OnBoarding Emails", "Oi", null)

        // The field is cleared while the watcher is still attached, and the watcher is removed
        // only after that.
        input!!.setText("")
        input!!.removeTextChangedListener(textWatcher)
        layoutInputs!!.visibility           = View.GONE
        subtitle!!.visibility               = View.VISIBLE
        btnText!!.text                      = "CONFIRMAR"
        title!!.text                        = "Selecione o seu melhor e-mail"
        subtitle!!.text                     = "Um c\u00f3digo de acesso ser\u00e1 enviado\npara o e-mail selecionado"

        // The page indicator marks the active step in green and the finished one in grey; step 3
        // repeats this pattern for step2 and step3.
        findViewById<View>(R.id.step1).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#CCCCCC"))
        findViewById<View>(R.id.step2).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#05D319"))

        //region Add Emails

        step = 2
        // The title's bottom margin is set to 7 dp so the email list sits close under it.
        val lp = title!!.layoutParams as ViewGroup.MarginLayoutParams
        lp.bottomMargin = Utils.dpToPx(7)
        title!!.layoutParams = lp

        //Cria o emails container
        emailsLayout = ConstraintLayout(this)
        // A generated id is required because ConstraintSet.connect and the item constraints below
        // refer to views by id.
        emailsLayout!!.id = View.generateViewId()
        emailsLayout!!.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        //Adiciona o emails container
        layoutContent!!.addView(emailsLayout)

        //Ajusta as constraints no constraint layout
        val set = ConstraintSet()
        set.clone(layoutContent!!)
        set.connect(emailsLayout!!.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
        set.connect(emailsLayout!!.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
        set.connect(emailsLayout!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        set.connect(emailsLayout!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        // The container is constrained to all four edges of layoutContent, which centres it while
        // its size wraps the content.
        set.applyTo(layoutContent!!)

        val inflater = activity!!.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var previousItem: View? = null
        // When emails is null or empty, no items are added, nothing can be selected and
        // selectedEmail stays as OstonOiData left it.
        OstonOiData.emails?.forEach {
            //Ajustar dentro do item do Email
            val emailItem = inflater.inflate(R.layout.item_email_oi_partner, null)
            // Each item gets its own id so the next item can anchor itself below it with
            // topToBottom.
            emailItem.id = View.generateViewId()
            // The item is inflated without a parent, so addView gives it the container's default
            // ConstraintLayout.LayoutParams. That is what makes the cast below valid, so this line
            // has to come before it.
            emailsLayout!!.addView(emailItem)

            val checkBox = emailItem.findViewById<CheckBox>(R.id.checkbox)
            val textView = emailItem.findViewById<TextView>(R.id.textview)
            textView.text = it

            checkBox.setOnClickListener { uncheckAllCheckBoxes(checkBox, textView) }
            textView.setOnClickListener { uncheckAllCheckBoxes(checkBox, textView) }

            val layoutParams = emailItem.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID

            // The items form a vertical chain: the first is pinned to the container's top, and
            // each later one sits 10 dp below the previous item.
            if (previousItem != null) {
                layoutParams.topToBottom = previousItem!!.id
                layoutParams.topMargin = Utils.dpToPx(10)
            }
            else layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID

            layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            layoutParams.horizontalBias = 0.5F

            emailItem.layoutParams = layoutParams
            previousItem = emailItem
        }

        //endregion
    }

    /**
     * Makes the email checkboxes behave like radio buttons. Every other item is unchecked, the
     * tapped one is forced on, and its email is saved as the selection.
     */
    private fun uncheckAllCheckBoxes(myCheckbox: CheckBox, myTextView: TextView) {
        for (i in 0 until emailsLayout!!.childCount) {
            val child: View? = emailsLayout!!.getChildAt(i)

            if (child != null) {
                val checkBox = child.findViewById<CheckBox>(R.id.checkbox)
                val textview = child.findViewById<TextView>(R.id.textview)

                // Items are matched by TextView identity, not by text, so two identical email
                // strings still count as different items.
                if (checkBox != null && textview != null && textview != myTextView) {
                    checkBox.isChecked = false
                }
            }
        }

        // Set unconditionally, so tapping an already checked box, which toggles it off, leaves it
        // checked.
        myCheckbox.isChecked = true
        OstonOiData.selectedEmail = myTextView.text.toString()
    }

    internal fun formatStep3Screen() {
        Utils.analyticsEvents(this, "app_screen", "OnBoarding Pin", "Oi", null)

        // A null selection shows as an empty string in the subtitle.
        val selectedEmail = OstonOiData.selectedEmail ?: ""
        emailsLayout!!.visibility           = View.GONE
        // The input comes back for the access code, this time without the CPF/CNPJ text watcher.
        layoutInputs!!.visibility           = View.VISIBLE
        title!!.text                        = "Insira o c\u00f3digo de acesso"
        subtitle!!.text                     = "Verifique $selectedEmail e insira o c\u00f3digo de acesso"
        input!!.hint                        = "C\u00f3digo de acesso"
        findViewById<View>(R.id.step2).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#CCCCCC"))
        findViewById<View>(R.id.step3).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#05D319"))
        step = 3
    }

    internal fun formatCompletedScreen() {
        Utils.analyticsEvents(this, "app_screen", "OnBoarding Complete", "Oi", null)

        layoutInputs!!.visibility           = View.GONE
        findViewById<View>(R.id.pagecontrol).visibility             = View.GONE
        title!!.text                        = "Sua assinatura Zen Premium"
        // The button label depends only on resultExpired, while the subtitle below also looks at
        // resultCancelled.
        btnText!!.text                      = if (OstonOiData.resultExpired) "ACESSAR ZEN GR\u00c1TIS" else "ACESSAR O ZEN PREMIUM"
        subtitle!!.text                     = ""

        // Neither flag set gives the success message. When both are set, the expired message wins
        // over the cancelled one.
        if (!OstonOiData.resultExpired && !OstonOiData.resultCancelled) {
            subtitle!!.text                 = "Parab\u00e9ns, sua assinatura Premium foi ativada com sucesso"
        }
        else  {
            if (OstonOiData.resultExpired) {
                subtitle!!.text = "Seu acesso ao Zen Premium expirou\n\nPara continuar desfrutando dos milhares de conte\u00fados do Zen Premium, entre em contato com a Operadora Oi"
            }
            else if (OstonOiData.resultCancelled) {
                subtitle!!.text = "Parece que sua assinatura Zen Premium est\u00e1 cancelada. No entanto, voc\u00ea ainda pode acessar os conte\u00fados Premium at\u00e9 {date}\n\nPara assegurar acesso cont\u00ednuo, confira sua assinatura com a Operadora Oi."
            }
        }

        // Of the texts set above, only the cancelled message contains {date}. A null expiration
        // date replaces it with an empty string, and the other texts pass through unchanged.
        subtitle!!.text = subtitle!!.text.toString().replace("{date}", OstonOiData.resultExpirationDate ?: "")

        // Step 4 makes the next button tap run signIn instead of another request.
        step = 4
    }

    //endregion

    //endregion

}
