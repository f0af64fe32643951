package com.valdavio.droidify.fox

import com.valdavio.droidify.datastore.SettingsRepository
import kotlinx.coroutines.CoroutineScope

/** Stores the auto update setting (id 0) or the Wi-Fi only setting (other ids). */
class FoxIntroSetAutoUpdate(
    private val repository: SettingsRepository,
    private val enabled: Boolean,
    private val classId: Byte,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (classId.toInt()) {
            // enabled carries the value for either setting; only classId chooses which one is
            // written.
            0 -> repository.setAutoUpdate(enabled)
            else -> repository.setAutoUpdateWifiOnly(enabled)
        }
    }
}
