/*
 * Tests ThemeSync.pull and push, which keep the local theme in settingsRepository and the shop's
 * sync settings in step. Each test signs in, sets one side, runs a sync and compares both sides.
 * The last test replaces the stub shop with a hand-built HTTP server on the same port to produce a
 * conflict reply that carries no settings.
 */
package com.valdavio.droidify.filmverleih

import com.sun.net.httpserver.HttpServer
import com.valdavio.droidify.ShopStub
import com.valdavio.droidify.datastore.model.Theme
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeSyncTest : ShopStub() {

    private val api get() = ThemeSync.api(app)
    private suspend fun localTheme() = app.settingsRepository.data.first().theme

    @Test
    fun pullAppliesTheServerThemeWithoutPushingItBack() = runBlocking {
        api.login("anna", "geheim123")
        val server = api.putSyncSettings("blau", null)
        ThemeSync.pull(app, app.settingsRepository)
        assertEquals(Theme.BLAU, localTheme())
        // Leaves time for any push a pull might have started; the server's settings, timestamp
        // included, must stay unchanged.
        Thread.sleep(500)
        assertEquals(server, api.getSyncSettings())
    }

    @Test
    fun pullPushesTheLocalThemeWhenTheServerHasNone() = runBlocking {
        api.login("anna", "geheim123")
        ThemeSync.pull(app, app.settingsRepository)
        assertEquals(localTheme().key, api.getSyncSettings().theme)
    }

    @Test
    fun conflictAppliesTheServersSettings() = runBlocking {
        api.login("anna", "geheim123")
        api.putSyncSettings("rot", null)
        // The server already holds a theme, so this push conflicts and the server's theme wins
        // locally.
        ThemeSync.push(app, app.settingsRepository, Theme.GRUEN)
        assertEquals(Theme.ROT, localTheme())

        // A 409 without the server's settings: they are fetched.
        stopShop()
        // Listens on the port of the stopped stub, read from the foxstore.shop property, so the
        // client reaches this server instead.
        val shop = HttpServer.create(InetSocketAddress("127.0.0.1", System.getProperty("foxstore.shop").substringAfterLast(':').toInt()), 0)
        shop.createContext("/") { ex ->
            val (status, body) = if (ex.requestMethod == "PUT") 409 to """{"code":"pk187_conflict"}""" else 200 to """{"theme":"lila","updated_at":"2026-12-01"}"""
            ex.sendResponseHeaders(status, body.length.toLong())
            ex.responseBody.use { it.write(body.toByteArray()) }
        }
        shop.start()
        try {
            ThemeSync.push(app, app.settingsRepository, Theme.GRUEN)
            assertEquals(Theme.LILA, localTheme())
        } finally {
            // Stopped in finally so the port is freed even when the assertion fails.
            shop.stop(0)
        }
    }
}
