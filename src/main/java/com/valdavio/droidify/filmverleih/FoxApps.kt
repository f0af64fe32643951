/*
 * Holds the store address and the token source, which PrivateRepoInterceptor reads for each
 * private-repository request.
 */
package com.valdavio.droidify.filmverleih

/** The store's Authorization for its private app repository, from the signed-in shop session. */
object FoxApps {

    /** The store's repositories' address; the system property `foxstore.repo` points it elsewhere (the stand-in). */
    val repository: String = System.getProperty("foxstore.repo") ?: "https://apps.vendor.example"

    /** Requests under this prefix get the store's header. */
    val privatePrefix = "$repository/private/"

    /** Set by the Application at start. */
    @Volatile var store: TokenStore? = null

    /**
     * Returns null when no store is set or it loads nothing. Otherwise it returns a Bearer value
     * built from the access token.
     */
    fun header(): String? = store?.load()?.let { "Bearer ${it.accessToken}" }
}
