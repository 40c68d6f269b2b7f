/*
 * Shows a paywall that offers a yearly subscription with a free trial, or sends the user on to the
 * main screen's "Goals" section. onCreate logs the screen event, may go to Goals at once, then
 * builds the layout and wires the close, free-version and payment buttons. createLayout chooses
 * the product id, stores it in purchaseId and asks PurchaseService for its price to fill in the
 * terms text. The payment button reads purchaseId, so createLayout has to run before that listener
 * can fire.
 */
package br.com.lorderen.zen.activities

import br.com.lorderen.zen.MainActivity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import br.com.lorderen.zen.R
import br.com.lorderen.zen.models.My
import br.com.lorderen.zen.services.PurchaseService
import br.com.lorderen.zen.services.UserManager
import br.com.lorderen.zen.utils.LocaleManager
import br.com.lorderen.zen.utils.Nav
import br.com.lorderen.zen.utils.Utils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PaymentActivity : AppCompatActivity() {

    var TAG = "PaymentActivity"
    private var purchaseId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setContentView(this, R.layout.activity_payment)

        Utils.analyticsEvents(this, "app_screen", "Paywall", "onboarding-paywall-2020", null)

        // Subscribers and users already in trial status are sent to Goals here, but the method
        // still goes on to build the layout and wire the buttons.
        if(My.isSubscriber || UserManager.getInstance().isAlreadyTrialStatus()) {
            startGoals()
        }

        createLayout()

        val btnClose = findViewById<RelativeLayout>(R.id.btn_close)
        btnClose.setOnClickListener {
            startGoals()
        }

        val btnFreeVersion = findViewById<Button>(R.id.btn_free_version)
        btnFreeVersion.setOnClickListener {
            startGoals()
        }

        val btnPayment = findViewById<Button>(R.id.btn_payment)
        btnPayment.setOnClickListener {
            // The !! holds because createLayout, called earlier in onCreate, always assigns
            // purchaseId.
            PurchaseService(this, purchaseId!!, "Assinatura - Free Trial Anual")
                .buyItem("onboarding-paywall-2020", null)
        }
    }

    private fun startGoals() {
        Nav.restartActivity(this, MainActivity::class.java, "Goals")
        Log.i(TAG, "restartMainActivity")
    }

    private fun createLayout() {
        // Takes the layer named shape out of the drawable, gives it a 1px light grey stroke and
        // uses it as the background of textView.
        val backgroundShape =  ContextCompat.getDrawable(this, R.drawable.label_stroke_purple) as LayerDrawable
        val shape = backgroundShape
                .findDrawableByLayerId(R.id.shape) as GradientDrawable
            shape.setStroke(1, Color.parseColor("#D8DDE3"))
            this.findViewById<TextView>(R.id.textView)
                .background = shape

        val txtTitle = findViewById<TextView>(R.id.tv_title)
        val title =  getString(R.string.payment_title)
        txtTitle.text = Utils.getMarkwonString(this, title)

        val btnPayment = findViewById<Button>(R.id.btn_payment)
        val textPayment = getString(R.string.general_button_paywall_force_year)
        btnPayment.text = Utils.getMarkwonString(this, textPayment)

        val txtPaymentActionInfo = findViewById<TextView>(R.id.tv_payment_action_info)
        val strPaymentActionInfo = getString(R.string.payment_action_info)
        txtPaymentActionInfo.text = strPaymentActionInfo.replace("{expiration}", formatDay())

        // With no setup info the default product id is used; otherwise the setup entry is cast to
        // String.
        purchaseId = if(My.setupInfo == null)
            "free_trial_yearly"
        else
            My.setupInfo["paywall_product_yearly_android"] as String

        PurchaseService(this, purchaseId!!, "")
            .skuDetails(object : PurchaseService.Callback {
                // Runs when PurchaseService reports the product's details; only the price is used
                // here.
                override fun done(price: String, currency: String, priceMicros: Long) {
                    // An empty store price falls back to the fixed price string resource.
                    val amount = price.ifEmpty { resources.getString(R.string.plano_anual_preco) }
                    // The {period}, {price} and {account} placeholders are replaced one after
                    // another in the terms template.
                    var strTerms = getString(R.string.payment_button_terms)
                    val period = getString(R.string.paywall_year_plan).lowercase(Locale.ROOT)
                    strTerms  = strTerms.replace("{period}", period)
                    strTerms  = strTerms.replace("{price}", amount)
                    strTerms  = strTerms.replace("{account}", "Google")

                    val txtTerms = findViewById<TextView>(R.id.tv_terms)
                    txtTerms.text = Utils.getMarkwonString(this@PaymentActivity, strTerms)
                }
            })
    }

    /**
     * Returns the date seven days from now: month name then day for "en", day "de" month in
     * Spanish for "es", and Brazilian Portuguese for any other language.
     */
    private fun formatDay(): String {
        val c = Calendar.getInstance()
        c.add(Calendar.DATE, 7)

        val language = LocaleManager().getLanguage()
        val simpleDateFormat = when(language) {
            "es" -> SimpleDateFormat("dd 'de' MMMM", Locale("es", "ES"))
            "en" -> SimpleDateFormat("MMMM dd", Locale.ENGLISH)
            else -> SimpleDateFormat("dd 'de' MMMM", Locale("pt", "BR"))
        }
        return simpleDateFormat.format(c.time)
    }
}
