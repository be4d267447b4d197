package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemVisitor
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.header.HeaderInfoBuilder

/**
 * The header to open for a list item: a letter's (in a search's list, with the search), or a thread
 * row's (its newest letter, in the thread); meta threads and bare threads open otherwise and give null.
 */
class ItemHeaderInfoBuilder {

    fun build(item: MailListItem<*>, itemsListParams: ItemsListParams<*>): HeaderInfo? =
        item.acceptVisitor(object : MailListItemVisitor<HeaderInfo?> {
            override fun visitMailMessage(mailMessage: MailMessage): HeaderInfo? = (itemsListParams as? SearchItemsParams)
                ?.let { HeaderInfoBuilder.fromFoundMessage(mailMessage, it.container) } ?: HeaderInfoBuilder.fromMailMessage(mailMessage)

            override fun visitMetaThread(metaThread: MetaThread): HeaderInfo? = null

            override fun visitMailThreadRepresentation(representation: MailThreadRepresentation): HeaderInfo? =
                HeaderInfoBuilder.fromThreadRepresentation(representation)

            override fun visitMailThread(mailThread: MailThread): HeaderInfo? = null
        })
}
