/*
 * Loads games for the games screen in one of two modes, chosen by whether a non-empty section id
 * was given. Without one, the main games page is fetched as a single response. It is flattened
 * into an optional banner, then a header and a carousel for each section. With one, that section's
 * games are paged in blocks of 20 and appended as single game rows. The chosen provider feeds the
 * PaginationHelper built in createPaginationHelper, which requests data through loadNext or reload
 * and passes each request to onNewData to subscribe and push results to the view.
 */
package com.vk.superapp.apps.internal

import com.vk.lists.PaginationHelper
import com.vk.lists.PaginationHelper.PagedDataProviderWithOffset
import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.dto.app.GamesPage
import com.vk.superapp.apps.SuperappCatalogCallback
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.core.Observable

/**
 * Presenter for games screen.
 * @see SuperappGamesFragment
 */
internal class SuperappGamesPresenter(
    selectedSectionId: String?,
    catalogCallback: SuperappCatalogCallback?
) : BaseSuperappMiniAppsPresenter(selectedSectionId, catalogCallback) {

    private inner class GamesPageDataProvider : PagedDataProviderWithOffset<GamesPage> {
        /**
         * The offset is ignored because the main page is not paged, so loadNext and reload send
         * the same request.
         */
        override fun loadNext(offset: Int, helper: PaginationHelper?): Observable<GamesPage> =
            superappApi.app.sendGetGamesMainPage()

        override fun reload(helper: PaginationHelper?, isReload: Boolean): Observable<GamesPage> =
            superappApi.app.sendGetGamesMainPage()


        override fun onNewData(
            observable: Observable<GamesPage>,
            isReload: Boolean,
            helper: PaginationHelper
        ) {
            subscribeAndShow(
                observable
                    .map(::mapPage)
            )
            // Turns off further paging right after subscribing, since the whole main page comes in
            // one response.
            helper.setLoadingEnabled(false)
        }

        private fun mapPage(page: GamesPage): List<BaseAppItem> = arrayListOf<BaseAppItem>().apply {
            if (page.featured.isNotEmpty()) add(GameBannerItem(page.featured))

            page.sections.forEach { section ->
                add(HeaderItem(section))
                add(GamesListCarouselItem(section.items))
            }

            // Marks the outer rows. With a single row, that row ends as BOTTOM because the second
            // assignment wins.
            firstOrNull()?.positionType = Placement.TOP
            lastOrNull()?.positionType = Placement.BOTTOM
        }
    }

    private inner class GamesSectionProvider(private val sectionId: String) :
        PagedDataProviderWithOffset<AppsSection> {
        override fun loadNext(offset: Int, helper: PaginationHelper?): Observable<AppsSection> =
            superappApi.app.sendGetGamesSection(sectionId, offset, GAMES_PAGE_SIZE)

        override fun reload(helper: PaginationHelper?, isReload: Boolean): Observable<AppsSection> =
            superappApi.app.sendGetGamesSection(sectionId, 0, GAMES_PAGE_SIZE)

        override fun onNewData(
            observable: Observable<AppsSection>,
            isReload: Boolean,
            helper: PaginationHelper
        ) {
            // Reports each response's count to the helper before the items are mapped.
            observable
                .doOnNext { helper.incrementPage(it.count) }
                .map(::mapSection)
                .doOnError(WebLogger::e)
                .subscribe({ view?.showPaginatedResult(it, isReload) }) { view?.showError() }
                .disposeOnDetach()
        }

        private fun mapSection(section: AppsSection): List<BaseAppItem> =
            section.items.map(::GameItem).apply {
                firstOrNull()?.positionType = Placement.TOP
                lastOrNull()?.positionType = Placement.BOTTOM
            }
    }

    /**
     * An empty string is treated like null, so it also selects the main page.
     */
    override val dataProvider: PagedDataProviderWithOffset<out Any> = if (selectedSectionId.isNullOrEmpty()) {
        GamesPageDataProvider()
    } else {
        GamesSectionProvider(selectedSectionId)
    }

    override fun createPaginationHelper(): PaginationHelper.Builder =
        PaginationHelper.createWithOffset(dataProvider).apply {
            // Page size and loading start offset are set only in section mode, because the main
            // page loads once.
            if (selectedSectionId.isNullOrEmpty().not()) {
                // For pagination.
                setPageSize(GAMES_PAGE_SIZE).setLoadingStartOffset(GAMES_LOADING_START_OFFSET)
            }
        }!!

    private companion object {
        const val GAMES_PAGE_SIZE = 20

        const val GAMES_LOADING_START_OFFSET = 10
    }
}
