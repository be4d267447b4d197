/*
 * Builds the contact card's data for one ContactInfo and publishes it on channels the presenter
 * observes. Actions, info rows, person options and last seen go on state channels. Filter toasts,
 * save requests and filter window requests go on plain data channels. onCreate first posts what is
 * already known, then reads the phones in the background and reposts the rows. setMuted and
 * refreshContacts change the shared ContactInfo in place before reposting, so the posted lists
 * follow its current fields.
 */
package ru.pelraro.ui.addressbook.interactor

import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.card.PersonOptionItem
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.MainInfoItem
import ru.pelraro.ui.addressbook.presenter.ContactCardPresenterImpl
import ru.pelraro.ui.fragments.mailbox.FilterParameters
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * What the contact card shows of one person: the actions the configuration gives the card (the
 * notification action matching whether the person is muted), the address and phone rows (phones
 * from the address book), the search options and the last seen state.
 */
@LogConfig(logTag = "ContactInfoInteractorImpl")
class ContactInfoInteractorImpl(
    private val contact: ContactInfo,
    private val dataManager: CommonDataManager,
    private val lastSeenManager: LastSeenManager,
    private val analytics: MailAppAnalytics
) : Interactor(), ContactInfoInteractor {

    private val lastSeenStates: DataChannel<ContactInfoInteractor.LastSeenState> = stateChannel()
    private val additionalInfo: DataChannel<List<AdditionalInfoItem>> = stateChannel()
    private val actions: DataChannel<List<Action>> = stateChannel()
    private val personOptions: DataChannel<List<PersonOptionItem>> = stateChannel()
    private val filterToasts: DataChannel<ContactInfoInteractor.ShowFilterToast> = createDataChannel()
    private val saveContactEvents: DataChannel<ContactInfoInteractor.SaveContactEvent> = createDataChannel()
    private val filterWindowStates: DataChannel<ContactInfoInteractor.FilterWindowState> = createDataChannel()

    private val context get() = dataManager.application

    override fun onCreate() {
        // reload runs first, so the card shows what is already known before the address book
        // lookup finishes.
        reload()
        refreshContacts()
    }

    override fun reload() {
        postActions()
        postAdditionalInfo()
        // Without an address there are no search options and no last seen state, but the actions
        // and rows above are still posted.
        val email = contact.email ?: return
        personOptions.post(
            listOf(
                PersonOptionItem(ContactCardPresenterImpl.OPTION_MAILS_FROM, context.getString(R.string.contact_card_option_mails_from), true),
                PersonOptionItem(ContactCardPresenterImpl.OPTION_MAILS_WITH_ATTACHMENTS, context.getString(R.string.contact_card_option_mails_with_attachments), false)
            )
        )
        // Posts only when the cache has an entry for the address; otherwise this channel receives
        // nothing.
        lastSeenManager.getLastSeen(email)?.let { lastSeenStates.post(ContactInfoInteractor.LastSeenState(it)) }
    }

    /** Reads the person's phones from the address book. */
    override fun refreshContacts() {
        val email = contact.email ?: return
        execute {
            try {
                val result = dataManager.loadContactByEmail(email).await()
                // Only a Success result updates the phones. Other results are ignored, and a
                // thrown exception is logged as a warning.
                if (result is ExecutionResult.Success) {
                    // A null contact or a null phone list sets phones to null, which drops any
                    // phones known before.
                    contact.phones = result.value?.phones?.map { ContactInfo.Phone(it) }
                    postAdditionalInfo()
                }
            } catch (e: Exception) {
                LOG.w("Contact is not available", e)
            }
        }
    }

    override fun setMuted(shouldMute: Boolean) {
        val email = contact.email ?: return
        // The muted flag and the actions change only in the completion listener, so the
        // notification action switches after the server call completes, not at once.
        dataManager.setMailboxVisibility(email, shouldMute, DataManager.Callback { call ->
            call.call(DataManager.OnCompleteListener {
                contact.isMuted = shouldMute
                postActions()
            })
        })
    }

    override fun editContact(contactInfo: ContactInfo) {
        saveContactEvents.post(ContactInfoInteractor.SaveContactEvent(contactInfo))
    }

    /**
     * Asks the server whether the account has a filter for the address (filters/check).
     */
    override fun addFilter() {
        val email = contact.email ?: return
        // Without a profile login there is no account name for the filter window, so nothing
        // happens.
        val login = dataManager.mailboxContext.profile?.login ?: return
        execute {
            try {
                val parameters = FilterParameters.Builder().setFromEmails(listOf(email)).build()
                val result = dataManager.submitFilter(parameters).await()
                val status = (result as? ExecutionResult.Success<*>)?.value
                // Only a Success that wraps an OK status whose data is exactly true shows the
                // toast, with a count of 1 and the address. Every other returned result opens the
                // filter window instead.
                if ((status as? CommandStatus.OK<*>)?.data == true) {
                    filterToasts.post(ContactInfoInteractor.ShowFilterToast(1, email))
                } else {
                    filterWindowStates.post(ContactInfoInteractor.FilterWindowState(login, email))
                }
            } catch (e: Exception) {
                // A thrown exception shows neither the toast nor the window.
                LOG.w("Filter is not checked", e)
            }
        }
    }

    override fun getLastSeenStates(): DataChannel<ContactInfoInteractor.LastSeenState> = lastSeenStates

    override fun getAdditionalInfo(): DataChannel<List<AdditionalInfoItem>> = additionalInfo

    override fun getActions(): DataChannel<List<Action>> = actions

    override fun getPersonOptions(): DataChannel<List<PersonOptionItem>> = personOptions

    override fun getFilterToastChannel(): DataChannel<ContactInfoInteractor.ShowFilterToast> = filterToasts

    override fun getSaveContactEvents(): DataChannel<ContactInfoInteractor.SaveContactEvent> = saveContactEvents

    override fun getFilterWindowStates(): DataChannel<ContactInfoInteractor.FilterWindowState> = filterWindowStates

    private fun postActions() {
        // The configuration is read on each call, so a changed configuration takes effect at the
        // next post.
        val config = ConfigurationRepository.from(context).configuration.contactCardConfig.actionsConfig
        val configured = listOfNotNull(config.primaryAction, config.secondaryAction) +
            config.additionalActions + config.moreOptionActions
        // The lists may name the same action more than once; distinct keeps the first. For
        // example, WriteEmail set as primary and also listed in moreOptionActions appears once, in
        // the primary position.
        actions.post(configured.distinct().filter { isAvailable(it) })
    }

    private fun isAvailable(action: Action): Boolean = when (action) {
        // The two notification actions exclude each other, so exactly one passes for any muted
        // flag. Every other action is hidden when the address is null.
        Action.TurnOnNotification -> contact.isMuted
        Action.TurnOffNotification -> !contact.isMuted
        else -> contact.email != null
    }

    private fun postAdditionalInfo() {
        // The rows are rebuilt in full on each call: the address row first, then one Phone row per
        // phone, all phones under the same localized title. An empty list is still posted.
        val rows = ArrayList<AdditionalInfoItem>()
        contact.email?.let { rows.add(MainInfoItem.Mail(context.getString(R.string.email), it)) }
        contact.phones?.forEach { rows.add(MainInfoItem.Phone(context.getString(R.string.phone_number), it.phone)) }
        additionalInfo.post(rows)
    }

    companion object {
        private val LOG = Log.getLog(ContactInfoInteractorImpl::class.java)
    }
}
