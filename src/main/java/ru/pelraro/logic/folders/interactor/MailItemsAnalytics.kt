/*
 * Reports to analytics when a list item is opened. Only a meta thread opened from a list whose
 * container is a Long folder id is reported.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemVisitor

/**
 * Analytics of the actions on list items: opening a meta thread of a folder is counted.
 */
class MailItemsAnalytics(private val analytics: MailAppAnalytics) {

    fun logItemOpened(item: MailListItem<*>, itemsListParams: ItemsListParams<*>, position: Int) {
        // Search and filtered lists have a MailboxSearch container and thread lists have a String
        // id, so they stop here without a report.
        val folderId = itemsListParams.container as? Long ?: return
        item.acceptVisitor(object : MailListItemVisitor<Unit> {
            override fun visitMailMessage(mailMessage: MailMessage) {}

            // Only the folder id is reported; the position is not sent.
            override fun visitMetaThread(metaThread: MetaThread) = analytics.onMetaThreadOpened(folderId)

            override fun visitMailThreadRepresentation(representation: MailThreadRepresentation) {}

            override fun visitMailThread(mailThread: MailThread) {}
        })
    }
}
