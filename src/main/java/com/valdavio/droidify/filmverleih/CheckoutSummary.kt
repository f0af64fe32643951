/*
 * Holds checkout choices as a serializable record; absent keys decode to empty strings, or to one
 * for the two counts.
 */
package com.valdavio.droidify.filmverleih

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckoutSummary(
    val lang: String = "",
    val tier: String = "",
    val term: String = "",
    val connections: Int = 1,
    val streams: Int = 1,
    @SerialName("booking_mode") val bookingMode: String = "",
    val action: String = "",
)
