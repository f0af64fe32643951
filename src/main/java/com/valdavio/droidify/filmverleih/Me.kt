/*
 * Decodes the account response with a default for every field, so a body without user still yields
 * a Me with an empty login and e-mail.
 */
package com.valdavio.droidify.filmverleih

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The signed-in shop account (GET /me). */
@Serializable
data class Me(val user: User = User()) {
    val displayName: String? get() = user.displayName

    @Serializable
    data class User(
        val login: String = "",
        val email: String = "",
        @SerialName("display_name") val displayName: String? = null,
    )
}
