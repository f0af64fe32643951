package com.valdavio.droidify

import android.app.Application
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import com.valdavio.droidify.database.Database
import com.valdavio.droidify.datastore.SettingsRepository
import com.valdavio.droidify.filmverleih.FoxApps
import com.valdavio.droidify.filmverleih.PrivateRepo
import com.valdavio.droidify.filmverleih.ThemeSync
import com.valdavio.droidify.filmverleih.TokenStore
import com.valdavio.droidify.filmverleih.startThemeSync
import com.valdavio.droidify.fox.FoxCrashHandler
import com.valdavio.droidify.service.SyncService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class Droidify : Application() {

    val settingsRepository by lazy { SettingsRepository(this) }

    /** The app's own scope: the theme sync lives as long as the process. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onCreate() {
        super.onCreate()
        Thread.setDefaultUncaughtExceptionHandler(
            FoxCrashHandler(Thread.getDefaultUncaughtExceptionHandler(), this)
        )
        FoxApps.store = TokenStore(this)
        // Icons load through the download client, so the private repository's carry its header.
        SingletonImageLoader.setSafe { ImageLoader.Builder(it).components { add(OkHttpNetworkFetcherFactory(callFactory = { PrivateRepo.client })) }.build() }
        val shop = ThemeSync.api(this)
        // The collector subscribes first, so the pull's own write is already seen as such.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { startThemeSync(shop, this@Droidify, settingsRepository) }
        scope.launch { runCatching { ThemeSync.pull(this@Droidify, settingsRepository) } }
        // The store's data: the repositories are synced at each start.
        Database.init(this)
        scope.launch { SyncService.syncAll() }
    }
}
