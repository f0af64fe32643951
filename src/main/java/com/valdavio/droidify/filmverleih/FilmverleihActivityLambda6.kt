package com.valdavio.droidify.filmverleih

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.RulerKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import com.valdavio.droidify.datastore.SettingsRepository

/** Recomposes FilmverleihScreen ([classId] 0) or draws a positioned box with a context menu ([classId] 1). */
class FilmverleihActivityLambda6 : Function2<GapComposer, Int, Unit> {
    /**
     * classId 1 comes from the modifier/state constructor and 0 from the api/repository
     * constructor. The casts in invoke rely on that pairing.
     */
    @JvmField val classId: Byte
    @JvmField val apiOrModifier: Any
    @JvmField val repositoryOrState: Any
    @JvmField val textOrContent: Any
    @JvmField val callbackOrProvider: Any
    @JvmField val function: Function0<Unit>

    constructor(
        modifier: Modifier,
        state: MutableState<*>,
        impl: ComposableLambdaImpl,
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

    constructor(
        api: ShopApi,
        repository: SettingsRepository,
        s: String,
        function: Function0<Unit>,
        function0: Function0<Unit>,
        flags: Int,
    ) {
        this.classId = 0
        this.apiOrModifier = api
        this.repositoryOrState = repository
        this.textOrContent = s
        this.function = function
        this.callbackOrProvider = function0
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: GapComposer, changed: Int) {
        when (classId.toInt()) {
            0 -> {
                val api = apiOrModifier as ShopApi
                val repository = repositoryOrState as SettingsRepository
                val s = textOrContent as String
                val function0 = callbackOrProvider as Function0<Unit>
                // FilmverleihScreen always receives updateChangedFlags(9), whatever changed holds.
                val updateChangedFlags = Updater.updateChangedFlags(9)
                FilmverleihScreen(api, repository, s, function, function0, composer, updateChangedFlags)
            }
            else -> {
                val modifier = apiOrModifier as Modifier
                val state = repositoryOrState as MutableState<*>
                val impl = textOrContent as ComposableLambdaImpl
                val provider = callbackOrProvider as BasicTextContextMenuProvider
                // This Function2 takes no item scope, so it tests (changed & 3) against 2 instead
                // of 0x11 against 16.
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    var onPositioned = composer.rememberedValue()
                    // Remembered only when the slot is empty. A different state passed in a later
                    // composition is not captured by this callback.
                    if (onPositioned === Composer.Empty) {
                        onPositioned = FilmverleihActivityLambda1(state, 4)
                        composer.updateRememberedValue(onPositioned)
                    }
                    val positionedModifier = RulerKt.onGloballyPositioned(
                        modifier,
                        onPositioned as Function1<LayoutCoordinates, Unit>
                    )
                    // The box aligns content top-start, and true passes the minimum constraints on
                    // to the content.
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, true)
                    val compositeKeyHashCode = composer.compositeKeyHashCode
                    // Same 64-bit to Int fold as the other node setups.
                    val keyHash = (compositeKeyHashCode xor (compositeKeyHashCode ushr 32)).toInt()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, positionedModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    // The content is emitted before the context menu, so the menu is the later
                    // child of the box and is drawn over it.
                    impl.invoke(composer, 0)
                    provider.ContextMenu(function, composer, 6)
                    // Closes the box node opened by startReusableNode.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
