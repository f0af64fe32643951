/*
 * Groups optional shop, Jellyfin and portal credentials; any section missing from the input
 * decodes as null.
 */
package com.valdavio.droidify.filmverleih

import kotlinx.serialization.Serializable

@Serializable
data class Credentials(
    val shop: ShopCreds? = null,
    val jellyfin: JellyfinCreds? = null,
    val portal: PortalCreds? = null,
)
