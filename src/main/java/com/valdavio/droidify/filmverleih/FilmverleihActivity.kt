/*
 * Builds the Compose screens of a film rental shop: a catalog, a booking form, the user's packages
 * and an account tab, plus D-pad friendly cards and buttons and small formatting helpers.
 * FilmverleihActivity reads a start tab and an order id from its intent, wraps FilmverleihScreen
 * in FoxTheme, and the screen holds the shared state: the current tab, the login flag, the pending
 * CheckoutRequest and the player download progress. Catalog cards and package renewals write into
 * that order and switch to the Buchen tab. The Konto tab sets the login flag that the Buchen,
 * Pakete and Konto tabs read. Links passed to the tabs go through one opener that shows the
 * address in a notice when no activity can take the intent.
 */
package com.valdavio.droidify.filmverleih

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import com.valdavio.droidify.Droidify
import com.valdavio.droidify.compose.settings.Show
import com.valdavio.droidify.datastore.SettingsRepository
import com.valdavio.droidify.datastore.model.Theme
import com.valdavio.droidify.fox.FoxContentLambda
import java.io.File
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

/**
 * Pairs of code and German label; the codes are the values CheckoutRequest stores, as the default
 * order's DE, 1m and new show, and the labels are the button texts.
 */
val LANGS = listOf("DE" to "Deutsch", "EN" to "Englisch", "FR" to "Französisch", "IT" to "Italienisch", "ES" to "Spanisch")
/**
 * The 24h code is the one BookTab treats as a trial.
 */
val TERMS = listOf("24h" to "24h-Test", "1m" to "1 Monat", "3m" to "3 Monate", "6m" to "6 Monate", "12m" to "12 Monate")
/**
 * extend is also the action PackagesTab sets when a package card is clicked for renewal.
 */
val ACTIONS = listOf("new" to "Neu", "extend" to "Verlängern", "add_connections" to "Verbindungen +", "upgrade" to "Auf Premium")

/**
 * Keeps the state that several tabs share and passes it down. tabState and orderState are kept as
 * MutableState objects, not only as delegates, so they can be handed to BookRequestLambda as well
 * as read and written here.
 */
