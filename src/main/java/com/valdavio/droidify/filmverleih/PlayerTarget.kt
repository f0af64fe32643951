package com.valdavio.droidify.filmverleih

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Shared shape used by both `live` and `vod`. */
@Serializable
data class PlayerTarget(
    val allowed: Boolean = false,
    val available: Boolean = false,
    val reason: String? = null,
    val kind: String? = null,
    @SerialName("web_url")
    val webUrl: String? = null,
)
