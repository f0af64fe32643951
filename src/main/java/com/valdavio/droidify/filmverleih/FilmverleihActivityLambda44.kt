package com.valdavio.droidify.filmverleih

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.saveable.`RememberSaveableKt$$ExternalSyntheticLambda0`
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import kotlinx.coroutines.CoroutineScope

/** Checkout button ([classId] 0) or the row of account buttons ([classId] 1). */
class FilmverleihActivityLambda44 : Function3<LazyItemScopeImpl, GapComposer, Int, Unit> {
    @JvmField val classId: Byte
    @JvmField val scope: CoroutineScope
    @JvmField val api: ShopApi

    /** The checkout request, or the context for the account row. */
    @JvmField val requestOrContext: Any

    @JvmField val function: Function1<Any?, Unit>
    @JvmField val state: MutableState<*>

    /** A second state for the checkout, or the callback for the sign-out buttons. */
    @JvmField val stateOrFunction: Any

    /**
     * Account-row constructor. Context goes into requestOrContext and function1 goes into
     * stateOrFunction.
     */
    constructor(
        function: Function1<Any?, Unit>,
        scope: CoroutineScope,
        api: ShopApi,
        context: Context,
        function1: Function1<Any?, Unit>,
        state: MutableState<*>,
    ) {
        this.classId = 1
        this.function = function
        this.scope = scope
        this.api = api
        this.requestOrContext = context
        this.stateOrFunction = function1
        this.state = state
    }

    /**
     * Checkout constructor. The request goes into requestOrContext and state1 goes into
     * stateOrFunction.
     */
    constructor(
        scope: CoroutineScope,
        api: ShopApi,
        request: CheckoutRequest,
        function: Function1<Any?, Unit>,
        state: MutableState<*>,
        state1: MutableState<*>,
    ) {
        this.classId = 0
        this.scope = scope
        this.api = api
        this.requestOrContext = request
        this.function = function
        this.state = state
        this.stateOrFunction = state1
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemScope: LazyItemScopeImpl, composer: GapComposer, changed: Int) {
        // The casts below only hold because each constructor fixes classId to match what it
        // stores. Checkout stores a CheckoutRequest and a MutableState; the account row stores a
        // Context and a callback.
        when (classId.toInt()) {
            0 -> {
                val request = requestOrContext as CheckoutRequest
                val state1 = stateOrFunction as MutableState<*>
                if (composer.shouldExecute(changed and 1, changed and 0x11 != 16)) {
                    val busy = state
                    // state must hold a Boolean, otherwise this cast throws. While it is true the
                    // button shows the waiting label.
                    val label = if (busy.value as Boolean) "Bitte warten …" else "Weiter zur Kasse (Browser)"
                    val maybeCapture = composer.changedInstance(scope) or composer.changedInstance(api) or
                        composer.changedInstance(request)
                    // The click handler is rebuilt when scope, api, request or function changes.
                    // The `or` chain runs every check so each one records its value.
                    val dirty = composer.changed(function) or maybeCapture
                    var onClick = composer.rememberedValue()
                    if (dirty || onClick === Composer.Empty) {
                        onClick = `RememberSaveableKt$$ExternalSyntheticLambda0`(
                            scope, busy, state1, api, request, function, 1
                        )
                        composer.updateRememberedValue(onClick)
                    }
                    FoxButton(label, false, false, onClick as Function0<Unit>, composer, 0, 6)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val context = requestOrContext as Context
                val callback = stateOrFunction as Function1<Any?, Unit>
                if (composer.shouldExecute(changed and 1, changed and 0x11 != 16)) {
                    // Row with 8dp spacing, top-aligned.
                    val measurePolicy = RowKt.rowMeasurePolicy(
                        Arrangement.SpacedAligned(8.0f, `Arrangement$$ExternalSyntheticLambda0`(0)),
                        Alignment.Companion.Top, composer, 6
                    )
                    val compositeKeyHashCode = composer.compositeKeyHashCode
                    // Folds the 64-bit hash into an Int by XORing the high half into the low half.
                    // For example, 0x0000_0001_0000_0002 becomes 3.
                    val keyHash = (compositeKeyHashCode xor (compositeKeyHashCode ushr 32)).toInt()
                    val localMap = composer.currentCompositionLocalScope()
                    val modifier = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    // From here to composer.end(true), the row node is created on insert or reused
                    // otherwise, then its policy, locals, key hash and modifier are set.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)

                    val functionChanged = composer.changed(function)
                    var onAccount = composer.rememberedValue()
                    if (functionChanged || onAccount === Composer.Empty) {
                        // The account button's handler depends only on function, so only that is
                        // checked.
                        onAccount = FilmverleihActivityLambda21(function, 1)
                        composer.updateRememberedValue(onAccount)
                    }
                    FoxButton("Kundenkonto im Shop", false, false, onAccount as Function0<Unit>, composer, 6, 6)

                    // Remembered slots are read in call order. Moving or removing a button shifts
                    // which remembered callback the later buttons get.
                    val dirty = composer.changedInstance(scope) or composer.changedInstance(api) or
                        composer.changedInstance(context) or composer.changed(callback)
                    var onLogout = composer.rememberedValue()
                    if (dirty || onLogout === Composer.Empty) {
                        // The two sign-out callbacks differ only in their last argument (0 or 1).
                        // They share scope, api, context, callback and state.
                        onLogout = FilmverleihActivityLambda63(scope, api, context, callback, state, 0)
                        composer.updateRememberedValue(onLogout)
                    }
                    FoxButton("Abmelden", false, false, onLogout as Function0<Unit>, composer, 54, 4)

                    val dirtyAll = composer.changedInstance(scope) or composer.changedInstance(api) or
                        composer.changedInstance(context) or composer.changed(callback)
                    var onLogoutAll = composer.rememberedValue()
                    if (dirtyAll || onLogoutAll === Composer.Empty) {
                        onLogoutAll = FilmverleihActivityLambda63(scope, api, context, callback, state, 1)
                        composer.updateRememberedValue(onLogoutAll)
                    }
                    FoxButton(
                        "Überall abmelden (alle Apps & Geräte)", false, false,
                        onLogoutAll as Function0<Unit>, composer, 54, 4
                    )
                    // Closes the node started with startReusableNode. The two calls must stay
                    // paired.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
