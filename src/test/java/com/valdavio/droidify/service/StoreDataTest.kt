/*
 * Tests store data: SyncService.syncAll filling the product database with and without a session,
 * and the parsing helpers StoreDataLambda and FoxContentLambda on their own. StoreDataLambda takes
 * a number that picks which helper comes back, and each test casts or applies the result as it
 * needs: a release JSON handler for Database.jsonParse, a cursor row reader, and a size formatter.
 */
package com.valdavio.droidify.service

import android.database.MatrixCursor
import com.fasterxml.jackson.core.JsonFactory
import com.valdavio.droidify.ShopStub
import com.valdavio.droidify.database.Database
import com.valdavio.droidify.filmverleih.ThemeSync
import com.valdavio.droidify.fox.FoxContentLambda
import com.valdavio.droidify.fox.StoreDataLambda
import com.valdavio.droidify.model.Release
import com.valdavio.droidify.utility.common.extension.KeyToken
import com.valdavio.droidify.utility.common.extension.forEachKey
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreDataTest : ShopStub() {

    /**
     * Database.jsonParse with the handler from StoreDataLambda(16) yields a Release.
     */
    private fun release(json: String) = Database.jsonParse(json.toByteArray(), StoreDataLambda(16)) as Release

    @Test
    fun syncFillsTheDatabaseAndThePrivateRepositoryNeedsTheSession() = runBlocking {
        // Signed out, syncAll returns a single error, an HTTP 401, yet the public repository still
        // syncs its three products.
        val signedOut = SyncService.syncAll()
        assertTrue(signedOut.single().message!!.contains("HTTP 401"))
        assertEquals(listOf("FOX News", "FOX Player", "FoxFin"), Database.products().map { it.name })
        ThemeSync.api(app).login("anna", "geheim123")
        assertEquals(emptyList<Exception>(), SyncService.syncAll())
        val foxfin = Database.products().single { it.packageName == "site.vendor.foxfin" }
        assertEquals(listOf("Filme und Serien aus dem Filmverleih", "1.2", "foxfin.png"), listOf(foxfin.summary, foxfin.version, foxfin.icon))
        // The extra product comes from repository 2, which only syncs with a session.
        assertTrue(Database.products().any { it.name == "FOX Tools" && it.repositoryId == 2L })
    }

    @Test
    fun releaseRules() {
        // Permissions and features each appear twice: permissions are merged without duplicates
        // into A, B, C, while features keep only the last list; extra is an unknown nested key
        // that must be skipped.
        val full = release("""{"version":"1.0","versionCode":10,"hash":"ab","obbMainHash":"cd","permissions":["A","B"],
            "features":["x"],"permissions":["B","C"],"features":["y"],"extra":{"nested":[1,{"k":2}]},"size":7}""")
        // A hash without hashType gets sha256, while a missing hash leaves its type empty.
        assertEquals(listOf("sha256", "sha256", ""), listOf(full.hashType, full.obbMainHashType, full.obbPatchHashType))
        assertEquals(listOf("A", "B", "C"), full.permissions)
        assertEquals(listOf("y"), full.features)
        assertEquals(7L, full.size)
        val bare = release("""{"hashType":"md5","obbPatchHash":"ef"}""")
        // An explicit hashType is kept, obbPatchHash alone gets sha256, and missing fields become
        // empty or 0.
        assertEquals(listOf("", "md5", "", "sha256", 0L), listOf(bare.version, bare.hashType, bare.obbMainHashType, bare.obbPatchHashType, bare.versionCode))
    }

    @Test
    fun rowsSizesAndTheKeyHandler() {
        val rows = MatrixCursor(arrayOf("data")).apply {
            addRow(arrayOf<Any>("""{"id":"3","address":"https://example.org/repo"}""".toByteArray()))
            addRow(arrayOf<Any>("kaputt".toByteArray()))
        }
        rows.moveToFirst()
        assertEquals("https://example.org/repo", StoreDataLambda(3)(rows))
        rows.moveToNext()
        // Bytes that are not JSON give null instead of throwing.
        assertNull(StoreDataLambda(3)(rows))

        // 2048 bytes at unit 0 become 2.0 at unit 1, one division by 1024; 512 is not scaled and
        // gives null.
        assertEquals(2.0f to 1, StoreDataLambda(24)(2048L to 0))
        assertNull(StoreDataLambda(24)(512L to 0))

        val refs = List(4) { Ref.ObjectRef<String>() }
        // The four refs receive type, url, address and id in that order; the handler skips the
        // nested skip object and ignores id2, so the inner id does not overwrite the top-level
        // one.
        val handler = FoxContentLambda(refs[0], refs[1], refs[2], refs[3])
        val json = JsonFactory().createParser("""{"type":"t","skip":{"id":"x"},"url":"u","address":"a","id":"i","id2":[1]}""")
        json.forEachKey { key -> handler(this, KeyToken(key, currentToken)) }
        assertEquals(listOf("t", "u", "a", "i"), refs.map { it.element })
    }
}
