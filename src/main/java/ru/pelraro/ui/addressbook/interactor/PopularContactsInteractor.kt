/*
 * Exposes one channel that delivers the popular contacts as view states.
 */
package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.addressbook.model.ContactViewState

interface PopularContactsInteractor {

    fun getPopularContacts(): DataChannel<List<ContactViewState>>

}
