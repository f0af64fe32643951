/*
 * Streams an index-v1.json with Jackson in one pass. Top-level "apps" entries become App records,
 * and each "packages" entry's release objects become Release values through StoreDataLambda branch
 * 16, keyed by package name. Once the stream is read, apps are joined to their releases by package
 * name. An app with no releases is dropped, and the release with the highest versionCode supplies
 * version and version code. Name, summary and icon prefer the German block, read through branches
 * 17, 18 and 15, and fall back to the top-level fields.
 */
package com.valdavio.droidify.index

import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.valdavio.droidify.fox.StoreDataLambda
import com.valdavio.droidify.model.Product
import com.valdavio.droidify.model.Release
import com.valdavio.droidify.utility.common.extension.forEachKey
import java.io.InputStream

/** Reads a repository's index-v1.json: its apps (German texts where there are) and their releases. */
object IndexV1Parser {

    /** An app's texts and icon in one language. */
    class Localized(
        val metadataIcon: String?,
        val name: String?,
        val summary: String?,
        val description: String?,
        val whatsNew: String?,
    )

    private class App(val packageName: String, val name: String, val summary: String, val icon: String, val localized: Localized?)

    @Suppress("UNCHECKED_CAST")
    fun parse(repositoryId: Long, input: InputStream): List<Product> {
        val apps = mutableListOf<App>()
        val releases = mutableMapOf<String, List<Release>>()
        JsonFactory().createParser(input).use { json ->
            json.forEachKey { key ->
                when (key) {
                    "apps" -> while (nextToken() == JsonToken.START_OBJECT) apps += app()
                    "packages" -> forEachKey { packageName ->
                        val list = mutableListOf<Release>()
                        while (nextToken() == JsonToken.START_OBJECT) list += StoreDataLambda(16)(this) as Release
                        // A package name listed twice keeps only its later list.
                        releases[packageName] = list
                    }
                    else -> skipChildren()
                }
            }
        }
        // Texts come from the German block where it has them; the version is the newest release's.
        return apps.mapNotNull { app ->
            val newest = releases[app.packageName]?.maxByOrNull { it.versionCode } ?: return@mapNotNull null
            fun text(id: Int, fallback: String) = app.localized?.let { StoreDataLambda(id.toByte())(it) as String? } ?: fallback
            Product(repositoryId, app.packageName, text(17, app.name), text(18, app.summary),
                text(15, app.icon), newest.version, newest.versionCode)
        }
    }

    private fun JsonParser.app(): App {
        var packageName = ""
        var name = ""
        var summary = ""
        var icon = ""
        var localized: Localized? = null
        forEachKey { key ->
            when (key) {
                "packageName" -> packageName = valueAsString.orEmpty()
                "name" -> name = valueAsString.orEmpty()
                "summary" -> summary = valueAsString.orEmpty()
                "icon" -> icon = valueAsString.orEmpty()
                "localized" -> forEachKey { locale -> if (locale == "de") localized = localized() else skipChildren() }
                else -> skipChildren()
            }
        }
        return App(packageName, name, summary, icon, localized)
    }

    private fun JsonParser.localized(): Localized {
        val values = mutableMapOf<String, String>()
        // Non-string values such as numbers, null, arrays or objects are skipped, so those fields
        // read as null in the Localized.
        forEachKey { key -> if (currentToken == JsonToken.VALUE_STRING) values[key] = text else skipChildren() }
        return Localized(values["icon"], values["name"], values["summary"], values["description"], values["whatsNew"])
    }
}
