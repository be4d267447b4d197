package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.WebApiApplication

/**
 * The catalog screen and its presenter.
 */
interface SuperappMiniAppsContract {
    interface View {
        fun showPaginatedResult(apps: List<BaseAppItem>, isReload: Boolean)

        fun showError()

        fun showSection(sectionId: String, title: String?)

        fun openApp(app: WebApiApplication)
    }

    interface Presenter {
        fun attach(view: View)

        fun detach()

        /** Starts paging into the list the view shows. */
        fun createPaginationHelper(): com.vk.lists.PaginationHelper.Builder

        fun onAppClick(context: android.content.Context, app: WebApiApplication)
    }
}
