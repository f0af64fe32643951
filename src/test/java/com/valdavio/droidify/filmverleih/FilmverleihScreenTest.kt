/*
 * Drives the activity under test through its catalogue, booking, packages and account tabs against
 * the local shop server, signing in through ThemeSync's api. Outgoing links are read from the
 * activities Robolectric records as started. Nodes are found and clicked by their visible German
 * text through the Screen helpers, and a final test calls the formatting helpers directly.
 */
package com.valdavio.droidify.filmverleih

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.valdavio.droidify.ShopStub
import androidx.compose.ui.semantics.SemanticsActions
import com.valdavio.droidify.click
import com.valdavio.droidify.nodes
import com.valdavio.droidify.text
import com.valdavio.droidify.texts
import com.valdavio.droidify.type
import java.io.File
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
class FilmverleihScreenTest : ShopStub() {

    /**
     * When a link is given it becomes the start intent's data URI; otherwise the intent carries no
     * data.
     */
    private fun open(link: String? = null) =
        Robolectric.buildActivity(FilmverleihActivity::class.java, Intent(Intent.ACTION_VIEW, link?.let(Uri::parse))).setup()

    private fun signIn() = runBlocking { ThemeSync.api(app).login("anna", "geheim123") }
    private fun Activity.waitFor(text: String) = await { texts().any { text in it } }
    private fun Activity.shows(text: String) = texts().any { text in it }
    /**
     * Pops the next recorded launch, so each call sees a new one and returns null once none is
     * left.
     */
    private fun opened(): String? = shadowOf(app).nextStartedActivity?.dataString

    @Test
    fun katalogListsPricesAndBooksItsCategory() {
        signIn()
        val screen = open().get()
        screen.waitFor("Filmverleih Premium")
        // Prices appear already formatted, with decimal commas and the euro sign, and the archive
        // category stays hidden.
        assertTrue(screen.texts().containsAll(listOf("ab 1,99 €", "ab 7,99 €", "25,00 €")))
        assertFalse(screen.shows("Archiv"))
        screen.click("Geschenkgutschein")
        assertEquals("https://shop.filmverleih.example/produkt/gutschein/", opened())
        screen.click("Filmverleih Premium")
        screen.waitFor("Weiter zur Kasse")
        screen.click("Weiter zur Kasse")
        // The checkout link arrives asynchronously from the shop, so the test waits for it and
        // compares only its query parameters.
        await { opened()?.contains("tier=premium&term=1m&connections=1&action=new") == true }
    }

    @Test
    fun buchenAsksTheShopForACheckoutLink() {
        val started = open()
        started.get().click("Buchen")
        assertTrue(started.get().shows("Zum Buchen bitte anmelden"))
        signIn()
        // recreate rebuilds the activity so it picks up the sign-in that happened after the first
        // start.
        val screen = started.recreate().get()
        screen.click("Buchen")
        screen.click("Auf Premium")
        screen.click("Weiter zur Kasse")
        // The shop refuses an upgrade without a running basic package. The error is shown and the
        // flow continues on the same screen.
        screen.waitFor("Ein Wechsel auf Premium ist nur für ein laufendes Basis-Paket möglich.")
        screen.click("Englisch")
        screen.click("24h-Test")
        // The 24-hour test choice hides the paid-connections control and fixes simultaneous
        // streams at one.
        assertFalse(screen.shows("Verbindungen (bezahlt)"))
        assertTrue(screen.shows("Streams gleichzeitig: 1\n"))
        screen.click("Weiter zur Kasse")
        await { opened()?.contains("lang=EN&tier=premium&term=24h&connections=1&action=new") == true }
    }

    @Test
    fun paketeListsAndPrefillsAnExtension() {
        signIn()
        val screen = open().get()
        screen.click("Pakete")
        screen.waitFor("Paket 4711")
        assertTrue(screen.texts().containsAll(listOf("Paket 4200", "4 Verbindung(en)")))
        screen.click("Kundenkonto öffnen")
        assertEquals("https://shop.filmverleih.example/mein-konto/meine-pakete/", opened())
        screen.click("Paket 4711")
        // Picking an existing package prefills the extension form with its connections, one free
        // stream included.
        assertTrue(screen.shows("Streams gleichzeitig: 5 (inkl. 1 gratis)"))
        screen.click("Weiter zur Kasse")
        await { opened()?.contains("lang=DE&tier=premium&term=3m&connections=4&action=extend") == true }
    }

