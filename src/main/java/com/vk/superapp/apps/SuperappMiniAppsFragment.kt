/*
 * Shows the mini apps catalog below a plain Toolbar and routes section taps: the games section
 * swaps in the games catalog, the identity section the identity card, each pushed on the back
 * stack by switchToFragment. Paged results either replace or extend the adapter's list.
 */
package com.vk.superapp.apps

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.vk.superapp.apps.internal.BaseSuperappMiniAppsFragment
import com.vk.superapp.apps.internal.SuperappMiniAppsContract
import com.vk.superapp.apps.internal.SuperappGamesFragment
import com.vk.superapp.apps.internal.SuperappMiniAppsPresenter
import com.vk.superapp.browser.internal.ui.identity.IdentityCardFragment

/**
 * The catalog of VK mini apps, under a toolbar with the activity's title.
 */
class SuperappMiniAppsFragment : BaseSuperappMiniAppsFragment(R.layout.vk_mini_apps_fragment) {

    /**
     * The section id is dropped here; only the activity's callback reaches the presenter.
     */
    override val presenterProvider: (String?, SuperappCatalogCallback?) -> SuperappMiniAppsContract.Presenter =
        { _, callback -> SuperappMiniAppsPresenter(callback) }

    override fun createToolbarView(contentView: ViewGroup): View = Toolbar(contentView.context).apply {
        // A section title from the arguments wins; on the main page the activity's title is used.
        title = sectionTitle ?: activity?.title
    }

    /**
     * The catalog's games section opens the games catalog, its identity section the user's identity
     * card; the mini apps show whole in the catalog.
     */
    override fun showSection(sectionId: String, title: String?) {
        // Any other section id does nothing.
        when (sectionId) {
            GAMES_SECTION_ID -> switchToFragment(SuperappGamesFragment.GamesFragmentBuilder().setTitle(title).build())
            IDENTITY_SECTION_ID -> switchToFragment(IdentityCardFragment())
        }
    }

    override fun showPaginatedResult(apps: List<com.vk.superapp.apps.internal.BaseAppItem>, isReload: Boolean) {
        // A reload replaces the whole list, so a refreshed first page is not appended to old
        // items.
        if (isReload) appsAdapter.setItems(apps) else appsAdapter.addItems(apps)
    }

    class MiniAppsFragmentBuilder : Builder() {
        override val fragmentSupplier: () -> SuperappMiniAppsFragment = { SuperappMiniAppsFragment() }
    }

    companion object {
        private const val GAMES_SECTION_ID = "games"
        private const val IDENTITY_SECTION_ID = "identity"

        fun builder(): Builder = MiniAppsFragmentBuilder()
    }
}
