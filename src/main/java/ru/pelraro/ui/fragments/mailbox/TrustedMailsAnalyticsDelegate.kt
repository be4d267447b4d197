package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailListItem

/**
 * Reports the actions taken on selected letters of the list to the trusted mails analytics.
 */
class TrustedMailsAnalyticsDelegate(private val context: Context) {

    fun trackSelection(type: TrustedAnalyticsType, messages: List<MailMessage>) {
        val analytics = MailAppDependencies.analytics(context)
        messages.forEach { message ->
            when (type) {
                TrustedAnalyticsType.Archive -> analytics.onTrustedMailClickArchive(false, message.id)
                TrustedAnalyticsType.Delete -> analytics.onTrustedMailClickDelete(false, message.id)
                TrustedAnalyticsType.MarkAsRead -> analytics.onTrustedMailClickMarkRead(false, message.id, false)
                TrustedAnalyticsType.MarkAsUnread -> analytics.onTrustedMailClickMarkRead(false, message.id, true)
                TrustedAnalyticsType.Spam -> Unit
            }
        }
    }

    /**
     * A move of the selected letters to another folder counts as archiving them.
     */
    fun onMailsMoved(selectedItems: List<MailListItem<*>>, movedIds: List<String>, folderId: Long) {
        val analytics = MailAppDependencies.analytics(context)
        movedIds.forEach { analytics.onTrustedMailClickArchive(false, it) }
    }
}
