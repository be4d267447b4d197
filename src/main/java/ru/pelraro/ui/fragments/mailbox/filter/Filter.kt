package ru.pelraro.ui.fragments.mailbox.filter

import java.io.Serializable
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch

/**
 * The quick filters of the mail list: unread, flagged, with attachments. A folder seen through a
 * filter is loaded as the search its search factory makes of the folder.
 */
data class Filter(
    val unread: Boolean = false,
    val flagged: Boolean = false,
    val withAttachments: Boolean = false
) : Serializable {

    fun interface SearchFactory : Serializable {
        fun createSearch(folder: MailBoxFolder?): MailboxSearch
    }

    val searchFactory: SearchFactory
        get() = SearchFactory { folder ->
            // Only the chosen marks are set: an unset one means "any", not "without it".
            MailboxSearch.Builder().setFolder(folder).apply {
                if (unread) {
                    setUnread(true)
                }
                if (flagged) {
                    setFlagged(true)
                }
                if (withAttachments) {
                    setWithAttachments()
                }
            }.build()
        }

    companion object {
        private const val serialVersionUID = 1L
    }
}
