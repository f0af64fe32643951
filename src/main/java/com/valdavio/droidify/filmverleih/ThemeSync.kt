package com.valdavio.droidify.filmverleih

import android.content.Context
import com.valdavio.droidify.datastore.SettingsRepository
import com.valdavio.droidify.datastore.model.Theme
import kotlinx.coroutines.flow.first

/**
 * Theme sync against the `theme` field of the server settings blob.
 *
 * Pull  : downward-merge the server theme (ignore 'standard').
 * Push  : on local change, PUT the theme against the last known `updatedAt`; on a conflict,
 *         merge the server's settings instead.
 * Oscillation guard: when [apply] writes the server theme locally, the following repo-flow
 * emission would otherwise be pushed straight back. [suppressPush] remembers the just-set
 * value so that emission is skipped.
 */
object ThemeSync {

    @Volatile private var api: ShopApi? = null

    /** Remembered local value that must NOT be pushed (set by [apply]). */
    @Volatile var suppressPush: Theme? = null

    /** Server theme string -> a local theme, or null for "standard", a missing or an unknown key. */
    fun fromServer(s: String?): Theme? = when (s) {
        // Unknown keys also yield null; "green" additionally matches Theme.GRUEN besides an exact
        // key match.
        null, "standard" -> null
        else -> Theme.entries.firstOrNull { it.key == s || s == "green" && it == Theme.GRUEN }
    }

    /**
     * Stores the server timestamp that push sends as its base; a null value removes the stored
     * key.
     */
    fun setBase(context: Context, s: String?) {
        context.applicationContext.getSharedPreferences("filmverleih_sync", Context.MODE_PRIVATE)
            .edit().putString("settings_updated_at", s).apply()
    }

    /** Shared [ShopApi] instance, created on first use. */
    fun api(context: Context): ShopApi =
        api ?: synchronized(this) {
            api ?: ShopApi(context.applicationContext).also { api = it }
        }

    /** Downward-merge an already-loaded settings blob into the local preference. */
    suspend fun apply(context: Context, repository: SettingsRepository, s: SyncSettings) {
        // The base is stored before the early returns so a later push uses the server's current
        // updatedAt even when no theme is applied.
        setBase(context, s.updatedAt)
        val t = fromServer(s.theme) ?: return // server has no applicable theme -> keep the local one
        // An equal theme causes no repo emission, so setting suppressPush here would leave it
        // armed and swallow a later genuine change.
        if (repository.data.first().theme == t) return
        // Must be set before setTheme so the collector already sees it when the emission arrives.
        suppressPush = t // remember so that the imminent repo emission (the pull write) will not be pushed
        repository.setTheme(t)
    }

    /** One GET, then downward-merge the theme if the server has one; otherwise push the local theme. */
    suspend fun pull(context: Context, repository: SettingsRepository) {
        val api = api(context)
        if (!api.isLoggedIn()) return
        val s = api.getSyncSettings()
        if (fromServer(s.theme) != null) {
            apply(context, repository, s)
            return
        }
        // No applicable theme on the server: take the local theme up as intent and push it.
        setBase(context, s.updatedAt)
        val mine = repository.data.first().theme
        push(context, repository, mine)
    }

    /** Send the local theme to the server; on a conflict, merge the server's settings instead. */
    suspend fun push(context: Context, repository: SettingsRepository, ziel: Theme) {
        try {
            val base = context.applicationContext
                .getSharedPreferences("filmverleih_sync", Context.MODE_PRIVATE)
                .getString("settings_updated_at", null)
            // On conflict the stored base is left unchanged; apply then replaces it with the
            // server's value.
            val neu = shopPut(context, ziel, base)
            setBase(context, neu)
        } catch (c: SettingsConflict) {
            // Uses the settings carried by the conflict when present, otherwise one extra GET.
            apply(context, repository, c.server ?: api(context).getSyncSettings())
        }
    }

    /**
     * PUT the theme key against the given base timestamp.
     * Returns the fresh `updatedAt` of the server settings.
     */
    @Throws(SettingsConflict::class)
    suspend fun shopPut(context: Context, theme: Theme, baseAt: String?): String? = api(context).putSyncSettings(theme.key, baseAt).updatedAt
}
