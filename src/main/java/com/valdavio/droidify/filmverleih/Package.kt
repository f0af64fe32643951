package com.valdavio.droidify.filmverleih

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Every field has a default, so missing keys decode as empty, false, zero or null.
 */
@Serializable
data class Package(
    val lang: String = "",
    val name: String = "",
    val status: String = "",
    val tier: String = "",
    @SerialName("trial_only") val trialOnly: Boolean = false,
    val start: String? = null,
    val end: String? = null,
    @SerialName("premium_until") val premiumUntil: String? = null,
    @SerialName("days_left") val daysLeft: Int? = null,
    @SerialName("streams_now") val streamsNow: Int = 0,
    val bookings: List<Booking> = emptyList(),
    /** The stream address that the streams screens give it for their channel. */
    @Transient val link: String = "",
)
