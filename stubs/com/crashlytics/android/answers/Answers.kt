// Stand-in for Fabric Answers (com.crashlytics.android.answers): Answers and the events the app
// logs (CustomEvent, PurchaseEvent, StartCheckoutEvent). Logged events are kept in memory, in order.
package com.crashlytics.android.answers

import java.math.BigDecimal
import java.util.Currency

abstract class AnswersEvent<T : AnswersEvent<T>>(val eventType: String) {
    val attributes = LinkedHashMap<String, Any?>()

    /**
     * Any key and any null value are stored as given here, whereas Answers drops null attributes
     * and caps how many attributes an event keeps and how long their strings are.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun put(key: String, value: Any?): T { attributes[key] = value; return this as T }
}

class CustomEvent(eventName: String) : AnswersEvent<CustomEvent>(eventName) {
    fun putCustomAttribute(key: String, value: String?) = put(key, value)
    fun putCustomAttribute(key: String, value: Number?) = put(key, value)
}

class PurchaseEvent : AnswersEvent<PurchaseEvent>("purchase") {
    fun putItemPrice(itemPrice: BigDecimal?) = put("itemPrice", itemPrice)
    fun putCurrency(currency: Currency?) = put("currency", currency)
    fun putItemName(itemName: String?) = put("itemName", itemName)
    fun putItemType(itemType: String?) = put("itemType", itemType)
    fun putItemId(itemId: String?) = put("itemId", itemId)
    fun putSuccess(success: Boolean) = put("success", success)
}

class StartCheckoutEvent : AnswersEvent<StartCheckoutEvent>("startCheckout") {
    fun putTotalPrice(totalPrice: BigDecimal?) = put("totalPrice", totalPrice)
    fun putCurrency(currency: Currency?) = put("currency", currency)
    fun putItemCount(itemCount: Int) = put("itemCount", itemCount)
    fun putCustomAttribute(key: String, value: String?) = put(key, value)
}

class Answers private constructor() {
    val events: MutableList<AnswersEvent<*>> = java.util.Collections.synchronizedList(ArrayList())

    fun logCustom(event: CustomEvent) { events.add(event) }
    fun logPurchase(event: PurchaseEvent) { events.add(event) }
    fun logStartCheckout(event: StartCheckoutEvent) { events.add(event) }

    companion object {
        private val instance = Answers()
        @JvmStatic fun getInstance(): Answers = instance
    }
}
