/*
 * Shows a header followed by one hero section per repository, all in a single ConcatAdapter. Each
 * time SyncService.updates emits, including its current value on first collection, products and
 * repositories are reloaded on the IO dispatcher and mapped to ProductItems. Sections are reused
 * by index and new ones are appended, so the list of adapters only grows. The header is visible
 * when any repository has apps.
 */
package com.valdavio.droidify.ui.appList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valdavio.droidify.database.Database
import com.valdavio.droidify.model.ProductItem
import com.valdavio.droidify.service.SyncService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The app list: a header and a hero section over each repository's apps, anew after each sync. */
class AppListFragment : Fragment() {

    private val header = FoxSectionHeaderAdapter()
    private val heroes = mutableListOf<FoxHeroAdapter>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            // heroes is empty on first creation; if the view is recreated, the adapters kept from
            // before are attached again.
            adapter = ConcatAdapter(listOf(header) + heroes)
        }
    }

    // Loaded here, not in onCreateView, whose lambdas' class names would take the click's.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = (view as RecyclerView).adapter as ConcatAdapter
        viewLifecycleOwner.lifecycleScope.launch {
            SyncService.updates.collect {
                val sections = withContext(Dispatchers.IO) {
                    val products = Database.products()
                    Database.repositories().map { repository ->
                        repository to products.filter { it.repositoryId == repository.id }
                            .map { ProductItem.of(it, requireContext().packageManager) }
                    }
                }
                // One section a repository, in their order; one without apps has no row.
                sections.forEachIndexed { i, (repository, items) ->
                    val hero = heroes.getOrNull(i) ?: FoxHeroAdapter(AppOpenLambda(requireContext()))
                        .also { heroes += it; list.addAdapter(it) }
                    val cards = hero.cards as FoxHeroAdapter
                    cards.onClick = repository
                    cards.items = items
                    hero.items = items
                    // Both adapters are refreshed in full because their item lists are replaced
                    // wholesale.
                    hero.notifyDataSetChanged()
                    cards.notifyDataSetChanged()
                }
                header.visible = sections.any { it.second.isNotEmpty() }
                header.notifyDataSetChanged()
            }
        }
    }
}
