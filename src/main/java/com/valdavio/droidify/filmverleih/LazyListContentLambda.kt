package com.valdavio.droidify.filmverleih

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.valdavio.droidify.compose.settings.SettingsScreenLambda61

import kotlinx.coroutines.CoroutineScope

// Lazy list items of the booking form; one item is only shown when not logged in, the message only when set.
class LazyListContentLambda(
    private val loggedIn: Boolean,
    private val request: CheckoutRequest?,
    private val onAction: (AccountAction) -> Unit,
    private val pendingState: MutableState<AccountAction?>,
    private val tabIndex: Int,
    private val tabCount: Int,
    private val messageState: MutableState<String?>,
    private val coroutineScope: CoroutineScope,
    private val shopApi: ShopApi,
    private val onOpenPage: (String) -> Unit,
    private val accountState: MutableState<AccountSnapshot?>,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val content: LazyListIntervalContent = p1 as LazyListIntervalContent
        // These three form items come from the same class and are told apart by the Byte index 0
        // to 2. Index 3 is the logged-out item below.
        content.item(content = ComposableLambdaImpl(-1781332096, true, FilmverleihLambda37(0.toByte(), request, onAction)))
        content.item(content = ComposableLambdaImpl(2092614185, true, FilmverleihLambda37(1.toByte(), request, onAction)))
        content.item(content = ComposableLambdaImpl(-491074744, true, FilmverleihLambda37(2.toByte(), request, onAction)))
        // This item gets pendingState itself, not its current value.
        content.item(content = ComposableLambdaImpl(1220203623, true, SettingsScreenLambda61(request, onAction, pendingState, 1.toByte())))
        // This item is added only while not logged in.
        if (loggedIn.not()) {
            content.item(content = ComposableLambdaImpl(-551411579, true, FilmverleihLambda37(3.toByte(), request, onAction)))
        }
        // loggedIn, tabIndex and tabCount are the values captured when this lambda was built.
        content.item(content = ComposableLambdaImpl(-1363485306, true, FilmverleihLambda42(tabIndex, tabCount, loggedIn)))
        // Read once, so the null check and the item use the same value.
        val value: String? = messageState.value
        val message: String? = value
        if (message != null) {
            content.item(content = ComposableLambdaImpl(-276954976, true, FilmverleihLambda35(message, 1.toByte())))
        }
        // The final action item is always added. It gets messageState and accountState themselves,
        // so it sees their later values.
        content.item(content = ComposableLambdaImpl(347793061, true, FilmverleihLambda44(coroutineScope, shopApi, request, onOpenPage, accountState, messageState)))
    }
}
