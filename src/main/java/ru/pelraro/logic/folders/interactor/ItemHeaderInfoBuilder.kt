package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.header.HeaderInfoBuilder

/**
 * The header to open for a list item: letters have one, other items (meta threads, ads) none.
 */
class ItemHeaderInfoBuilder {

    fun build(item: MailListItem<*>, itemsListParams: ItemsListParams<*>): HeaderInfo? {
        val entity: Any = item
        return if (entity is MailMessage) HeaderInfoBuilder.fromMailMessage(entity) else null
    }
}
