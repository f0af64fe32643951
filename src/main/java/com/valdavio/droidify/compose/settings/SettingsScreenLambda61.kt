package com.valdavio.droidify.compose.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.valdavio.droidify.filmverleih.CheckoutRequest
import com.valdavio.droidify.filmverleih.Choice
import com.valdavio.droidify.filmverleih.FilmverleihActivityKtLambda60
import com.valdavio.droidify.filmverleih.TERMS

/** The term row of the booking form; a 24h term also sets tier, connections and action (Lambda60 id 0). */
class SettingsScreenLambda61(
    private val request: CheckoutRequest,
    private val onAction: (CheckoutRequest) -> Unit,
    private val pendingState: MutableState<CheckoutRequest?>,
    private val classId: Byte,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Choice("Laufzeit", TERMS, request.term, FilmverleihActivityKtLambda60(0, request, onAction))
    }
}
