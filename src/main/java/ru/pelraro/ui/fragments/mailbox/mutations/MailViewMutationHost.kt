package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.data.entities.MailMessageContent

/**
 * The letter screen the mutations change.
 */
interface MailViewMutationHost {
    fun getMessageContent(): MailMessageContent?

    fun updateCategoryPlate()

    fun isNotificationPromoAvailable(): Boolean

    fun showNotificationPromo()
}
