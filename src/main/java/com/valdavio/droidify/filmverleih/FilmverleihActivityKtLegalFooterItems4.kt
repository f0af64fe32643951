package com.valdavio.droidify.filmverleih

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import okhttp3.internal.http2.Http2Connection

/**
 * Shows each Pair(label, link) of items as a FoxButton whose click passes link to open.
 */
internal class FilmverleihActivityKtLegalFooterItems4(items: List<*>, open: Function1<*, *>) : (Any?, Any?, Any?, Any?) -> Unit {
  private val items: List<*>
  private val open: Function1<*, *>
  init {
    this.items = items
    this.open = open
  }

  @Suppress("UNCHECKED_CAST")
  override fun invoke(scope: Any?, indexValue: Any?, composerValue: Any?, changedValue: Any?) {
    val itemScope: LazyItemScopeImpl = scope as LazyItemScopeImpl
    val index = (indexValue as Number).toInt()
    val composer = composerValue as GapComposer
    val changed: Int = (changedValue as Number).toInt()
    var dirty: Int = changed
    if ((changed and 6) == 0) {
      dirty = (if (composer.changed(itemScope)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
      dirty = dirty or (if (composer.changed(index)) 32 else 16)
    }
    if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
      val item = this.items.get(index) as Pair<*, *>
      composer.startReplaceGroup(-1840819040)
      val value: String = item.first as String
      val link: String = item.second as String
      // The handler depends only on open and link, so a change to the label alone keeps the
      // remembered handler. `or` keeps both slot checks running.
      val invalid: Boolean = composer.changed(this.open) or composer.changed(link)
      var onClick: Any? = composer.rememberedValue()
      if (invalid || onClick === Composer.Empty) {
        onClick = Http2Connection.ReaderRunnable(this.open, link, 2.toByte())
        composer.updateRememberedValue(onClick)
      }
      // Footer buttons are never shown as selected.
      FoxButton(value, false, true, onClick as () -> Unit, composer, 432, 0)
      composer.endReplaceGroup()
    } else {
      composer.skipToGroupEnd()
    }
  }
}
