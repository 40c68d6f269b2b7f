/*
 * Drives a partner login screen: on creation it asks the view model for a partner list and fills
 * the autocomplete dropdown with it. Picking a partner reveals the inputs, then sets the first
 * input's hint and type and shows or hides the second input, based on view model lookups by the
 * chosen text. Login checks the inputs, locks the screen behind an overlay and progress view, and
 * passes the partner text and both inputs to the auth call; only the error path unlocks it. The
 * hasScrolled flag is shared by the keyboard and focus listeners, so the focused input is scrolled
 * into view once per keyboard opening.
 */
package br.com.lorderen.zen.activities

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import br.com.lorderen.zen.R
import br.com.lorderen.zen.databinding.ActivityPartnerLoginBinding
import br.com.lorderen.zen.services.PartnerLoginManager
import br.com.lorderen.zen.utils.KeyboardUtils
import br.com.lorderen.zen.utils.KotlinUtils
import br.com.lorderen.zen.utils.Utils

class PartnerLoginActivity : AppCompatActivity(), View.OnFocusChangeListener {

  lateinit var binding: ActivityPartnerLoginBinding
  private var TAG = "PartnerLoginActivity"

  private var activity: Activity? = null
  private var arrayAdapter: ArrayAdapter<*>? = null

  /**
   * Set in onCreate before any listener can fire, which is why later uses unwrap it with !!.
   */
  private var viewModel: PartnerLoginManager? = null
  /**
   * True once the focused input has been scrolled into view; cleared only when the keyboard
   * closes.
   */
  private var hasScrolled = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Utils.setContentView(this, R.layout.activity_partner_login)
    binding = ActivityPartnerLoginBinding.inflate(layoutInflater)
    setContentView(binding.root)

    viewModel = ViewModelProvider(
      this,
      ViewModelProvider.AndroidViewModelFactory(application),
    ).get(PartnerLoginManager::class.java)

    // Both callback paths reveal the filter and hide the progress bar; success ignores items and
    // reads the list from the view model instead.
    viewModel!!.callCampsoftListIspsFunction(object : PartnerLoginManager.Callback {
      override fun success(items: ArrayList<Any>) {
        binding.filter.visibility = View.VISIBLE
        binding.progressBarPartnerLogin.visibility = View.GONE

        updateAutoCompleteTextView(viewModel!!.getPartnersList())
      }

      override fun error(error: String) {
        binding.filter.visibility = View.VISIBLE
        binding.progressBarPartnerLogin.visibility = View.GONE
        // An empty error message falls back to the generic server error string.
        alert("", if (error.isEmpty()) resources.getString(R.string.general_alert_error_server) else error)
      }
    })

    val rect = Rect()
    binding.nsvMain.getDrawingRect(rect)

