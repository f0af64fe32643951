package com.valdavio.droidify.filmverleih

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Plain text content; classId 0 appends the close hint and uses the bodyMedium style.
class TextLineLambda(
    private val text: String,
    private val classId: Byte,
) {
    /**
     * classId 0 adds the close hint and the theme style. Any other value shows the text unchanged
     * with no style passed.
     */
    @Composable
    operator fun invoke() = when (classId.toInt()) {
        // The style is read from the current MaterialTheme.
        0 -> Text("$text\n(OK zum Schließen)", style = MaterialTheme.typography.bodyMedium)
        else -> Text(text)
    }
}
