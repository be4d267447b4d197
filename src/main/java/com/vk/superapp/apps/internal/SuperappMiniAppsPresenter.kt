/*
 * Loads the whole mini apps catalog as one page and turns every section into a header item
 * followed by a row of its apps.
 */
package com.vk.superapp.apps.internal

import com.vk.lists.PaginationHelper
import com.vk.lists.PaginationHelper.PagedDataProviderWithOffset
import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.apps.SuperappCatalogCallback
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.core.Observable

/**
 * The mini apps catalog: each section as a header over a row of its apps, in one page.
 */
internal class SuperappMiniAppsPresenter(catalogCallback: SuperappCatalogCallback?) :
    BaseSuperappMiniAppsPresenter(null, catalogCallback) {

    override val dataProvider = object : PagedDataProviderWithOffset<List<AppsSection>> {
        // The offset is ignored: every load fetches the full catalog.
        override fun loadNext(offset: Int, helper: PaginationHelper?): Observable<List<AppsSection>> =
            superappApi.app.sendGetMiniAppsCatalog()

        override fun reload(helper: PaginationHelper?, isReload: Boolean): Observable<List<AppsSection>> =
            superappApi.app.sendGetMiniAppsCatalog()

        override fun onNewData(observable: Observable<List<AppsSection>>, isReload: Boolean, helper: PaginationHelper) {
            // Three sections give six items, a header then a row for each; subscribeAndShow always
            // shows them as a reload.
            subscribeAndShow(observable.map { sections -> sections.flatMap { listOf(HeaderItem(it), ListCarouselItem(it)) } })
            // No further pages are asked for after the first answer.
            helper.setLoadingEnabled(false)
        }
    }

    override fun createPaginationHelper(): PaginationHelper.Builder = PaginationHelper.createWithOffset(dataProvider)
}
