/*
 * A zero-argument callback that passes the text given at construction to function on every call,
 * so several handlers can share one function and each report its own fixed string.
 */
package com.valdavio.droidify.filmverleih

/**
 * classId is accepted but not stored. The text is fixed when the instance is built.
 */
internal class TextCallbackLambda(function: (String) -> Unit, text: String, classId: Byte) : () -> Unit {
  private val function: (String) -> Unit
  private val text: String
  init {
    this.function = function
    this.text = text
  }
  // Every variant forwards the text unchanged
  override fun invoke() {
    function.invoke(text)
  }
}
