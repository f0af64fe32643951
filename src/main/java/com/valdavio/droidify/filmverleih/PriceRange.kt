/*
 * Decodes a minimum and maximum price kept as strings, each defaulting to "0" when absent.
 */
package com.valdavio.droidify.filmverleih

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PriceRange(
    @SerialName("min_amount") val min: String = "0",
    @SerialName("max_amount") val max: String = "0",
)
