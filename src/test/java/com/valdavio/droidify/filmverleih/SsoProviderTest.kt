/*
 * Tests SsoProvider, the content provider through which a sibling app signed with the same
 * certificate gets its own shop session. Setup gives this app and one sibling the same signature
 * and another installed package a different one, then makes the sibling the caller. caller sets
 * the calling UID, the packages that UID owns and the package name the provider sees as claimed,
 * so a test can pose as a mismatched or foreign caller. Replies are Bundles whose ok flag and
 * error code are read through error().
 */
package com.valdavio.droidify.filmverleih

import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import com.valdavio.droidify.ShopStub
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBinder

@RunWith(RobolectricTestRunner::class)
class SsoProviderTest : ShopStub() {

    private lateinit var provider: SsoProvider

    @Before
    fun sibling() {
        provider = Robolectric.setupContentProvider(SsoProvider::class.java, "site.pk187.foxstore.sso")
        val pm = shadowOf(app.packageManager)
        // The installed package with the differing signature is refused later, even though it is
        // installed.
        pm.getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("cafe"))
        for ((pkg, signature) in listOf("site.vendor.foxfin" to "cafe", "site.vendor.foxplayer" to "beef")) {
            pm.installPackage(PackageInfo().apply { packageName = pkg; signatures = arrayOf(Signature(signature)) })
        }
        caller("site.vendor.foxfin", "site.vendor.foxfin")
    }

    private fun caller(claimed: String?, ofUid: String) {
        // The claimed package and the packages that the calling UID owns are set separately, so a
        // caller can claim a name its UID does not own.
        shadowOf(app.packageManager).setPackagesForUid(10_077, ofUid)
        ShadowBinder.setCallingUid(10_077)
        shadowOf(provider).setCallingPackage(claimed)
    }

    /**
     * Gives null on success and otherwise the error code from the reply.
     */
    private fun Bundle.error() = if (getBoolean("ok")) null else getString("error")

    @Test
    fun siblingGetsItsOwnSession() = runBlocking {
        assertFalse(provider.call("status", null, null)!!.getBoolean("logged_in"))
        assertEquals("not_logged_in", provider.call("exchange", null, null)!!.error())
        ThemeSync.api(app).login("anna", "geheim123")
        assertTrue(provider.call("status", null, null)!!.getBoolean("logged_in"))
        val reply = provider.call("exchange", null, Bundle().apply { putString("device_name", "Wohnzimmer") })!!
        assertEquals("site.vendor.foxfin", reply.getString("client_id"))
        // The exchange has to issue a token of its own for the caller, not this app's access
        // token.
        assertNotEquals(TokenStore(app).load()!!.accessToken, reply.getString("access_token"))
        assertNotNull(reply.getString("session_id"))
    }

    @Test
    fun callerChecksAndErrorBundles() {
        // Four callers that must be refused: no claimed package, an unknown package, a claim that
        // does not match the UID's package, and an installed package whose signature differs.
        for ((claimed, ofUid) in listOf(null to "site.vendor.foxfin", "com.andere.app" to "com.andere.app",
            "site.vendor.foxfin" to "com.andere.app", "site.vendor.foxplayer" to "site.vendor.foxplayer")) {
            caller(claimed, ofUid)
            assertEquals("forbidden", provider.call("status", null, null)!!.error())
        }
        caller("site.vendor.foxfin", "site.vendor.foxfin")
        assertEquals("unknown_method", provider.call("delete", null, null)!!.error())
        // The arg names a package other than the caller, and this is refused even though the
        // caller itself is allowed.
        assertEquals("forbidden", provider.call("exchange", "site.vendor.foxplayer", null)!!.error())
        runBlocking { ThemeSync.api(app).login("anna", "geheim123") }
        stopShop()
        // With the shop stopped, exchange returns the network code along with the same German text
        // the client uses.
        val down = provider.call("exchange", null, null)!!
        assertEquals("network", down.error())
        assertEquals("Keine Verbindung zum Shop. Bitte prüfe deine Internetverbindung.", down.getString("message"))
    }
}
