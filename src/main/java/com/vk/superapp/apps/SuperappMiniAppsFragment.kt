package com.vk.superapp.apps

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.vk.superapp.apps.internal.BaseSuperappMiniAppsFragment
import com.vk.superapp.apps.internal.SuperappMiniAppsContract
import com.vk.superapp.apps.internal.SuperappMiniAppsPresenter

/**
 * The catalog of VK mini apps, under a toolbar with the activity's title.
 */
class SuperappMiniAppsFragment : BaseSuperappMiniAppsFragment(R.layout.vk_mini_apps_fragment) {

    override val presenterProvider: (String?, SuperappCatalogCallback?) -> SuperappMiniAppsContract.Presenter =
        { _, callback -> SuperappMiniAppsPresenter(callback) }

    override fun createToolbarView(contentView: ViewGroup): View = Toolbar(contentView.context).apply {
        title = sectionTitle ?: activity?.title
    }

    override fun showPaginatedResult(apps: List<com.vk.superapp.apps.internal.BaseAppItem>, isReload: Boolean) {
        if (isReload) appsAdapter.setItems(apps) else appsAdapter.addItems(apps)
    }

    class MiniAppsFragmentBuilder : Builder() {
        override val fragmentSupplier: () -> SuperappMiniAppsFragment = { SuperappMiniAppsFragment() }
    }

    companion object {
        fun builder(): Builder = MiniAppsFragmentBuilder()
    }
}
