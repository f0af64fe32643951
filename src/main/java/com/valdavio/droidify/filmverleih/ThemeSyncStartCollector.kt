/*
 * Pushes each local theme change to the server, except the one emission that equals
 * ThemeSync.suppressPush, which it consumes instead.
 */
package com.valdavio.droidify.filmverleih

import com.valdavio.droidify.Droidify
import com.valdavio.droidify.datastore.SettingsRepository
import com.valdavio.droidify.datastore.model.Theme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ThemeSyncStartCollector(
    private val shop: ShopApi,
    private val scope: CoroutineScope,
    private val droidify: Droidify,
    private val repository: SettingsRepository,
) : FlowCollector<Theme> {

    override suspend fun emit(value: Theme) {
        // Only a matching value clears the marker; a different theme leaves it set and goes on to
        // be pushed.
        if (ThemeSync.suppressPush == value) {
            // This emission was our own pull-write -> no push (would be pushing back immediately).
            ThemeSync.suppressPush = null
            return Unit
        }
        if (this.shop.isLoggedIn()) {
            try {
                // Droidify serves as the Context here; conflicts are merged inside push, so only
                // other failures reach the catch.
                ThemeSync.push(this.droidify, this.repository, value)
            } catch (e: Throwable) {
                // push failures are ignored
            }
        }
        return Unit
    }
}
