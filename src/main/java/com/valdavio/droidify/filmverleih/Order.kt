/*
 * Decodes one order. id has no default, so a body without it fails to decode, and a missing
 * connection count reads as 1.
 */
package com.valdavio.droidify.filmverleih

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A shop order of a film package, with the terms it booked. */
@Serializable
data class Order(
    val id: Long,
    val sku: String? = null,
    val terms: List<Term> = emptyList(),
) {
    @Serializable
    data class Term(
        val term: String = "",
        val status: String = "",
        @SerialName("valid_until") val validUntil: String? = null,
        @SerialName("connections_paid") val connectionsPaid: Int = 1,
    )
}
