/*
 * Adds the booking form's term choice with the label "Laufzeit" and the options in TERMS. The
 * current request's term marks the selection, and a pick is handled by RequestFieldLambda with id
 * 0, built from this request and onAction.
 */
package com.valdavio.droidify.filmverleih

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** The term row of the booking form; a 24h term also sets tier, connections and action (RequestFieldLambda id 0). */
class TermChoiceLambda(
    private val request: CheckoutRequest,
    private val onAction: (CheckoutRequest) -> Unit,
    private val pendingState: MutableState<CheckoutRequest?>,
    private val classId: Byte,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Choice("Laufzeit", TERMS, request.term, RequestFieldLambda(0, request, onAction))
    }
}
