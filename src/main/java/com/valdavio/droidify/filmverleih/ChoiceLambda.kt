/*
 * Captures the arguments of one Choice call so that it can be run again later as a composable
 * without parameters.
 */
package com.valdavio.droidify.filmverleih

import androidx.compose.runtime.Composable

internal class ChoiceLambda(title: String, items: List<Pair<Any?, String>>, selected: Any?, onSelect: (Any?) -> Unit, flags: Int) {
  private val flags: Byte
  private val items: List<Pair<Any?, String>>
  private val onSelect: (Any?) -> Unit
  private val selected: Any?
  private val title: String
  init {
    this.title = title
    this.items = items
    this.selected = selected
    this.onSelect = onSelect
    // Only the low 8 bits of flags are kept.
    this.flags = flags.toByte()
  }
  // Restarts Choice with the stored arguments
  @Composable
  operator fun invoke() {
    // The stored values are passed unchanged, so every call shows the same title, items and
    // selection until a new instance is made.
    Choice(this.title, this.items, this.selected, this.onSelect)
  }
}