@Composable
fun FilmverleihScreen(api: ShopApi, repository: SettingsRepository, orderId: String?, onOrderNoticeClick: () -> Unit, onBack: () -> Unit, startTab: Tab = Tab.KATALOG) {
    val context = LocalContext.current
    val tabState = remember { mutableStateOf(startTab) }
    var tab by tabState
    // Read from api.isLoggedIn() once, on first composition; after that only the Konto tab's
    // callback changes it.
    var loggedIn by remember { mutableStateOf(api.isLoggedIn()) }
    var openShop by remember { mutableStateOf<String?>(null) }
    // Default order: tier "basis", one month, one connection, German, new purchase.
    val orderState = remember { mutableStateOf(CheckoutRequest(tier = "basis", term = "1m", connections = 1, lang = "DE", action = "new")) }
    var order by orderState
    // The FOX Player download: one run at a time, its status, bytes and error.
    val scope = rememberCoroutineScope()
    val downloading = remember { mutableStateOf(false) }
    val downloadError = remember { mutableStateOf<Any?>(null) }
    val progress = remember { mutableStateOf(0L) }
    val total = remember { mutableStateOf(0L) }
    val status = remember { mutableStateOf<String?>(null) }
    // Öffnet eine Seite im Browser; ohne Browser wird die Adresse als Hinweis angezeigt.
    val openUrl: (String) -> Unit = { url ->
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            openShop = url
        }
    }

    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("FILMVERLEIH", Modifier.weight(1f), style = MaterialTheme.typography.headlineSmall, color = MaterialTheme.colorScheme.primary)
            FoxButton("Zurück", selected = false, onClick = onBack)
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each Tab entry gets a button, filled for the current tab; the three buttons after
            // them are never filled and leave the tab unchanged.
            Tab.entries.forEach { t -> FoxButton(t.label, selected = tab == t, onClick = { tab = t }) }
            FoxButton("Filme ansehen", selected = false, onClick = { context.startActivity(Intent(context, ViewerActivity::class.java)) })
            FoxButton("Live-TV", selected = false, onClick = { context.startActivity(Intent(context, LiveActivity::class.java)) })
            // The download lambda gets the states above to report into, and the file it produces
            // is cast to File and handed to install.
            FoxButton("FOX Player laden", selected = false, onClick = PlayerDownloadLambda(scope, downloading, downloadError, api,
                { install(context, it as File) }, progress, total, status))
        }
        // Shown only once status is set, e.g. a status text followed by 1024 von 4096 Bytes.
        status.value?.let { Text("$it: ${progress.value} von ${total.value} Bytes") }
        downloadError.value?.let { Text(it.toString(), color = MaterialTheme.colorScheme.error) }
        // Stays visible while orderId is non-null; its click runs onOrderNoticeClick, which the
        // activity uses to set the id to null.
        if (orderId != null) Notice("Danke! Bestellung #$orderId ist eingegangen. Den Status siehst du unter „Meine Pakete“ bzw. im Kundenkonto.", onOrderNoticeClick)
        // Clicking the notice sets openShop back to null, which hides it until another link fails
        // to open.
        openShop?.let { Notice("Auf diesem Gerät ist kein Browser installiert. Bitte öffne die Seite auf Handy oder PC:\n$it") { openShop = null } }
        Box(Modifier.weight(1f).fillMaxWidth().padding(top = 12.dp)) {
            when (tab) {
                // Only the tier is replaced, so language, term, connections and action chosen
                // earlier are kept.
                Tab.KATALOG -> CatalogTab(api, openUrl, onBook = { order = order.copy(tier = it); tab = Tab.BUCHEN })
                // BookTab changes the order only through this setter, so its choices are kept
                // across tab switches while this screen stays composed.
                Tab.BUCHEN -> BookTab(api, loggedIn, order, { order = it }, onOpenUrl = openUrl, onLogin = { tab = Tab.KONTO })
                Tab.PAKETE -> PackagesTab(api, loggedIn, onOpenUrl = openUrl, onLogin = { tab = Tab.KONTO }, onBook = BookRequestLambda(orderState, tabState, 0))
                // The Konto tab is the only one given a setter for loggedIn.
                Tab.KONTO -> AccountTab(api, repository, loggedIn, { loggedIn = it }, openUrl)
            }
        }
        LegalFooter(openUrl)
    }
}

/**
 * Loads the product list again whenever reloadKey changes. The effect first clears error and
 * products, so the loading text shows, then fills one of them; the retry button increments the
 * key, which restarts the effect. The error branch is checked first, so a failure replaces the
 * loading text.
 */
@Composable
fun CatalogTab(api: ShopApi, onOpenUrl: (String) -> Unit, onBook: (String) -> Unit) {
    var products by remember { mutableStateOf<List<StoreProduct>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var reloadKey by remember { mutableIntStateOf(0) }
    LaunchedEffect(reloadKey) { error = null; products = null; runCatching { products = api.products() }.onFailure { error = it.message } }
    // Copied into locals because delegated state properties cannot be smart cast inside the when.
    val err = error
    val list = products
    when {
        err != null -> Column { Text(err, color = MaterialTheme.colorScheme.error); FoxButton("Erneut versuchen") { reloadKey++ } }
        list == null -> Text("Lade Filmpakete …")
        else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            items(list) { p -> ProductCard(p, onOpenUrl, onBook) }
        }
    }
}

@Composable
fun ProductCard(p: StoreProduct, onOpenUrl: (String) -> Unit, onBook: (String) -> Unit) {
    // Example: sku FV-AB gives cat AB; FV-ABC gives null because the rest is three characters; XY
    // gives null because the prefix is missing.
    val cat = p.sku.removePrefix("FV-").takeIf { p.sku.startsWith("FV-") && it.length == 2 }
    val pr = p.prices
    // With a price range whose min differs from max the label is "ab" plus the minimum; otherwise
    // it is the single price. Both go through money.
    val label = if (pr.range != null && pr.range.min != pr.range.max)
        "ab ${money(pr.minorUnit, pr.range.min, pr.suffix)}" else money(pr.minorUnit, pr.price, pr.suffix)
    // Cards with a two-letter category prefill the booking; others open the product's permalink.
    FocusCard(onClick = { if (cat != null) onBook(cat) else onOpenUrl(p.permalink) }) {
        Column {
            Text(p.name, style = MaterialTheme.typography.titleMedium)
            if (cat != null) Text("Kategorie $cat · ab 1 Verbindung möglich", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
            Text(label, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 4.dp))
        }
    }
}

