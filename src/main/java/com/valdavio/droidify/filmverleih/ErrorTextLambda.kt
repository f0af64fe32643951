/*
 * Renders a fixed message as a lazy-list item in the theme's error colour. The text is captured at
 * construction, so a changed message needs a new instance.
 */
package com.valdavio.droidify.filmverleih

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class ErrorTextLambda(
    private val text: String,
    private val classId: Byte,
)
{
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // All three branches render the same error-coloured text, so classId does not change the
        // output.
        when (this.classId.toInt()) {
            0 -> {
                // The colour is read from MaterialTheme during composition, so it follows the
                // active colour scheme.
                Text(this.text, color = MaterialTheme.colorScheme.error)
            }
            1 -> {
                Text(this.text, color = MaterialTheme.colorScheme.error)
            }
            else -> {
                Text(this.text, color = MaterialTheme.colorScheme.error)
            }
        }
    }
}
