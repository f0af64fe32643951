/*
 * Serializable product record that nests StorePrices and lists of StoreImage and StoreAttribute,
 * so one decode builds the whole product tree.
 */
package com.valdavio.droidify.filmverleih

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id has no default, so input without it fails to decode; other fields fall back to empty
 * values, purchasable true or a default StorePrices.
 */
@Serializable
data class StoreProduct(
    val id: Long,
    val name: String = "",
    val type: String = "",
    val permalink: String = "",
    val sku: String = "",
    @SerialName("short_description") val shortDescription: String = "",
    @SerialName("is_purchasable") val purchasable: Boolean = true,
    val prices: StorePrices = StorePrices(),
    val images: List<StoreImage> = emptyList(),
    val attributes: List<StoreAttribute> = emptyList(),
)
