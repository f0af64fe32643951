/*
 * Holds optional portal links read from snake_case JSON keys, and any absent key decodes as null.
 */
package com.valdavio.droidify.filmverleih

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PortalCreds(
    val url: String? = null,
    @SerialName("profile_url") val profileUrl: String? = null,
    @SerialName("password_reset_url") val passwordResetUrl: String? = null,
)
