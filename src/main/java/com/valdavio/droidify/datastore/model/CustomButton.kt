package com.valdavio.droidify.datastore.model

import kotlinx.serialization.Serializable

/**
 * A custom button on an app's page: a click opens [url], with `{package}` replaced by the app's
 * package name.
 */
@Serializable
data class CustomButton(
    @JvmField val id: String,
    @JvmField val label: String,
    @JvmField val url: String,
    @JvmField val icon: CustomButtonIcon,
)
