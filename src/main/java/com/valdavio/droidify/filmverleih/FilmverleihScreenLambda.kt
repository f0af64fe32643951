// BasicTextContextMenuProvider is internal to foundation; id 1 calls its ContextMenu as the library does.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")

package com.valdavio.droidify.filmverleih

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import com.valdavio.droidify.datastore.SettingsRepository

/** Recomposes FilmverleihScreen ([classId] 0) or draws a positioned box with a context menu ([classId] 1). */
class FilmverleihScreenLambda {
    /**
     * classId 1 comes from the modifier/state constructor and 0 from the api/repository
     * constructor. The casts in invoke rely on that pairing.
     */
    @JvmField val classId: Byte
    /**
     * Holds the ShopApi for classId 0 and the Modifier for classId 1. The Any type lets one field
     * carry either argument set.
     */
    @JvmField val apiOrModifier: Any
    /**
     * The SettingsRepository for classId 0, or the MutableState that is later read as
     * LayoutCoordinates for classId 1.
     */
    @JvmField val repositoryOrState: Any
    /**
     * The only nullable slot. orderId may be null for classId 0, and classId 1 stores the content
     * lambda here.
     */
    @JvmField val textOrContent: Any?
    @JvmField val callbackOrProvider: Any
    /**
     * Only the classId 0 branch passes this on, as the fourth argument of FilmverleihScreen.
     */
    @JvmField val function: Function0<Unit>

    constructor(
        modifier: Modifier,
        state: MutableState<*>,
        impl: @Composable () -> Unit,
        provider: BasicTextContextMenuProvider,
        function: Function0<Unit>,
    ) {
        this.classId = 1
        this.apiOrModifier = modifier
        this.repositoryOrState = state
        this.textOrContent = impl
        this.callbackOrProvider = provider
        this.function = function
    }

    /**
     * orderId may be null and is stored as it is.
     */
    constructor(
        api: ShopApi,
        repository: SettingsRepository,
        orderId: String?,
        function: Function0<Unit>,
        onBack: Function0<Unit>,
        flags: Int,
    ) {
        this.classId = 0
        this.apiOrModifier = api
        this.repositoryOrState = repository
        this.textOrContent = orderId
        this.function = function
        // onBack goes into callbackOrProvider, the same slot that holds the provider for classId
        // 1.
        this.callbackOrProvider = onBack
    }

    /**
     * The casts back from Any can't be checked for generic and function types. A mismatched
     * pairing would fail at the cast or later, at the call.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // Any classId other than 0 takes the box path. The constructors only ever set 0 or 1.
        when (classId.toInt()) {
            0 -> {
                // These casts hold because only the api/repository constructor sets classId 0.
                val api = apiOrModifier as ShopApi
                val repository = repositoryOrState as SettingsRepository
                val orderId = textOrContent as String?
                val onBack = callbackOrProvider as Function0<Unit>
                FilmverleihScreen(api, repository, orderId, function, onBack)
            }
            else -> {
                val modifier = apiOrModifier as Modifier
                val state = repositoryOrState as MutableState<*>
                // The cast matches the composable impl parameter that the first constructor
                // stored.
                val impl = textOrContent as @Composable () -> Unit
                val provider = callbackOrProvider as BasicTextContextMenuProvider
                // Remembered once. A different state passed in a later composition is not
                // captured by this callback.
                val onPositioned = remember { FilmverleihStateLambda(state, 4) }
                // The box aligns content top-start, and true passes the minimum constraints on
                // to the content.
                Box(
                    modifier.onGloballyPositioned { onPositioned(it) },
                    contentAlignment = Alignment.TopStart,
                    propagateMinConstraints = true,
                ) {
                    // The content is emitted before the context menu, so the menu is the later
                    // child of the box and is drawn over it. The menu is anchored to the box's
                    // coordinates that the state holds.
                    impl()
                    // Passing a lambda defers the read of state.value to each call, so it returns
                    // the latest coordinates rather than the ones at composition.
                    provider.ContextMenu { state.value as LayoutCoordinates }
                }
            }
        }
    }
}
