/*
 * Turns a click on a package into a prefilled CheckoutRequest passed to function, either to extend
 * the package or to add connections.
 */
package com.valdavio.droidify.filmverleih

/**
 * Both variants build a new one-connection, one-month request from pkg.lang and plan. Only the
 * action differs.
 */
internal class PackageOrderLambda( private val function : ((CheckoutRequest) -> Unit), private val pkg : Package, private val plan : String, private val classId : Byte) : (() -> Unit) {
  override fun invoke() {
    when (this.classId) {
      0.toByte() -> {
        function.invoke(CheckoutRequest(connections = 1, lang = pkg.lang, tier = this.plan, term = "1m", action = "extend"))
        return
      }
      else -> {
        function.invoke(CheckoutRequest(connections = 1, lang = pkg.lang, tier = this.plan, term = "1m", action = "add_connections"))
        return
      }
    }
  }
}
