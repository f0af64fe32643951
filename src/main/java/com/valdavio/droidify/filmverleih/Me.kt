package com.valdavio.droidify.filmverleih

import kotlinx.serialization.Serializable

/** The signed-in shop account (GET /me). */
@Serializable
data class Me(val user: User = User()) {
    @Serializable
    data class User(val login: String = "", val email: String = "")
}
