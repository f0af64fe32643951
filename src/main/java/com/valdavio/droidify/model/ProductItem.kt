/*
 * Builds a list row for a Product by asking the PackageManager whether its package is installed.
 * The installed versionName fills installedVersion, which is empty when the package is not
 * installed. canUpdate is true only when the package is installed with a lower long version code
 * than the product's. The icon address joins the repository address with the stored icon name.
 */
package com.valdavio.droidify.model

import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.pm.PackageInfoCompat

/** A product as the store's lists show it, with the version installed on this device. */
class ProductItem(
    @JvmField val packageName: String,
    @JvmField val name: String,
    @JvmField val summary: String,
    @JvmField val version: String,
    @JvmField val installedVersion: String,
    @JvmField val canUpdate: Boolean,
    @JvmField val repositoryId: Long,
    private val iconName: String,
) {
    /** The icon's address in [repository]. */
    fun icon(view: View, repository: Repository): String = "${repository.address}/icons/$iconName"

    companion object {
        /** The list item of [product]; installed and update come from the package manager. */
        fun of(product: Product, packageManager: PackageManager): ProductItem {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // runCatching turns that into null.
            val installed = runCatching { packageManager.getPackageInfo(product.packageName, 0) }.getOrNull()
            return ProductItem(product.packageName, product.name, product.summary, product.version, installed?.versionName.orEmpty(),
                installed != null && PackageInfoCompat.getLongVersionCode(installed) < product.versionCode, product.repositoryId, product.icon)
        }
    }
}
