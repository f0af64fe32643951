package com.valdavio.droidify.filmverleih

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer

/** Note on concurrent streams and prepaid payment. */
class FilmverleihActivityLambda42(
    @JvmField val count: Int,
    @JvmField val total: Int,
    @JvmField val flag: Boolean,
) : Function3<LazyItemScopeImpl, GapComposer, Int, Unit> {

    override fun invoke(scope: LazyItemScopeImpl, composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, changed and 0x11 != 16)) {
            // If flag is set, this shows 1 with no free note. Otherwise count is shown, plus total
            // / 4 free when total >= 4. For example, count 3 and total 9 give "3 (inkl. 2
            // gratis)". Total 3 adds nothing.
            TextKt.Text_Nvy7gAk(
                "Streams gleichzeitig: ${if (flag) 1 else count}${if (flag || total < 4) "" else " (inkl. " + total / 4 + " gratis)"}\nPrepaid, keine automatische Verlängerung. Der Preis wird im Shop angezeigt; bezahlt wird im Browser.",
                null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0,
                (composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).typography.bodySmall,
                composer, 0, 0, 131070
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
