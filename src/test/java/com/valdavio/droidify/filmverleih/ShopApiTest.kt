/*
 * Checks the shop client from ThemeSync.api against the stub shop that ShopStub runs: sign-in,
 * token refresh, sign-out and the German error texts. Each test drives the client, then reads or
 * rewrites the saved tokens through a new TokenStore on the same app, so the client and the store
 * share persisted state. Writing a stale token into the store is how a test pushes the next call
 * down the refresh path, and stopShop ends the stub mid-test to produce the offline case.
 */
package com.valdavio.droidify.filmverleih

import com.valdavio.droidify.ShopStub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopApiTest : ShopStub() {

    /**
     * Both are getters, so each access calls ThemeSync.api(app) or TokenStore(app) again; any
     * state the tests check has to survive in what TokenStore persists.
     */
    private val api get() = ThemeSync.api(app)
    private val store get() = TokenStore(app)

    /**
     * Runs the suspending block to completion on this thread and returns the ShopException it has
     * to throw, so callers can check status and message; a normal return or another exception type
     * fails the test.
     */
    private fun failure(block: suspend () -> Unit) = assertThrows(ShopException::class.java) { runBlocking { block() } }

    @Test
    fun signInRefreshesOnceAndSignsOut() = runBlocking {
        assertEquals("anna@example.org", api.login("anna", "geheim123").user.email)
        val first = store.load()!!
        // Only the access token is replaced, so the next call has to refresh with the still valid
        // refresh token; the changed refresh token afterwards shows that the refresh rotated it.
        store.save(first.copy(accessToken = "abgelaufen"))
        assertEquals("anna", api.me().user.login)
        assertNotEquals(first.refreshToken, store.load()!!.refreshToken)
        api.logout(false)
        assertFalse(api.isLoggedIn())
    }

    @Test
    fun refusedRefreshEndsTheSession() = runBlocking {
        api.login("anna", "geheim123")
        val first = store.load()!!
        // Rotating once here makes first.refreshToken stale for the loop below.
        api.refresh(first.refreshToken)
        // 401: a refresh token that was already rotated; 400: none at all.
        for (stale in listOf(first, first.copy(refreshToken = ""))) {
            store.save(stale)
            val e = failure { api.me() }
            assertEquals(401, e.status)
            assertEquals("Deine Sitzung ist abgelaufen. Bitte melde dich erneut an.", e.message)
            assertFalse(api.isLoggedIn())
        }
    }

    @Test
    fun parallelCallersShareOneRefresh() = runBlocking {
        api.login("anna", "geheim123")
        store.save(store.load()!!.copy(accessToken = "abgelaufen"))
        // Four callers on the IO pool meet the expired access token at once, and all must succeed
        // with the session kept. This holds only if one refresh serves them all, since a second
        // refresh with the already rotated token would be refused as in
        // refusedRefreshEndsTheSession.
        val logins = (1..4).map { async(Dispatchers.IO) { api.me().user.login } }.awaitAll()
        assertEquals(List(4) { "anna" }, logins)
        assertTrue(api.isLoggedIn())
    }

    @Test
    fun signOutEverywhereAndWithTheShopDown() = runBlocking {
        api.login("anna", "geheim123")
        // Keeps the first sign-in's tokens as another device's session; logout(true) after the
        // second sign-in has to end that session too, so reusing it gives 401.
        val otherDevice = store.load()!!
        api.login("anna", "geheim123")
        api.logout(true)
        store.save(otherDevice)
        assertEquals(401, failure { api.me() }.status)

        api.login("anna", "geheim123")
        stopShop()
        val e = failure { api.me() }
        // Status 0 marks a failure with no HTTP response at all.
        assertEquals(0, e.status)
        assertEquals("Keine Verbindung zum Shop. Bitte prüfe deine Internetverbindung.", e.message)
        // logout(false) still has to clear the local session while the shop cannot be reached.
        api.logout(false)
        assertFalse(api.isLoggedIn())
    }

    @Test
    fun errorTextsInGerman() {
        assertEquals("Benutzername/E-Mail oder Passwort ist falsch.", failure { api.login("ben", "falsch") }.message)
        // Four more wrong attempts make five, after which the next attempt for the same user is
        // answered with 429.
        repeat(4) { failure { api.login("ben", "falsch") } }
        val limited = failure { api.login("ben", "kino2026") }
        assertEquals(429, limited.status)
        assertEquals("Zu viele Versuche. Bitte warte etwa 15 Minuten und versuche es dann erneut.", limited.message)
        // Codes without their own text fall back: an http_ code gives the generic text with the
        // status, and an unknown code with status 400 gives the invalid-choice text with the code
        // in parentheses.
        assertEquals("Unerwarteter Fehler (418).", ShopApi.friendly("http_418", 418))
        assertEquals("Ungültige Auswahl (pk187_invalid_lang).", ShopApi.friendly("pk187_invalid_lang", 400))
    }
}
