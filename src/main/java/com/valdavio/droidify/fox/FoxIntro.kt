/*
 * Draws a full-screen onboarding flow. It walks through info pages, then a theme choice, then two
 * update switches. One remembered step index picks which content and buttons are shown. The chosen
 * theme is reported through onThemeChanged on every tap. The two update flags stay local until the
 * last step, where they are reported right before onFinish. FoxButton gives each control a visible
 * focus border for remote-control navigation, and IntroText adds heading semantics for screen
 * readers.
 */
package com.valdavio.droidify.fox

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.painterResource
import com.valdavio.droidify.datastore.model.Theme
import site.pk187.foxstore.R

/**
 * Fixed dark palette used throughout the flow, whichever theme is picked. Accent fills the
 * selected button and outlines highlighted ones.
 */
private val Bg = Color(0xFF0A0A0B)
private val Bg2 = Color(0xFF111214)
private val Txt = Color(0xFFECECEE)
private val Muted = Color(0xFF9A9DA4)
private val Accent = Color(0xFFFF3B30)

/**
 * The info pages come first. Their count sets the index of the theme page (pages.size) and of the
 * update page (pages.size + 1), so adding a page shifts both and raises the total.
 */
private val pages = listOf(
    Page(
        "Willkommen im FOX Store",
        "Alle FOX-Apps an einem Ort – geprüft, signiert und immer aktuell.",
    ),
    Page(
        "Fernbedienung oder Touch",
        "Mit dem Steuerkreuz navigieren, OK wählt aus, Zurück geht einen Schritt zurück. " +
            "Auf Handy und Tablet einfach tippen.",
    ),
    Page(
        "Updates im Hintergrund",
        "Auf Wunsch installiert der Store Updates automatisch – nur im WLAN, nachts oder beim Laden.",
    ),
    Page(
        "Gleich geht’s los",
        "Wähle dein Theme und deine Update-Einstellungen. Alles lässt sich später in den " +
            "Einstellungen ändern.",
    ),
)

