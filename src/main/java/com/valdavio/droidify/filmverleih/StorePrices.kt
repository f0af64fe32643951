/*
 * Serializable price block that maps snake_case JSON keys onto shorter property names and keeps
 * the price as a string.
 */
package com.valdavio.droidify.filmverleih

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When fields are absent, decoding falls back to two minor-unit digits, a euro suffix and a null
 * range.
 */
@Serializable
data class StorePrices(
    val price: String = "0",
    @SerialName("currency_minor_unit") val minorUnit: Int = 2,
    @SerialName("currency_suffix") val suffix: String = " €",
    @SerialName("price_range") val range: PriceRange? = null,
)
