package com.valdavio.droidify.filmverleih

import kotlinx.serialization.Serializable

/** A term of a store product attribute. */
@Serializable
data class StoreTerm(val name: String = "")
