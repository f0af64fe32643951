/*
 * Reads one repository JSON object into a Repository. It handles name and authentication itself
 * and passes every other field, with its value token, to a FoxContentLambda built over shared ref
 * holders; the id and address are then read back from those holders.
 */
package com.valdavio.droidify.utility.serialization

import com.fasterxml.jackson.core.JsonParser
import com.valdavio.droidify.fox.FoxContentLambda
import com.valdavio.droidify.model.Repository
import com.valdavio.droidify.utility.common.extension.KeyToken
import com.valdavio.droidify.utility.common.extension.forEachKey
import kotlin.jvm.internal.Ref

/** Reads a repository object, as the Database keeps it; the id and address go through the key handler. */
fun JsonParser.repository(): Repository {
    // Ref holders let the key handler write its results into these locals.
    val type = Ref.ObjectRef<String>()
    val url = Ref.ObjectRef<String>()
    val address = Ref.ObjectRef<String>()
    val id = Ref.ObjectRef<String>()
    val keys = FoxContentLambda(type, url, address, id)
    var name = ""
    var authentication = ""
    forEachKey { key ->
        when (key) {
            "name" -> name = valueAsString.orEmpty()
            "authentication" -> authentication = valueAsString.orEmpty()
            else -> keys(this, KeyToken(key, currentToken))
        }
    }
    // A missing or non-numeric id becomes 0, and a missing address throws IllegalStateException.
    return Repository(id.element?.toLongOrNull() ?: 0L, checkNotNull(address.element) { "no address" }, name, authentication)
}
