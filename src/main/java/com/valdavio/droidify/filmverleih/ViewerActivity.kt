/*
 * Shows the signed-in user's stream list. ViewerActivity passes a title and the "vod" channel to
 * showStreams, which checks the session and then sets StreamsScreen as content under the app's
 * theme. StreamsScreen keeps message, packages, player links and credentials in remembered states
 * and fills them from the shop API in one startup effect. It hands the same states to
 * StreamsListLambda, which builds the list. A failing API call stores its message with id 1, and a
 * dismissed card sets the id back to 0, which clears the message.
 */
package com.valdavio.droidify.filmverleih

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.valdavio.droidify.Droidify
import kotlinx.coroutines.launch

/** "Filme ansehen": the signed-in user's film streams. */
class ViewerActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // "vod" makes StreamsScreen pick each language's vod address instead of its live one.
        showStreams("Filme ansehen", "vod")
    }
}

/**
 * Shows the signed-in user's streams for [channel] ("vod" or "live"); signed out, it sends the
 * user to the Filmverleih's sign-in (its Konto tab) instead.
 */
fun ComponentActivity.showStreams(title: String, channel: String) {
    val api = ThemeSync.api(this)
    if (!api.isLoggedIn()) {
        startActivity(Intent(this, FilmverleihActivity::class.java).putExtra("tab", Tab.KONTO.name))
        // finish removes this activity from the back stack, so going back from the sign-in screen
        // does not land on an empty stream screen.
        finish()
        return
    }
    val repository = (application as Droidify).settingsRepository
    setContent {
        // Collecting the settings as state recomposes the screen when the theme changes.
        val settings by repository.data.collectAsState()
        FoxTheme(settings.theme) { StreamsScreen(api, title, channel, onBack = ::finish) }
    }
}

@Composable
fun StreamsScreen(api: ShopApi, title: String, channel: String, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val message = remember { mutableStateOf<String?>(null) }
    val messageId = remember { mutableIntStateOf(0) }
    val packages = remember { mutableStateOf<MyPackages?>(null) }
    val links = remember { mutableStateOf<PlayerLinks?>(null) }
    val credentials = remember { mutableStateOf<Credentials?>(null) }
    // A throwable with a null message stores null, so no card appears even though the id is 1. If
    // packages are still null, the loading text stays visible.
    val show: (Throwable) -> Unit = { message.value = it.message; messageId.intValue = 1 }
    // A dismissed message card resets its id to 0, which clears the message.
    LaunchedEffect(messageId.intValue) { if (messageId.intValue == 0) message.value = null }
    // The Unit key runs this effect once while the screen stays in composition. links is set only
    // after both calls return, so a failing myPackages leaves links and packages null.
    LaunchedEffect(Unit) {
        runCatching {
            val player = api.playerLinks()
            val mine = api.myPackages()
            links.value = player
            // Each package gets its language's stream address on this channel; packages whose
            // stream is not allowed are left out.
            packages.value = mine.copy(packages = mine.packages.mapNotNull { p ->
                val target = player.packages.firstOrNull { it.lang == p.lang }?.let { if (channel == "live") it.live else it.vod }
                // For example, with channel "live", a "de" package whose matching player entry has
                // an allowed live channel with a web URL keeps that URL as its link. A package
                // with no "de" entry in player links is dropped too.
                target?.webUrl?.takeIf { target.allowed }?.let { p.copy(link = it) }
            })
        }.onFailure(show)
    }
    // open receives the link of a tapped package chip, which is the web URL chosen in the effect
    // above.
    val open: (String) -> Unit = { url ->
        try {
            // With no app able to view the URL, the ActivityNotFoundException is caught below and
            // the URL is shown in the message card instead.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            message.value = "Auf diesem Gerät ist kein Browser installiert. Bitte öffne den Stream auf Handy oder PC:\n$url"
            messageId.intValue = 1
        }
    }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            RowTextLambda(title, MaterialTheme.typography.headlineSmall, 0)(this)
            Spacer(Modifier.weight(1f))
            // Credentials are fetched on every tap, so each tap replaces the stored credentials. A
            // failure goes through show like the startup load.
            FoxButton("Zugangsdaten", selected = false) { scope.launch { runCatching { credentials.value = api.credentials() }.onFailure(show) } }
            FoxButton("Zurück", selected = false, onClick = onBack)
        }
        LazyColumn(Modifier.padding(top = 12.dp)) {
            // Null links make the comparison false, so this note appears only after links have
            // loaded with playerEnabled false.
            if (links.value?.playerEnabled == false) item { FilmverleihTexts.playerOffNote(this, currentComposer, 0) }
            // The trailing lambda is the dialog's dismiss. It clears credentials, so the dialog
            // item is gone on the next rebuild.
            StreamsListLambda(message, messageId, packages, links, context, open, credentials) { credentials.value = null }(this)
        }
    }
}
