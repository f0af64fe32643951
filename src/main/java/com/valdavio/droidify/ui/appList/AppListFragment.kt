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

/** The app list: a header and the hero section over the public repository's apps, anew after each sync. */
class AppListFragment : Fragment() {

    private val header = FoxSectionHeaderAdapter()
    private lateinit var hero: FoxHeroAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        hero = FoxHeroAdapter(`AppListFragment$onCreateView$1$1`(requireContext()))
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ConcatAdapter(header, hero)
        }
    }

    // Loaded here, not in onCreateView, whose lambdas' class names would take the click's.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val cards = hero.cards as FoxHeroAdapter
        viewLifecycleOwner.lifecycleScope.launch {
            SyncService.updates.collect {
                val (repository, items) = withContext(Dispatchers.IO) {
                    val repository = Database.repositories().first()
                    repository to Database.products().filter { it.repositoryId == repository.id }
                        .map { ProductItem.of(it, requireContext().packageManager) }
                }
                cards.onClick = repository
                cards.items = items
                hero.items = items
                header.visible = items.isNotEmpty()
                header.notifyDataSetChanged()
                hero.notifyDataSetChanged()
                cards.notifyDataSetChanged()
            }
        }
    }
}
