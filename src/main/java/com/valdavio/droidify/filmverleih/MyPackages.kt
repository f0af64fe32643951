package com.valdavio.droidify.filmverleih

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The signed-in user's packages and orders (GET /my-packages) and the shop page that lists them. */
@Serializable
data class MyPackages(
    val packages: List<Package> = emptyList(),
    val orders: List<Order> = emptyList(),
    @SerialName("account_url") val accountUrl: String? = null,
)
