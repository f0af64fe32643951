/*
 * Wraps the shop's JSON HTTP API for login, logout, account data, sync settings, checkout and the
 * product list. Public suspend methods build a JSON body and pass it to authed or straight to
 * call, then decode the returned text with the shared Json instance. authed reads the access token
 * from TokenStore and, on a 401, calls refresh once and retries with the new token. refresh holds
 * a mutex and compares the stored refresh token with the one its caller saw, so parallel 401s in
 * one process lead to a single network refresh. Failed responses become ShopException with status,
 * server code, a German message from friendly and an optional server field.
 */
package com.valdavio.droidify.filmverleih

import android.content.Context
import android.os.Build
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class ShopApi(context: Context) {

    private val store = TokenStore(context.applicationContext)
    /**
     * ignoreUnknownKeys lets responses carry fields the data classes lack; with explicitNulls off,
     * nullable properties missing from a response decode as null.
     */
    private val json = Json { ignoreUnknownKeys = true; explicitNulls = false }
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
    /** Serialisiert Token-Refreshes, damit parallele Aufrufe die Kette nicht mehrfach rotieren. */
    private val refreshMutex = Mutex()

    private val jsonType = "application/json; charset=utf-8".toMediaType()

    /**
     * Only checks that a token is stored; an expired one still counts until a call fails.
     */
    fun isLoggedIn(): Boolean = store.load() != null

    suspend fun login(username: String, password: String): Me {
        val body = buildJsonObject {
            put("username", username)
            put("password", password)
            put("client_id", SHOP_CLIENT_ID)
            put("device_name", deviceName())
        }
        val token = json.decodeFromString<TokenResponse>(
            call("POST", "$SHOP_BASE/app/login", body, bearer = null)
        )
        // The token must be saved before me(), because me goes through authed, which reads it back
        // from the store.
        store.save(token)
        return me()
    }

    suspend fun logout(revokeAll: Boolean) {
        // Any exception from the server call is swallowed and finally clears the stored tokens in
        // every case, so the device is logged out locally even without a connection.
        try {
            val stored = store.load()
            if (stored != null) {
                val body = buildJsonObject { put("all", revokeAll) }
                call("POST", "$SHOP_BASE/app/logout", body, bearer = stored.accessToken)
            }
        } catch (_: Exception) {
        } finally {
            store.clear()
        }
    }

    suspend fun me(): Me =
        json.decodeFromString(authed("GET", "/me", null))

    suspend fun myPackages(): MyPackages =
        json.decodeFromString(authed("GET", "/my-packages", null))

    suspend fun playerLinks(): PlayerLinks =
        json.decodeFromString(authed("GET", "/player/links", null))

    suspend fun credentials(): Credentials =
        json.decodeFromString(authed("GET", "/credentials", null))

    // ── Filmverleih: /sync/settings + /trial-eligibility ──

    suspend fun getSyncSettings(): SyncSettings =
        json.decodeFromString(authed("GET", "/sync/settings", null))

    @Throws(SettingsConflict::class)
    suspend fun putSyncSettings(
        theme: String,
        baseUpdatedAt: String?,
    ): SyncSettings {
        val body = buildJsonObject {
            put("theme", theme)
            // base_updated_at is left out of the body when null rather than sent as JSON null.
            if (baseUpdatedAt != null) put("base_updated_at", baseUpdatedAt)
        }
        return try {
            json.decodeFromString(authed("PUT", "/sync/settings", body))
        } catch (e: ShopException) {
            // Only 409 becomes SettingsConflict; every other status is rethrown unchanged.
            if (e.status != 409) throw e
            // 409: Serverstand aus der Fehlerantwort mitgeben, falls lesbar.
            val parsed = e.server?.let {
                // e.server holds the error body's "server" field as JSON text; if it is absent or
                // doesn't decode as SyncSettings, the conflict carries null.
                runCatching { json.decodeFromString<SyncSettings>(it) }.getOrNull()
            }
            throw SettingsConflict(parsed)
        }
    }

    suspend fun trialEligibility(): TrialEligibility =
        json.decodeFromString(authed("GET", "/trial-eligibility", null))

    // ── Checkout / Produkte ──

    suspend fun checkoutLink(req: CheckoutRequest): CheckoutLink {
        val body = buildJsonObject {
            put("lang", req.lang)
            put("tier", req.tier)
            put("term", req.term)
            put("connections", req.connections)
            put("action", req.action)
        }
        return json.decodeFromString(authed("POST", "/checkout-link", body))
    }

    suspend fun products(): List<StoreProduct> {
        // The product list needs no login, so it bypasses authed and sends no bearer; only the
        // first 50 products are requested.
        val raw = call(
            "GET", "$SHOP_WC/products?per_page=50", null, bearer = null
        )
        // Keeps variable products even when they are not purchasable themselves, plus any
        // purchasable product.
        return json.decodeFromString(ListSerializer(StoreProduct.serializer()), raw)
            .filter { it.type == "variable" || it.purchasable }
    }

    /** Tauscht einen Code gegen Tokens (POST /app/exchange). */
    suspend fun exchange(code: String, deviceName: String? = null): TokenResponse {
        val body = buildJsonObject {
            put("client_id", code)
            // The parameter named deviceName shadows the companion function, so the fallback calls
            // it through ShopApi explicitly.
            put("device_name", deviceName ?: ShopApi.deviceName())
        }
        return json.decodeFromString(authed("POST", "/app/exchange", body))
    }

    /** [exchange] for a Java caller's own thread (SsoProvider's binder thread): blocks until it returns. */
    @Throws(ShopException::class)
    fun exchangeBlocking(code: String, deviceName: String?): TokenResponse = runBlocking { exchange(code, deviceName) }

    // ── HTTP-Kern ──

    private suspend fun authed(method: String, path: String, body: JsonObject?): String {
        // Without a stored token the call fails locally with status 401 before any network
        // request.
        val token = store.load()
            ?: throw ShopException(401, "not_logged_in", "Bitte melde dich an.")
        return try {
            call(method, "$SHOP_BASE$path", body, bearer = token.accessToken)
        } catch (e: ShopException) {
            // Non-401 errors pass through; after the refresh exactly one retry follows, and if
            // that fails its exception reaches the caller as is.
            if (e.status != 401) throw e
            // Einmal refreshen, dann ein weiterer Versuch – sonst: ausloggen.
            val fresh = refresh(token.refreshToken)
            call(method, "$SHOP_BASE$path", body, bearer = fresh.accessToken)
        }
    }

    private suspend fun call(
        method: String, url: String, body: JsonObject?, bearer: String?,
    ): String = withContext(Dispatchers.IO) {
        // A non-GET without a body gets "{}" instead, since OkHttp rejects POST and PUT with a
        // null request body.
        val payload = body?.toString()?.toRequestBody(jsonType)
        val request = Request.Builder()
            .url(url)
            .header("Accept", "application/json")
            .header("User-Agent", "FOXStore-Filmverleih/1")
            .apply { if (bearer != null) header("Authorization", "Bearer $bearer") }
            .method(method, payload ?: if (method == "GET") null else "{}".toRequestBody(jsonType))
            .build()
        val response = try {
            // execute blocks, which is why the whole call runs on Dispatchers.IO; an IOException
            // (timeout, no route, refused connection) becomes status 0 with code "network".
            client.newCall(request).execute()
        } catch (e: IOException) {
            throw ShopException(0, "network", "Keine Verbindung zum Shop. Bitte prüfe deine Internetverbindung.")
        }
        // use closes the response on both the success and the failure path; the body is read once
        // into text and reused for both JSON parses.
        response.use { resp ->
            val text = resp.body.string()
            if (!resp.isSuccessful) {
                // Each failure carries its own body's server state, possibly null.
                val server = try { json.parseToJsonElement(text).jsonObject["server"]?.toString() } catch (_: Exception) { null }
                // The code element is JSON-encoded, so a string arrives as
                // "\"pk187_login_failed\"" and trim('"') strips the quotes; a non-JSON body or a
                // missing code yields e.g. "http_502" for status 502.
                val code = try {
                    json.parseToJsonElement(text).jsonObject["code"]?.toString()?.trim('"')
                } catch (_: Exception) { null } ?: "http_${resp.code}"
                throw ShopException(resp.code, code, friendly(code, resp.code), server)
            }
            text
        }
    }

    /** Refresh mit Kettenrotation. Parallel-sicher: parallele Anfragen im selben
     *  Prozess serialisieren sich über Mutex + Token-Abgleich vor dem Netzwerk. */
    @Throws(ShopException::class)
    suspend fun refresh(refreshToken: String): TokenResponse = refreshMutex.withLock {
        // Runs inside the mutex; if the store was cleared meanwhile (by logout or a failed
        // refresh), the caller gets session_expired without a request.
        val current = store.load()
            ?: throw ShopException(401, "session_expired", "Deine Sitzung ist abgelaufen. Bitte melde dich erneut an.")
        // Ein paralleler Refresh hat die Kette schon rotiert: neues Token nutzen.
        if (current.refreshToken != refreshToken) return current
        return try {
            val resp = call(
                "POST", "$SHOP_BASE/app/refresh",
                buildJsonObject { put("refresh_token", refreshToken) },
                bearer = null,
            )
            // The new pair is saved while the lock is still held, so a waiting caller finds a
            // different refresh token at the comparison above and returns it without a second
            // request.
            json.decodeFromString<TokenResponse>(resp).also { store.save(it) }
        } catch (e: ShopException) {
            // 400 or 401 from the refresh endpoint clears the tokens and becomes session_expired;
            // other errors, e.g. status 0 from the network, keep the stored tokens.
            if (e.status == 401 || e.status == 400) {
                store.clear()
                throw ShopException(401, "session_expired", "Deine Sitzung ist abgelaufen. Bitte melde dich erneut an.")
            }
            throw e
        }
    }

    companion object {
        /** The shop's address; the system property `foxstore.shop` points it elsewhere (the stand-in). */
        private val SHOP = System.getProperty("foxstore.shop") ?: "https://shop.filmverleih.example"
        /**
         * The app endpoints live under SHOP_BASE; SHOP_WC is used only by products.
         */
        private val SHOP_BASE = "$SHOP/wp-json/shop/v1"
        private val SHOP_WC = "$SHOP/wp-json/wc/store/v1"
        private const val SHOP_CLIENT_ID = "YOUR_CLIENT_ID"

        /** Gerätename für Login und Exchange, höchstens 60 Zeichen. */
        fun deviceName(): String =
            "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}".trim().take(60)

        /** Fehlercodes → deutsche Nutzermeldungen. */
        fun friendly(code: String, status: Int): String = when {
            // Cases are checked top to bottom and the first match wins, so status 429 gives the
            // rate-limit message whatever the code.
            code == "pk187_login_failed" -> "Benutzername/E-Mail oder Passwort ist falsch."
            status == 429 || code == "pk187_rate_limited" -> "Zu viele Versuche. Bitte warte etwa 15 Minuten und versuche es dann erneut."
            code == "pk187_invalid_token" -> "Deine Sitzung ist abgelaufen. Bitte melde dich erneut an."
            code == "pk187_missing_fields" -> "Bitte Benutzername und Passwort eingeben."
            code == "pk187_invalid_client" -> "Diese App-Version wird vom Shop nicht akzeptiert. Bitte aktualisiere den FOX Store."
            code == "pk187_https_required" -> "Sichere Verbindung erforderlich."
            code == "pk187_trial_used" -> "Den 24-Stunden-Test hast du bereits genutzt."
            code == "pk187_no_package" -> "Für diese Sprache gibt es noch kein Paket zum Verlängern."
            code == "pk187_upgrade_invalid" -> "Ein Wechsel auf Premium ist nur für ein laufendes Basis-Paket möglich."
            code == "pk187_no_active_package" -> "Verbindungen kannst du nur zu einem laufenden Paket hinzubuchen."
            code == "pk187_tier_mismatch" -> "Zusätzliche Verbindungen müssen die gleiche Stufe (Basis/Premium) haben wie dein laufendes Paket."
            code == "pk187_not_available" -> "Diese Kombination gibt es nicht (der 24-Stunden-Test ist nur als Premium verfügbar)."
            // invalid_theme is excluded so it reaches its own case below; e.g.
            // "pk187_invalid_tier" gives "Ungültige Auswahl (pk187_invalid_tier)."
            code.startsWith("pk187_invalid_") && code != "pk187_invalid_token" && code != "pk187_invalid_theme" -> "Ungültige Auswahl ($code)."
            code == "pk187_invalid_theme" -> "Dieses Design kennt der Shop nicht."
            // The status fallbacks apply only when no code matched, e.g. code "http_503" with
            // status 503 gives the unavailable message with "(Fehler 503)".
            status == 401 -> "Nicht angemeldet oder keine Berechtigung."
            status == 404 -> "Diese Funktion ist im Shop noch nicht verfügbar."
            status >= 500 -> "Der Shop ist gerade nicht erreichbar (Fehler $status). Bitte später erneut versuchen."
            else -> "Unerwarteter Fehler ($status)."
        }
    }
}
