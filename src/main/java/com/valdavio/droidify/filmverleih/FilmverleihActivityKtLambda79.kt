package com.valdavio.droidify.filmverleih

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

internal class FilmverleihActivityKtLambda79(title: String, items: List<Pair<Any?, String>>, selected: Any?, onSelect: (Any?) -> Unit, flags: Int) : (Any?, Any?) -> Unit {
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
  override fun invoke(p1: Any?, p2: Any?) {
    return invoke(p1 as GapComposer, p2 as Int)
  }
  // Restarts Choice with the stored arguments
  fun invoke(composer: GapComposer, changed: Int) {
    // Or-ing in 1 sets the force bit, so Choice runs again even if its arguments look unchanged.
    // The changed argument is ignored.
    Choice(this.title, this.items, this.selected, this.onSelect, composer, Updater.updateChangedFlags(this.flags.toInt() or 1))
  }
}