/**
 * Returns early while signed out, so none of the remembered state below exists until login.
 */
@Composable
fun BookTab(api: ShopApi, loggedIn: Boolean, request: CheckoutRequest, onChange: (CheckoutRequest) -> Unit, onOpenUrl: (String) -> Unit, onLogin: () -> Unit) {
    if (!loggedIn) {
        Column {
            Text("Zum Buchen bitte anmelden. Ohne Konto kannst du auch direkt im Shop bestellen.")
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FoxButton("Zur Anmeldung", onClick = onLogin)
                FoxButton("Im Shop bestellen", selected = false, onClick = { onOpenUrl("https://shop.example/") })
            }
        }
        return
    }
    val scope = rememberCoroutineScope()
    var products by remember { mutableStateOf<List<StoreProduct>?>(null) }
    val errorState = remember { mutableStateOf<String?>(null) }
    val busyState = remember { mutableStateOf(false) }
    val pendingState = remember { mutableStateOf<CheckoutRequest?>(null) }
    // Loaded once per entry into composition; a failure leaves the list null, so the Kategorie row
    // then has no options.
    LaunchedEffect(Unit) { products = runCatching { api.products() }.getOrNull() }
    val trial = request.term == "24h"
    val connections = request.connections
    // Integer division: 3 connections give 3, 4 give 5, 8 give 10.
    val withBonus = connections / 4 + connections
    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The option value is the sku without the FV- prefix, compared with request.tier to mark
        // the chosen one.
        item { Choice("Kategorie", products.orEmpty().map { it.sku.removePrefix("FV-") to it.name }, request.tier) { onChange(request.copy(tier = it)) } }
        // Language, term, action, connections with the free ones, the error and the checkout.
        LazyListContentLambda(trial, request, onChange, pendingState, withBonus, connections, errorState, scope, api, onOpenUrl, busyState)(this)
    }
}

@Composable
fun PackagesTab(api: ShopApi, loggedIn: Boolean, onOpenUrl: (String) -> Unit, onLogin: () -> Unit, onBook: (CheckoutRequest) -> Unit) {
    if (!loggedIn) { Column { Text("Melde dich an, um deine Pakete zu sehen."); FoxButton("Zur Anmeldung", onClick = onLogin) }; return }
    val context = LocalContext.current
    var packages by remember { mutableStateOf<List<Order>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    val mine = remember { mutableStateOf<MyPackages?>(null) }
    val playerLinks = remember { mutableStateOf<PlayerLinks?>(null) }
    var notice by remember { mutableStateOf<String?>(null) }
    var reloadKey by remember { mutableIntStateOf(0) }
    // Runs again whenever reloadKey changes; packages, error and notice are reset first so the
    // loading text shows.
    LaunchedEffect(reloadKey) {
        packages = null
        error = null
        notice = null
        // mine is not cleared on reload, so the account button from an earlier load survives a
        // later failure.
        runCatching { api.myPackages() }.onSuccess { packages = it.orders; mine.value = it }.onFailure { error = it.message }
        // A failing playerLinks() call only leaves the links null and sets no error.
        playerLinks.value = runCatching { api.playerLinks() }.getOrNull()
    }
    LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item { Text("Deine Filmpakete", style = MaterialTheme.typography.titleMedium) }
        notice?.let { text -> item { Notice(text) { notice = null } } }
        // Each package with its bookings, player links and renewals; a renewal prefills Buchen.
        mine.value?.packages?.forEach { p ->
            item { Show(FoxContentLambda(p, playerLinks, context, { tier: String -> PackageOrderLambda(onBook, p, tier, 0)() }, 7)) }
        }
        val list = packages
        val err = error
        when {
            err != null -> item { Column { Text(err, color = MaterialTheme.colorScheme.error); FoxButton("Erneut versuchen") { reloadKey++ } } }
            list == null -> item { Text("Lade deine Pakete …") }
            list.isEmpty() -> item { Text("Noch keine Filmpakete.") }
            else -> items(list, key = { it.id }) { p ->
                FocusCard(onClick = {
                    val term = p.terms.firstOrNull()
                    if (term != null) {
                        Toast.makeText(context, "Paket ${p.id}: ${statusDe(term.status)}", Toast.LENGTH_SHORT).show()
                        // Example: sku FV-AB gives tier AB; a null or longer sku falls back to
                        // basis. Term and paid connections come from that first term.
                        onBook(CheckoutRequest(tier = (p.sku ?: "").removePrefix("FV-").takeIf { it.length == 2 } ?: "basis", term = term.term, connections = term.connectionsPaid, lang = "DE", action = "extend"))
                    }
                }) {
                    Column {
                        Text("Paket ${p.id}", style = MaterialTheme.typography.titleSmall)
                        p.terms.forEach { t -> Row { Text("${t.term} (bis ${fmtDate(t.validUntil)})", color = MaterialTheme.colorScheme.onSurface); Spacer(Modifier.weight(1f)); Text("${t.connectionsPaid} Verbindung(en)", color = MaterialTheme.colorScheme.primary) } }
                    }
                }
            }
        }
        // Shown only after myPackages() has succeeded at least once.
        if (mine.value != null) item { FoxButton("Kundenkonto öffnen", selected = false, onClick = AccountUrlLambda(onOpenUrl, mine, 0)) }
    }
}

