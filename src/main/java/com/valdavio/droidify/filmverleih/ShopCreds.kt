/*
 * Carries an optional username and password reset link from JSON, with absent fields decoding as
 * null.
 */
package com.valdavio.droidify.filmverleih

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ShopCreds(
    val username: String? = null,
    @SerialName("password_reset_url") val passwordResetUrl: String? = null,
)
