/*
 * Serializable holder for one image source; a missing src decodes as an empty string.
 */
package com.valdavio.droidify.filmverleih

import kotlinx.serialization.Serializable

@Serializable
data class StoreImage(val src: String = "")
