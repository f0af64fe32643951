/*
 * Turns a null or empty string into null and leaves any other string unchanged.
 */
package com.valdavio.droidify.utility.common

fun String?.nullIfEmpty(): String? = if (isNullOrEmpty()) null else this
