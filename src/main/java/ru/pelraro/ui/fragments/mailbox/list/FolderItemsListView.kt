package ru.pelraro.ui.fragments.mailbox.list

import ru.pelraro.logic.usecase.CalculateCounterUseCase

/**
 * The screen of a folder's mail list: besides the list it shows the folder's counters and ads.
 */
interface FolderItemsListView : ItemsListView {

    fun onPullToRefresh()

    /**
     * A list shown inside another one (a meta thread) loads no folder of its own.
     */
    fun isNestedList(): Boolean

    fun scrollToTop()

    fun onFolderChanged()

    fun updateCounters(counters: CalculateCounterUseCase.Counters)

    fun loadAds()

    fun hideAds()
}
