/*
 * Turns a click into one asynchronous checkout request in the given scope. It shares the busy and
 * error states with whatever reads them.
 */
package com.valdavio.droidify.filmverleih

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The booking form's checkout click: asks the shop for a checkout link and opens it. The busy
 * flag blocks a second checkout while one runs; a failure shows its message.
 */
class CheckoutClickLambda(
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val api: ShopApi,
    private val request: CheckoutRequest,
    private val onOpenUrl: (String) -> Unit,
    private val classId: Byte,
) : () -> Unit {
    override fun invoke() {
        // The flag is checked and set before the coroutine is launched, so a quick second click
        // returns here.
        if (busy.value) return
        busy.value = true
        error.value = null
        scope.launch {
            // The url is read inside runCatching, so an exception from the call or from the result
            // reaches onFailure.
            runCatching { api.checkoutLink(request).url }.onSuccess(onOpenUrl).onFailure { error.value = it.message }
            // This runs after either outcome, so the next click can start a new checkout.
            busy.value = false
        }
    }
}
