/*
 * Serializable trial eligibility result; both fields default when absent from input.
 */
package com.valdavio.droidify.filmverleih

import kotlinx.serialization.Serializable

@Serializable
data class TrialEligibility(
    val eligible: Boolean = false,
    val reason: String? = null,
)
