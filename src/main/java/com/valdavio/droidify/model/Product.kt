package com.valdavio.droidify.model

/** An app of a repository, with its newest release's version. */
data class Product(
    @JvmField val repositoryId: Long,
    @JvmField val packageName: String,
    @JvmField val name: String,
    @JvmField val summary: String,
    @JvmField val icon: String,
    @JvmField val version: String,
    @JvmField val versionCode: Long,
)
