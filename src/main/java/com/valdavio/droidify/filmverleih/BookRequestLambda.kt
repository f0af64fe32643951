package com.valdavio.droidify.filmverleih

import androidx.compose.runtime.MutableState

/** Puts a request into the booking form and switches to the booking tab. */
class BookRequestLambda(
    @JvmField val requestState: MutableState<CheckoutRequest>,
    @JvmField val tabState: MutableState<Tab>,
    @JvmField val classId: Byte,
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        // Case 0 takes a whole CheckoutRequest. Any other case takes a String that replaces the
        // term, keeps lang, tier and connections, and sets the action to "new".
        when (classId.toInt()) {
            0 -> {
                val request = value as CheckoutRequest
                requestState.value = request
                // The tab switches only after the request is stored.
                tabState.value = Tab.BUCHEN
            }
            else -> {
                val term = value as String
                val current = requestState.value
                requestState.value = current.copy(term = term, lang = current.lang, tier = current.tier, connections = current.connections, action = "new")
                tabState.value = Tab.BUCHEN
            }
        }
    }
}
