package ru.pelraro.ui.fragments.mailbox.filter.newfilter

import android.os.Bundle
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.utils.rfc822.Rfc822Token

/**
 * Presenter of the new filter screen: the interactor keeps the filter's state; the presenter
 * passes the user's input to it and its states and events to the view. Each call is named here by
 * what the screen calls it on: the save action of the toolbar, the refreshed address suggestions,
 * the addresses of the sender field and its add button. An invalid sender is told with
 * [invalidEmailText].
 */
class NewFilterPresenterImpl(
    private val view: NewFilterPresenter.View,
    private val account: String,
    interactorFactory: InteractorFactory,
    private val invalidEmailText: (String) -> String
) : NewFilterPresenter {

    private val interactor: NewFilterInteractor = interactorFactory.createNewFilterInteractor(account)
    private var saveButtonEnabled = false
    private var lastState: NewFilterInteractor.FilterState? = null

    init {
        interactor.filterStateChannel.observe { state ->
            lastState = state
            view.showFolderName(state.folderName)
            view.showMarkAsRead(state.markAsRead)
            view.showApplyToInbox(state.applyToInbox)
        }
        interactor.saveButtonEnabledChannel.observe { enabled ->
            saveButtonEnabled = enabled
            view.setSaveButtonEnabled(enabled)
        }
        interactor.eventChannel.observe { event ->
            when (event) {
                is NewFilterInteractor.Event.SaveFilter -> view.showFilterState(event.account, event.fromEmails,
                    event.filterState.folderId, event.filterState.markAsRead, event.filterState.applyToInbox)
                is NewFilterInteractor.Event.MoveTo -> view.showAccount(event.account)
                is NewFilterInteractor.Event.InvalidEmail -> view.showToast(invalidEmailText(event.email))
                NewFilterInteractor.Event.Finish -> view.finish()
            }
        }
    }

    /**
     * A saved state wins over the senders given in the arguments.
     */
    override fun onCreate(args: Bundle, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val state = NewFilterInteractor.FilterState(
                savedInstanceState.getLong(KEY_FOLDER_ID, -1L),
                savedInstanceState.getString(KEY_FOLDER_NAME, ""),
                savedInstanceState.getBoolean(KEY_MARK_AS_READ),
                savedInstanceState.getBoolean(KEY_APPLY_TO_INBOX)
            )
            val fromEmails = savedInstanceState.getStringArrayList(KEY_FROM_EMAILS) ?: arrayListOf()
            interactor.restoreState(state, fromEmails)
        } else {
            // The screen's arguments hold the senders as an array (NewFilterFragment.newInstance).
            interactor.setFromEmails(args.getStringArray(KEY_FROM_EMAILS)?.toList() ?: emptyList())
        }
        view.showFromEmails(interactor.fromEmails)
    }

    /**
     * The screen rebuilt its address suggestions: the address book is synced for them.
     */
    override fun onCancel() = interactor.requestContactsSync()

    override fun onBackPressed() = view.finish()

    override fun onSaveState(outState: Bundle) {
        outState.putStringArrayList(KEY_FROM_EMAILS, ArrayList(interactor.fromEmails))
        lastState?.let {
            outState.putLong(KEY_FOLDER_ID, it.folderId)
            outState.putString(KEY_FOLDER_NAME, it.folderName)
            outState.putBoolean(KEY_MARK_AS_READ, it.markAsRead)
            outState.putBoolean(KEY_APPLY_TO_INBOX, it.applyToInbox)
        }
    }

    override fun onChooseFolderClick() = interactor.chooseFolder()

    override fun onFolderChosen(folderId: Long, folderName: String) = interactor.onFolderChosen(folderId, folderName)

    override fun onAddAddressClick() = view.showAddAddressDialog()

    override fun onAddressesAdded(addresses: List<Rfc822Token>) {
        interactor.setFromEmails(addresses.mapNotNull { it.address })
    }

    override fun onSaveClick() = interactor.saveFilter()

    /**
     * The row was tapped with the box in this state: it turns over.
     */
    override fun onApplyToInboxChanged(checked: Boolean) = interactor.toggleApplyToInbox(checked)

    override fun onMarkAsReadChanged(checked: Boolean) = interactor.toggleMarkAsRead(checked)

    /**
     * The address chosen in the address book joins the sender field (whose change then reaches
     * the interactor).
     */
    override fun onEmailAdded(email: String) = view.showInvalidEmail(email)

    /**
     * The toolbar's save action.
     */
    override fun onContactsSyncRequested() = interactor.saveFilter()

    override fun onFilterSaved() = interactor.onFilterSaved()

    /**
     * The save item exists only now, so it gets the state it missed.
     */
    override fun onMenuPrepared() = view.setSaveButtonEnabled(saveButtonEnabled)

    private companion object {
        const val KEY_FROM_EMAILS = "from_emails"
        const val KEY_FOLDER_ID = "filter_folder_id"
        const val KEY_FOLDER_NAME = "filter_folder_name"
        const val KEY_MARK_AS_READ = "filter_mark_as_read"
        const val KEY_APPLY_TO_INBOX = "filter_apply_to_inbox"
    }
}
