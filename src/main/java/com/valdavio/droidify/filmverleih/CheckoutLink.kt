/*
 * Carries a checkout url, the only property without a default, so it is required when decoding;
 * expiresIn falls back to 300 and summary to null.
 */
package com.valdavio.droidify.filmverleih

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckoutLink(
    val url: String,
    @SerialName("expires_in") val expiresIn: Int = 300,
    val summary: CheckoutSummary? = null,
)
