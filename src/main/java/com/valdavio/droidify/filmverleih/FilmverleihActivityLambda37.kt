package com.valdavio.droidify.filmverleih

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer

/** Choice rows of the booking form; [classId] selects the field shown. */
class FilmverleihActivityLambda37(
    @JvmField val classId: Byte,
    @JvmField val request: CheckoutRequest,
    @JvmField val function: (CheckoutRequest) -> Unit,
) : Function3<LazyItemScopeImpl, GapComposer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScopeImpl, composer: GapComposer, changed: Int) {
        // The branch decides the field and the Lambda60 id it passes: 0 is action (id 1), 1 is
        // language (id 2), 2 is tier (id 4), any other is connections (id 3). Keep both in step
        // when adding a field.
        when (classId.toInt()) {
            0 -> {
                // The body runs unless (changed & 0x11) is exactly 16. In that case the group is
                // skipped below.
                if (composer.shouldExecute(changed and 1, changed and 0x11 != 16)) {
                    // The non-short-circuit `or` makes both change checks run every time, so each
                    // one records its current value. The callback is rebuilt when the function or
                    // the request instance changes, so it never keeps an older request.
                    val dirty = composer.changed(function) or composer.changedInstance(request)
                    var onSelect = composer.rememberedValue()
                    // Composer.Empty means nothing has been remembered in this slot yet, as on the
                    // first composition.
                    if (dirty || onSelect === Composer.Empty) {
                        onSelect = FilmverleihActivityLambda60(1, request, function)
                        composer.updateRememberedValue(onSelect)
                    }
                    Choice("Aktion", ACTIONS, request.action, onSelect as Function1<String, Unit>, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(changed and 1, changed and 0x11 != 16)) {
                    val dirty = composer.changed(function) or composer.changedInstance(request)
                    var onSelect = composer.rememberedValue()
                    if (dirty || onSelect === Composer.Empty) {
                        onSelect = FilmverleihActivityLambda60(2, request, function)
                        composer.updateRememberedValue(onSelect)
                    }
                    Choice("Sprache", LANGS, request.lang, onSelect as Function1<String, Unit>, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                if (composer.shouldExecute(changed and 1, changed and 0x11 != 16)) {
                    // The first element of each pair is the value compared with request.tier. The
                    // second is the label shown.
                    val tiers = listOf(Pair("basis", "Basis"), Pair("premium", "Premium"))
                    val dirty = composer.changed(function) or composer.changedInstance(request)
                    var onSelect = composer.rememberedValue()
                    if (dirty || onSelect === Composer.Empty) {
                        onSelect = FilmverleihActivityLambda60(4, request, function)
                        composer.updateRememberedValue(onSelect)
                    }
                    Choice("Paket", tiers, request.tier, onSelect as Function1<String, Unit>, composer, 0x36)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(changed and 1, changed and 0x11 != 16)) {
                    // Eight options, 1 to 8 inclusive, each labelled with its own number.
                    val options = IntRange(1, 8).map { Pair(it, it.toString()) }
                    val dirty = composer.changed(function) or composer.changedInstance(request)
                    var onSelect = composer.rememberedValue()
                    if (dirty || onSelect === Composer.Empty) {
                        onSelect = FilmverleihActivityLambda60(3, request, function)
                        composer.updateRememberedValue(onSelect)
                    }
                    // This branch selects an Int, so its callback is cast to Function1<Int, Unit>
                    // rather than String.
                    Choice(
                        "Verbindungen (bezahlt)",
                        options,
                        request.connections,
                        onSelect as Function1<Int, Unit>,
                        composer, 6
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
