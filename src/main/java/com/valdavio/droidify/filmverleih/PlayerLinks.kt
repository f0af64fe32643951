/*
 * Holds serializable player settings: an on/off flag, an optional base address and a package list.
 */
package com.valdavio.droidify.filmverleih

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to defaults: player off, no base address, empty package list.
 */
@Serializable
data class PlayerLinks(
    @SerialName("player_enabled") val playerEnabled: Boolean = false,
    @SerialName("jellyfin_base") val jellyfinBase: String? = null,
    val packages: List<PlayerPackage> = emptyList(),
)
