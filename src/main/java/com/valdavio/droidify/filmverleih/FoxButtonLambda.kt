package com.valdavio.droidify.filmverleih

import androidx.compose.runtime.Composable

// Recomposition entry that calls FoxButton again with the captured arguments.
class FoxButtonLambda(
    private val text: String,
    private val enabled: Boolean,
    private val outlined: Boolean,
    private val onClick: () -> Unit,
    private val changedFlags: Int,
    classId: Int,
) {
    /**
     * Stored as a Byte, so values outside -128..127 wrap, for example 200 becomes -56.
     */
    private val classId: Byte = classId.toByte()

    @Composable
    operator fun invoke() {
        // Calls FoxButton again with the captured arguments.
        FoxButton(
            text,
            enabled,
            outlined,
            onClick,
        )
    }
}
