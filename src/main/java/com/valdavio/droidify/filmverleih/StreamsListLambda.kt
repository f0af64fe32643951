/*
 * Turns the screen's shared state holders into list items. It reads the message, packages, player
 * links and credentials held by the caller, and writes only messageIdState. Clicks and dismissals
 * go back out through onPackageClick and onDismiss. The caller's coroutines fill the states, so
 * the items follow whatever has been stored by the time the list is rebuilt.
 */
package com.valdavio.droidify.filmverleih

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Builds the list in a fixed order: message card, loading or empty text, one chip per package,
 * player note, success dialog, then trailing spacers.
 */
class StreamsListLambda(
    private val messageState: MutableState<String?>,
    private val messageIdState: MutableIntState,
    private val packagesState: MutableState<MyPackages?>,
    private val playerLinksState: MutableState<PlayerLinks?>,
    private val context: Context,
    private val onPackageClick: (String) -> Unit,
    private val credentialsState: MutableState<Credentials?>,
    private val onDismiss: (Any?) -> Unit,
) : (LazyListScope) -> Unit
{
    // Each call reads the states' current values, so running it inside a LazyColumn builder lets
    // the item set change as those values change.
    override fun invoke(scope: LazyListScope) {
        scope.apply {
            val msg = messageState.value
            if (msg != null) {
                // Dismissing the card only resets messageIdState to 0; messageState is left as it
                // is.
                item {
                    FoxCard(
                        text = msg,
                        isSelected = false,
                        onRemoveClick = {
                            messageIdState.intValue = 0
                        }
                    )
                }
            }

            // This is null while packages are still loading, or after the load failed, because
            // StreamsScreen sets packages only when both API calls succeed.
            val streams = packagesState.value?.packages

            // Nothing loaded yet and no message to show
            if (packagesState.value == null && messageState.value == null) {
                // The loading text appears only while both packages and message are null, so a
                // message alone hides it.
                item { Text("Načítavam streamy…", modifier = Modifier.padding(bottom = 16.dp)) }
            }
            // An empty list shows this text, for example when no package has an allowed stream on
            // this channel; a null list never does.
            if (streams != null && streams.isEmpty()) {
                item { Text("Žiadne streamy nenájdené.", modifier = Modifier.padding(bottom = 16.dp)) }
            }
            // Keys are built from the language, so package languages must be distinct, because
            // Compose lazy lists throw on duplicate keys.
            streams?.forEach { pkg ->
                item(key = "pkg-${pkg.lang}") {
                    // The whole player links value is passed as the selection. A click passes the
                    // package's link, which StreamsScreen has already replaced with the channel's
                    // web URL.
                    FoxPackageChip(
                        pkg = pkg,
                        selected = playerLinksState.value,
                        onClick = { onPackageClick?.invoke(pkg.link) }
                    )
                }
            }

            val player = playerLinksState.value
            // The note needs loaded player links with the player disabled; null links show
            // nothing.
            if (player != null && !player.playerEnabled) {
                item {
                    FoxNote("Klicke auf einen Stream und wähle \"Im co-Player abspielen\".")
                }
            }

            val c = credentialsState.value
            if (c != null) {
                // StreamsScreen's dismiss sets credentialsState to null, which drops this item the
                // next time the list is built.
                item { FoxSuccessDialog(c, onDismiss) }
            }
            // Always emitted, so the spacers stay even when the list is otherwise empty.
            item {
                FoxSpacer()
                FoxSpacer()
            }
        }
    }
}