    buildScreen()
    setEvents()
  }

  override fun onResume() {
    super.onResume()

    KeyboardUtils.addKeyboardToggleListener(this, object : KeyboardUtils.SoftKeyboardToggleListener {
      override fun onToggleSoftKeyboard(isVisible: Boolean, height: Int) {
        // Closing the keyboard removes the padding, scrolls back to the top and clears
        // hasScrolled, so the next opening can scroll again.
        if (isVisible) {
          scrollContentToFocusedInput()
        } else {
          binding.nsvMainChild.setPadding(0, 0, 0, 0)
          hasScrolled = false
          binding.nsvMain.smoothScrollTo(0, 0)
        }
      }
    })
  }

  private fun buildScreen() {
    binding.btnClose.background.alpha = 50

    binding.input1.onFocusChangeListener = this
    binding.input2.onFocusChangeListener = this

    // Posted so it runs after layout, when the height is measured; for example, 800dp of content
    // gives a 640dp dropdown, converted back to pixels.
    binding.nsvMainChild.post(Runnable {
      val height = binding.nsvMainChild.height

      // Dropdown takes the content height minus 160dp for the surrounding views
      binding.autoCompleteTextView.dropDownHeight = KotlinUtils.dpToPx(KotlinUtils.pxToDp(height) - 160)
    })
  }

  private fun updateAutoCompleteTextView(itemsPartnerList: ArrayList<String>) {
    // A new adapter replaces the old one each time a list arrives.
    arrayAdapter = ArrayAdapter(this, R.layout.activity_partner_login_dropdown_item, itemsPartnerList)

    binding.autoCompleteTextView.setAdapter(arrayAdapter)

    binding.autoCompleteTextView.setDropDownBackgroundDrawable(
      ResourcesCompat.getDrawable(resources, R.drawable.dropdown_box, theme)
    )
  }

  private fun setEvents() {
    // A tap clears focus from both inputs and empties any previous partner text before the user
    // types.
    binding.autoCompleteTextView.setOnClickListener {
      binding.autoCompleteTextView.setDropDownBackgroundDrawable(
        ResourcesCompat.getDrawable(resources, R.drawable.dropdown_box, theme)
      )

      Log.i(TAG, binding.autoCompleteTextView.text.toString())

      binding.input1.clearFocus()
      binding.input2.clearFocus()

      if (binding.autoCompleteTextView.text.isNotEmpty()) {
        binding.autoCompleteTextView.setText("")
      }
    }

    // Every lookup below keys on the field's text as the partner name, so they all see the picked
    // item; both inputs are emptied so values typed for an earlier partner are not kept.
    binding.autoCompleteTextView.setOnItemClickListener { parent, view, position, id ->
      binding.autoCompleteTextView.setText(binding.autoCompleteTextView.text.toString())
      binding.autoCompleteTextView.setSelection(binding.autoCompleteTextView.text.length)
      this.hideKeyboard(this)

      binding.layoutPartnerInputs.visibility = View.VISIBLE

      binding.input1.setText("")
      binding.input2.setText("")

      binding.input1.hint = viewModel!!.getInput1Hint(binding.autoCompleteTextView.text.toString())

      val isEmailInput = viewModel!!.isEmailInput(binding.autoCompleteTextView.text.toString())
      // Email partners get the email keyboard variation; all others get plain text.
      binding.input1.inputType = if (isEmailInput) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                                 else InputType.TYPE_CLASS_TEXT
      val hasPassAno = viewModel!!.hasPassword(binding.autoCompleteTextView.text.toString())
      binding.layoutInput2.visibility = if (hasPassAno) View.VISIBLE else View.GONE
    }

    binding.btnClose.setOnClickListener {
      finish()
    }

    binding.btnLogin.setOnClickListener {
      // The first input is always required; the second is required only when the partner has a
      // password.
      val hasPassAno = viewModel!!.hasPassword(binding.autoCompleteTextView.text.toString())

      if (binding.input1.text.trim().isEmpty()) {
        alert("", "Preencha todos os campos")
      } else {
        if (hasPassAno) {
          if (binding.input2.text.trim().isEmpty()) {
            alert("", "Preencha todos os campos")
            return@setOnClickListener
          }
        }

        // While the auth call runs, the progress view and the layoutHide overlay are shown and
        // both inputs stop taking focus.
        binding.progressButton.visibility = View.VISIBLE

        binding.input1.isFocusable = false
        binding.input2.isFocusable = false

        binding.layoutHide.visibility = View.VISIBLE

        viewModel!!.callCampsoftAuthFunction(
          binding.autoCompleteTextView.text.toString(),
          binding.input1.text.toString(),
          binding.input2.text.toString(),
          this@PartnerLoginActivity,
          object : PartnerLoginManager.Callback {

            // Success leaves the screen locked; nothing here undoes the loading state.
            override fun success(items: ArrayList<Any>) {
            }

            // Reverses the loading state so the user can correct the inputs and retry.
            override fun error(error: String) {
              binding.progressButton.visibility = View.GONE

              binding.layoutHide.visibility = View.GONE

              binding.input1.isFocusableInTouchMode = true
              binding.input2.isFocusableInTouchMode = true
              alert("", if (error.isEmpty()) resources.getString(R.string.general_alert_error_server) else error)
            }
          })
      }
    }
  }

  override fun onFocusChange(v: View?, hasFocus: Boolean) {
    if (hasFocus) {
      scrollContentToFocusedInput()
    }
  }

  /**
   * The title is passed through as given; both the OK button and cancel only dismiss the dialog.
   */
  fun alert(title: String, msg: String) {
    val builder = AlertDialog.Builder(this, R.style.AlertDialog)
      .setTitle(title)
      .setMessage(msg)
      .setNeutralButton("OK") { dialogInterface: DialogInterface, i: Int -> }
      .setOnCancelListener { dialog: DialogInterface? -> }

    val dialog = builder.create()
    dialog.show()
  }

  private fun hideKeyboard(activity: Activity) {
    try {
      Log.i(TAG, "forceCloseKeyboard")
      // currentFocus!! throws when no view has focus; the catch turns that into a log line.
      KeyboardUtils.forceCloseKeyboard(currentFocus!!)
    } catch (e: Exception) {
      Log.i(TAG, "Could not close forceCloseKeyboard")
    }
  }

  private fun scrollContentToFocusedInput() {
    // hasScrolled is set only after the cast succeeds, so a focused view that is not an EditText
    // fails silently and leaves a later attempt possible.
    if (!hasScrolled) {
      try {
        val aux = (currentFocus as EditText).bottom
        hasScrolled = true
        binding.nsvMain.smoothScrollTo(0, aux)
      } catch (ignore: Exception) {
      }
    }
  }
}
