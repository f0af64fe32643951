/*
 * Base class for Robolectric tests that need the Python shop server. Each test starts a fresh
 * process on the configured port and waits for its ready line. Teardown idles the looper, records
 * the clock, cancels the app scope, and resets the crash handler and ThemeSync's static state, so
 * the next test starts from scratch.
 */
package com.valdavio.droidify

import android.os.Looper
import android.os.SystemClock
import java.time.Duration
import com.valdavio.droidify.filmverleih.ThemeSync
import java.io.File
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/**
 * Runs the shop stand-in (stubs/shop/shop.py) afresh for each test, on the port of the system
 * property foxstore.shop (set by the pom) that points ShopApi at it. The process handle is kept in
 * the system properties, as Robolectric may load this class more than once.
 */
abstract class ShopStub {

    val app: Droidify get() = RuntimeEnvironment.getApplication() as Droidify

    /**
     * Compose keeps the main thread's Choreographer from the first test, so the fake clock that
     * Robolectric resets for each test is moved on past the last test's time, and the last test's
     * frames are run before it ends.
     */
    @Before
    fun startShop() {
        val last = System.getProperties()["foxstore.clock"] as Long? ?: 0L
        // For example, if the last test ended at 5000 ms and the clock now reads 100 ms, the clock
        // is advanced by 4900 ms.
        if (last > SystemClock.uptimeMillis()) ShadowSystemClock.advanceBy(Duration.ofMillis(last - SystemClock.uptimeMillis()))
        // Stops any process still recorded before starting a new one, so two processes never
        // compete for the port.
        stopShop()
        val port = System.getProperty("foxstore.shop").substringAfterLast(':')
        val process = ProcessBuilder("python3", "stubs/shop/shop.py", port, "--until-stdin-closes")
            .directory(File(System.getProperty("user.dir"))).redirectErrorStream(true).start()
        // Blocks until the process prints its first line. If the process exits first, readLine
        // returns null and the check fails.
        val line = process.inputStream.bufferedReader().readLine()
        check(line == "listening on $port") { "shop stand-in did not start: $line" }
        System.getProperties()["foxstore.shop.process"] = process
    }

    @After
    fun stopApp() {
        // Running a second of pending frames and callbacks now keeps them from spilling into the
        // next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        System.getProperties()["foxstore.clock"] = SystemClock.uptimeMillis()
        app.scope.cancel()
        Thread.setDefaultUncaughtExceptionHandler(null)
        // The cached api is cleared by reflection, so the next test builds a new one against the
        // fresh server.
        ThemeSync::class.java.getDeclaredField("api").apply { isAccessible = true }.set(ThemeSync, null)
        ThemeSync.suppressPush = null
        stopShop()
    }

    fun stopShop() {
        (System.getProperties().remove("foxstore.shop.process") as Process?)?.apply { destroy(); waitFor() }
    }

    /** Waits up to ten seconds for [done], running the main looper meanwhile. */
    fun await(done: () -> Boolean) {
        // Uses wall-clock time, not the looper's fake clock, because the shop answers in real time
        // from another process.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(20)
        }
    }
}
