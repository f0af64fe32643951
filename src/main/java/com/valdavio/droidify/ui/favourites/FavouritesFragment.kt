/*
 * Shows the favourite apps as product cards in a vertical list built in code, and a tap opens the
 * app's detail page. A coroutine tied to the view's lifecycle watches the settings together with
 * SyncService.updates. On each emission it reloads repositories and matching products on the IO
 * dispatcher, then hands both to the adapter and redraws every row.
 */
package com.valdavio.droidify.ui.favourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valdavio.droidify.Droidify
import com.valdavio.droidify.database.Database
import com.valdavio.droidify.model.ProductItem
import com.valdavio.droidify.service.SyncService
import com.valdavio.droidify.ui.appDetail.AppDetailActivity
import com.valdavio.droidify.ui.appList.FoxHeroAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The favourite apps as product_item cards; a click opens the app's page. */
class FavouritesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = FoxHeroAdapter { item: ProductItem -> startActivity(AppDetailActivity.intent(requireContext(), item.packageName)) }
        val list = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        val settings = (requireActivity().application as Droidify).settingsRepository
        viewLifecycleOwner.lifecycleScope.launch {
            // combine emits once both flows have emitted and then on every emission of either one,
            // so a finished sync reloads the list even when the favourites are unchanged; the
            // update value itself is ignored.
            settings.data.combine(SyncService.updates) { it, _ -> it.favourites }.collect { favourites ->
                val (repositories, items) = withContext(Dispatchers.IO) {
                    // Repositories are keyed by id for the cards, and products are kept only when
                    // their package name is in the favourites set.
                    Database.repositories().associateBy { it.id } to Database.products().filter { it.packageName in favourites }
                        .map { ProductItem.of(it, requireContext().packageManager) }
                }
                adapter.cards = repositories
                adapter.items = items
                adapter.notifyDataSetChanged()
            }
        }
        return list
    }
}
