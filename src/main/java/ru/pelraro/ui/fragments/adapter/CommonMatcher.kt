package ru.pelraro.ui.fragments.adapter

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.header.HeaderInfo

/**
 * Finds the row of the letter a header points at: a letter by its id, a thread by the header's
 * thread id or its last letter.
 */
class CommonMatcher(private val headerInfo: HeaderInfo) : BaseMailMessagesAdapter.Matcher<MailListItem<*>> {

    override fun matches(item: MailListItem<*>): Boolean = when (item) {
        is MailMessage -> item.mailMessageId == headerInfo.mailMessageId
        is MailThreadRepresentation ->
            (headerInfo.threadId != null && item.mailMessageId == headerInfo.threadId) ||
                item.lastMessageId == headerInfo.mailMessageId
        else -> false
    }
}
