/*
 * Checks what the application sets up at start under Robolectric. The first test signs in, changes
 * the theme locally and waits until the shop server reports the same theme. The second test fills
 * the crash folder, forces an uncaught exception, and checks that old logs are pruned and that the
 * error is passed on.
 */
package com.valdavio.droidify

import com.valdavio.droidify.datastore.model.Theme
import com.valdavio.droidify.filmverleih.ThemeSync
import com.valdavio.droidify.fox.FoxCrashHandler
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest : ShopStub() {

    @Test
    fun startInstallsTheCrashLogAndSyncsThemeChanges() = runBlocking {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is FoxCrashHandler)
        val api = ThemeSync.api(app)
        api.login("anna", "geheim123")
        app.settingsRepository.setTheme(Theme.GRUEN)
        await { runBlocking { api.getSyncSettings().theme } == "gruen" }
    }

    @Test
    fun crashLogKeepsTheNewestTenAndHandsOn() {
        val dir = File(app.filesDir, "crash").apply { mkdirs() }
        // The twelve old files get modification times of 1 s to 12 s. One new log plus twelve old
        // ones, cut to the newest ten, drops three files: old0, old1 and old2.
        repeat(12) { File(dir, "crash-old$it.txt").apply { writeText("alt"); setLastModified(1_000L * (it + 1)) } }
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        val files = dir.listFiles()!!.map { it.name }
        assertEquals(10, files.size)
        assertTrue(files.any { it.matches(Regex("crash-\\d{8}-\\d{6}\\.txt")) && "boom" in File(dir, it).readText() })
        assertFalse("crash-old2.txt" in files)

        var handedOn: Throwable? = null
        FoxCrashHandler({ _, e -> handedOn = e }, app).uncaughtException(Thread.currentThread(), Error("zwei"))
        assertEquals("zwei", handedOn?.message)
    }
}
