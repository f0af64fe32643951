/*
 * Renders one of four items, each bound to the same MutableState: an e-mail field, the icon
 * picker, a password field and the signed-in line. The text fields write every edit straight into
 * state, so the state holds the only copy of the input, and the next composition shows it.
 */
package com.valdavio.droidify.filmverleih

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation

import com.valdavio.droidify.compose.settings.components.IconOption
import com.valdavio.droidify.datastore.model.CustomButtonIcon

/**
 * classId picks the body and fixes the type of state: String for 0 and 2, CustomButtonIcon? for 1,
 * Me? otherwise. Any other type fails the cast.
 */
class StateFieldLambda(
    private val state: MutableState<Any?>,
    private val classId: Byte,
) {
    // The receiver is a LazyItemScope, or a FlowRowScope for the icon picker
    @Composable
    operator fun invoke(scope: Any) {
        // Only 0, 1 and 2 have their own bodies. Every other classId shows the signed-in line.
        when (this.classId.toInt()) {
            0 -> {
                OutlinedTextField(
                    value = state.value as String,
                    onValueChange = { state.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("E-Mail") },
                    singleLine = true,
                )
            }
            1 -> {
                // Each entry counts as selected when it equals the current value, so a null value
                // selects none.
                for (icon in CustomButtonIcon.entries) {
                    // Clicking an entry stores that entry as the new value, so the picker itself
                    // only ever writes non-null icons.
                    IconOption(
                        icon,
                        state.value as CustomButtonIcon? == icon,
                        { state.value = icon },
                    )
                }
            }
            2 -> {
                // Masks the input and asks for a password keyboard, unlike the E-Mail field.
                OutlinedTextField(
                    value = state.value as String,
                    onValueChange = { state.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Passwort") },
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                )
            }
            else -> {
                // Shows an ellipsis until a user is set.
                val displayName = (state.value as Me?)?.displayName ?: "\u2026"
                // A signed-in user without a display name also shows the ellipsis, because
                // displayName is null in that case too.
                Text(
                    "Angemeldet als " + displayName,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
    }
}
