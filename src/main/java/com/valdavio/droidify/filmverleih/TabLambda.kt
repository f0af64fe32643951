package com.valdavio.droidify.filmverleih

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

import com.valdavio.droidify.datastore.SettingsRepository

/**
 * The constructor used decides the target. classId 0 or 1 draws PackagesTab with the onTab
 * callback; the second constructor sets 2 and draws AccountTab.
 */
class TabLambda : Function2<Any?, Any?, Unit> {
    private val classId: Byte

    /**
     * Holds either the onTab callback or the SettingsRepository. Its type must match classId, or
     * the cast in invoke throws.
     */
    private val payload: Any?
    private val enabled: Boolean
    private val onFirst: (RepoPref) -> Unit
    private val onSecond: (RepoPref) -> Unit

    private val shopApi: ShopApi

    /**
     * classId must be 0 or 1 here. Any other value routes to AccountTab, and casting the callback
     * to SettingsRepository throws.
     */
    constructor(
        shopApi: ShopApi,
        enabled: Boolean,
        onFirst: (RepoPref) -> Unit,
        onTab: () -> Unit,
        onSecond: (RepoPref) -> Unit,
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
        onFirst: (RepoPref) -> Unit,
        onSecond: (RepoPref) -> Unit,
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
    override fun invoke(p1: Any?, p2: Any?) {
        when (classId.toInt()) {
            0, 1 -> PackagesTab(
                shopApi,
                enabled,
                onFirst,
                payload as () -> Unit,
                onSecond,
                p1 as GapComposer,
                Updater.updateChangedFlags(27657),
            )
            else -> AccountTab(
                shopApi,
                payload as SettingsRepository,
                enabled,
                onFirst,
                onSecond,
                p1 as GapComposer,
                Updater.updateChangedFlags(3081),
            )
        }
    }
}
