package com.valdavio.droidify.compose.settings.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valdavio.droidify.filmverleih.FoxButton

/** A warning with a button that opens the settings. */
@Composable
fun WarningBanner(title: String, message: String, onOpenSettings: () -> Unit, modifier: Modifier) {
    Column(modifier.background(MaterialTheme.colorScheme.errorContainer).padding(12.dp)) {
        Text(title, style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.onErrorContainer)
        Text(message, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onErrorContainer)
        FoxButton("Einstellungen", onClick = onOpenSettings)
    }
}
