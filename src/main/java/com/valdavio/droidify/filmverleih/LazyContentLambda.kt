/*
 * Fills a lazy list in a fixed order from the user and message states. The user and message items
 * are added only when their state holds a value at the moment the list is built.
 */
package com.valdavio.droidify.filmverleih

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer

import kotlinx.coroutines.CoroutineScope

// Lazy list items: header, optional user item, two fixed items, optional message and the final action item.
class LazyContentLambda(
    private val meState: MutableState<Me?>,
    private val messageState: MutableState<String?>,
    private val onSelect: (String) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val shopApi: ShopApi,
    private val context: Context,
    private val onLoggedIn: (Boolean) -> Unit,
) : (LazyListScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(content: LazyListScope) {
        // The header item gets the user state widened to Any?, which is the unchecked cast being
        // suppressed.
        content.item { StateFieldLambda(meState as MutableState<Any?>, 3.toByte())(this) }
        // The user is read once here, and the item captures this snapshot, so a later change is
        // only shown when this content runs again.
        val me: Me? = meState.value
        if (me != null) {
            content.item { SignedInUserLambda(me, 6.toByte())(this) }
        }
        content.item { FilmverleihTexts.themeSyncNote(this, currentComposer, 0) }
        content.item { FilmverleihTexts.singleSignOnNote(this, currentComposer, 0) }
        val message: String? = messageState.value
        if (message != null) {
            content.item { ErrorTextLambda(message, 2.toByte())(this) }
        }
        content.item { ActionButtonsLambda(onSelect, coroutineScope, shopApi, context, onLoggedIn, meState)(this) }
    }
}
