package com.valdavio.droidify.filmverleih

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

import java.util.Locale

// Uppercase label inside a RowScope, drawn with the given text style.
class RowTextLambda(
    private val text: String,
    private val style: TextStyle,
    private val classId: Byte,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Locale.ROOT keeps the uppercase result the same whatever the device language is.
        Text(text.uppercase(Locale.ROOT), style = style)
    }
}