    @Test
    fun kontoSignsInAndOut() {
        val screen = open().get()
        screen.click("Konto")
        screen.type(0, "anna@example.org")
        screen.type(1, "falsch")
        screen.click("Anmelden")
        screen.waitFor("Benutzername/E-Mail oder Passwort ist falsch.")
        screen.type(1, "geheim123")
        screen.click("Anmelden")
        screen.waitFor("anna@example.org")
        screen.click("Abmelden")
        screen.waitFor("Mit deinem Shop-Konto anmelden")
        assertFalse(ThemeSync.api(app).isLoggedIn())
        // Leaving the tab while the account still loads (the shop held) keeps the user signed in.
        signIn()
        val shop = (System.getProperties()["foxstore.shop.process"] as Process).pid()
        // SIGSTOP freezes the shop process, so the account request hangs while the user switches
        // tabs. SIGCONT lets the shop answer, and the session must survive the abandoned load.
        ProcessBuilder("kill", "-STOP", "$shop").start().waitFor()
        val again = open().get()
        again.click("Konto")
        again.click("Katalog")
        ProcessBuilder("kill", "-CONT", "$shop").start().waitFor()
        again.click("Konto")
        again.waitFor("anna@example.org")
    }

    @Test
    fun linksOpenInABrowserOrShowANotice() {
        val screen = open("foxstore://filmverleih?order=4711").get()
        screen.click("Danke! Bestellung #4711 ist eingegangen.")
        assertFalse(screen.shows("Bestellung #4711"))
        screen.click("Impressum")
        assertEquals("https://shop.example/impressum/", opened())
        // From here on, Robolectric checks that a matching activity exists, so the next link finds
        // no browser and the address is shown instead.
        shadowOf(app).checkActivities(true)
        screen.click("AGB")
        assertTrue(screen.shows("kein Browser installiert. Bitte öffne die Seite auf Handy oder PC:\nhttps://shop.example/agb/"))
        screen.click("kein Browser installiert")
        assertFalse(screen.shows("kein Browser"))
    }

    @Test
    fun errorsRetryAndAFailingAccountSignsOut() {
        stopShop()
        val started = open()
        var screen = started.get()
        screen.waitFor("Keine Verbindung zum Shop")
        startShop()
        screen.click("Erneut versuchen")
        screen.waitFor("Filmverleih Basis")

        signIn()
        // Replacing both tokens with an invalid value makes the next account load fail. That
        // failure must sign the user out and report that the session expired.
        TokenStore(app).save(TokenStore(app).load()!!.copy(accessToken = "alt", refreshToken = "alt"))
        screen = started.recreate().get()
        screen.click("Konto")
        screen.waitFor("Deine Sitzung ist abgelaufen")
        assertTrue(screen.shows("Mit deinem Shop-Konto anmelden"))
    }

    @Test
    fun foxPlayerDownloadGoesToTheInstaller() {
        val signedOut = open().get()
        signedOut.click("FOX Player laden")
        signedOut.waitFor("Bitte melde dich an.")
        signIn()
        val screen = open().get()
        val button = screen.nodes().first { it.text() == "FOX Player laden" }
            .let { n -> generateSequence(n) { it.parent }.first { SemanticsActions.OnClick in it.config } }
        // A second click while the run goes is refused: one run, one installer.
        repeat(2) { button.config[SemanticsActions.OnClick].action!!() }
        var installer: Intent? = null
        await { shadowOf(app).nextStartedActivity?.also { installer = it } != null }
        assertEquals("application/vnd.android.package-archive", installer!!.type)
        // The installer's content URI must deliver exactly the bytes of the repository's APK file.
        assertEquals(File("stubs/repo/private/foxplayer.apk").readBytes().toList(),
            app.contentResolver.openInputStream(installer!!.data!!)!!.use { it.readBytes() }.toList())
        assertTrue(screen.shows("Fertig: 4096 von 4096 Bytes"))
        // The refused click started no second installer.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun formatRules() {
        // money places the decimal point according to its first argument: 1999 with 2 digits gives
        // 19,99, and non-numeric input gives an empty string.
        assertEquals("19,99 €", money(2, "1999", " €"))
        assertEquals("5 Kč", money(0, "5", " Kč"))
        assertEquals("", money(2, "gratis", " €"))
        assertEquals("storniert", statusDe("cancelled"))
        // Statuses without a German label pass through unchanged. A null date prints as a dash,
        // and an unparsable one is printed as given.
        assertEquals("refunded", statusDe("refunded"))
        assertEquals("–", fmtDate(null))
        assertEquals("bald", fmtDate("bald"))
    }
}
