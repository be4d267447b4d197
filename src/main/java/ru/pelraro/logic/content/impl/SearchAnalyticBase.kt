package ru.pelraro.logic.content.impl

import ru.pelraro.data.entities.MailboxSearch

/**
 * The values a search analytics event reports about the current search: which field the text is
 * searched in (tab), and the filters set (unread, attachments, dates, folder, category).
 */
abstract class SearchAnalyticBase {

    abstract fun getMailboxSearch(): MailboxSearch?

    val tab: String
        get() {
            val search = getMailboxSearch()
            return when {
                search == null -> "none"
                !search.from.isNullOrEmpty() -> "from"
                !search.to.isNullOrEmpty() -> "to"
                !search.subject.isNullOrEmpty() -> "subject"
                else -> "all"
            }
        }

    val unread: Boolean
        get() = getMailboxSearch()?.unread == true

    val attach: Boolean
        get() = getMailboxSearch()?.withAttachments == true

    val date: Boolean
        get() = getMailboxSearch()?.let { it.beginDate != null || it.endDate != null } == true

    val folder: Boolean
        get() = getMailboxSearch()?.mailBoxFolder != null

    val category: String?
        get() = getMailboxSearch()?.transactionCategory?.name
}
