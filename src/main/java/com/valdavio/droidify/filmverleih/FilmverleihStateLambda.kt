/*
 * One function object stands in for many UI callbacks. The Byte fixed at construction picks the
 * cast and the action on every call, so each state must be paired with the index that matches its
 * value type.
 */
package com.valdavio.droidify.filmverleih

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

// Callbacks that write their argument into a Compose state, or call the function held in it, chosen by classId.
class FilmverleihStateLambda(
    private val state: MutableState<*>,
    private val classId: Byte,
) : (Any?) -> Any? {
    /**
     * The generic casts are unchecked, so pairing a state with the wrong index still stores the
     * value and only fails where that state is later read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (classId.toInt()) {
            0 -> (state as MutableState<CheckoutRequest?>).value = p1 as CheckoutRequest
            // Only this index returns a result: a stored doubling function turns 2f into 4f.
            1 -> return (state as MutableState<(Float) -> Float>).value((p1 as Float))
            2 -> {
                state as MutableState<(value: Offset) -> Unit>
                state.value((p1 as Offset))
            }
            3 -> (state as MutableState<LayoutCoordinates?>).value = (p1 as LayoutCoordinates?)
            4 -> (state as MutableState<LayoutCoordinates?>).value = (p1 as LayoutCoordinates?)
            5 -> (state as MutableState<LayoutCoordinates?>).value = (p1 as LayoutCoordinates?)
            6 -> (state as MutableState<Boolean>).value = (p1 as Boolean)
            // The cast is to non-null String, so a null argument throws here, as it does at index
            // 9.
            7 -> (state as MutableState<String?>).value = (p1 as String)
            8 -> (state as MutableState<String>).value = (p1 as String)
            9 -> (state as MutableState<String?>).value = (p1 as String)
            // Only whether focus is held is kept from the FocusState.
            10 -> (state as MutableState<Boolean>).value = (p1 as FocusState).isFocused
            11 -> (state as MutableState<Boolean>).value = (p1 as FocusState).isFocused
            12 -> (state as MutableState<Boolean>).value = (p1 as Boolean)
            13 -> (state as MutableState<String>).value = (p1 as String)
            else -> (state as MutableState<String>).value = (p1 as String)
        }
        return Unit
    }
}
