package com.valdavio.droidify.compose.settings.components

import androidx.compose.runtime.Composable
import com.valdavio.droidify.datastore.model.CustomButtonIcon
import com.valdavio.droidify.filmverleih.FoxButton

/** One choice of the custom-button editor's icon picker. */
@Composable
fun IconOption(icon: CustomButtonIcon, selected: Boolean, onClick: () -> Unit) {
    FoxButton(icon.label, selected = selected, small = true, onClick = onClick)
}
