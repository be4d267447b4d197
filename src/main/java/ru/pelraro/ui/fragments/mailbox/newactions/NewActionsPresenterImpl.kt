/*
 * Drives the "+" drawer. Each show rereads the new-actions configuration, builds the ordered
 * action list with rows, rebuilds analytics and passes contacts, actions and the email-to-myself
 * style to the view. Popular contacts are observed from construction on, but they reach the view
 * only once a style is known, that is after the first show. Each action tap is tracked first and
 * then routed to the view call that opens its screen.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.popup.email.ContactModel
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Presenter of the "+" drawer: the configuration orders its actions (event and task only where
 * enabled) and names the highlighted one; each action opens its screen. The popular contacts
 * show as they arrive; a tap on one writes to it.
 */
@LogConfig(logTag = "NewActionsPresenterImpl")
class NewActionsPresenterImpl(
    private val view: NewActionsPresenter.View,
    private val interactorFactory: InteractorFactory,
    private val context: Context
) : NewActionsPresenter {

    /**
     * These are replaced on every onContextAttached, so they always reflect the latest show.
     */
    private var actions: List<ActionWithPosition> = emptyList()
    private var selectedPosition = 0
    private var analytics: NewActionsAnalytics? = null
    private var contacts: List<ContactModel> = emptyList()
    private var emailToMyselfStyle: EmailToMyselfStyle? = null

    init {
        // The observer always keeps the latest contacts. Before the first onContextAttached the
        // style is null, so the contacts wait and go out with showContentsAndActions instead.
        interactorFactory.createPopularContactsInteractor().getPopularContacts().observe { popular ->
            contacts = popular.map { ContactModel(it.contact.displayName, it.contact.email) }
            emailToMyselfStyle?.let { view.updateContacts(contacts, it) }
        }
    }

    override fun onContextAttached(context: Context) {
        val config = ConfigurationRepository.from(context).getConfiguration().getNewActionsConfig()
        // Only the ordering under the FROM_APP key is used. Without it the highlight is 0 and all
        // actions appear in declaration order.
        val ordered = config.getMappedActions()[FROM_APP]
        selectedPosition = ordered?.getHighlightedPosition() ?: 0
        val names = ordered?.getActions() ?: Actions.values().map { it.name }
        // Names that match no constant (ignoring case) are dropped and duplicates are kept. Event
        // and task then drop when disabled, and the survivors are numbered from 0. For example,
        // [create_task, foo, create_email] with tasks off gives just CREATE_EMAIL at row 0.
        actions = names.mapNotNull { name -> Actions.values().firstOrNull { it.name.equals(name, ignoreCase = true) } }
            .filter { it != Actions.CREATE_EVENT || config.isCreateNewEventEnabled() }
            .filter { it != Actions.CREATE_TASK || config.isCreateNewTaskEnabled() }
            .mapIndexed { position, action -> ActionWithPosition(action, position) }
        // The highlighted name is read at index selectedPosition - 1. With selectedPosition 2 over
        // [CREATE_EMAIL, CREATE_CALL] it is CREATE_CALL; with 0, or any index out of range, it is
        // an empty string.
        analytics = NewActionsAnalytics(MailAppDependencies.analytics(context), FROM_APP,
            actions.joinToString(",") { it.action.name },
            actions.getOrNull(selectedPosition - 1)?.action?.name ?: "")
        val style = config.getEmailToMyselfStyle()
        emailToMyselfStyle = style
        view.showContentsAndActions(contacts, actions, style)
    }

    override fun onExpand() {
        view.openAddressBook()
    }

    override fun onHide() {
        view.hideActions()
    }

    /**
     * The drawer is shown: its actions come from the configuration of the screen's context.
     */
    override fun onShow() {
        // The actions and analytics are rebuilt here first, so the tracking below reports the
        // freshly built list.
        onContextAttached(context)
        analytics?.trackDialogShown()
        actions.forEach { analytics?.trackActionShown(it.action) }
    }

    override fun getSelectedPosition(): Int = selectedPosition

    override fun createEmail() {
        analytics?.trackActionClicked(Actions.CREATE_EMAIL)
        // A null address opens an empty letter. A contact tap passes its address and a different
        // way to open.
        view.openSharingScreen(null, WayToOpenNewEmail.NEW_EMAIL_POPUP)
    }

    override fun dictateEmail() {
        analytics?.trackActionClicked(Actions.DICTATE_EMAIL)
        view.openMarusiaWriteMessage()
    }

    override fun createCall() {
        analytics?.trackActionClicked(Actions.CREATE_CALL)
        view.openCalls()
    }

    /**
     * This build has no calendar to create the event in.
     */
    override fun createEvent() {
        analytics?.trackActionClicked(Actions.CREATE_EVENT)
        log.w("No calendar to create an event in")
        view.onCalendarLoadFailed()
    }

    override fun createTask() {
        analytics?.trackActionClicked(Actions.CREATE_TASK)
        view.onTodoNavigated()
    }

    override fun onClose() {
        view.close()
    }

    override fun onContactClicked(contact: ContactModel, position: Int) {
        // The position is the tapped row's adapter position, as the adapter passed it.
        analytics?.trackContactClicked(position)
        view.openSharingScreen(contact.email, WayToOpenNewEmail.NEW_EMAIL_POPUP_CONTACT)
    }

    private companion object {
        /**
         * This is both the configuration key for the ordering and the source name given to
         * analytics.
         */
        const val FROM_APP = "mail"
        val log = Log.getLog(NewActionsPresenterImpl::class.java)
    }
}
