/*
 * Small Android helpers: inflating rows without attaching them, adding an Authorization header to
 * Coil image loads, resolving theme colours, loading drawables and converting dp to pixels.
 */
package com.valdavio.droidify.utility.common.extension

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import coil3.network.NetworkHeaders
import coil3.network.httpHeaders
import coil3.request.ImageRequest

/**
 * attachToRoot is false, so the parent only supplies layout params, and the caller, such as a
 * RecyclerView, attaches the view.
 */
fun ViewGroup.inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, this, false)

/** Sends the repository's Authorization with the image request, when it has one. */
fun ImageRequest.Builder.authentication(authentication: String): ImageRequest.Builder =
    if (authentication.isEmpty()) this else httpHeaders(NetworkHeaders.Builder().set("Authorization", authentication).build())

/** The theme's colour [attr] as a ColorStateList. */
fun Context.getColorFromAttr(attr: Int): ColorStateList {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    // A colour attribute either points at a colour resource, which may be a state list, or holds a
    // literal colour in data. Either way the result is a ColorStateList.
    return if (value.resourceId != 0) ContextCompat.getColorStateList(this, value.resourceId)!! else ColorStateList.valueOf(value.data)
}

fun Context.getDrawableCompat(id: Int): Drawable = ContextCompat.getDrawable(this, id)!!

/** [value] dp in pixels. */
fun View.getDp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
