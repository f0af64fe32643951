/*
 * Drives MainActivity and SettingsActivity under Robolectric on a large screen. It reads and
 * clicks Compose text through the Screen helpers and checks the results in the settings repository
 * and on the shop server. The tests cover the splash and intro, the removal timing of each
 * FoxSplashRunnable kind, and the theme and custom-button settings.
 */
package com.valdavio.droidify

import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.valdavio.droidify.compose.settings.SettingsActivity
import com.valdavio.droidify.datastore.model.CustomButtonIcon
import com.valdavio.droidify.datastore.model.Theme
import com.valdavio.droidify.filmverleih.ThemeSync
import com.valdavio.droidify.fox.FoxSplashRunnable
import java.time.Duration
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
@Config(qualifiers = "w960dp-h1400dp")
class MainActivityTest : ShopStub() {

    /**
     * A getter, so each read sees the repository's current value, not a snapshot from the start of
     * the test.
     */
    private val settings get() = app.settingsRepository.data.value
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun splashGoesAndTheIntroWalksItsSteps() {
        // Fixes the animator duration scale at 1 so the splash timing the test idles through does
        // not depend on a default.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
        val started = Robolectric.buildActivity(MainActivity::class.java).create()
        val decor = started.get().window.decorView as ViewGroup
        // After create, the decor holds the content plus the splash overlay. One second of idling
        // later, only the content remains.
        assertEquals(2, decor.childCount)
        val main = started.start().postCreate(null).resume().visible().get()
        idle(1_000)
        assertEquals(1, decor.childCount)

        assertTrue(main.texts().containsAll(listOf("Schritt 1 von 6", "Willkommen im FOX Store")))
        assertFalse(main.texts().contains("Zurück"))
        main.click("Weiter")
        main.click("Zurück")
        // Skip jumps from step 1 straight to step 5, and step 5 no longer offers it.
        main.click("Überspringen")
        assertTrue(main.texts().contains("Schritt 5 von 6"))
        assertFalse(main.texts().contains("Überspringen"))
        val offered = main.texts().filter { it.startsWith("○ ") || it.startsWith("● ") }.map { it.drop(2) }
        // Step 5 offers the first five themes with a non-zero accent. Each label carries a
        // two-character ring or dot prefix, which is dropped before comparing.
        assertEquals(Theme.entries.filter { it.accent != 0L }.take(5).map { it.label }, offered)
        main.click("Blau")
        await { settings.theme == Theme.BLAU }
        main.click("Weiter")
        main.click("Nur im WLAN")
        assertTrue(settings.autoUpdateWifiOnly)
        main.click("Fertig")
        await { !settings.autoUpdateWifiOnly && settings.autoUpdate && settings.introShown }
        assertTrue(main.requireViewById<ViewGroup>(android.R.id.content).let { c -> (0 until c.childCount).none { c.getChildAt(it) is ComposeView } })

        // A second start with the intro already shown goes straight to the main screen, whose
        // settings button launches SettingsActivity.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(again.texts().any { "Schritt" in it })
        again.requireViewById<android.view.View>(site.pk187.foxstore.R.id.main_settings).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun splashKinds() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val decor = main.window.decorView as ViewGroup
        for (kind in 0..3) {
            val overlay = FrameLayout(main)
            decor.addView(overlay)
            FoxSplashRunnable(decor, overlay, kind.toByte()).run()
            // Kinds 0 and 2 remove at once, 3 after its fade, 1 after a wait and the fade.
            assertEquals(kind == 0 || kind == 2, overlay.parent == null)
            // Kind 1 must still be attached 140 ms in. The further 400 ms covers the fade of every
            // kind.
            idle(if (kind == 1) 140 else 0)
            if (kind == 1) assertTrue(overlay.parent != null)
            idle(400)
            assertNull(overlay.parent)
        }
    }

    @Test
    fun settingsChangeTheDesignAndTheCustomButtons() {
        // Signing in first lets the theme change reach the shop, which the test checks by reading
        // it back.
        runBlocking { ThemeSync.api(app).login("anna", "geheim123") }
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        screen.click("Lila")
        await { settings.theme == Theme.LILA }
        await { runBlocking { ThemeSync.api(app).getSyncSettings().theme } == "lila" }

        screen.click("Schaltfläche hinzufügen")
        // Field 0 is the label, as the later edit to Web shows. Field 1 takes a link with a
        // package placeholder.
        screen.type(0, "Suche im Netz")
        screen.type(1, "https://example.org/?q={package}")
        screen.click("Suche")
        screen.click("Speichern")
        await { settings.customButtons.singleOrNull()?.icon == CustomButtonIcon.SEARCH }
        screen.click("Bearbeiten")
        screen.type(0, "Web")
        screen.click("Speichern")
        await { settings.customButtons.single().label == "Web" }
        screen.click("Löschen")
        await { settings.customButtons.isEmpty() }
    }
}
