/*
 * Serializable description of one player package, with optional live and vod targets.
 */
package com.valdavio.droidify.filmverleih

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to empty, false or null.
 */
@Serializable
data class PlayerPackage(
    val lang: String = "",
    val name: String = "",
    val tier: String = "",
    val trial: Boolean = false,
    val end: String? = null,
    val live: PlayerTarget? = null,
    val vod: PlayerTarget? = null,
)
