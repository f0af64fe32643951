package com.valdavio.droidify.filmverleih

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier

/** Recomposes FocusCard with its captured arguments. */
class FilmverleihActivityLambda46(
    @JvmField val function: Function0<Unit>,
    @JvmField val modifier: Modifier,
    @JvmField val content: ComposableLambdaImpl,
    @JvmField val changed: Int,
    defaults: Int,
) : Function2<GapComposer, Int, Unit> {
    /**
     * Stored as a Byte, so only values from -128 to 127 come back unchanged from toInt().
     */
    @JvmField val defaults: Byte = defaults.toByte()

    override fun invoke(composer: GapComposer, force: Int) {
        // ORs bit 1 into the captured flags, the bit these bodies pass to shouldExecute. The
        // incoming force argument is not read.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        FocusCard(function, modifier, content, composer, updateChangedFlags, defaults.toInt())
    }
}
