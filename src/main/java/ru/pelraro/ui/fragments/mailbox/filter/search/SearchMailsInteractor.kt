package ru.pelraro.ui.fragments.mailbox.filter.search

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

/**
 * Gives the advanced search the folders of the current mailbox to search in.
 */
class SearchMailsInteractor(
    private val accessor: InteractorAccessInvoker,
    private val dataManager: CommonDataManager
) : Interactor() {

    private val foldersEvent = createDataChannel<List<MailBoxFolder>>()

    fun getFoldersEvent(): DataChannel<List<MailBoxFolder>> = foldersEvent

    /**
     * The folders of the current account, without the virtual ones, arrive in the folders event.
     */
    fun requestFolders() {
        accessor.access { holder ->
            val owner = dataManager.getMailboxContext().getProfile()?.login
            foldersEvent.post(dataManager.getFoldersForOwner(holder, owner, false, false))
        }
    }
}
