/*
 * Contact requests run in the background through the interactor's execute block. Each run reads
 * the signed-in profile's login, awaits the data manager's grouped contacts and turns each one
 * into a display-name and address model. It then posts the models to one shared channel together
 * with that login. Subscribers get results only through getMostPriorityContacts, which returns
 * that same channel on every call.
 */
package ru.pelraro.interactor

import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.popup.email.ContactModel
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * The contacts the data manager ranks first for the current account (loadContactsByGroup), with
 * the account's own address.
 */
@LogConfig(logTag = "MostPriorityContactsInteractorImpl")
class MostPriorityContactsInteractorImpl(
    private val dataManager: CommonDataManager
) : Interactor(), MostPriorityContactsInteractor {

    private val contacts = channel<MostPriorityContactsInteractor.MostPriorityContacts>()

    override fun loadContacts(limit: Int) {
        execute {
            try {
                // With no profile in the mailbox context the load ends quietly and nothing is
                // posted.
                val ownEmail = dataManager.mailboxContext.profile?.login ?: return@execute
                val result = dataManager.loadContactsByGroup(limit).await()
                // A result other than Success posts nothing for this request.
                if (result is ExecutionResult.Success) {
                    // A null value becomes an empty list, so an empty contact list is still
                    // posted.
                    val models = result.value.orEmpty().map { ContactModel(it.displayName, it.email) }
                    contacts.post(MostPriorityContactsInteractor.MostPriorityContacts(models, ownEmail))
                }
            } catch (e: Exception) {
                // Any exception from the lookup or the await is logged as a warning and swallowed,
                // and no error reaches the channel.
                LOG.w("Contacts are not available", e)
            }
        }
    }

    override fun getMostPriorityContacts(): DataChannel<MostPriorityContactsInteractor.MostPriorityContacts> = contacts

    private companion object {
        val LOG = Log.getLog(MostPriorityContactsInteractorImpl::class.java)
    }
}
