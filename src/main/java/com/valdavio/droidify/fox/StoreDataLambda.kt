/*
 * Bundles many unrelated one-argument functions behind a single Function1 and picks the one to run
 * by classId. A caller builds StoreDataLambda(n) and invokes it with an argument of the type that
 * branch casts to; any other type throws ClassCastException. The branches read Cursor columns, set
 * JsonBuilder flags, pick fields from model objects, and parse JSON. Branch 6 turns a JsonParser
 * into a Repository, and branch 3 passes it to Database.jsonParse. Branch 16 reads one release
 * object, and IndexV1Parser calls it for each entry under "packages". An instance holds nothing
 * but classId.
 */
package com.valdavio.droidify.fox

import android.content.pm.FeatureInfo
import android.database.Cursor

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.core.app.NotificationCompat

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.valdavio.droidify.database.Database
import com.valdavio.droidify.filmverleih.StoreProduct
import com.valdavio.droidify.filmverleih.StoreTerm
import com.valdavio.droidify.index.IndexV1Parser
import com.valdavio.droidify.model.Product
import com.valdavio.droidify.model.Release
import com.valdavio.droidify.model.Repository
import com.valdavio.droidify.service.SyncService
import com.valdavio.droidify.utility.common.extension.forEachKey
import com.valdavio.droidify.utility.serialization.repository

import java.io.File

import kotlinx.serialization.json.JsonBuilder
import okhttp3.Headers
import kotlin.Pair

/**
 * classId selects which branch runs; any id above 28 falls to the last branch.
 */
