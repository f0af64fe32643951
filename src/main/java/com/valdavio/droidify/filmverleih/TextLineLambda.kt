package com.valdavio.droidify.filmverleih

import androidx.compose.material3.`MaterialTheme$Values`
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer

// Plain text content; classId 0 appends the close hint and uses the bodyMedium style.
class TextLineLambda(
    private val text: String,
    private val classId: Byte,
) : (Any?, Any?) -> Any? {
    /**
     * classId 0 adds the close hint and the theme style. Any other value shows the text unchanged
     * with no style passed.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId.toInt()) {
        0 -> {
            val composer: GapComposer = p1 as GapComposer
            val i = p2 as Int
            // The body runs unless the flags masked with 3 equal 2; otherwise the previous output
            // is kept.
            if (composer.shouldExecute(i and 1, i and 3 != 2)) {
                // The style is read from the current MaterialTheme through the composer.
                TextKt.Text_Nvy7gAk(
                    "$text\n(OK zum Schließen)",
                    null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0,
                    (composer.consume(MaterialThemeKt._localMaterialTheme) as `MaterialTheme$Values`).typography.bodyMedium,
                    composer,
                    0, 0, 131070,
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            val composer: GapComposer = p1 as GapComposer
            val i = p2 as Int
            if (composer.shouldExecute(i and 1, i and 3 != 2)) {
                TextKt.Text_Nvy7gAk(
                    text,
                    null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0,
                    null,
                    composer,
                    0, 0, 262142,
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
    }
}
