/*
 * Runs the partner sign-in screen: the user picks a partner from an autocomplete dropdown, fills
 * in one or two inputs and submits. onCreate gets a PartnerLoginManager through ViewModelProvider
 * and asks it for the partner list, whose callback reveals the filter and fills the dropdown
 * adapter. Picking an item asks the manager for the first input's hint and type and whether the
 * second input is shown. The login button validates the inputs, locks them and calls the auth
 * function. The hasScrolled flag is shared by the focus listener and the keyboard listener, so the
 * content scrolls at most once per keyboard opening.
 */
package br.com.lorderen.zen.ui.profile

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import br.com.lorderen.zen.R
import br.com.lorderen.zen.databinding.ActivityPartnerLoginBinding
import br.com.lorderen.zen.helper.DisplayMetricsHelper
import br.com.lorderen.zen.helper.KeyboardHelper
import br.com.lorderen.zen.manager.PartnerLoginManager
import br.com.lorderen.zen.ui.BaseActivity

class PartnerLoginActivity : BaseActivity(), View.OnFocusChangeListener {

    private var TAG = "PartnerLoginActivity"

    lateinit var binding: ActivityPartnerLoginBinding
    private var viewModel: PartnerLoginManager? = null
    private var activity: Activity? = null
    private var arrayAdapter: ArrayAdapter<*>? = null
    /**
     * Set to true by scrollContentToFocusedInput after a scroll, and cleared only when the
     * keyboard hides, so moving focus between inputs while the keyboard stays open does not scroll
     * again.
     */
    private var hasScrolled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPartnerLoginBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        val partnerModelFactory = ViewModelProvider.AndroidViewModelFactory(application)
        viewModel = ViewModelProvider(this, partnerModelFactory)[PartnerLoginManager::class.java]
        // binding is already assigned here, so the callbacks can use it even if they arrive before
        // buildScreen and setEvents finish; an empty error string falls back to the generic server
        // message.
        viewModel!!.callCampsoftListIspsFunction(object : PartnerLoginManager.Callback {
            override fun error(error: String) {
                binding.filter.setVisibility(View.VISIBLE)
                binding.progressBarPartnerLogin.setVisibility(View.GONE)
                alert("", if (error.isEmpty()) resources.getString(R.string.general_alert_error_server) else error)
            }

            override fun success(list: ArrayList<Any>) {
                binding.filter.setVisibility(View.VISIBLE)
                binding.progressBarPartnerLogin.setVisibility(View.GONE)
                // The list handed to success is not used; the adapter is filled from
                // getPartnersList instead.
                updateAutoCompleteTextView(viewModel!!.getPartnersList())
            }
        })
        val rect = Rect()
        binding.nsvMain.getDrawingRect(rect)
        buildScreen()
        setEvents()
    }

    override fun onPause() {
        // Paired with the registration in onResume, so each resume registers a listener after the
        // earlier ones were removed.
        KeyboardHelper.removeAllKeyboardToggleListeners()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        KeyboardHelper.addKeyboardToggleListener(this, object : KeyboardHelper.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean, heightDiff: Int) {
                // scroll to the focused input when the keyboard opens, reset when it closes
                if (isVisible)
                    scrollContentToFocusedInput()
                else {
                    // On keyboard hide, reset the padding, clear the flag so the next opening
                    // scrolls again, and return to the top.
                    binding.nsvMainChild.setPadding(0, 0, 0, 0)
                    hasScrolled = false
                    binding.nsvMain.smoothScrollTo(0, 0)
                }
            }
        })
    }

    private fun buildScreen() {
        binding.input1.onFocusChangeListener = this
        binding.input2.onFocusChangeListener = this
        // post defers the work until after layout, when the height is measured; a 600dp-tall child
        // gives a 440dp dropdown (600 - 160), converted back to pixels.
        binding.nsvMainChild.post {
            val height: Int = DisplayMetricsHelper.pxToDp(binding.nsvMainChild.getHeight())
            binding.autoCompleteTextView.dropDownHeight = DisplayMetricsHelper.dpToPx(height - 160)
        }
    }

    private fun updateAutoCompleteTextView(partners: ArrayList<String>) {
        // A new adapter is built on every call and replaces the previous one.
        arrayAdapter = ArrayAdapter(this, R.layout.activity_partner_login_dropdown_item, partners)
        binding.autoCompleteTextView.setAdapter<ArrayAdapter<*>>(arrayAdapter)
        binding.autoCompleteTextView.setDropDownBackgroundDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.dropdown_box,
                theme
            )
        )
    }

    private fun setEvents() {
        // Tapping the field reapplies the dropdown background, drops focus from both inputs and
        // empties any previously chosen partner name.
        binding.autoCompleteTextView.setOnClickListener { view: View? ->
            binding.autoCompleteTextView.setDropDownBackgroundDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.dropdown_box, this@PartnerLoginActivity.theme
                )
            )
            Log.i(TAG, binding.autoCompleteTextView.text.toString())
            binding.input1.clearFocus()
            binding.input2.clearFocus()
            if (binding.autoCompleteTextView.text.length > 0) {
                binding.autoCompleteTextView.setText("")
            }
        }
        binding.autoCompleteTextView.onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                binding.autoCompleteTextView.setText(binding.autoCompleteTextView.text.toString())
                // Puts the cursor after the chosen partner name.
                binding.autoCompleteTextView.setSelection(binding.autoCompleteTextView.text.length)
                hideKeyboard(this@PartnerLoginActivity)
                binding.layoutPartnerInputs.setVisibility(View.VISIBLE)
                // Both inputs are emptied on each selection, so nothing typed for one partner
                // carries over to another.
                binding.input1.setText("")
                binding.input2.setText("")
                // The selected partner name is the key for every manager lookup here: the hint,
                // the email input type and whether a password is needed.
                binding.input1.hint =
                    viewModel!!.getInput1Hint(binding.autoCompleteTextView.text.toString())
                val isEmailInput =
                    viewModel!!.isEmailInput(binding.autoCompleteTextView.text.toString())
                // Email partners get the text class ORed with the email-address variation; all
                // others get plain text.
                binding.input1.inputType =
                    if (isEmailInput) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS else InputType.TYPE_CLASS_TEXT
                val hasPassword =
                    viewModel!!.hasPassword(binding.autoCompleteTextView.text.toString())
                binding.layoutInput2.setVisibility(if (hasPassword) View.VISIBLE else View.GONE)
            }
        binding.btnLogin.setOnClickListener {
            // get input 2 status
            val hasPassword = viewModel!!.hasPassword(binding.autoCompleteTextView.text.toString())

            // validate inputs
            if (binding.input1.text.trim().length == 0) {
                alert("", "Preencha todos os campos")
                return@setOnClickListener
            }
            // The second input is only checked when the partner needs a password.
            if (hasPassword) {
                if (binding.input2.text.trim().length == 0) {
                    alert("", "Preencha todos os campos")
                    return@setOnClickListener
                }
            }

            // show loading and call auth
            binding.progressButton.setVisibility(View.VISIBLE)
            // Stops the inputs taking focus while the request runs; the error path turns
            // isFocusableInTouchMode back on, which in Android also makes a view focusable again.
            binding.input1.isFocusable = false
            binding.input2.isFocusable = false

            // show the blocking overlay
            binding.layoutHide.setVisibility(View.VISIBLE)
            // The second input's text is always sent. When it is hidden it holds the empty string
            // set on selection.
            viewModel!!.callCampsoftAuthFunction(binding.autoCompleteTextView.text.toString(),
                binding.input1.text.toString(),
                binding.input2.getText().toString(),
                this@PartnerLoginActivity,
                object : PartnerLoginManager.Callback {
                    // On failure, remove the spinner and overlay and unlock the inputs before
                    // showing the message.
                    override fun error(error: String) {
                        binding.progressButton.visibility = View.GONE
                        binding.layoutHide.visibility = View.GONE
                        binding.input1.isFocusableInTouchMode = true
                        binding.input2.isFocusableInTouchMode = true
                        alert(
                            "",
                            if (error.isEmpty()) resources.getString(R.string.general_alert_error_server) else error
                        )
                    }

                    override fun success(list: ArrayList<Any>) {
                    }
                })
        }
    }

    /**
     * Both inputs share this listener, which buildScreen registers.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) scrollContentToFocusedInput()
    }

    /**
     * Neither the OK button nor cancelling runs any action, so the dialog only dismisses.
     */
    fun alert(title: String, msg: String) {
        AlertDialog.Builder(
            this,
            R.style.AlertDialog
        ).setTitle(title).setMessage(msg).setNeutralButton("OK") { dialog: DialogInterface?, which: Int -> }
            .setOnCancelListener { dialog: DialogInterface? -> }.create().show()
    }

    private fun hideKeyboard(activity: Activity) {
        try {
            Log.i(TAG, "forceCloseKeyboard")
            // currentFocus can be null; the !! then throws and the catch only logs, leaving the
            // keyboard as it was.
            KeyboardHelper.forceCloseKeyboard(currentFocus!!)
        } catch (ex: Exception) {
            Log.i(TAG, "Could not close forceCloseKeyboard")
        }
    }

    private fun scrollContentToFocusedInput() {
        if (!hasScrolled) {
            try {
                // The flag is set only after the cast succeeds, so if focus is not an EditText the
                // exception is swallowed and a later call can still scroll.
                val focusedInput: EditText = currentFocus as EditText
                hasScrolled = true
                // bottom is the input's lower edge within its parent, so the scroll brings the
                // whole input into view.
                val y: Int = focusedInput.bottom
                binding!!.nsvMain.smoothScrollTo(0, y)
            } catch (ex: Exception) {
            }
        }
    }
}
