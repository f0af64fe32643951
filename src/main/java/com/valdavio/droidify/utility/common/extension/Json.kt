/*
 * Walks a Jackson object field by field and hands each key to a callback.
 */
package com.valdavio.droidify.utility.common.extension

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * Calls [callback] for each field of the object the parser stands on (or starts next), with the
 * parser on the field's value. A callback that does not read a nested value must skip it.
 */
fun JsonParser.forEachKey(callback: JsonParser.(key: String) -> Unit) {
    if (currentToken != JsonToken.START_OBJECT) nextToken()
    // The loop stops at the first token that is not a field name, which is normally the closing
    // END_OBJECT.
    while (nextToken() == JsonToken.FIELD_NAME) {
        val key = currentName()
        nextToken()
        callback(key)
    }
}