/**
 * Needed for the casts of the String states to MutableState<Any?> passed to StateFieldLambda.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun AccountTab(api: ShopApi, repository: SettingsRepository, loggedIn: Boolean, onLoggedIn: (Boolean) -> Unit, onOpenUrl: (String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val infoState = remember { mutableStateOf<Me?>(null) }
    var info by infoState
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState
    val busyState = remember { mutableStateOf(false) }
    // Restarts whenever loggedIn changes, so each sign-in loads the account anew and a sign-out
    // clears it.
    LaunchedEffect(loggedIn) {
        if (loggedIn) {
            // A failing me() call signs the user out locally. The error stays set and is shown on
            // the login form. A cancellation (the tab left meanwhile) is no failure and passes on.
            runCatching { api.me() }.onSuccess { info = it }.onFailure { if (it is CancellationException) throw it; error = it.message; onLoggedIn(false) }
        } else {
            info = null
        }
    }
    // The email and password states are remembered inside this branch, so they start empty each
    // time the form comes back.
    if (!loggedIn) {
        val emailState = remember { mutableStateOf("") }
        val passwordState = remember { mutableStateOf("") }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item { FilmverleihTexts.signInTitle(this, currentComposer, 0) }
            item { StateFieldLambda(emailState as MutableState<Any?>, 0)(this) }
            item { StateFieldLambda(passwordState as MutableState<Any?>, 2)(this) }
            // The message item appears only while error is set, e.g. after a failed me() call
            // above.
            error?.let { message -> item { ErrorTextLambda(message, 0)(this) } }
            // infoState is set before the flag flips, and the flag change then makes the effect
            // above call me() again.
            item { LoginButtonsLambda(busyState, emailState, passwordState, errorState, infoState, api, { onLoggedIn(true) }, { UrlOpenLambda(onOpenUrl, 2)() }, scope)(this) }
            item { FilmverleihTexts.noAccountNote(this, currentComposer, 0) }
            item { FoxButton("Neu hier? Im Shop registrieren und kaufen", selected = false, onClick = { onOpenUrl("https://shop.example/konto/") }) }
        }
    } else {
        // Signing out (here or everywhere) clears the theme sync's base and the loaded account.
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp), content = LazyContentLambda(infoState, errorState, onOpenUrl, scope, api, context, onLoggedIn))
    }
}

/* === Fokusfähige UI-Bausteine für die Bedienung per D-Pad === */
@Composable
fun FocusCard(onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // onFocusChanged sits before clickable in the chain, so it sees the focus of the focus target
    // that clickable adds. A focused card gets a 2 dp primary border, others 1 dp at 24 % alpha.
    var focused by remember { mutableStateOf(false) }
    val primary = MaterialTheme.colorScheme.primary
    Box(modifier.fillMaxWidth().border(if (focused) 2.dp else 1.dp, if (focused) primary else primary.copy(alpha = 0.24f), RoundedCornerShape(3.dp))
        .background(MaterialTheme.colorScheme.surfaceContainer, RoundedCornerShape(3.dp))
        .onFocusChanged { focused = it.isFocused }
        .clickable(onClick = onClick).padding(12.dp)) { content() }
}

