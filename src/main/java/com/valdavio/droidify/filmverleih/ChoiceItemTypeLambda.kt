/*
 * Exposes an index lookup over items as a plain (Any?) -> Any? function, and a typed Int overload
 * does the work.
 */
package com.valdavio.droidify.filmverleih

internal class ChoiceItemTypeLambda(items: List<*>, classId: Byte) : (Any?) -> Any? {
  private val classId: Byte
  private val items: List<*>
  init {
    this.items = items
    this.classId = classId
  }

  override fun invoke(p: Any?): Any? {
    // Any Number is accepted and truncated by toInt, so 2.9 reads index 2, and a non-Number
    // argument throws ClassCastException.
    return invoke((p as Number).toInt())
  }

  /**
   * Every classId only reads items[i] and always returns null. An out-of-range i throws for
   * standard lists.
   */
  operator fun invoke(i: Int): Any? {
    when (this.classId) {
      0.toByte() -> {
        this.items.get(i)
        return null
      }
      1.toByte() -> {
        this.items.get(i)
        return null
      }
      else -> {
        this.items.get(i)
        return null
      }
    }
  }
}
