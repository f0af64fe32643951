package com.valdavio.droidify

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import com.valdavio.droidify.compose.settings.SettingsActivity
import com.valdavio.droidify.filmverleih.FilmverleihActivity
import com.valdavio.droidify.fox.FoxContentLambda
import com.valdavio.droidify.fox.FoxDevice
import com.valdavio.droidify.fox.FoxSplashAnimatorListener
import com.valdavio.droidify.fox.FoxSplashRunnable
import com.valdavio.droidify.ui.appList.AppListFragment
import com.valdavio.droidify.ui.favourites.FavouritesFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import site.pk187.foxstore.R

/** The launcher: the store's lists, under the splash and, on the first start, the intro. */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        requireViewById<View>(R.id.main_filmverleih).setOnClickListener { startActivity(Intent(this, FilmverleihActivity::class.java)) }
        requireViewById<View>(R.id.main_settings).setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.main_content, AppListFragment())
                .add(R.id.main_favourites, FavouritesFragment())
                .commit()
        }
        val repository = (application as Droidify).settingsRepository
        if (!repository.data.value.introShown) showIntro()
        showSplash()
    }

    /** The intro over the content view; "Fertig" removes it, and it is not shown again. */
    @Suppress("UNCHECKED_CAST")
    private fun showIntro() {
        val repository = (application as Droidify).settingsRepository
        val contentView = requireViewById<ViewGroup>(android.R.id.content)
        val introView = Ref.ObjectRef<View>()
        introView.element = ComposeView(this).apply {
            setContent(FoxContentLambda(this@MainActivity, repository, contentView, introView, 0) as @Composable () -> Unit)
        }
        contentView.addView(introView.element)
        contentView.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {}
            override fun onChildViewRemoved(parent: View, child: View) {
                if (child === introView.element) lifecycleScope.launch { repository.setIntroShown() }
            }
        })
    }

    /** The app's mark over the decor; it goes as the system's animation setting allows. */
    private fun showSplash() {
        val decor = window.decorView as ViewGroup
        val mark = ImageView(this).apply { setImageResource(R.drawable.ic_launcher_foreground) }
        val size = (160 * resources.displayMetrics.density).toInt()
        val overlay = FrameLayout(this).apply {
            setBackgroundColor(0xFF0A0A0B.toInt())
            addView(mark, FrameLayout.LayoutParams(size, size, android.view.Gravity.CENTER))
        }
        decor.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val scale = Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
        val motion = if (scale == 0f) FoxDevice.Motion.AUS else if (scale < 1f) FoxDevice.Motion.REDUZIERT else FoxDevice.Motion.NORMAL
        when (motion) {
            FoxDevice.Motion.AUS -> overlay.post(FoxSplashRunnable(decor, overlay, 0))
            FoxDevice.Motion.REDUZIERT -> overlay.post(FoxSplashRunnable(decor, overlay, 1))
            else -> {
                // The mark grows in; when that ends, the listener fades the overlay out and removes it.
                mark.scaleX = 0.8f
                mark.scaleY = 0.8f
                mark.animate().scaleX(1f).scaleY(1f).setDuration(400L).setListener(FoxSplashAnimatorListener(overlay, decor)).start()
            }
        }
    }
}
