package com.valdavio.droidify.filmverleih

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The shop's settings blob (GET/PUT /sync/settings); a missing theme or time decodes as null. */
@Serializable
data class SyncSettings(
    val theme: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null,
)
