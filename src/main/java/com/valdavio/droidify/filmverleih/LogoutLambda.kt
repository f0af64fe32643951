/*
 * Logs out in the background and then resets the local session: the theme base, the shared state,
 * and false reported through function.
 */
package com.valdavio.droidify.filmverleih

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The two variants differ only in the flag passed to logout.
 */
@Suppress("UNCHECKED_CAST")
internal class LogoutLambda( private val scope: CoroutineScope, private val api: ShopApi, private val context : Context, private val function : ((Boolean) -> Unit), private val state : MutableState<*>, private val classId : Byte) : (() -> Unit) {
  override fun invoke() {
    when (this.classId) {
      // The byte picks the flag for logout: 0 passes false, and any other value passes true.
      0.toByte() -> {
        scope.launch {
          api.logout(false)
          // This runs inside the coroutine after logout returns, so the state is cleared and false
          // is reported only once logout is done.
          ThemeSync.setBase(context, null)
          (state as MutableState<Any?>).value = null
          function.invoke(false)
        }
        return
      }
      else -> {
        scope.launch {
          api.logout(true)
          // If logout throws, the coroutine ends there and none of the reset steps below run.
          ThemeSync.setBase(context, null)
          (state as MutableState<Any?>).value = null
          function.invoke(false)
        }
        return
      }
    }
  }
}
