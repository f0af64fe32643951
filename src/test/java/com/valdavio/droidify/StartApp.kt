/*
 * Walks every activity declared in the manifest through its Robolectric lifecycle against the
 * local shop server. It renders each decor view to a PNG with native graphics, and takes an extra
 * shot of the start-up overlay where one exists. A final MainActivity shot follows once the intro
 * is marked as shown. Image loading is rebuilt to use the private-repo HTTP client and to decode
 * on the main thread.
 */
package com.valdavio.droidify

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import java.io.File
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import com.valdavio.droidify.filmverleih.PrivateRepo
import com.valdavio.droidify.service.SyncService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (see README): Robolectric hosts the app, each activity of the manifest is
 * started in turn against the shop stand-in, and what its window shows is saved as
 * target/screens/NAME.png. Not one of the tests (`mvn test` leaves it out).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
class StartApp : ShopStub() {

    @Test
    fun start() {
        val dir = File("target/screens").apply { mkdirs() }
        // The app syncs at its start, before the stand-in is up here: it syncs again against it.
        runBlocking { SyncService.syncAll() }
        // Robolectric's native graphics work on the main thread only: icons are decoded there.
        SingletonImageLoader.setUnsafe(
            ImageLoader.Builder(app).components { add(OkHttpNetworkFetcherFactory(callFactory = { PrivateRepo.client })) }
                .decoderCoroutineContext(Dispatchers.Main).build()
        )
        // GET_ACTIVITIES fills the activities array from the manifest, so new activities are
        // captured without touching this code.
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        for (info in activities) {
            val name = info.name.substringAfterLast('.')
            @Suppress("UNCHECKED_CAST")
            val started = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>).create()
            // A window that starts with an overlay over its content (MainActivity's splash) is
            // saved before the overlay goes.
            val decor = started.get().window.decorView as ViewGroup
            // More than one decor child means an overlay sits above the content, and the last
            // child is the topmost one.
            if (decor.childCount > 1) {
                val overlay = decor.getChildAt(decor.childCount - 1)
                val metrics = started.get().resources.displayMetrics
                // The overlay has not been through a layout pass yet, so it is measured and laid
                // out at full-screen size by hand. Without this its width and height are 0, and
                // createBitmap would throw.
                overlay.measure(exactly(metrics.widthPixels), exactly(metrics.heightPixels))
                overlay.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
                save(overlay, File(dir, "$name-start.png"))
            }
            val activity = started.start().postCreate(null).resume().visible().get()
            // Forty rounds of 50 ms idling, each with a real 50 ms sleep, give about two seconds
            // for network replies and image loads to arrive before the shot.
            repeat(40) { activity.nodes(); Thread.sleep(50) }
            save(activity.window.decorView, File(dir, "$name.png"))
        }
        // The next start: no intro, the store's lists.
        runBlocking { app.settingsRepository.setIntroShown() }
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(40) { next.nodes(); Thread.sleep(50) }
        save(next.window.decorView, File(dir, "MainActivity-next.png"))
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    private fun save(view: View, file: File) {
        // The bitmap uses the view's own laid-out size. The quality value of 100 has no effect on
        // lossless PNG output.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.path}")
    }
}