@Composable
fun FoxButton(label: String, selected: Boolean = true, small: Boolean = false, onClick: () -> Unit) {
    // The modifier goes to the Button, and onFocusChanged comes first in it, so focused follows
    // the Button's own focus.
    var focused by remember { mutableStateOf(false) }
    // Weißer Rahmen markiert den fokussierten Button.
    val mod = Modifier.onFocusChanged { focused = it.isFocused }
        .border(2.dp, if (focused) Color.White else Color.Transparent, RoundedCornerShape(2.dp))
    // small only switches the text style between labelSmall and labelLarge; the shape and border
    // stay the same.
    val style = if (small) MaterialTheme.typography.labelSmall else MaterialTheme.typography.labelLarge
    if (selected) Button(onClick, modifier = mod, shape = RoundedCornerShape(2.dp)) { Text(label, style = style) }
    else OutlinedButton(onClick, modifier = mod, shape = RoundedCornerShape(2.dp)) { Text(label, style = style) }
}

@Composable
fun Notice(text: String, onClick: () -> Unit) {
    // Adds top padding; whatever onClick does decides whether the notice closes.
    FocusCard(onClick = onClick, modifier = Modifier.padding(top = 8.dp)) { Text(text) }
}

@Composable
fun LegalFooter(onOpenShop: (String) -> Unit) {
    // Each link goes through onOpenShop, so the same no-browser notice covers the legal pages.
    val links = listOf("Impressum" to "https://shop.example/impressum/", "AGB" to "https://shop.example/agb/", "Datenschutz" to "https://shop.example/datenschutzerklaerung/", "Widerruf" to "https://shop.example/widerrufsbelehrung/", "Vertrag widerrufen" to "https://shop.example/vertrag-widerrufen/")
    LazyRow(modifier = Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) { items(links) { (l, u) -> FoxButton(l) { onOpenShop(u) } } }
}

@Composable
fun <T> Choice(label: String, options: List<Pair<T, String>>, selected: T, value: (T) -> Unit) {
    Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
    // An option is filled when its value equals selected; a click passes its value to value.
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) { items(options) { (v, l) -> FoxButton(l, selected = selected == v, onClick = { value(v) }) } }
}

/**
 * Turns an integer amount in minor units into a German decimal string, e.g. minorUnit 2, value
 * 1999 and suffix " €" give "19,99 €".
 */
fun money(minorUnit: Int, value: String, suffix: String): String {
    // A value that is not a whole number yields an empty label.
    val cents = value.toLongOrNull() ?: return ""
    var divisor = 1.0
    // Multiplies up to 10^minorUnit; with minorUnit 0 the divisor stays 1 and no decimals are
    // printed.
    repeat(minorUnit) { divisor *= 10.0 }
    return String.format(Locale.GERMANY, "%.${minorUnit}f", cents / divisor) + suffix
}

/** Hands a downloaded APK to the package installer, through the app's FileProvider, which shares the cache directory. */
fun install(context: Context, download: File) {
    // Copies into one fixed name in the cache, overwriting an earlier copy, then deletes the
    // source, so only one APK is kept.
    val apk = download.copyTo(File(context.cacheDir, "foxplayer.apk"), overwrite = true)
    download.delete()
    // Gives a content URI under the authority packageName plus .files; the read grant below lets
    // the installer open it.
    val uri = FileProvider.getUriForFile(context, "${context.packageName}.files", apk)
    context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
}

/**
 * Statuses other than these four are shown as received.
 */
fun statusDe(s: String): String = when (s) { "active" -> "aktiv"; "expired" -> "abgelaufen"; "scheduled" -> "geplant"; "cancelled" -> "storniert"; else -> s }

