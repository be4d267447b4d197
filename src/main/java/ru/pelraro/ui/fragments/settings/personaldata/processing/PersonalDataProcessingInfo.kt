package ru.pelraro.ui.fragments.settings.personaldata.processing

import ru.pelraro.data.entities.MailboxProfile

/**
 * One account's row of the personal data settings: whether the user may change the consent to
 * the processing of the data and the subscription to newsletters, and whether newsletters come.
 */
class PersonalDataProcessingInfo(
    private val mailboxProfile: MailboxProfile,
    private val dataProcessingChangeable: Boolean,
    private val newslettersChangeable: Boolean,
    private val receiveNewsletters: Boolean
) {

    fun getMailboxProfile(): MailboxProfile = mailboxProfile

    fun canChangeDataProcessing(): Boolean = dataProcessingChangeable

    fun canChangeNewsletters(): Boolean = newslettersChangeable

    fun isReceiveNewsletters(): Boolean = receiveNewsletters
}
