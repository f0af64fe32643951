/*
 * Provides per-index content for a lazy list of footer links, and it reads the Pair from items on
 * each composition of that index.
 */
package com.valdavio.droidify.filmverleih

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember

/**
 * Shows each Pair(label, link) of items as a FoxButton whose click passes link to open.
 */
internal class LegalFooterItemLambda(items: List<*>, open: Function1<*, *>) {
  private val items: List<*>
  private val open: Function1<*, *>
  init {
    this.items = items
    this.open = open
  }

  @Suppress("UNCHECKED_CAST")
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // An index outside items throws, and an item that is not a Pair fails the cast.
    val item = this.items.get(index) as Pair<*, *>
    key(-1840819040) {
      // Both elements have to be Strings, or these casts throw.
      val value: String = item.first as String
      val link: String = item.second as String
      // The handler depends only on open and link, so a change to the label alone keeps the
      // remembered handler.
      val onClick = remember(this.open, link) { TextCallbackLambda(this.open as (String) -> Unit, link, 2.toByte()) }
      // Footer buttons are never shown as selected.
      FoxButton(value, false, true, onClick)
    }
  }
}
