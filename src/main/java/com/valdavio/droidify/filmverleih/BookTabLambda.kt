/*
 * Wraps the BookTab composable so it can be called later with the checkout flag, request and three
 * callbacks captured at construction.
 */
package com.valdavio.droidify.filmverleih

import androidx.compose.runtime.Composable

class BookTabLambda(
    private val shopApi: ShopApi,
    private val checkoutPending: Boolean,
    private val checkoutRequest: CheckoutRequest,
    private val onBook: (CheckoutRequest) -> Unit,
    private val onRequestLogin: (String) -> Unit,
    private val onBookPackage: () -> Unit,
    unused: Int,
    private val classId: Byte,
) {
    @Composable
    operator fun invoke() {
        // The flag and request are fixed when this object is built, so new values need a new
        // instance.
        BookTab(
            shopApi,
            checkoutPending,
            checkoutRequest,
            onBook,
            onRequestLogin,
            onBookPackage,
        )
    }
}
