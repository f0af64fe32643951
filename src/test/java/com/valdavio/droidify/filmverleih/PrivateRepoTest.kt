/*
 * Checks which requests the app's download client signs. An appended interceptor records the
 * request after the client's own interceptors and returns an empty 200 without touching the
 * network.
 */
package com.valdavio.droidify.filmverleih

import com.valdavio.droidify.ShopStub
import kotlinx.coroutines.runBlocking
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrivateRepoTest : ShopStub() {

    /** The Authorization that the app's download client sends for [url]; the request goes no further. */
    private fun sent(url: String, own: String? = null): String? {
        var seen: Request? = null
        PrivateRepo.client.newBuilder().addInterceptor { chain ->
            seen = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("".toResponseBody()).build()
        }.build().newCall(Request.Builder().url(url).apply { own?.let { header("Authorization", it) } }.build()).execute().close()
        return seen!!.header("Authorization")
    }

    @Test
    fun privateRepositoryGetsTheStoresHeader() = runBlocking {
        val api = ThemeSync.api(app)
        api.login("anna", "geheim123")
        val token = TokenStore(app).load()!!.accessToken
        val repo = FoxApps.repository
        // Only the private path gets the signed-in bearer token, and the path match is
        // case-sensitive. An Authorization header the caller sets is kept as sent.
        assertEquals("Bearer $token", sent("$repo/private/index-v1.json"))
        assertNull(sent("$repo/public/index-v1.json"))
        assertNull(sent("$repo/PRIVATE/index-v1.json"))
        assertEquals("Basic eigenes", sent("$repo/private/a.apk", "Basic eigenes"))
        api.logout(false)
        // After logout no token remains, so no header is added.
        assertNull(sent("$repo/private/index-v1.json"))
    }
}
