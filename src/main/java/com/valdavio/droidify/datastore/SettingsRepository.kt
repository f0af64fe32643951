package com.valdavio.droidify.datastore

import android.content.Context
import com.valdavio.droidify.datastore.model.CustomButton
import com.valdavio.droidify.datastore.model.Theme
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json

/** The app's settings, kept in shared preferences across restarts. */
class SettingsRepository(context: Context) {

    data class Settings(
        val theme: Theme,
        val autoUpdate: Boolean,
        val autoUpdateWifiOnly: Boolean,
        val introShown: Boolean,
        val customButtons: List<CustomButton>,
        val favourites: Set<String>,
    )

    private val prefs = context.applicationContext.getSharedPreferences("settings", Context.MODE_PRIVATE)

    private val state = MutableStateFlow(
        Settings(
            theme = Theme.entries.firstOrNull { it.key == prefs.getString("theme", null) } ?: Theme.FOXHOLE,
            autoUpdate = prefs.getBoolean("auto_update", true),
            autoUpdateWifiOnly = prefs.getBoolean("auto_update_wifi_only", true),
            introShown = prefs.getBoolean("intro_shown", false),
            customButtons = prefs.getString("custom_buttons", null)?.let { Json.decodeFromString<List<CustomButton>>(it) }.orEmpty(),
            favourites = prefs.getStringSet("favourites", null).orEmpty(),
        )
    )

    /** Emits the current settings, then each change. */
    val data: StateFlow<Settings> = state

    suspend fun setTheme(theme: Theme) {
        prefs.edit().putString("theme", theme.key).apply()
        state.update { it.copy(theme = theme) }
    }

    suspend fun setAutoUpdate(enabled: Boolean) {
        prefs.edit().putBoolean("auto_update", enabled).apply()
        state.update { it.copy(autoUpdate = enabled) }
    }

    suspend fun setAutoUpdateWifiOnly(enabled: Boolean) {
        prefs.edit().putBoolean("auto_update_wifi_only", enabled).apply()
        state.update { it.copy(autoUpdateWifiOnly = enabled) }
    }

    suspend fun setIntroShown() {
        prefs.edit().putBoolean("intro_shown", true).apply()
        state.update { it.copy(introShown = true) }
    }

    /** Adds [button], or replaces the one with its id. */
    suspend fun saveCustomButton(button: CustomButton) {
        val buttons = state.value.customButtons
        setCustomButtons(if (buttons.any { it.id == button.id }) buttons.map { if (it.id == button.id) button else it } else buttons + button)
    }

    suspend fun deleteCustomButton(button: CustomButton) {
        setCustomButtons(state.value.customButtons.filter { it.id != button.id })
    }

    /** Adds the app to the favourites, or takes it off. */
    suspend fun toggleFavourite(packageName: String) {
        val favourites = state.value.favourites.let { if (packageName in it) it - packageName else it + packageName }
        prefs.edit().putStringSet("favourites", favourites).apply()
        state.update { it.copy(favourites = favourites) }
    }

    private fun setCustomButtons(buttons: List<CustomButton>) {
        prefs.edit().putString("custom_buttons", Json.encodeToString(buttons)).apply()
        state.update { it.copy(customButtons = buttons) }
    }
}
