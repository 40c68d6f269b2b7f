/*
 * Each constant carries the placement id string sent to Adapty; toString returns that id instead
 * of the constant name.
 */
package br.com.lorderen.zen.subscription

enum class PaywallPlacement(val value: String) {
    APP_OPEN_PROMO_OFFER("app_open_promo_offer"),
    ONBOARDING("onboarding"),
    ONBOARDING_PROMO_OFFER("onboarding_promo_offer"),
    PREMIUM_CONTENT("premium_content"),
    SPECIAL_MESSAGE("specialmessage"),
    TODAY_BANNER("today_banner");

    override fun toString(): String {
        return value
    }
}
