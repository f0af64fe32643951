/*
 * Draws one choice row of the booking form as a lazy-list item, and classId chooses which
 * CheckoutRequest field the row edits. A pick goes to a remembered RequestFieldLambda. It copies
 * request with that field replaced and hands the copy to function, so the request held here is
 * only read. In every branch the current value comes from request, and each new selection leaves
 * only through function.
 */
package com.valdavio.droidify.filmverleih

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Choice rows of the booking form; [classId] selects the field shown. */
class BookingChoiceLambda(
    @JvmField val classId: Byte,
    @JvmField val request: CheckoutRequest,
    @JvmField val function: (CheckoutRequest) -> Unit,
) {

    /**
     * RequestFieldLambda is an (Any?) -> Unit, so each unchecked cast only narrows it to the value
     * type that branch's Choice expects. The picked value is cast again inside RequestFieldLambda.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The branch decides the field and the RequestFieldLambda id it passes: 0 is action (id 1), 1 is
        // language (id 2), 2 is tier (id 4), any other is connections (id 3). Keep both in step
        // when adding a field.
        when (classId.toInt()) {
            0 -> {
                // The callback is rebuilt when the function or the request instance changes, so it
                // never keeps an older request.
                val onSelect = remember(function, request) { RequestFieldLambda(1, request, function) }
                Choice("Aktion", ACTIONS, request.action, onSelect as Function1<String, Unit>)
            }
            1 -> {
                val onSelect = remember(function, request) { RequestFieldLambda(2, request, function) }
                Choice("Sprache", LANGS, request.lang, onSelect as Function1<String, Unit>)
            }
            2 -> {
                // The first element of each pair is the value compared with request.tier. The
                // second is the label shown.
                val tiers = listOf(Pair("basis", "Basis"), Pair("premium", "Premium"))
                val onSelect = remember(function, request) { RequestFieldLambda(4, request, function) }
                Choice("Paket", tiers, request.tier, onSelect as Function1<String, Unit>)
            }
            else -> {
                // Eight options, 1 to 8 inclusive, each labelled with its own number.
                val options = IntRange(1, 8).map { Pair(it, it.toString()) }
                // Id 3 makes RequestFieldLambda cast the picked value to Int, which matches the
                // Int first elements of options.
                val onSelect = remember(function, request) { RequestFieldLambda(3, request, function) }
                // This branch selects an Int, so its callback is cast to Function1<Int, Unit>
                // rather than String.
                Choice(
                    "Verbindungen (bezahlt)",
                    options,
                    request.connections,
                    onSelect as Function1<Int, Unit>,
                )
            }
        }
    }
}
