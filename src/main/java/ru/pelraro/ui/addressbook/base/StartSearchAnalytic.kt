/*
 * Sends one search analytics event, with the start event name and the contact card as its source,
 * through the analytics instance looked up from the given Context.
 */
package ru.pelraro.ui.addressbook.base

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailboxSearch

/**
 * Reports that a search was started from the contact card.
 */
class StartSearchAnalytic(private val mailboxSearch: MailboxSearch) {

    fun send(context: Context) {
        MailAppDependencies.analytics(context).searchEvent(EVENT_START, SOURCE_CONTACT_CARD)
    }

    private companion object {
        const val EVENT_START = "Start"
        const val SOURCE_CONTACT_CARD = "ContactCard"
    }
}
