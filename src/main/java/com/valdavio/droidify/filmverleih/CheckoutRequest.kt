/*
 * Holds checkout parameters without serialization annotations; every property has no default and
 * must be given.
 */
package com.valdavio.droidify.filmverleih

data class CheckoutRequest(
    val lang: String,
    val tier: String,
    val term: String,
    val connections: Int,
    val action: String,
)
