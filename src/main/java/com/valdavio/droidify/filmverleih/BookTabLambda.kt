package com.valdavio.droidify.filmverleih

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

/**
 * This is the recomposition entry for BookTab. The constructor's unused and classId values never
 * reach the call.
 */
class BookTabLambda(
    private val shopApi: ShopApi,
    private val checkoutPending: Boolean,
    private val checkoutRequest: CheckoutRequest?,
    private val onBook: (CheckoutRequest) -> Unit,
    private val onRequestLogin: (CheckoutRequest) -> Unit,
    private val onBookPackage: () -> Unit,
    unused: Int,
    private val classId: Byte,
) : (Any?, Any?) -> Unit {
    /**
     * The changed flags come from a fixed constant, not from the caller.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        BookTab(
            shopApi,
            checkoutPending,
            checkoutRequest,
            onBook,
            onRequestLogin,
            onBookPackage,
            p1 as GapComposer,
            Updater.updateChangedFlags(199689),
        )
    }
}
