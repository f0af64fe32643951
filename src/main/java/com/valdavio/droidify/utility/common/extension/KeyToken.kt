package com.valdavio.droidify.utility.common.extension

import com.fasterxml.jackson.core.JsonToken

/** The key of the JSON field a parser stands on, with the token of its value. */
class KeyToken(val key: String, val token: JsonToken) {
    /** True for the field [name] with a string value. */
    fun string(name: String): Boolean = key == name && token == JsonToken.VALUE_STRING
}
