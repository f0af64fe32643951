package com.valdavio.droidify.filmverleih

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/** Checkout button ([classId] 0) or the row of account buttons ([classId] 1). */
class ActionButtonsLambda {
    @JvmField val classId: Byte
    @JvmField val scope: CoroutineScope
    @JvmField val api: ShopApi

    /** The checkout request, or the context for the account row. */
    @JvmField val requestOrContext: Any

    /** Opens a page: the checkout link, or the account page. */
    @JvmField val function: (String) -> Unit
    @JvmField val state: MutableState<*>

    /** A second state for the checkout, or the callback for the sign-out buttons. */
    @JvmField val stateOrFunction: Any

    /**
     * Account-row constructor. Context goes into requestOrContext and onLoggedIn goes into
     * stateOrFunction.
     */
    constructor(
        function: (String) -> Unit,
        scope: CoroutineScope,
        api: ShopApi,
        context: Context,
        onLoggedIn: (Boolean) -> Unit,
        state: MutableState<*>,
    ) {
        this.classId = 1
        this.function = function
        this.scope = scope
        this.api = api
        this.requestOrContext = context
        this.stateOrFunction = onLoggedIn
        this.state = state
    }

    /**
     * Checkout constructor. The request goes into requestOrContext and errorState goes into
     * stateOrFunction.
     */
    constructor(
        scope: CoroutineScope,
        api: ShopApi,
        request: CheckoutRequest,
        function: (String) -> Unit,
        state: MutableState<*>,
        errorState: MutableState<*>,
    ) {
        this.classId = 0
        this.scope = scope
        this.api = api
        this.requestOrContext = request
        this.function = function
        this.state = state
        this.stateOrFunction = errorState
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The casts below only hold because each constructor fixes classId to match what it
        // stores. Checkout stores a CheckoutRequest and a MutableState; the account row stores a
        // Context and a callback.
        when (classId.toInt()) {
            0 -> {
                val request = requestOrContext as CheckoutRequest
                val error = stateOrFunction as MutableState<String?>
                val busy = state as MutableState<Boolean>
                // While busy is true the button shows the waiting label.
                val label = if (busy.value) "Bitte warten …" else "Weiter zur Kasse (Browser)"
                // The click handler is rebuilt when scope, api, request or function changes.
                val onClick = remember(scope, api, request, function) {
                    CheckoutClickLambda(scope, busy, error, api, request, function, 1)
                }
                FoxButton(label, false, false, onClick)
            }
            else -> {
                val context = requestOrContext as Context
                val callback = stateOrFunction as (Boolean) -> Unit
                // Row with 8dp spacing, top-aligned.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // The account button's handler depends only on function.
                    val onAccount = remember(function) { UrlOpenLambda(function, 1) }
                    FoxButton("Kundenkonto im Shop", false, false, onAccount)
                    // The two sign-out callbacks differ only in their last argument (0 or 1).
                    // They share scope, api, context, callback and state.
                    val onLogout = remember(scope, api, context, callback) {
                        LogoutLambda(scope, api, context, callback, state, 0)
                    }
                    FoxButton("Abmelden", false, false, onLogout)
                    val onLogoutAll = remember(scope, api, context, callback) {
                        LogoutLambda(scope, api, context, callback, state, 1)
                    }
                    FoxButton("Überall abmelden (alle Apps & Geräte)", false, false, onLogoutAll)
                }
            }
        }
    }
}
