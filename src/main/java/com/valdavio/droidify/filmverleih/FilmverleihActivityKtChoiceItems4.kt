package com.valdavio.droidify.filmverleih

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import okhttp3.internal.http2.Http2Connection

/**
 * Lazy-list item content. classId 0 shows a Pair(value, label) as a selectable FoxButton, and
 * classId 1 shows a StoreProduct as a ProductCard.
 */
internal class FilmverleihActivityKtChoiceItems4 : (Any?, Any?, Any?, Any?) -> Unit {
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
  override fun invoke(scope: Any?, indexValue: Any?, composerValue: Any?, changedValue: Any?) {
    when (this.classId) {
      0.toByte() -> {
        val itemScope: LazyItemScopeImpl = scope as LazyItemScopeImpl
        val index = (indexValue as Number).toInt()
        val composer = composerValue as GapComposer
        val changed: Int = (changedValue as Number).toInt()
        var dirty: Int = changed
        // If the caller left the scope's bits unset, they are filled in now: 4 means it changed
        // and 2 means it did not. For the index at 0x30, the values are 32 and 16.
        if ((changed and 6) == 0) {
          dirty = changed or (if (composer.changed(itemScope)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
          dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The body is skipped only when the masked flags equal 146, meaning no input changed and
        // the force bit is clear.
        if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
          val item = this.items.get(index) as Pair<*, *>
          // The group key differs from the other branch's key, so the two item shapes never share
          // slots.
          composer.startReplaceGroup(-698393866)
          val value: Any? = item.first
          val select: String = item.second as String
          // Selection compares with equals, so an equal but distinct value also counts as
          // selected.
          val isSelected: Boolean = value == this.selected
          // `or` is used instead of `||` so that both changed checks always run and the composer's
          // slot reads stay in order.
          val invalid: Boolean = composer.changed(this.onSelect) or composer.changedInstance(value)
          var onClick: Any? = composer.rememberedValue()
          // A new click handler is built only when onSelect or value changed, or when nothing was
          // remembered yet. Otherwise the remembered one is reused.
          if (invalid || onClick === Composer.Empty) {
            onClick = Http2Connection.ReaderRunnable(this.onSelect, value, 1.toByte())
            composer.updateRememberedValue(onClick)
          }
          FoxButton(select, isSelected, true, onClick as () -> Unit, composer, 384, 0)
          composer.endReplaceGroup()
        } else {
          composer.skipToGroupEnd()
        }
      }
      else -> {
        val itemScope: LazyItemScopeImpl = scope as LazyItemScopeImpl
        val index = (indexValue as Number).toInt()
        val composer = composerValue as GapComposer
        val changed: Int = (changedValue as Number).toInt()
        var dirty: Int = changed
        if ((changed and 6) == 0) {
          dirty = changed or (if (composer.changed(itemScope)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
          dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
          val product: StoreProduct = this.items.get(index) as StoreProduct
          composer.startReplaceGroup(-209942811)
          val onAction = this.selected as Function1<*, *>
          ProductCard(product, this.onSelect, onAction, composer, 0)
          composer.endReplaceGroup()
        } else {
          composer.skipToGroupEnd()
        }
      }
    }
  }
}
