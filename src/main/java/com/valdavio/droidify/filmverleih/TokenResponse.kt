package com.valdavio.droidify.filmverleih

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The shop session's tokens, as /app/login, /app/refresh and /app/exchange return them. */
@Serializable
data class TokenResponse(
    @JvmField @SerialName("access_token") val accessToken: String,
    @JvmField @SerialName("refresh_token") val refreshToken: String,
    @JvmField @SerialName("expires_in") val expiresIn: Long = 0,
    @JvmField @SerialName("refresh_expires_in") val refreshExpiresIn: Long = 0,
    @JvmField @SerialName("session_id") val sessionId: String? = null,
)
