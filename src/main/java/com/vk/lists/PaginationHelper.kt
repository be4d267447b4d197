package com.vk.lists

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.core.Observable

/**
 * Loads a list page by page as it is scrolled: the first page on [attach], the next one when the
 * last visible item comes within [loadingStartOffset] items of the end. The data provider gets
 * each page's Observable in [PagedDataProviderWithOffset.onNewData] and reports the progress with
 * [incrementPage], or stops paging with [setLoadingEnabled].
 */
class PaginationHelper private constructor(
    private val dataProvider: PagedDataProviderWithOffset<Any>,
    private val pageSize: Int,
    private val loadingStartOffset: Int,
) {
    /** Gives the pages by offset into the list. */
    interface PagedDataProviderWithOffset<T : Any> {
        fun loadNext(offset: Int, helper: PaginationHelper?): Observable<T>

        fun reload(helper: PaginationHelper?, isReload: Boolean): Observable<T>

        fun onNewData(observable: Observable<T>, isReload: Boolean, helper: PaginationHelper)
    }

    class Builder internal constructor(private val dataProvider: PagedDataProviderWithOffset<*>) {
        private var pageSize = DEFAULT_PAGE_SIZE
        private var loadingStartOffset = DEFAULT_LOADING_START_OFFSET

        fun setPageSize(pageSize: Int) = apply { this.pageSize = pageSize }

        fun setLoadingStartOffset(offset: Int) = apply { loadingStartOffset = offset }

        /** Builds the helper and loads the first page into [recyclerView]'s list. */
        @Suppress("UNCHECKED_CAST")
        fun buildAndBindToRecycler(recyclerView: RecyclerView): PaginationHelper =
            PaginationHelper(dataProvider as PagedDataProviderWithOffset<Any>, pageSize, loadingStartOffset)
                .also { it.attach(recyclerView) }
    }

    private var offset = 0
    private var loading = false
    private var loadingEnabled = true

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val itemCount = layoutManager.itemCount
            if (itemCount > 0 && layoutManager.findLastVisibleItemPosition() >= itemCount - 1 - loadingStartOffset) {
                loadNext()
            }
        }
    }

    private fun attach(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(scrollListener)
        reload()
    }

    /** Loads the list from its start again. */
    fun reload() {
        offset = 0
        loadingEnabled = true
        loading = true
        dataProvider.onNewData(dataProvider.reload(this, true).doFinally { loading = false }, true, this)
    }

    private fun loadNext() {
        if (!loadingEnabled || loading) return
        loading = true
        dataProvider.onNewData(dataProvider.loadNext(offset, this).doFinally { loading = false }, false, this)
    }

    /** A page came: the next one starts [pageSize] further; none is asked past [totalCount]. */
    fun incrementPage(totalCount: Int) {
        offset += pageSize
        if (offset >= totalCount) loadingEnabled = false
    }

    fun setLoadingEnabled(enabled: Boolean) {
        loadingEnabled = enabled
    }

    companion object {
        private const val DEFAULT_PAGE_SIZE = 30
        private const val DEFAULT_LOADING_START_OFFSET = 5

        fun createWithOffset(dataProvider: PagedDataProviderWithOffset<*>): Builder = Builder(dataProvider)
    }
}
