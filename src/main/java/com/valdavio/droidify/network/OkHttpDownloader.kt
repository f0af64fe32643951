/*
 * A suspend function object run in a coroutine. It checks the login, then on the IO dispatcher
 * downloads the fixed URL with PrivateRepo.client. The body is copied into a new temp file while
 * the byte total and the running count go into the given Compose states. On success, status shows
 * a done text and the file goes to onResult; any exception sets status to null and error to its
 * message. downloading is cleared in finally on every path, including the early return when not
 * logged in.
 */
package com.valdavio.droidify.network

import androidx.compose.runtime.MutableState
import com.valdavio.droidify.filmverleih.FoxApps
import com.valdavio.droidify.filmverleih.PrivateRepo
import com.valdavio.droidify.filmverleih.ShopApi
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * The download run: fetches the FOX Player app from the store's private repository with the
 * client that carries the store's header, into a file, showing progress, total and status; the
 * file goes to onResult, a failure into error. It ends the run by clearing downloading.
 */
@Suppress("UNCHECKED_CAST")
class OkHttpDownloader(
    private val api: ShopApi,
    private val onResult: (Any?) -> Unit,
    private val progress: MutableState<*>,
    private val total: MutableState<*>,
    private val status: MutableState<*>,
    private val error: MutableState<Any?>,
    private val downloading: MutableState<Boolean>,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (!api.isLoggedIn()) {
                error.value = "Bitte melde dich an."
                return
            }
            (status as MutableState<String?>).value = "Lade herunter …"
            val file = withContext(Dispatchers.IO) {
                PrivateRepo.client.newCall(Request.Builder().url(URL).build()).execute().use { response ->
                    if (!response.isSuccessful) throw java.io.IOException("Download fehlgeschlagen (${response.code})")
                    (total as MutableState<Long>).value = response.body.contentLength()
                    val out = File.createTempFile("foxplayer", ".apk")
                    out.outputStream().use { sink ->
                        val source = response.body.byteStream()
                        val buffer = ByteArray(64 * 1024)
                        var done = 0L
                        while (true) {
                            val n = source.read(buffer)
                            // read returns -1 at end of stream; otherwise each chunk of up to 64
                            // KiB is written and progress updated.
                            if (n < 0) break
                            sink.write(buffer, 0, n)
                            done += n
                            (progress as MutableState<Long>).value = done
                        }
                    }
                    out
                }
            }
            (status as MutableState<String?>).value = "Fertig"
            onResult(file)
        } catch (e: Exception) {
            (status as MutableState<String?>).value = null
            error.value = e.message ?: "Download fehlgeschlagen"
        } finally {
            downloading.value = false
        }
    }

    companion object {
        val URL = FoxApps.privatePrefix + "foxplayer.apk"
    }
}
