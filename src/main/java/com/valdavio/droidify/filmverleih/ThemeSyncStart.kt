package com.valdavio.droidify.filmverleih

import com.valdavio.droidify.Droidify
import com.valdavio.droidify.datastore.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map

/**
 * Observes the theme in [SettingsRepository.data] and does a guarded push of every LOCAL
 * theme change — except our own pull-write (see [ThemeSync.suppressPush]).
 */
suspend fun CoroutineScope.startThemeSync(
    shop: ShopApi,
    droidify: Droidify,
    repository: SettingsRepository,
) {
    // Suspends for as long as the flow emits; drop(1) skips the stored theme, which is the first
    // distinct value.
    repository.data
        .map { it.theme }
        .distinctUntilChanged()
        .drop(1) // do not react to the initial load
        .collect(ThemeSyncStartCollector(
            shop,
            this,
            droidify,
            repository,
        ))
}
