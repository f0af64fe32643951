// BasicTextContextMenuProvider is internal to foundation; id 1 calls its ContextMenu as the library does.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.valdavio.droidify.fox

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.fasterxml.jackson.core.JsonParser
import com.valdavio.droidify.MainActivity
import com.valdavio.droidify.compose.settings.components.CustomButtonEditor
import com.valdavio.droidify.compose.settings.components.CustomButtonItem
import com.valdavio.droidify.compose.settings.components.WarningBanner
import com.valdavio.droidify.datastore.SettingsRepository
import com.valdavio.droidify.datastore.model.CustomButton
import com.valdavio.droidify.datastore.model.Theme
import com.valdavio.droidify.filmverleih.FoxButton
import com.valdavio.droidify.filmverleih.PlayerLinks
import com.valdavio.droidify.filmverleih.fmtDate
import com.valdavio.droidify.filmverleih.statusDe
import com.valdavio.droidify.utility.common.extension.KeyToken
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Several composable bodies and one JSON key handler sharing one class;
 * [classId] selects the body. For ids 0 to 8 the arguments are the composer
 * and its changed flags.
 */
class FoxContentLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val classId: Byte,
) : Function2<Any?, Any?, Unit> {

    /**
     * The arguments are stored out of order, with type as fourth and url, address and id as first
     * to third. Id 9 selects the key handler, which stores each key's value in its ref.
     */
    constructor(
        type: Ref.ObjectRef<String>,
        url: Ref.ObjectRef<String>,
        address: Ref.ObjectRef<String>,
        id: Ref.ObjectRef<String>,
    ) : this(url, address, id, type, 9)

    /**
     * The changed flags are dropped; only the four captured values and the id are kept.
     */
    constructor(
        first: Any?,
        second: Any?,
        function: Function<*>,
        fourth: Any?,
        changed: Int,
        classId: Byte,
    ) : this(first, second, function, fourth, classId)

    /**
     * Wraps Content once per instance so invoke can run it with the composer and flags it
     * receives. classId and the four values are read only when it runs.
     */
    private val content: @Composable () -> Unit = { Content() }

    /**
     * The instance is used either as a composable body or as a JSON key callback, and classId
     * alone decides which. Callers must pass arguments that match the id.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        // Any id outside 0 to 8 is treated as a key handler whose arguments must be a JsonParser
        // and a KeyToken. Other types fail here with ClassCastException.
        when (classId.toInt()) {
            in 0..8 -> {
                // A composable lambda is compiled to a function of the composer and the changed flags.
                @Suppress("UNCHECKED_CAST")
                val body = content as (Composer, Int) -> Unit
                // For ids 0 to 8, p1 must be the current composer and p2 the changed flags; any
                // other values fail these casts with ClassCastException.
                body(p1 as Composer, p2 as Int)
            }
            else -> {
                // The refs come from the key-handler constructor, which stores type fourth and
                // url, address and id first to third, so these casts read them back in that
                // layout.
                @Suppress("UNCHECKED_CAST")
                val type = fourth as Ref.ObjectRef<String>
                @Suppress("UNCHECKED_CAST")
                val url = first as Ref.ObjectRef<String>
                @Suppress("UNCHECKED_CAST")
                val address = second as Ref.ObjectRef<String>
                @Suppress("UNCHECKED_CAST")
                val id = third as Ref.ObjectRef<String>
                // Numbers and booleans come back as their text, so a value 7 under "id" is stored
                // as "7".
                val parser = p1 as JsonParser
                val keyToken = p2 as KeyToken
                // Keys are tested in this order and the first match wins. A matched value is
                // stored as the text of the parser's current token.
                when {
                    // The refs belong to the caller, so the values stay readable after parsing
                    // ends. A key seen twice keeps the later value because each match overwrites
                    // the ref.
                    keyToken.string("type") -> {
                        type.element = parser.valueAsString
                    }
                    keyToken.string("url") -> {
                        url.element = parser.valueAsString
                    }
                    keyToken.string("address") -> {
                        address.element = parser.valueAsString
                    }
                    keyToken.string("id") -> {
                        id.element = parser.valueAsString
                    }
                    else -> {
                        // Unrecognised keys skip a nested object or array whole, so the next key
                        // read is a sibling. For a scalar value this does nothing.
                        parser.skipChildren()
                    }
                }
            }
        }
    }

    /**
     * Each id reads its own layout of the four values. Ids outside 0 to 8 match no branch and emit
     * nothing, though invoke only reaches this for 0 to 8.
     */
    @Composable
    private fun Content() {
        when (classId.toInt()) {
            0 -> {
                // Id 0 expects the activity, its settings repository, the view group that hosts
                // the intro and a ref to the intro view, in that order. Other types fail these
                // casts at first composition.
                val activity = first as MainActivity
                val repository = second as SettingsRepository
                val contentView = third as ViewGroup
                @Suppress("UNCHECKED_CAST")
                val introView = fourth as Ref.ObjectRef<View>
                // The three setters are remembered per activity and repository, so recomposition
                // reuses them unless either changes. The arguments go theme, auto update, Wi-Fi
                // only, done, matching id 8.
                IntroFlow(
                    remember(activity, repository) { IntroSettingLambda(activity, repository, 0) },
                    remember(activity, repository) { IntroSettingLambda(activity, repository, 1) },
                    remember(activity, repository) { IntroSettingLambda(activity, repository, 2) },
                    {
                        // The ref is read when the flow finishes, not at composition, so it
                        // removes whichever view was stored in it last.
                        contentView.removeView(introView.element)
                    }
                )
            }
            1 -> {
                // Id 1 takes a modifier, a caller-owned size state, the content and a context menu
                // provider.
                val modifier = first as Modifier
                @Suppress("UNCHECKED_CAST")
                val size = second as MutableState<IntSize?>
                @Suppress("UNCHECKED_CAST")
                val content = third as @Composable () -> Unit
                val provider = fourth as BasicTextContextMenuProvider
                // Remembered so the same ref survives recomposition. A fresh ref on each
                // recomposition would lose the coordinates stored at the last layout.
                val anchor = remember { Ref.ObjectRef<LayoutCoordinates>() }
                Box(
                    modifier = modifier.onGloballyPositioned {
                        // The size is written on every placement, so whoever reads size sees the
                        // latest measured size and recomposes when it changes.
                        size.value = it.size
                        anchor.element = it
                    },
                    contentAlignment = Alignment.TopStart,
                    propagateMinConstraints = true,
                    content = {
                    content()
                        provider.ContextMenu {
                            // The provider receives a lambda, so it reads the coordinates when it
                            // needs them rather than at composition. Before the first layout this
                            // is still null.
                            anchor.element
                        }
                }
                )
            }
            // Id 2 reads only fourth, the content.
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val content = fourth as @Composable () -> Unit
                // The layout id "Container" lets a parent layout find this box among its
                // measurables. propagateMinConstraints passes the box's minimum size on to the
                // content.
                Box(
                    modifier = Modifier.layoutId("Container").drawWithContent {
                        drawContent()
                    },
                    contentAlignment = Alignment.TopStart,
                    propagateMinConstraints = true,
                    content = {
                    content()
                }
                )
            }
            3 -> {
                // Id 3 forwards its four values unchanged, in stored order, to CustomButtonEditor.
                // second must be a function taking a CustomButton.
                val button = first as CustomButton
                @Suppress("UNCHECKED_CAST")
                val onClick = second as (CustomButton) -> Unit
                @Suppress("UNCHECKED_CAST")
                val onCancel = third as () -> Unit
                val modifier = fourth as Modifier
                CustomButtonEditor(
                    button,
                    onClick,
                    onCancel,
                    modifier
                )
            }
            4 -> {
                // Id 4 forwards the same layout to CustomButtonItem, except that both callbacks
                // take no arguments.
                val button = first as CustomButton
                @Suppress("UNCHECKED_CAST")
                val onUpdate = second as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val onDelete = third as () -> Unit
                val modifier = fourth as Modifier
                CustomButtonItem(
                    button,
                    onUpdate,
                    onDelete,
                    modifier
                )
            }
            5 -> {
                // first holds the options in display order and fourth turns each option into its
                // label. third is the current selection and is compared with equals, so an equal
                // but distinct object still shows as selected.
                @Suppress("UNCHECKED_CAST")
                val options = first as List<Any?>
                @Suppress("UNCHECKED_CAST")
                val onSelect = second as (Any?) -> Unit
                @Suppress("UNCHECKED_CAST")
                val itemText = fourth as @Composable (Any?) -> String
                // The column scrolls on its own, so a long option list stays reachable. The
                // remembered scroll state keeps the position across recomposition.
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.Start,
                    content = {
                    options.forEach { option ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onSelect(option) }
                                .padding(vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The current selection is third. Row and radio both report the same
                            // option, so a tap anywhere on the row selects it.
                            RadioButton(
                                selected = option == third,
                                onClick = { onSelect(option) }
                            )
                            // itemText is composable and is called for each option during
                            // composition, once per recomposition of this column.
                            Text(
                                text = itemText(option),
                                modifier = Modifier.padding(start = 8.dp),
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    }
                }
                )
            }
            6 -> {
                // Id 6 forwards title, message, the open-settings callback and the modifier
                // unchanged to WarningBanner.
                val title = first as String
                val message = second as String
                @Suppress("UNCHECKED_CAST")
                val onOpenSettings = third as () -> Unit
                val modifier = fourth as Modifier
                WarningBanner(
                    title,
                    message,
                    onOpenSettings,
                    modifier
                )
            }
            7 -> {
                // Shows one package with its bookings, the player links for its language, and the
                // renewal buttons.
                val p = first as com.valdavio.droidify.filmverleih.Package
                // The state's value is read inside the column, so later changes to the player
                // links recompose this body.
                @Suppress("UNCHECKED_CAST")
                val playerLinksState = second as State<PlayerLinks?>
                val playerContext = third as Context
                @Suppress("UNCHECKED_CAST")
                val onJoin = fourth as (String) -> Unit
                // tier and status are read once here and are used by both the header line and the
                // renewal buttons below.
                val tier = p.tier
                val status = p.status
                // Root locale keeps upper-casing independent of the device language. For example,
                // name "abc" with tier "basis" gives "ABC · BASIS · " followed by the status text.
                // A null day count drops the days part, and a premium end date goes on its own
                // line.
                Column(
                    modifier = Modifier,
                    horizontalAlignment = Alignment.Start,
                    content = {
                    Text(
                        text = p.name.uppercase(Locale.ROOT) + " · " + tier.uppercase(Locale.ROOT) + " · " + statusDe(status),
                        style = MaterialTheme.typography.titleMedium
                    )
                    val days = p.daysLeft
                    val premiumUntil = p.premiumUntil
                    Text(
                        text = "Start " + fmtDate(p.start) + " · Ende " + fmtDate(p.end) +
                            (if (days != null) " · noch $days Tage" else "") +
                            " · Streams ${p.streamsNow}" +
                            (if (premiumUntil != null) "\nPremium bis ${fmtDate(premiumUntil)}" else ""),
                        style = MaterialTheme.typography.bodySmall
                    )
                    p.bookings.forEach { b ->
                        val mode = if (b.bookingMode == "parallel") "parallel" else "Anschluss"
                        // Any booking mode other than exactly "parallel" is shown as "Anschluss",
                        // and trial bookings get a " (Test)" suffix.
                        Text(
                            text = "#${b.orderId} ${b.tier} ${statusDe(b.state)}" +
                                (if (b.trial) " (Test)" else "") + " · " +
                                "${fmtDate(b.start)}–${fmtDate(b.end)} · " +
                                "${b.paidConnections} Verb./${b.streams} Streams · $mode",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                    val pl = playerLinksState.value
                    val localPkg = pl?.packages?.firstOrNull { it.lang == p.lang }
                    if (localPkg != null) {
                        // The player row appears only when links are loaded and some package has
                        // the same language as p; the first such package is used.
                        Row(
                            modifier = Modifier.padding(top = 6.dp),
                            horizontalArrangement = Arrangement.spacedBy(6.dp)
                        ) {
                            // A channel gets a button only if it is present, allowed, available
                            // and has a web URL. Otherwise a reason line is shown instead.
                            listOf("Live" to localPkg.live, "Filme (VOD)" to localPkg.vod).forEach { (label, ch) ->
                                val url = ch?.webUrl
                                // For example, a live channel that is allowed but not available
                                // with reason "off" shows "Live: Player ist derzeit abgeschaltet".
                                // A channel that is allowed and available but has no web URL also
                                // falls into the else branch.
                                if (ch != null && ch.allowed && ch.available && url != null) {
                                    FoxButton("▶ $label", false, true) {
                                        // Each button captures its own url, so the Live and VOD
                                        // buttons open different addresses.
                                        playerContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                                    }
                                } else {
                                    // A missing channel or missing reason shows the generic text.
                                    // Unknown reason codes are shown exactly as received.
                                    val why = when (val r = ch?.reason) {
                                        // A channel that exists but has no reason, for instance
                                        // one that is not allowed, also shows this generic text.
                                        null -> "nicht verfügbar"
                                        "tier" -> "nur mit Premium oder Test"
                                        "off" -> "Player ist derzeit abgeschaltet"
                                        "not_configured" -> "noch nicht eingerichtet"
                                        else -> r
                                    }
                                    Text(
                                        text = "$label: $why",
                                        style = MaterialTheme.typography.labelSmall
                                    )
                                }
                            }
                        }
                    }
                    Row(
                        modifier = Modifier.padding(top = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Renewal keeps the premium tier; every other tier value renews as basis.
                        val nextTier = if (tier == "premium") "premium" else "basis"
                        // Renewal is offered in every status, not only for active packages.
                        FoxButton("Verlängern", false, true) {
                            onJoin(nextTier)
                        }
                        // Adding connections is offered only for an active package and books the
                        // same tier as renewal.
                        if (status == "active") {
                            // This calls onJoin with the same tier as renewal, so the callback
                            // alone cannot tell the two buttons apart.
                            FoxButton("Verbindungen +", false, true) {
                                onJoin(nextTier)
                            }
                        }
                        // The upgrade button appears only for an active basis package.
                        if (status == "active" && tier == "basis") {
                            // For example, an active basis package shows three buttons, an active
                            // premium package two, and any other status only the renewal button.
                            FoxButton("Auf Premium", false, true) {
                                onJoin("premium")
                            }
                        }
                    }
                }
                )
            }
            8 -> {
                // Id 8 passes its four callbacks straight to IntroFlow in the order theme, auto
                // update, Wi-Fi only, done, whereas id 0 builds the three setters from the
                // activity and repository.
                @Suppress("UNCHECKED_CAST")
                val onTheme = first as (Theme) -> Unit
                @Suppress("UNCHECKED_CAST")
                val onAutoUpdate = second as (Boolean) -> Unit
                @Suppress("UNCHECKED_CAST")
                val onWifiOnly = third as (Boolean) -> Unit
                @Suppress("UNCHECKED_CAST")
                val onDone = fourth as () -> Unit
                IntroFlow(onTheme, onAutoUpdate, onWifiOnly, onDone)
            }
        }
    }
}
