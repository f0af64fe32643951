package com.valdavio.droidify.filmverleih

import androidx.compose.runtime.MutableState

internal class AccountUrlLambda( private val function : ((String) -> Unit), private val state : MutableState<*>, private val classId : Byte) : (() -> Unit) {
  override fun invoke() {
    when (this.classId) {
      0.toByte() -> {
        // A null state is allowed here and leads to the fallback below.
        val value = (this.state.value as MyPackages?)
        // Falls back to the shop's package page when no account link is known
        val accountUrl = value?.accountUrl ?: "https://shop.example/mein-konto/meine-pakete/"
        function.invoke(accountUrl)
        return
      }
      else -> {
        // Any state that is not a non-null String throws here.
        function.invoke(this.state.value as String)
        return
      }
    }
  }
}
