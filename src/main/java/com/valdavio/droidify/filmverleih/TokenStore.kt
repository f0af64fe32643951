/*
 * Stores one TokenResponse as JSON under a single preferences key. save replaces it and clear
 * removes it. load returns null when nothing is stored or the stored JSON no longer decodes as a
 * TokenResponse.
 */
package com.valdavio.droidify.filmverleih

import android.content.Context
import kotlinx.serialization.json.Json

/** Keeps the shop session's tokens in shared preferences, so the session survives restarts. */
class TokenStore(context: Context) {

    private val prefs = context.getSharedPreferences("filmverleih_tokens", Context.MODE_PRIVATE)

    fun load(): TokenResponse? =
        prefs.getString("tokens", null)?.let { runCatching { Json.decodeFromString<TokenResponse>(it) }.getOrNull() }

    fun save(token: TokenResponse) {
        // commit writes synchronously, so the tokens are on disk before save returns.
        prefs.edit().putString("tokens", Json.encodeToString(token)).commit()
    }

    fun clear() {
        prefs.edit().remove("tokens").commit()
    }
}
