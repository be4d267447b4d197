/*
 * Shows the games catalog screen. It supplies a games presenter, builds a themed toolbar and puts
 * the presenter's results into the shared apps adapter. The base fragment calls presenterProvider
 * with the selected section id and callback. The presenter then loads data and calls back into
 * showPaginatedResult or showSection. Opening a section pushes a new instance of this fragment,
 * built with that section's id and title.
 */
package com.vk.superapp.apps.internal

import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.resolveInt
import com.vk.core.util.Screen
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.apps.R
import com.vk.superapp.apps.SuperappCatalogCallback
import android.graphics.drawable.ColorDrawable

class SuperappGamesFragment :
    BaseSuperappMiniAppsFragment(R.layout.vk_mini_apps_fragment) {

    override val presenterProvider: (String?, SuperappCatalogCallback?) -> SuperappMiniAppsContract.Presenter =
        { selectedSectionId, callback -> SuperappGamesPresenter(selectedSectionId, callback) }

    override fun createToolbarView(contentView: ViewGroup): View = Toolbar(ContextThemeWrapper(context, R.style.ActionBarTheme)).apply {
        VkThemeHelperBase.setDynamicTitleColor(this, R.attr.vk_header_text)
        // Falls back to the generic games title when no section title was passed, as on the main
        // games page.
        title = sectionTitle ?: getString(R.string.vk_games)

        // mutate gives this toolbar its own drawable state, so the tint does not spread to other
        // users of the same resource. The !! throws if the resource cannot be loaded.
        navigationIcon = AppCompatResources.getDrawable(
            context,
            R.drawable.vk_icon_arrow_left_outline_28
        )!!.mutate().apply {
            setTint(VkThemeHelperBase.resolveColor(context, R.attr.vk_header_tint))
        }

        background = ColorDrawable(context.resolveColor(R.attr.vk_header_background))
        popupTheme = context.resolveInt(R.attr.actionBarPopupTheme)
        // The bounds outline lets the elevation below cast a shadow along the toolbar's rectangle.
        outlineProvider = ViewOutlineProvider.BOUNDS
        elevation = Screen.dpFloat(3f)

        setNavigationOnClickListener { onNavigateBack() }
    }

    override fun showPaginatedResult(apps: List<BaseAppItem>, isReload: Boolean) {
        // A reload replaces the whole list. Later pages are appended after the items already
        // shown.
        if (isReload) {
            appsAdapter.setItems(apps)
        } else {
            appsAdapter.addItems(apps)
        }
    }

    override fun showSection(sectionId: String, title: String?) {
        switchToFragment(GamesFragmentBuilder().setSectionId(sectionId).setTitle(title).build())
    }

    class GamesFragmentBuilder : Builder() {

        override val fragmentSupplier: () -> SuperappGamesFragment = { SuperappGamesFragment() }
    }
}
