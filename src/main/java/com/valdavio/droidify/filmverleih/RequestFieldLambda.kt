/*
 * Serves as the selection callback for the booking choices. Each instance replaces the one
 * CheckoutRequest field that its classId chooses with the picked value.
 */
package com.valdavio.droidify.filmverleih

/**
 * Each classId copies request with one field replaced by the picked value and passes the copy on.
 * The request held here is never modified.
 */
internal class RequestFieldLambda(private val classId : Byte, private val request: CheckoutRequest, private val function : ((CheckoutRequest) -> Unit)) : ((Any?) -> Unit) {
  override fun invoke(p: Any?) {
    when (this.classId) {
      0.toByte() -> {
        val str = p as String
        // A 24h term also sets tier, count and action; any other term only replaces the term
        if (str == "24h") {
          // Example: picking 24h on a request with tier basis and 3 connections yields tier
          // premium, term 24h, connections 1 and action new.
          this.function.invoke(this.request.copy(tier = "premium", term = str, connections = 1, action = "new"))
        }
        else {
          this.function.invoke(this.request.copy(term = str))
        }
        return
      }
      1.toByte() -> {
        val str = p as String
        this.function.invoke(this.request.copy(action = str))
        return
      }
      2.toByte() -> {
        this.function.invoke(this.request.copy(lang = (p as String)))
        return
      }
      3.toByte() -> {
        // A value that is not an Int throws here.
        this.function.invoke(this.request.copy(connections = (p as Int)))
        return
      }
      else -> {}
    }
    // Any classId other than 0 to 3 ends up here and takes the value as the new tier. A value that
    // is not a String throws.
    this.function.invoke(this.request.copy(tier = (p as String)))
  }
}
