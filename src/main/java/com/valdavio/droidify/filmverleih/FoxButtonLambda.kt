package com.valdavio.droidify.filmverleih

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

// Recomposition entry that calls FoxButton again with the captured arguments.
class FoxButtonLambda(
    private val text: String,
    private val enabled: Boolean,
    private val outlined: Boolean,
    private val onClick: () -> Unit,
    private val changedFlags: Int,
    classId: Int,
) : (Any?, Any?) -> Any? {
    /**
     * Stored as a Byte, so values outside -128..127 wrap, for example 200 becomes -56.
     */
    private val classId: Byte = classId.toByte()
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Calls FoxButton again with the captured arguments. Bit 0 is set in the captured flags
        // before updateChangedFlags.
        FoxButton(
            text,
            enabled,
            outlined,
            onClick,
            p1 as GapComposer,
            Updater.updateChangedFlags(changedFlags or 1),
            classId.toInt(),
        )
        return Unit
    }
}
