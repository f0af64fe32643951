package com.valdavio.droidify.filmverleih

/** The store's Authorization for its private app repository, from the signed-in shop session. */
object FoxApps {

    /** Set by the Application at start. */
    @Volatile var store: TokenStore? = null

    fun header(): String? = store?.load()?.let { "Bearer ${it.accessToken}" }
}
