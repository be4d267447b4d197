package ru.pelraro.ui.fragments.adapter

/**
 * Asks for the next page of a list when its end comes on screen.
 */
interface EndlessAdapterLoader {

    /**
     * Loads pages: the next one after the items held, or the first one again.
     */
    interface AdapterListener {

        fun loadMoreItems()

        fun loadMoreFromStart()
    }
}