/** Fernbedienung-taugliche Schaltfläche: sichtbarer Fokusrand, kein Touch-Only-Element. */
@Composable
private fun FoxButton(
    text: String,
    selected: Boolean = false,
    highlighted: Boolean = false,
    focusOnStart: Boolean = false,
    onClick: () -> Unit,
) {
    // The same interaction source is passed to clickable below, so the focus state collected here
    // is the clickable's own focus and drives the border width and colour.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    val focusReq = remember { FocusRequester() }
    // LaunchedEffect(Unit) runs once when the button enters composition, not on each
    // recomposition, so the focus request is made only then.
    if (focusOnStart) LaunchedEffect(Unit) { focusReq.requestFocus() }
    val container = if (selected) Accent else Bg2
    val border = if (focused) 3.dp else 1.dp
    // Focus outranks highlighting. For example, a focused, highlighted theme button gets a 3dp Txt
    // border instead of the Accent one, so the focus position stays visible.
    val borderColor = when {
        focused -> Txt
        highlighted -> Accent
        else -> Color(0xFF2A2C31)
    }
    // Modifier order matters here. The first padding acts as outer margin, background and border
    // are drawn on the area inside it, focusRequester precedes clickable so the request reaches
    // the clickable's focus node, and the last padding spaces the text inside the border.
    Box(
        modifier = Modifier
            .padding(vertical = 4.dp)
            .heightIn(min = 48.dp) // TV-/Fernbedienung-tauglich (~Material-48dp)
            .background(container, RoundedCornerShape(12.dp))
            .border(border, borderColor, RoundedCornerShape(12.dp))
            .focusRequester(focusReq)
            .clickable(
                interactionSource = interaction,
                indication = null, // eigener Fokusrand statt Ripple
                role = Role.Button,
                onClick = onClick,
            )
            .semantics { contentDescription = text }
            .padding(horizontal = 20.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Black text keeps the label readable on the Accent fill of a selected button.
        Text(
            text = text,
            color = if (selected) Color.Black else Txt,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Intro screen shown on top of the app. Apart from the theme, which is reported on each tap, the
 * choices reach the caller only through the callbacks fired when the last step is confirmed.
 */
@Composable
fun IntroFlow(
    onThemeChanged: (Theme) -> Unit,
    onAutoUpdateChanged: (Boolean) -> Unit,
    onWifiOnlyChanged: (Boolean) -> Unit,
    onFinish: () -> Unit,
) {
    // pages.size Info-Seiten + eine Theme-Seite + eine Update-Seite
    val total = pages.size + 2
    // Step runs from 0 to total - 1. With four info pages, total is 6: steps 0 to 3 are info
    // pages, step 4 is the theme page, step 5 is the update page. Because remember is used rather
    // than rememberSaveable, all of this state resets if the composable is recreated.
    var step by remember { mutableIntStateOf(0) }
    // These defaults are what gets reported if the user never touches a control. FOXHOLE is never
    // passed to onThemeChanged unless it is tapped. Both update flags are true and are passed on
    // at Fertig as they stand.
    var theme by remember { mutableStateOf(Theme.FOXHOLE) }
    var auto by remember { mutableStateOf(true) }
    var wifiOnly by remember { mutableStateOf(true) }

    // Vollflächig, modal: fängt alle Eingaben ab, bis der Intro-Flow beendet ist.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Bg)
            // Touch-Sperre (Fernbedienung wird vom Fokus-System ohnehin fokussiert):
            // Klicks außerhalb des Dialogs dürfen nichts darunter erreichen.
            .clickable(enabled = false, onClick = {}),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .widthIn(max = 640.dp)
                .fillMaxWidth()
                .padding(32.dp)
                .verticalScroll(rememberScrollState()), // nutzt höhere Bildschirme/Skalierungen
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_launcher_foreground),
                contentDescription = null, // reine Zierde – kein Vorlesen
                modifier = Modifier.size(140.dp),
            )
            // The label is 1-based, so step 4 of total 6 reads "Schritt 5 von 6".
            IntroText("Schritt ${step + 1} von $total", color = Muted, fontSizeValue = 13)
            Spacer(Modifier.height(12.dp))

            // Branches are checked in order. Info-page indices come first, pages.size is the theme
            // page, and else catches the only remaining step, pages.size + 1.
            when (step) {
                in pages.indices -> {
                    IntroText(
                        pages[step].title,
                        color = Txt,
                        fontSizeValue = 26,
                        bold = true,
                        isHeading = true,
                    )
                    Spacer(Modifier.height(12.dp))
                    IntroText(pages[step].body, color = Muted, fontSizeValue = 17)
                }
                pages.size -> {
                    IntroText(
                        "Theme wählen",
                        color = Txt,
                        fontSizeValue = 26,
                        bold = true,
                        isHeading = true,
                    )
                    Spacer(Modifier.height(12.dp))
                    // Only themes with a nonzero accent are offered, and at most the first five in
                    // declaration order. A tap updates the local selection for the marker and also
                    // reports the theme at once, so it can take effect before the flow ends.
                    Theme.entries.filter { it.accent != 0L }.take(5).forEach { t ->
                        val mark = if (t == theme) "● " else "○ "
                        FoxButton(
                            text = mark + t.label,
                            highlighted = t == theme,
                        ) {
                            theme = t
                            onThemeChanged(t)
                        }
                    }
                }
                else -> {
                    IntroText(
                        "Automatische Updates",
                        color = Txt,
                        fontSizeValue = 26,
                        bold = true,
                        isHeading = true,
                    )
                    Spacer(Modifier.height(12.dp))
                    // These toggles only flip local state. Nothing is reported until Fertig is
                    // pressed on this page.
                    FoxButton(
                        text = (if (auto) "☑ " else "☐ ") + "Updates automatisch installieren",
                        highlighted = auto, // Checkbox-Zustand klar von Fokus unterscheidbar
                    ) { auto = !auto }
                    FoxButton(
                        text = (if (wifiOnly) "☑ " else "☐ ") + "Nur im WLAN",
                        highlighted = wifiOnly,
                    ) { wifiOnly = !wifiOnly }
                }
            }

            Spacer(Modifier.height(24.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Skip jumps straight to the theme page, so the settings pages are never bypassed.
                // It disappears once step reaches that page.
                if (step < pages.size) {
                    FoxButton("Überspringen") { step = pages.size }
                }
                // Back is hidden on the first page, which keeps step from going below 0.
                if (step > 0) {
                    FoxButton("Zurück") { step -= 1 }
                }
                // Primary button, and the one that takes initial focus. It increments step only
                // while step is below total - 1, so step never passes the last page. On the last
                // page it reports the update flags in order and then calls onFinish.
                FoxButton(
                    text = if (step == total - 1) "Fertig" else "Weiter",
                    selected = true,
                    focusOnStart = true,
                ) {
                    if (step == total - 1) {
                        onAutoUpdateChanged(auto)
                        onWifiOnlyChanged(wifiOnly)
                        onFinish()
                    } else {
                        step += 1
                    }
                }
            }
        }
    }
}

/**
 * Text mit echten TalkBack-Semantiken: Überschriften tragen die heading-Rolle.
 */
@Composable
private fun IntroText(
    text: String,
    color: Color,
    fontSizeValue: Int,
    bold: Boolean = false,
    isHeading: Boolean = false,
) {
    // Heading semantics let screen readers jump between titles. A null weight leaves the default
    // font weight of Text in place.
    Text(
        text = text,
        modifier = if (isHeading) Modifier.semantics { heading() } else Modifier,
        color = color,
        fontSize = fontSizeValue.sp,
        fontWeight = if (bold) FontWeight.Bold else null,
    )
}
