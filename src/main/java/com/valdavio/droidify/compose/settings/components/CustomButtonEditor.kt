package com.valdavio.droidify.compose.settings.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valdavio.droidify.datastore.model.CustomButton
import com.valdavio.droidify.datastore.model.CustomButtonIcon
import com.valdavio.droidify.filmverleih.StateFieldLambda
import com.valdavio.droidify.filmverleih.FoxButton

/** Edits a custom button's label, address and icon; "Speichern" hands on the edited button. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CustomButtonEditor(button: CustomButton, onSave: (CustomButton) -> Unit, onCancel: () -> Unit, modifier: Modifier) {
    val labelState = remember(button) { mutableStateOf(button.label) }
    val urlState = remember(button) { mutableStateOf(button.url) }
    val iconState: MutableState<Any?> = remember(button) { mutableStateOf(button.icon) }
    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(labelState.value, { labelState.value = it }, Modifier.fillMaxWidth(), label = { Text("Beschriftung") }, singleLine = true)
        OutlinedTextField(urlState.value, { urlState.value = it }, Modifier.fillMaxWidth(), label = { Text("Adresse ({package} = Paketname)") }, singleLine = true)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) { StateFieldLambda(iconState, 1)(this) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FoxButton("Speichern") { onSave(button.copy(label = labelState.value, url = urlState.value, icon = iconState.value as CustomButtonIcon)) }
            FoxButton("Abbrechen", selected = false, onClick = onCancel)
        }
    }
}
