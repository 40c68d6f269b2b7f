/*
 * Loads and displays an Adapty paywall by chaining three asynchronous calls: the paywall for a
 * placement, then its AdaptyUI view configuration, then its products. Each call starts only from
 * the success branch of the previous one. The first error at any stage is passed to onError and
 * ends the chain, so nothing is added to the screen. When all three succeed, a new
 * AdaptyPaywallView is attached to the caller's parent view and shown with a listener that turns
 * purchase outcomes into the optional onPurchaseComplete and onError callbacks. The object holds
 * no state between calls.
 */
package br.com.lorderen.zen.subscription

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.adapty.Adapty
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPurchaseResult
import com.adapty.ui.AdaptyPaywallView
import com.adapty.ui.AdaptyUI
import com.adapty.ui.listeners.AdaptyUiDefaultEventListener
import com.adapty.utils.AdaptyResult
import com.adapty.utils.seconds

object PaywallManager {

    private const val TAG = "PaywallManager"
    fun showPaywall(
        context: Context,
        parentView: ViewGroup,
        placement: String,
        language: String,
        onPurchaseComplete: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) {
        // Two codes are widened to regional tags before the request: "pt" becomes "pt-br" and "es"
        // becomes "es-419". Any other value, such as "en", is sent unchanged.
        var lang = language
        if (language == "pt") {
            lang = "pt-br"
        } else if (language == "es") {
            lang = "es-419"
        }

        // Puxa o Paywall do Adapty usando o placementId
        Adapty.getPaywall(placement, lang, loadTimeout = 10.seconds) { result ->
            when (result) {
                is AdaptyResult.Success -> {
                    // The paywall request above uses a 10-second load timeout, as does the view
                    // configuration request below; the product request passes none.
                    val paywall = result.value
                    // Without a view configuration there is nothing to pass to
                    // AdaptyUI.getViewConfiguration, so the chain stops here. onError receives a
                    // plain Throwable rather than an AdaptyError, and nothing is logged.
                    if (!paywall.hasViewConfiguration) {
                        // O paywall não suporta builder
                        onError?.invoke(Throwable("No configuration view"))
                        // This return leaves only the getPaywall callback lambda.
                        return@getPaywall
                    }

                    Log.i(TAG, "getViewConfiguration")
                    // Puxa a configuração visual do paywall
                    AdaptyUI.getViewConfiguration(paywall, 10.seconds) { configResult ->
                        when (configResult) {
                            is AdaptyResult.Success -> {

                                val viewConfig = configResult.value
                                Log.i(TAG, "showPaywall")

                                // Products are fetched last, and only for a paywall whose view
                                // configuration loaded, so viewConfig is captured here for the
                                // showPaywall call below.
                                Adapty.getPaywallProducts(paywall) { productResult ->
                                    when (productResult) {
                                        is AdaptyResult.Success -> {

                                            val products = productResult.value
                                            Log.i(TAG, "Produtos carregados: ${products.size}")
                                            // Cria o Paywall view dinâmico
                                            val paywallView = AdaptyPaywallView(context)

                                            // The view is attached to parentView before
                                            // showPaywall is called on it, so the paywall renders
                                            // inside that container, which PaywallActivity
                                            // supplies as its root layout.
                                            if (paywallView.parent == null) {
                                                parentView.addView(paywallView)
                                            } else {
                                                Log.e(TAG, "PaywallView já tem um parent.")
                                            }

                                            // Exibe o paywall
                                            paywallView.showPaywall(
                                                viewConfig,
                                                products = products,
                                                eventListener = object : AdaptyUiDefaultEventListener() {

                                                    // The default handling in super runs first, then the
                                                    // AdaptyError is forwarded to onError;
                                                    // PaywallActivity reacts by finishing.
                                                    override fun onPurchaseFailure(
                                                        error: AdaptyError,
                                                        product: AdaptyPaywallProduct,
                                                        context: Context
                                                    ) {
                                                        super.onPurchaseFailure(
                                                            error,
                                                            product,
                                                            context
                                                        )
                                                        Log.i(TAG, "onPurchaseFailure")
                                                        onError?.invoke(error)
                                                    }

                                                    override fun onPurchaseFinished(
                                                        purchaseResult: AdaptyPurchaseResult,
                                                        product: AdaptyPaywallProduct,
                                                        context: Context
                                                    ) {
                                                        super.onPurchaseFinished(
                                                            purchaseResult,
                                                            product,
                                                            context
                                                        )
                                                        Log.i(TAG, "onPurchaseFinished")
                                                        // Only Success calls onPurchaseComplete. Pending and
                                                        // UserCanceled just log, leaving the paywall on
                                                        // screen with neither callback invoked.
                                                        when (purchaseResult) {
                                                            is AdaptyPurchaseResult.Success -> {
                                                                Log.i(TAG, "Compra concluída com sucesso")
                                                                onPurchaseComplete?.invoke()
                                                            }
                                                            is AdaptyPurchaseResult.Pending -> {
                                                                Log.i(TAG, "Compra pendente")
                                                            }
                                                            is AdaptyPurchaseResult.UserCanceled -> {
                                                                Log.i(TAG, "Usuário cancelou a compra")
                                                            }
                                                        }
                                                    }
                                                }
                                            )
                                        }
                                        is AdaptyResult.Error -> {
                                            // Product errors are logged at error level and
                                            // forwarded. The view configuration and paywall errors
                                            // below take the same route but log at info level.
                                            Log.e(
                                                TAG,
                                                "Erro ao carregar produtos: ${productResult.error.message}"
                                            )
                                            onError?.invoke(productResult.error)
                                        }
                                    }
                                }
                            }
                            is AdaptyResult.Error -> {
                                // If the configuration fails after the paywall has loaded, the
                                // error goes to onError and no view is created.
                                val error = configResult.error
                                Log.i(TAG, "error ${error.message}")
                                onError?.invoke(error)
                            }
                        }
                    }
                }

                is AdaptyResult.Error -> {
                    // A failed paywall request ends the flow before AdaptyUI is called; if onError
                    // is null, the error is only logged.
                    val error = result.error
                    Log.i(TAG, "error ${error.message}")
                    onError?.invoke(error)
                }
            }
        }
    }
}
