package ru.pelraro.ui.calendar

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.CalendarContract
import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.header.HeaderInfo

/**
 * Creates a calendar event from a letter: the device calendar opens an event with the letter's
 * subject as title and its time as start.
 */
class CalendarCreateEventDelegate(
    private val fragment: Fragment,
    private val dataManager: DataManager,
    private val analytics: MailAppAnalytics,
    private val mailboxContext: MailboxContext
) {

    fun createEvent(headerInfo: HeaderInfo?, messageContent: MailMessageContent?) {
        val subject = messageContent?.subject ?: headerInfo?.subject
        val start = headerInfo?.time ?: System.currentTimeMillis()
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, subject)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start)
        try {
            fragment.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // no calendar app on the device
        }
    }
}
