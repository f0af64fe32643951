/*
 * Shows one product, found by the package name passed in the intent extra; if none matches, the
 * activity finishes at once. The layout is built in code: name, version and summary texts, a
 * favourite button, and a horizontal row of custom buttons. The favourite label follows the
 * settings flow while the lifecycle scope lives. A click toggles the favourite in a new coroutine,
 * and the flow then updates the label. Other code opens this page through intent().
 */
package com.valdavio.droidify.ui.appDetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.valdavio.droidify.Droidify
import com.valdavio.droidify.database.Database
import com.valdavio.droidify.ui.appList.FoxHeroAdapter
import kotlinx.coroutines.launch

/** An app's page: its name, version and summary, the favourite toggle and the custom buttons. */
class AppDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val packageName = intent.getStringExtra(EXTRA_PACKAGE)
        // A missing extra gives null, which matches no product, so the activity also finishes.
        val product = Database.products().firstOrNull { it.packageName == packageName } ?: return finish()
        val settings = (application as Droidify).settingsRepository
        val favourite = MaterialButton(this)
        val buttons = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The buttons use customButtons as read once here, so later settings changes do not
            // rebuild them.
            adapter = FoxHeroAdapter(product, settings.data.value.customButtons, CustomButtonCallback(context))
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { text = product.name; textSize = 24f })
            addView(TextView(context).apply { text = product.version })
            addView(TextView(context).apply { text = product.summary })
            addView(favourite)
            addView(buttons)
        })
        lifecycleScope.launch {
            settings.data.collect { favourite.text = if (product.packageName in it.favourites) "★ Favorit" else "☆ Favorit" }
        }
        favourite.setOnClickListener { lifecycleScope.launch { settings.toggleFavourite(product.packageName) } }
    }

    companion object {
        private const val EXTRA_PACKAGE = "package"

        @JvmStatic
        fun intent(context: Context, packageName: String): Intent =
            Intent(context, AppDetailActivity::class.java).putExtra(EXTRA_PACKAGE, packageName)
    }
}