// Unlesbare Datumswerte werden unverändert zurückgegeben.
fun fmtDate(s: String?): String = s?.let { runCatching { OffsetDateTime.parse(it).atZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")) }.getOrDefault(it) } ?: "–"

/**
 * Starts the Filmverleih. The shop's return after checkout opens it through the manifest's
 * foxstore://filmverleih link, with the order id as its `order` query parameter.
 */
class FilmverleihActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The repository comes from the Droidify application object, so the activity needs that
        // application class.
        val repository = (application as Droidify).settingsRepository
        // The streams screens open it on the Konto tab's sign-in.
        val startTab = intent.getStringExtra("tab")?.let(Tab::valueOf) ?: Tab.KATALOG
        setContent {
            val settings by repository.data.collectAsState()
            // The order id comes from the order query parameter of the launching URI; it stays
            // null when the intent has no data.
            var orderId by remember { mutableStateOf(intent.data?.getQueryParameter("order")) }
            FoxTheme(settings.theme) {
                // onBack finishes the activity; clearing orderId only hides the thank-you notice.
                FilmverleihScreen(ThemeSync.api(this), repository, orderId, onOrderNoticeClick = { orderId = null }, onBack = ::finish, startTab)
            }
        }
    }
}

/** Material 3 colours for a stored [Theme]: dark, light only for System in a light system, its accent as primary. */
@Composable
fun FoxTheme(theme: Theme, content: @Composable () -> Unit) {
    // Every theme but SYSTEM is dark; SYSTEM follows the device's dark setting.
    val base = if (theme == Theme.SYSTEM && !isSystemInDarkTheme()) lightColorScheme() else darkColorScheme()
    // An accent of 0 keeps the scheme's primary; any other value becomes the primary colour, with
    // white text on it.
    val colors = if (theme.accent == 0L) base else base.copy(primary = Color(theme.accent), onPrimary = Color.White)
    MaterialTheme(colorScheme = colors) { Surface(Modifier.fillMaxSize(), content = content) }
}

/** A text block in the theme's titleMedium or bodySmall style (FilmverleihTexts' blocks call it from Java). */
@Composable
fun ThemedText(text: String, title: Boolean) {
    Text(text, style = if (title) MaterialTheme.typography.titleMedium else MaterialTheme.typography.bodySmall)
}

/** A message card; a click closes it. */
@Composable
fun FoxCard(text: String, isSelected: Boolean, onRemoveClick: () -> Unit) {
    // The selection is passed on as the byte 1 or 0.
    FocusCard(onClick = onRemoveClick, modifier = Modifier.padding(bottom = 8.dp)) { TextLineLambda(text, (if (isSelected) 1 else 0).toByte())() }
}

/** A stream package as a button; filled while the player is on. */
@Composable
fun FoxPackageChip(pkg: Package, selected: PlayerLinks?, onClick: () -> Unit) {
    // Filled only when the given PlayerLinks is non-null and has playerEnabled set; otherwise
    // outlined.
    FoxButton("${pkg.name} (${pkg.lang})", selected = selected?.playerEnabled == true, onClick = onClick)
}

@Composable
fun FoxNote(text: String) {
    // Muted small text for hints, in onSurfaceVariant and bodySmall.
    Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
}

/** The credentials that the shop gave, in a card that a click closes. */
@Composable
fun FoxSuccessDialog(credentials: Credentials, onDismiss: (Any?) -> Unit) {
    // listOfNotNull drops the accounts the shop did not return; if none are present only the
    // Zugangsdaten heading is shown.
    val lines = listOfNotNull(
        credentials.shop?.username?.let { "Shop-Konto: $it" },
        credentials.jellyfin?.username?.let { "Player-Konto: $it" },
        credentials.portal?.url?.let { "Portal: $it" },
    )
    // Dismissing passes null to onDismiss.
    FocusCard(onClick = { onDismiss(null) }) { TextLineLambda("Zugangsdaten\n" + lines.joinToString("\n"), 0)() }
}

@Composable
fun FoxSpacer() {
    Spacer(Modifier.height(16.dp))
}
