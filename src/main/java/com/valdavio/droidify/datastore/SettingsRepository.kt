package com.valdavio.droidify.datastore

import android.content.Context
import com.valdavio.droidify.datastore.model.Theme
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** The app's settings, kept in shared preferences across restarts. */
class SettingsRepository(context: Context) {

    data class Settings(
        val theme: Theme,
        val autoUpdate: Boolean,
        val autoUpdateWifiOnly: Boolean,
    )

    private val prefs = context.applicationContext.getSharedPreferences("settings", Context.MODE_PRIVATE)

    private val state = MutableStateFlow(
        Settings(
            theme = Theme.entries.firstOrNull { it.key == prefs.getString("theme", null) } ?: Theme.FOXHOLE,
            autoUpdate = prefs.getBoolean("auto_update", true),
            autoUpdateWifiOnly = prefs.getBoolean("auto_update_wifi_only", true),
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
}
