package com.valdavio.droidify.filmverleih

import kotlinx.serialization.Serializable

/** The media player's account in /credentials. */
@Serializable
data class JellyfinCreds(val username: String? = null)
