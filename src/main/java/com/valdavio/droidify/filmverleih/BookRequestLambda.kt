package com.valdavio.droidify.filmverleih

import androidx.compose.runtime.MutableState

/** Puts a request into the booking form and switches to the booking tab. */
class BookRequestLambda(
    @JvmField val state: MutableState<CheckoutRequest>,
    @JvmField val state1: MutableState<Tab>,
    @JvmField val classId: Byte,
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        // Case 0 takes a whole CheckoutRequest. Any other case takes a String that replaces the
        // term, keeps lang, tier and connections, and sets the action to "new".
        when (classId.toInt()) {
            0 -> {
                val request = value as CheckoutRequest
                state.value = request
                // The tab switches only after the request is stored.
                state1.value = Tab.BUCHEN
            }
            else -> {
                val s = value as String
                val current = state.value
                state.value = current.copy(term = s, lang = current.lang, tier = current.tier, connections = current.connections, action = "new")
                state1.value = Tab.BUCHEN
            }
        }
    }
}
