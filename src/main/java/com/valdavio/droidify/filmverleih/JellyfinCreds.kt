package com.valdavio.droidify.filmverleih

import kotlinx.serialization.Serializable

/** The media server section of /credentials; nothing reads its fields yet. */
@Serializable
class JellyfinCreds
