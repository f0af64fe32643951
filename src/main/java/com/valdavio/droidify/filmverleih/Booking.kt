/*
 * Holds one booking read through kotlinx.serialization, with snake_case keys mapped to the
 * properties by SerialName.
 */
package com.valdavio.droidify.filmverleih

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys absent from the input decode without error.
 */
@Serializable
data class Booking(
    @SerialName("order_id") val orderId: Long = 0,
    val tier: String = "",
    val state: String = "",
    val trial: Boolean = false,
    val start: String? = null,
    val end: String? = null,
    @SerialName("paid_connections") val paidConnections: Int = 0,
    val streams: Int = 0,
    @SerialName("booking_mode") val bookingMode: String = "",
)
