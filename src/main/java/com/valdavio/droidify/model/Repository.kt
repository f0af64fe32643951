package com.valdavio.droidify.model

/** An app repository; [authentication] is the Authorization its requests carry, if any. */
data class Repository(
    @JvmField val id: Long,
    @JvmField val address: String,
    @JvmField val name: String,
    @JvmField val authentication: String,
)