class StoreDataLambda(private val classId:Byte): Function1<Any?, Any?> {
	override fun invoke(p1:Any?): Any? {
		// Negative ids also reach the last branch, as do ids above 28 such as the 29 that
		// SyncService.syncAll passes.
		when(classId.toInt()) {
			0 -> {
					// readText decodes the whole file into memory as UTF-8, its default charset.
					return (p1 as File).readText()
				}
			1 -> {
					 // The cursor must already sit on a row; a missing "name" column throws
					 // IllegalArgumentException.
					 return(p1 as Cursor).let { it.getString(it.getColumnIndexOrThrow("name")) }
					
				}
			2 -> {
					// Example: "apk" becomes ".apk".
					return "." + (p1 as String)
				}
			3 -> {
					// The blob is parsed through branch 6, and only the address of the resulting
					// Repository is returned.
					return (p1 as Cursor).let { cur ->
						val bytes = cur.getBlob(cur.getColumnIndexOrThrow("data"))
						// A blob that fails to parse as a Repository yields null instead of
						// throwing.
						try {
							(Database.jsonParse(
									bytes,
									StoreDataLambda(6.toByte())
								) as Repository).address
						} catch (e: Exception) {
							null
						}
					}
				}
			4 -> {
					return (p1 as Cursor).let { cur ->
						val address = cur.getString(1) ?: return@let null
						cur.getString(0) to address
					}
					
				}
			5 -> {
					 return (p1 as Cursor).getString(0)
					
				}
			6 -> {
					return (p1 as JsonParser).repository()
				}
			7 -> {
					 // Each JsonBuilder branch sets flags on the builder it receives and returns
					 // Unit. Branches 7, 8, 9, 12 and 13 differ only in which flags they set.
					 return (p1 as JsonBuilder).let { it.ignoreUnknownKeys = true
								it.prettyPrint = true
								it.encodeDefaults = true }
					
				}
			8 -> {
					 return (p1 as JsonBuilder).let { it.encodeDefaults = true }
					
				}
			9 -> {
					 return (p1 as JsonBuilder).let { it.encodeDefaults = true
								it.prettyPrint = true }
					
				}
			10 -> {
					 return (p1 as StoreProduct).id
					
				}
			11 -> {
					 return (p1 as StoreTerm).name
					
				}
			12 -> {
					 return (p1 as JsonBuilder).let { it.ignoreUnknownKeys = true
								it.explicitNulls = false
								it.coerceInputValues = true }
					
				}
			13 -> {
					 return (p1 as JsonBuilder).let { it.ignoreUnknownKeys = true }
					
				}
			14 -> {
					 // Marks the semantics node as a heading; the result is Unit.
					 return (p1 as SemanticsPropertyReceiver).set(SemanticsProperties.Heading, Unit)
					
				}
			15 -> {
					// Any Localized field may be null; IndexV1Parser's text() then falls back to
					// the app's top-level value.
					return (p1 as IndexV1Parser.Localized).metadataIcon
				}
			16 -> {
					// Keys missing from the object keep these defaults: empty strings and zeros.
					return (p1 as JsonParser).let { json ->
							var version = ""
							var versionCode = 0L
							var added = 0L
							var size = 0L
							var minSdkVersion = 0
							var targetSdkVersion = 0
							var maxSdkVersion = 0
							var source = ""
							var release = ""
							// Example: {"hash":"ab"} with no hashType gives "sha256", while
							// {"hash":"ab","hashType":"md5"} keeps "md5".
							var hash = ""
							var hashType = ""
							var signature = ""
							var obbMain = ""
							var obbMainHash = ""
							var obbPatch = ""
							var obbPatchHash = ""
							// A set drops duplicate permissions and keeps first-seen order;
							// repeated "permissions" keys add up, while features and platforms are
							// replaced.
							val permissions = LinkedHashSet<String>()
							// An object without these keys gives empty lists. The Release built
							// below always has selected false and empty incompatibilities.
							var features = emptyList<String>()
							var platforms = emptyList<String>()
							json.forEachKey {
								// skipChildren skips a nested object or array under an unknown
								// key, so the next key is read correctly.
								when (it) {
									"version" -> version = valueAsString.orEmpty()
									"versionCode" -> versionCode = valueAsLong
									"added" -> added = valueAsLong
									"size" -> size = valueAsLong
									"minSdkVersion" -> minSdkVersion = valueAsInt
									"targetSdkVersion" -> targetSdkVersion = valueAsInt
									"maxSdkVersion" -> maxSdkVersion = valueAsInt
									"source" -> source = valueAsString.orEmpty()
									"release" -> release = valueAsString.orEmpty()
									"hash" -> hash = valueAsString.orEmpty()
									"hashType" -> hashType = valueAsString.orEmpty()
									"signature" -> signature = valueAsString.orEmpty()
									"obbMain" -> obbMain = valueAsString.orEmpty()
									"obbMainHash" -> obbMainHash = valueAsString.orEmpty()
									"obbPatch" -> obbPatch = valueAsString.orEmpty()
									"obbPatchHash" -> obbPatchHash = valueAsString.orEmpty()
									"permissions" -> permissions += collectStrings()
									"features" -> features = collectStrings()
									"platforms" -> platforms = collectStrings()
									else -> skipChildren()
								}
							}
							// hashType becomes sha256 only when a hash exists without a type; the
							// OBB hash types are sha256 whenever their hash is non-empty.
							Release(
								false,
								version,
								versionCode,
								added,
								size,
								minSdkVersion,
								targetSdkVersion,
								maxSdkVersion,
								source,
								release,
								hash,
								if (hash.isNotEmpty() && hashType.isEmpty()) "sha256" else hashType,
								signature,
								obbMain,
								obbMainHash,
								if (obbMainHash.isNotEmpty()) "sha256" else "",
								obbPatch,
								obbPatchHash,
								if (obbPatchHash.isNotEmpty()) "sha256" else "",
								permissions.toList(),
								features,
								platforms,
								emptyList(),
							)
						}
					
				}
			17 -> {
					return (p1 as IndexV1Parser.Localized).name
				}
			18 -> {
					return (p1 as IndexV1Parser.Localized).summary
				}
			19 -> {
					return (p1 as IndexV1Parser.Localized).description
				}
			20 -> {
					return (p1 as IndexV1Parser.Localized).whatsNew
				}
			21 -> {
					 return (p1 as FeatureInfo).name
					
				}
			22 -> {
					 // The timeout is in milliseconds, so 5000 is five seconds.
					 return (p1 as NotificationCompat.Builder).setTimeoutAfter(5000)
					
				}
			23 -> {
					 // Only the pair's first slot is used and must be a Product; the second slot
					 // is ignored.
					 return ((p1 as Pair<*, *>).first as Product).versionCode
					
				}
			24 -> {
					// Divides once per call: (2048, 0) gives (2.0, 1), and (512, 0) gives null.
					val (bytes, factor) = p1 as Pair<*, *>
					var b = (bytes as Number).toFloat()
					var f = (factor as Number).toInt()
					// Feeding each result back in: (3145728, 0) gives (3072.0, 1), then (3.0, 2),
					// then null.
					return if (b < 1024) null else {
							++f; b /= 1024
							b to f
						}
				}
			25 -> {
					 return (p1 as Headers.Builder).let{}
					
				}
			26 -> {
					// True only for the empty string.
					return (p1 as String) == ""
				}
			27 -> {
					 // Returns true for every task, whatever its fields; branch 28 does the same.
					 return (p1 as SyncService.Task).let{true}
					
				}
			28 -> {
					 return (p1 as SyncService.Task).let{true}
					
				}
			else -> {
					// True only for tasks not marked manual.
					return !(p1 as SyncService.Task).manual
				}
		}
	}

	// Reads the strings of the array the parser currently points at
	private fun JsonParser.collectStrings(): List<String> {
		val strings = mutableListOf<String>()
		// Expects the parser on START_ARRAY; elements whose valueAsString is null, such as JSON
		// null, are skipped.
		while (nextToken() != JsonToken.END_ARRAY) {
			valueAsString?.let { strings += it }
		}
		// Returns with the parser on END_ARRAY, so the caller's next nextToken reads what follows
		// the array.
		return strings
	}

}
