package com.valdavio.droidify

import android.os.Looper
import com.valdavio.droidify.filmverleih.ThemeSync
import java.io.File
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs the shop stand-in (stubs/shop/shop.py) afresh for each test, on the port of the system
 * property foxstore.shop (set by the pom) that points ShopApi at it. The process handle is kept in
 * the system properties, as Robolectric may load this class more than once.
 */
abstract class ShopStub {

    val app: Droidify get() = RuntimeEnvironment.getApplication() as Droidify

    @Before
    fun startShop() {
        stopShop()
        val port = System.getProperty("foxstore.shop").substringAfterLast(':')
        val process = ProcessBuilder("python3", "stubs/shop/shop.py", port)
            .directory(File(System.getProperty("user.dir"))).redirectErrorStream(true).start()
        checkNotNull(process.inputStream.bufferedReader().readLine()) { "shop stand-in did not start" }
        System.getProperties()["foxstore.shop.process"] = process
    }

    @After
    fun stopApp() {
        app.scope.cancel()
        Thread.setDefaultUncaughtExceptionHandler(null)
        ThemeSync::class.java.getDeclaredField("api").apply { isAccessible = true }.set(ThemeSync, null)
        ThemeSync.suppressPush = null
        stopShop()
    }

    fun stopShop() {
        (System.getProperties().remove("foxstore.shop.process") as Process?)?.apply { destroy(); waitFor() }
    }

    /** Waits up to ten seconds for [done], running the main looper meanwhile. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
