package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.folders.interactor.ItemsListParams

/**
 * Clears the notifications of the container a list shows.
 */
interface HandleNotificationsFeature : ItemsListFeature {
    fun clearNotifications(itemsListParams: ItemsListParams<*>)
}
