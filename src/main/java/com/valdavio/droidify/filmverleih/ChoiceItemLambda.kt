/*
 * Provides the content for one index of a lazy list, and which public constructor built the
 * instance fixes how it is drawn. Both branches read items[index] and cast it. Items therefore has
 * to hold only the shape that matches the constructor: Pairs for classId 0 and StoreProducts for
 * classId 1.
 */
package com.valdavio.droidify.filmverleih

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember

/**
 * Lazy-list item content. classId 0 shows a Pair(value, label) as a selectable FoxButton, and
 * classId 1 shows a StoreProduct as a ProductCard.
 */
internal class ChoiceItemLambda {
  /**
   * Set to 0 by the constructor whose third argument is selected: Any?, and to 1 by the one taking
   * two functions. No other value is ever stored.
   */
  private val classId: Byte
  private val items: List<*>
  private val onSelect: Function1<*, *>
  private val selected: Any?

  constructor(items: List<*>, selected: Any?, onSelect: Function1<*, *>) : this(items, selected, onSelect, 0.toByte())

  /**
   * In this form the third argument is stored as selected and is later cast back to a function for
   * ProductCard.
   */
  constructor(items: List<*>, onSelect: Function1<*, *>, selected: Function1<*, *>) : this(items, selected, onSelect, 1.toByte())

  private constructor(items: List<*>, selected: Any?, onSelect: Function1<*, *>, classId: Byte) {
    this.items = items
    this.selected = selected
    this.onSelect = onSelect
    this.classId = classId
  }

  @Suppress("UNCHECKED_CAST")
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    when (this.classId) {
      0.toByte() -> {
        // An index outside items throws, and an item that is not a Pair fails the cast.
        val item = this.items.get(index) as Pair<*, *>
        // The group key differs from the other branch's key, so the two item shapes never share
        // slots.
        key(-698393866) {
          val value: Any? = item.first
          // The label has to be a String or this cast throws.
          val select: String = item.second as String
          // Selection compares with equals, so an equal but distinct value also counts as
          // selected.
          val isSelected: Boolean = value == this.selected
          // A new click handler is built only when onSelect or value changed, or when nothing was
          // remembered yet. Otherwise the remembered one is reused.
          val onClick = remember(this.onSelect, value) {
            // Casting value to String means a Pair whose first element is not a String throws
            // here, even though the selection check above accepts any type.
            TextCallbackLambda(this.onSelect as (String) -> Unit, value as String, 1.toByte())
          }
          FoxButton(select, isSelected, true, onClick)
        }
      }
      else -> {
        val product: StoreProduct = this.items.get(index) as StoreProduct
        key(-209942811) {
          val onAction = this.selected as Function1<*, *>
          // The fields hold the two functions in the order the public constructor received them,
          // so they reach ProductCard in that order.
          ProductCard(product, this.onSelect as (String) -> Unit, onAction as (String) -> Unit)
        }
      }
    }
  }
}
