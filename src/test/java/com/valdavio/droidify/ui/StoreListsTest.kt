/*
 * UI tests for the main store lists and the app page, driven through real views. Setup marks two
 * packages as installed with old versions and runs a signed-out sync, so the hero row shows both
 * installed and updatable products. views walks a view tree depth first, texts and withText search
 * it, and cards waits until the hero RecyclerView holds its three cards. The tests then check
 * focus zoom, click-through intents, the private repository's extra row after sign-in, custom
 * buttons, favourite badges, and the error a view holder throws when its layout lacks a view.
 */
package com.valdavio.droidify.ui

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.valdavio.droidify.MainActivity
import com.valdavio.droidify.ShopStub
import com.valdavio.droidify.datastore.model.CustomButton
import com.valdavio.droidify.datastore.model.CustomButtonIcon
import com.valdavio.droidify.filmverleih.ThemeSync
import com.valdavio.droidify.service.SyncService
import com.valdavio.droidify.ui.appDetail.AppDetailActivity
import com.valdavio.droidify.ui.appList.FoxHeroAdapter
import com.valdavio.droidify.utility.common.extension.getColorFromAttr
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import site.pk187.foxstore.R

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h1400dp")
class StoreListsTest : ShopStub() {

    @Before
    fun installedAndSynced() {
        // Both packages get an old versionName; their version codes, compared with the synced
        // releases, decide whether a card reads Installiert or Update 1.2.
        for ((pkg, code) in listOf("site.vendor.foxfin" to 11L, "site.vendor.foxplayer" to 200L)) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; versionName = "alt"; longVersionCode = code })
        }
        // A signed-out sync still loads the public products that the lists show.
        runBlocking { SyncService.syncAll() }
    }

    /**
     * Returns the view itself, then all its descendants, depth first.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }
    /**
     * Throws NoSuchElementException when no TextView carries exactly this text.
     */
    private fun withText(view: View, text: String) = views(view).first { it is TextView && it.text.toString() == text }

    private fun cards(main: MainActivity): List<MaterialCardView> {
        // The list is the first child of main_content, and the hero row is a RecyclerView nested
        // inside it, so the row may not exist yet.
        val list = main.requireViewById<ViewGroup>(R.id.main_content).let { c -> (c.getChildAt(0) as RecyclerView) }
        // Waits until the row is bound with three cards; before that findViewById can still return
        // null.
        await { list.findViewById<RecyclerView?>(R.id.fox_hero_list)?.childCount == 3 }
        val row = list.requireViewById<RecyclerView>(R.id.fox_hero_list)
        return (0 until row.childCount).map { row.getChildAt(it) as MaterialCardView }
    }

    @Test
    fun heroSectionShowsCardsThatZoomAndOpenThePage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val cards = cards(main)
        assertTrue(texts(main.requireViewById(R.id.main_content)).containsAll(listOf("Alle Apps", "FOX News", "1.2", "Installiert", "Update 1.2")))
        // Calling the focus listener directly stands for the card gaining focus; it scales to 1.08
        // and its stroke becomes 3dp in pixels, for example 6 at density 2.
        cards[0].onFocusChangeListener.onFocusChange(cards[0], true)
        await { cards[0].scaleX == 1.08f }
        assertEquals((3 * main.resources.displayMetrics.density).toInt(), cards[0].strokeWidth)
        cards.first { "FoxFin" in texts(it) }.performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(AppDetailActivity::class.java.name, next.component!!.className)
        assertEquals("site.vendor.foxfin", next.getStringExtra("package"))
    }

    @Test
    fun signedInTheListShowsThePrivateRepositorysAppsToo() {
        // Each call builds a new MainActivity and waits until at least one hero row has children.
        fun heroTexts() = Robolectric.buildActivity(MainActivity::class.java).setup().get().requireViewById<ViewGroup>(R.id.main_content)
            .also { c -> await { views(c).count { it.id == R.id.fox_hero_list && (it as RecyclerView).childCount > 0 } > 0 } }
        // Signed out, the private repository's product is absent.
        assertFalse("FOX Tools" in texts(heroTexts()))

        runBlocking { ThemeSync.api(app).login("anna", "geheim123"); SyncService.syncAll() }
        val list = heroTexts()
        // After sign-in a second hero row appears for the private repository.
        await { views(list).count { it.id == R.id.fox_hero_list } == 2 }
        // The card sits two levels above its name text.
        val card = withText(list, "FOX Tools").parent.parent as MaterialCardView
        assertTrue(texts(list).containsAll(listOf("FoxFin", "0.9")))
        card.performClick()
        assertEquals("site.vendor.foxtools", shadowOf(app).nextStartedActivity.getStringExtra("package"))
    }

    @Test
    fun appPageRunsCustomButtonsAndFavouritesShowTheirBadge() {
        // The {package} placeholder in the button URL is replaced with the app's package name when
        // the button runs.
        runBlocking { app.settingsRepository.saveCustomButton(CustomButton("1", "web", "https://example.org/app/{package}", CustomButtonIcon.TEXT_ONLY)) }
        val page = Robolectric.buildActivity(AppDetailActivity::class.java, AppDetailActivity.intent(app, "site.vendor.foxfin")).setup().get()
        val root = page.window.decorView
        // With TEXT_ONLY the button shows the text WE beside its label web.
        assertTrue(texts(root).containsAll(listOf("WE", "web", "☆ Favorit")))
        (withText(root, "web").parent as View).performClick()
        assertEquals("https://example.org/app/site.vendor.foxfin", shadowOf(app).nextStartedActivity.dataString)
        // Marks this app as favourite from its page, and the other two are toggled in the
        // repository, giving three favourites.
        withText(root, "☆ Favorit").performClick()
        for (pkg in listOf("site.vendor.foxplayer", "site.vendor.foxnews")) runBlocking { app.settingsRepository.toggleFavourite(pkg) }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val favourites = main.requireViewById<ViewGroup>(R.id.main_favourites).getChildAt(0) as RecyclerView
        await { favourites.childCount == 3 }
        val badges = (0 until favourites.childCount).associate { i ->
            favourites.getChildAt(i).let { texts(it)[0] to it.requireViewById<TextView>(R.id.status) }
        }
        // The badges differ by product: secondary container tint for FoxFin, primary container
        // tint for FOX Player, and no background for FOX News, whose summary is also hidden.
        assertEquals(main.getColorFromAttr(com.google.android.material.R.attr.colorSecondaryContainer).defaultColor, badges.getValue("FoxFin").backgroundTintList!!.defaultColor)
        assertEquals(main.getColorFromAttr(com.google.android.material.R.attr.colorPrimaryContainer).defaultColor, badges.getValue("FOX Player").backgroundTintList!!.defaultColor)
        assertNull(badges.getValue("FOX News").background)
        assertEquals(View.GONE, (badges.getValue("FOX News").parent as View).requireViewById<View>(R.id.summary).visibility)
        favourites.getChildAt(0).performClick()
        assertEquals(AppDetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aProductItemWithoutAViewFailsNamingIt() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The wrapped context hands out an inflater whose layout has the badge and icon but no
        // name view, so creating the holder fails at the missing view.
        val noName = object : ContextWrapper(main) {
            override fun getSystemService(name: String): Any? = if (name != Context.LAYOUT_INFLATER_SERVICE) super.getSystemService(name) else
                object : LayoutInflater(this) {
                    override fun cloneInContext(newContext: Context?) = this
                    override fun inflate(resource: Int, root: ViewGroup?, attachToRoot: Boolean): View =
                        MaterialCardView(main).apply { addView(FrameLayout(main).apply { id = R.id.fox_badge; addView(com.google.android.material.imageview.ShapeableImageView(main).apply { id = R.id.icon }) }) }
                }
        }
        val failure = assertThrows(NullPointerException::class.java) { FoxHeroAdapter { _: Any? -> }.onCreateViewHolder(FrameLayout(noName), 0) }
        // The message names the missing view by its full resource name.
        assertEquals("Missing required view with ID: site.pk187.foxstore:id/name", failure.message)
    }
}
