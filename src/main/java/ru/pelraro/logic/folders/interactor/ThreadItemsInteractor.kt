package ru.pelraro.logic.folders.interactor

/**
 * Interactor for thread items list
 */
interface ThreadItemsInteractor : ItemsListInteractor {

    /**
     * Clears notifications for the thread whose items are currently loaded.
     */
    fun clearNotifications()
}
