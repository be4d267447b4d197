package ru.pelraro.ui.fragments.mailbox.list

import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.logic.usecase.CalculateCounterUseCase

/**
 * The screen of a folder's mail list: besides the list it shows the folder's counters and ads.
 */
interface FolderItemsListView : ItemsListView {

    fun getRecyclerView(): RecyclerView

    /**
     * The controller refreshes the list itself; the screen has nothing more to do by default.
     */
    fun onPullToRefresh() {}

    /**
     * A list shown inside another one (a meta thread) loads no folder of its own.
     */
    fun isNestedList(): Boolean = false

    fun scrollToTop() {
        getRecyclerView().scrollToPosition(0)
    }

    fun onFolderChanged() {}

    fun updateCounters(counters: CalculateCounterUseCase.Counters)

    fun loadAds()

    fun hideAds()
}
