/*
 * Pairs an attribute name with its list of terms, and absent fields decode empty.
 */
package com.valdavio.droidify.filmverleih

import kotlinx.serialization.Serializable

@Serializable
data class StoreAttribute(
    val name: String = "",
    val terms: List<String> = emptyList(),
)
