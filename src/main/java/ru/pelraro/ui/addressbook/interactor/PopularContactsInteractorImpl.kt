/*
 * Builds the popular-contacts list once, when the object is constructed, if the section config
 * allows it. It asks the priority-contacts interactor to load one contact more than the limit and
 * then observes its results. Each emission is mapped to ContactViewState and has the user's own
 * email removed. It is then trimmed back to the limit and posted to popularContacts, and analytics
 * is told when the list is non-empty.
 */
package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.data.contact.Contact
import ru.pelraro.interactor.MostPriorityContactsInteractor
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.addressbook.model.ContactViewState
import ru.pelraro.ui.popup.email.ContactModel

class PopularContactsInteractorImpl(
    mostPriorityContactsInteractor: MostPriorityContactsInteractor,
    private val config: Configuration.PopularContactSectionConfig,
    private val analytics: MailAppAnalytics
) : Interactor(), PopularContactsInteractor {

    private val popularContacts = channel<List<ContactViewState>>()

    init {
        // If the section is disabled or the limit is zero or negative, nothing is loaded and this
        // class never posts to popularContacts.
        if (config.isEnabled && config.limit > 0) {
            // One extra contact is requested since the user's own address is filtered out below
            mostPriorityContactsInteractor.loadContacts(config.limit + 1)
            mostPriorityContactsInteractor.getMostPriorityContacts().observe {
                val result = it
                    .contacts
                    .map { contactModel ->
                        toContactViewState(contactModel)
                    }.excludeEmail(it.ownEmail)
                // With limit 5 and six contacts that don't include the user's own, one entry is
                // dropped. If the own address was removed, 5 remain and nothing is dropped.
                val trimmedResult =
                    if (config.limit < result.size) result.dropLast(1)
                    else result
                popularContacts.post(trimmedResult)
                if (trimmedResult.isNotEmpty()) {
                    analytics.onPopularContactsShowed(
                        config.limit,
                        trimmedResult.size
                    )
                }
            }
        }
    }

    /**
     * Builds a new Contact that carries only the model's display name and email.
     */
    private fun toContactViewState(contactModel: ContactModel): ContactViewState {
        val contact = Contact().apply {
            setDisplayName(contactModel.name)
            setEmail(contactModel.email)
        }
        return ContactViewState(contact)
    }

    private fun List<ContactViewState>.excludeEmail(me: String): List<ContactViewState> =
        filter { contactViewState -> contactViewState.contact.email != me }

    override fun getPopularContacts(): DataChannel<List<ContactViewState>> = popularContacts

    companion object

}
