/*
 * The presenter and its View form a two-way contract for the new-actions drawer. The view reports
 * lifecycle events, taps on actions and contacts, and closing to the presenter. The presenter
 * answers through View with the contacts and actions to render and with requests to navigate, show
 * failures or close.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import android.content.Context
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.popup.email.ContactModel

interface NewActionsPresenter {

    fun onContextAttached(context: Context)

    fun onExpand()

    fun onHide()

    fun onShow()

    /**
     * Read while each action row is built and compared with the row's one-based position.
     */
    fun getSelectedPosition(): Int

    fun createEmail()

    fun dictateEmail()

    fun createCall()

    fun createEvent()

    fun createTask()

    fun onClose()

    fun onContactClicked(contact: ContactModel, position: Int)

    interface View {

        fun showContentsAndActions(contacts: List<ContactModel>, actions: List<ActionWithPosition>, emailToMyselfStyle: EmailToMyselfStyle)

        fun onContextReady()

        fun updateContacts(contacts: List<ContactModel>, emailToMyselfStyle: EmailToMyselfStyle)

        fun openMarusiaWriteMessage()

        fun openAddressBook()

        fun onTodoNavigated()

        fun onCalendarLoadFailed()

        fun openCalls()

        fun openSharingScreen(targetEmail: String?, way: WayToOpenNewEmail)

        fun close()

        fun hideActions()
    }
}
