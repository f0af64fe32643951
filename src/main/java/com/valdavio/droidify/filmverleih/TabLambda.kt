/*
 * Holds the arguments for one of two tab composables and renders that tab on invoke. The first
 * constructor takes its selector from the caller and sets up the packages tab. The second always
 * sets selector 2 for the account tab. Both keep shopApi and enabled, while payload and the two
 * callbacks change type with the selector.
 */
package com.valdavio.droidify.filmverleih

import androidx.compose.runtime.Composable
import com.valdavio.droidify.datastore.SettingsRepository

class TabLambda {
    /**
     * Values 0 and 1 select PackagesTab and every other value selects AccountTab, so the first
     * constructor must be given 0 or 1 or the payload cast fails.
     */
    private val classId: Byte

    /**
     * Holds PackagesTab's () -> Unit callback or AccountTab's SettingsRepository, matching
     * classId.
     */
    private val payload: Any?
    private val enabled: Boolean
    /** The String callback (PackagesTab's onOpenUrl) or the Boolean one (AccountTab's onLoggedIn). */
    private val onFirst: Function1<*, Unit>
    /** PackagesTab's CheckoutRequest callback or AccountTab's String callback. */
    private val onSecond: Function1<*, Unit>

    private val shopApi: ShopApi

    constructor(
        shopApi: ShopApi,
        enabled: Boolean,
        onFirst: (String) -> Unit,
        onTab: () -> Unit,
        onSecond: (CheckoutRequest) -> Unit,
        unused: Int,
        classId: Byte,
    ) {
        this.classId = classId
        this.shopApi = shopApi
        payload = onTab
        this.enabled = enabled
        this.onFirst = onFirst
        this.onSecond = onSecond
    }

    constructor(
        shopApi: ShopApi,
        repository: SettingsRepository,
        enabled: Boolean,
        onFirst: (Boolean) -> Unit,
        onSecond: (String) -> Unit,
        unused: Int,
    ) {
        classId = 2.toByte()
        this.shopApi = shopApi
        payload = repository
        this.enabled = enabled
        this.onFirst = onFirst
        this.onSecond = onSecond
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (classId.toInt()) {
            0, 1 -> PackagesTab(
                shopApi,
                enabled,
                onFirst as (String) -> Unit,
                payload as () -> Unit,
                onSecond as (CheckoutRequest) -> Unit,
            )
            else -> AccountTab(
                shopApi,
                payload as SettingsRepository,
                enabled,
                onFirst as (Boolean) -> Unit,
                onSecond as (String) -> Unit,
            )
        }
    }
}
