/*
 * Starts a player download in the given scope. It passes on the api, the result callback and the
 * progress, total, status, error and downloading states.
 */
package com.valdavio.droidify.filmverleih

import androidx.compose.runtime.MutableState
import com.valdavio.droidify.network.OkHttpDownloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PlayerDownloadLambda( private val scope: CoroutineScope, private val downloading: MutableState<Boolean>, private val error : MutableState<Any?>, private val api : ShopApi, private val onResult : ((Any?) -> Unit), private val progress : MutableState<*>, private val total : MutableState<*>, private val status : MutableState<*>) : (() -> Unit) {
  override fun invoke() {
    // Only starts a new run while none is active
    if (!this.downloading.value) {
      // The flag is set before launching, so a second call is refused even before the coroutine
      // starts. Nothing here resets it. Until it is cleared elsewhere, every later call does
      // nothing.
      this.downloading.value = true
      // The error from an earlier run is cleared before the new one starts.
      this.error.value = null
      // The OkHttpDownloader instance is passed as the coroutine block, so it runs in scope.
      this.scope.launch(block = OkHttpDownloader(this.api, this.onResult, this.progress, this.total, this.status, this.error, this.downloading, null))
    }
  }
}
