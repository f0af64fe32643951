/*
 * Keeps the arguments of one FocusCard call in public fields, which Java code can read as well.
 */
package com.valdavio.droidify.filmverleih

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Recomposes FocusCard with its captured arguments. */
class FocusCardLambda(
    @JvmField val function: Function0<Unit>,
    @JvmField val modifier: Modifier,
    @JvmField val content: @Composable () -> Unit,
    @JvmField val changed: Int,
    defaults: Int,
) {
    /**
     * Stored as a Byte, so only values from -128 to 127 come back unchanged from toInt().
     */
    @JvmField val defaults: Byte = defaults.toByte()

    @Composable
    operator fun invoke() {
        // Only function, modifier and content are passed on. changed and defaults do not reach
        // FocusCard.
        FocusCard(function, modifier, content)
    }
}
