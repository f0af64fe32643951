/*
 * UI tests for the stream screens: the viewer and live activities, the Filmverleih screen with its
 * booking, account and package tabs, and the stream list composable on its own. Where a session is
 * needed the tests sign in through the shop client first, then build activities with Robolectric,
 * drive them by visible text through click and texts, and use await for shop replies to render.
 * The started activities read from the shadow application show which URLs and intents were handed
 * on.
 */
package com.valdavio.droidify.filmverleih

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.valdavio.droidify.ShopStub
import com.valdavio.droidify.click
import com.valdavio.droidify.texts
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h1600dp")
class StreamsTest : ShopStub() {

    private fun signIn() = runBlocking { ThemeSync.api(app).login("anna", "geheim123") }

    @Test
    fun viewerListsStreamsOpensOneAndShowsCredentials() {
        signIn()
        val viewer = Robolectric.buildActivity(ViewerActivity::class.java).setup().get()
        // Only the German stream is listed for this account; the English one must be absent.
        await { viewer.texts().any { "Filmverleih Deutsch (DE)" in it } }
        assertFalse(viewer.texts().any { "Englisch" in it })
        viewer.click("Filmverleih Deutsch (DE)")
        // Opening a stream hands its URL to another activity instead of playing it here.
        assertEquals("https://play.filmverleih.example/vod/de", shadowOf(app).nextStartedActivity.dataString)
        viewer.click("Zugangsdaten")
        await { viewer.texts().any { "Shop-Konto: anna" in it } }
        viewer.click("Shop-Konto: anna")
        // Clicking the credentials entry hides it again.
        assertFalse(viewer.texts().any { "Shop-Konto" in it })
    }

    @Test
    fun signedOutStreamsSendToTheSignIn() {
        val live = Robolectric.buildActivity(LiveActivity::class.java).setup()
        // Without a session LiveActivity forwards to the sign-in screen and finishes itself; that
        // forwarded intent is then used to build the sign-in screen.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(FilmverleihActivity::class.java.name, next.component!!.className)
        assertTrue(live.get().isFinishing)
        val screen = Robolectric.buildActivity(FilmverleihActivity::class.java, next).setup().get()
        assertTrue(screen.texts().contains("Mit deinem Shop-Konto anmelden"))
    }

    @Test
    fun signOutEverywhereAndTheConnectionsPicker() {
        signIn()
        // These tokens come from the first of two sign-ins and later serve as another device's
        // session.
        val otherDevice = TokenStore(app).load()!!
        signIn()
        ThemeSync.setBase(app, "2026-12-01")
        val screen = Robolectric.buildActivity(FilmverleihActivity::class.java).setup().get()
        screen.click("Buchen")
        screen.click("Premium")
        screen.click("8")
        // Picking 8 connections on Premium gives 8 + 2 free = 10 simultaneous streams.
        assertTrue(screen.texts().any { "Streams gleichzeitig: 10 (inkl. 2 gratis)" in it })
        screen.click("Konto")
        await { screen.texts().contains("Angemeldet als Anna Fuchs") }
        screen.click("Überall abmelden")
        await { screen.texts().contains("Mit deinem Shop-Konto anmelden") }
        // Signing out everywhere also removes the stored settings_updated_at timestamp.
        assertNull(app.getSharedPreferences("filmverleih_sync", Context.MODE_PRIVATE).getString("settings_updated_at", null))
        TokenStore(app).save(otherDevice)
        // The other device's tokens are refused afterwards with 401, which shows the sign-out
        // ended every session, not only this one.
        assertEquals(401, runCatching { runBlocking { ThemeSync.api(app).me() } }.exceptionOrNull().let { (it as ShopException).status })
    }

    @Test
    fun packageCardsShowPlayersAndPrefillARenewal() {
        signIn()
        val screen = Robolectric.buildActivity(FilmverleihActivity::class.java).setup().get()
        screen.click("Pakete")
        await { screen.texts().contains("FILMVERLEIH FRANZÖSISCH · BASIS · aktiv") }
        assertTrue(screen.texts().containsAll(listOf("Live: nur mit Premium oder Test", "Live: expired", "▶ Filme (VOD)")))
        // The order line has to start with id, tier and state and end with connections, streams
        // and mode; the part in between is not checked.
        assertTrue(screen.texts().any { it.startsWith("#4800 basis aktiv · ") && it.endsWith("1 Verb./1 Streams · parallel") })
        // Only one package card offers the upgrade.
        assertEquals(1, screen.texts().count { it == "Auf Premium" })
        screen.click("▶ Live")
        assertEquals("https://play.filmverleih.example/live/de", shadowOf(app).nextStartedActivity.dataString)
        screen.click("Verlängern")
        screen.click("Weiter zur Kasse")
        // The renewal prefills checkout from the active package; await is needed because the
        // checkout activity is not started at once.
        await { shadowOf(app).nextStartedActivity?.dataString?.contains("lang=DE&tier=premium&term=1m&connections=1&action=extend") == true }
    }

    @Test
    fun streamListBranches() {
        // Hosts StreamsListLambda directly in a plain activity with hand-made state, reaching
        // branches the stub shop does not give: a pending message, no streams, and player links
        // with the player turned off.
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val message = mutableStateOf<String?>("Fehler beim Laden")
        val messageId = mutableIntStateOf(1)
        val links = mutableStateOf<PlayerLinks?>(PlayerLinks(playerEnabled = false))
        host.setContent {
            // StreamsListLambda returns a LazyListScope function, which is applied to this
            // column's scope.
            LazyColumn { StreamsListLambda(message, messageId, mutableStateOf(MyPackages()), links, host, {}, mutableStateOf(null)) {}(this) }
        }
        val texts = host.texts()
        // The message is shown with a dismiss hint after a line break.
        assertTrue(texts.containsAll(listOf("Fehler beim Laden\n(OK zum Schließen)", "Žiadne streamy nenájdené.")))
        assertTrue(texts.any { "co-Player" in it })
        host.click("Fehler beim Laden")
        // Clicking the message dismisses it by setting messageId to 0.
        assertEquals(0, messageId.intValue)
    }
}
