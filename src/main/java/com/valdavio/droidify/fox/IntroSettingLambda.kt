/*
 * Acts as a one-argument callback whose behaviour is fixed at construction by classId. Each call
 * casts its argument to the type its branch expects, then starts a coroutine in the activity's
 * lifecycle scope that writes the value through the repository. invoke returns at once, and the
 * writes finish later in no promised order.
 */
package com.valdavio.droidify.fox

import androidx.lifecycle.lifecycleScope
import com.valdavio.droidify.MainActivity
import com.valdavio.droidify.datastore.SettingsRepository
import com.valdavio.droidify.datastore.model.Theme
import kotlinx.coroutines.launch

/**
 * Setting callbacks for the intro flow: id 0 stores the theme, id 1 auto update, and any other id
 * Wi-Fi only.
 */
class IntroSettingLambda(
    private val activity: MainActivity,
    private val repository: SettingsRepository,
    private val classId: Byte,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (classId.toInt()) {
            0 -> {
                // A wrong argument type throws ClassCastException here, before any coroutine
                // starts.
                val theme = p1 as Theme
                // Each call launches its own write in the activity's lifecycle scope, so the write
                // is cancelled if the activity is destroyed first.
                activity.lifecycleScope.launch {
                    repository.setTheme(theme)
                }
            }
            1 -> {
                val enabled = p1 as Boolean
                activity.lifecycleScope.launch(block = FoxIntroSetAutoUpdate(repository, enabled, 0))
            }
            else -> {
                val enabled = p1 as Boolean
                activity.lifecycleScope.launch(block = FoxIntroSetAutoUpdate(repository, enabled, 1))
            }
        }
    }
}
