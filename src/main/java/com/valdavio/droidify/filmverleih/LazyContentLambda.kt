package com.valdavio.droidify.filmverleih

import android.content.Context

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.`SemaphoreAndMutexImpl$$ExternalSyntheticLambda0`

// Lazy list items: header, optional user item, two fixed items, optional message and the final action item.
class LazyContentLambda(
    private val meState: MutableState<Me?>,
    private val messageState: MutableState<String?>,
    private val onSelect: (RepoPref) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val shopApi: ShopApi,
    private val context: Context,
    private val onOpenPage: (String) -> Unit,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val content: LazyListIntervalContent = p1 as LazyListIntervalContent
        // Items appear in the order they are added, so the header always comes first.
        content.item(
            content = ComposableLambdaImpl(
                -211876552,
                true,
                FilmverleihLambda33(meState, 3.toByte()),
            ),
        )
        // Read once, so the null check and the item built from it use the same value.
        val value: Me? = meState.value
        val me: Me? = value
        if (me != null) {
            content.item(
                content = ComposableLambdaImpl(
                    1857277297,
                    true,
                    `SemaphoreAndMutexImpl$$ExternalSyntheticLambda0`(me, 6.toByte()),
                ),
            )
        }
        // These two fixed items sit between the user item and the message and are always added.
        content.item(content = `ComposableSingletons$FilmverleihActivityKt`.`lambda$1428636513`)
        content.item(content = `ComposableSingletons$FilmverleihActivityKt`.`lambda$1001366784`)
        val messageValue: String? = messageState.value
        val message: String? = messageValue
        // The message item is added only while messageState is non-null. An empty string still
        // shows it.
        if (message != null) {
            content.item(
                content = ComposableLambdaImpl(
                    -742726527,
                    true,
                    FilmverleihLambda35(message, 2.toByte()),
                ),
            )
        }
        // The action item is always last. It receives meState itself rather than the value read
        // above, so it sees later changes.
        content.item(
            content = ComposableLambdaImpl(
                574097055,
                true,
                FilmverleihLambda44(onSelect, coroutineScope, shopApi, context, onOpenPage, meState),
            ),
        )
    }
}
