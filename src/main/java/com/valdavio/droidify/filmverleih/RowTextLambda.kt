package com.valdavio.droidify.filmverleih

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.text.TextStyle

import java.util.Locale

// Uppercase label inside a RowScope, drawn with the given text style.
class RowTextLambda(
    private val text: String,
    private val style: TextStyle,
    private val classId: Byte,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope: RowScope = p1 as RowScope
        val composer: GapComposer = p2 as GapComposer
        val i = p3 as Int
        // Bit 0 of the flags is passed on. The body runs unless the flags masked with 17 equal 16;
        // otherwise skipToGroupEnd keeps the previous output.
        if (composer.shouldExecute(i and 1, i and 17 != 16)) {
            // Locale.ROOT keeps the uppercase result the same whatever the device language is.
            TextKt.Text_Nvy7gAk(
                text.uppercase(Locale.ROOT),
                null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0,
                style,
                composer,
                0, 0, 131070,
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
