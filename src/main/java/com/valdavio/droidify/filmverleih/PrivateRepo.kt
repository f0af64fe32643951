/*
 * Builds one shared client when the object is first accessed, and PrivateRepoInterceptor is
 * applied to each of its calls.
 */
package com.valdavio.droidify.filmverleih

import okhttp3.OkHttpClient

/** The OkHttp client the app downloads with; it carries the private repository's header. */
object PrivateRepo {
    val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(PrivateRepoInterceptor())
        .build()
}
