package com.valdavio.droidify.filmverleih

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

// Lazy list items of the booking form; the connections row is only shown outside the 24h test, the message only when set.
class LazyListContentLambda(
    private val trial: Boolean,
    private val request: CheckoutRequest,
    private val onAction: (CheckoutRequest) -> Unit,
    private val pendingState: MutableState<CheckoutRequest?>,
    private val streams: Int,
    private val connections: Int,
    private val messageState: MutableState<String?>,
    private val coroutineScope: CoroutineScope,
    private val shopApi: ShopApi,
    private val onOpenPage: (String) -> Unit,
    private val accountState: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(content: LazyListScope) {
        // These three form items come from the same class and are told apart by the Byte index 0
        // to 2. Index 3 is the connections item below.
        content.item { BookingChoiceLambda(0.toByte(), request, onAction)(this) }
        content.item { BookingChoiceLambda(1.toByte(), request, onAction)(this) }
        content.item { BookingChoiceLambda(2.toByte(), request, onAction)(this) }
        // This item gets pendingState itself, not its current value.
        content.item { TermChoiceLambda(request, onAction, pendingState, 1.toByte())(this) }
        // This item is added only outside the 24h test.
        if (trial.not()) {
            content.item { BookingChoiceLambda(3.toByte(), request, onAction)(this) }
        }
        // trial, streams and connections are the values captured when this lambda was built.
        content.item { StreamsNoteLambda(streams, connections, trial)(this) }
        // Read once, so the null check and the item use the same value.
        val message: String? = messageState.value
        if (message != null) {
            content.item { ErrorTextLambda(message, 1.toByte())(this) }
        }
        // The final action item is always added. It gets messageState and accountState themselves,
        // so it sees their later values.
        content.item { ActionButtonsLambda(coroutineScope, shopApi, request, onOpenPage, accountState, messageState)(this) }
    }
}
