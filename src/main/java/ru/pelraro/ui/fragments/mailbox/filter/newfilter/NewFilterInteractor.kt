/*
 * Declares the filter-editing logic that the presenter talks to. Calls carry user actions in, and
 * three channels carry results out: Event for one-time outcomes, and FilterState plus a
 * save-enabled flag for the current screen state.
 */
package ru.pelraro.ui.fragments.mailbox.filter.newfilter

import ru.pelraro.march.channel.DataChannel

interface NewFilterInteractor {

    val eventChannel: DataChannel<Event>
    val filterStateChannel: DataChannel<FilterState>
    val saveButtonEnabledChannel: DataChannel<Boolean>
    val fromEmails: List<String>

    fun saveFilter()
    fun restoreState(filterState: FilterState, fromEmails: List<String>)
    fun toggleApplyToInbox(current: Boolean)
    fun setFromEmails(fromEmails: List<String>)
    fun requestContactsSync()
    fun toggleMarkAsRead(current: Boolean)
    fun onFolderChosen(folderId: Long, folderName: String)
    fun chooseFolder()
    fun onFilterSaved()

    sealed class Event {
        data class SaveFilter(
            val account: String,
            val filterState: FilterState,
            val fromEmails: List<String>
        ) : Event()

        data class MoveTo(
            val account: String
        ) : Event()

        object Finish : Event()

        data class InvalidEmail(val email: String) : Event()
    }

    /**
     * NewFilterInteractorImpl starts with folderId -1 and an empty folderName, meaning no folder
     * has been picked yet.
     */
    data class FilterState(
        val folderId: Long,
        val folderName: String,
        val markAsRead: Boolean,
        val applyToInbox: Boolean
    )
}
