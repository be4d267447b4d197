package ru.pelraro.logic.folders.interactor

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.MailListItem

/**
 * Analytics of the actions on list items.
 */
class MailItemsAnalytics(private val analytics: MailAppAnalytics) {

    /**
     * Opening a meta thread of a folder is counted; other items are not.
     */
    fun logItemOpened(item: MailListItem<*>, itemsListParams: ItemsListParams<*>, position: Int) {
        val folderId = itemsListParams.container as? Long ?: return
        if ((item as Any) is MetaThread) {
            analytics.onMetaThreadOpened(folderId)
        }
    }
}
