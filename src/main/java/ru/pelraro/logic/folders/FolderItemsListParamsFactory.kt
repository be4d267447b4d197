/*
 * Chooses the list-loading parameters for a folder from the mailbox context and the active filter.
 * Virtual folders get search parameters built from their id. A non-empty filter resolves the
 * folder through folderObtainer and lets the filter's search factory build the search. Any other
 * case yields plain folder parameters carrying the login and the wide-content-wrapping flag.
 */
package ru.pelraro.logic.folders

import android.content.Context
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.folders.interactor.FilteredFolderItemsParams
import ru.pelraro.logic.folders.interactor.FolderItemsParams
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.MailboxContextInfo
import ru.pelraro.logic.folders.interactor.VirtualFolderItemsParams
import ru.pelraro.ui.fragments.mailbox.filter.Filter
import ru.pelraro.ui.fragments.mailbox.filter.FilterUtils

class FolderItemsListParamsFactory(private val context: Context, private val folderObtainer: (folderId: Long) -> MailBoxFolder) {

    /**
     * Queried from CommonDataManager on every read and not cached.
     */
    private val isMailFeatureEnabled: Boolean
        get() = CommonDataManager.getInstance(context).isFeatureEnabled(MailFeature.WIDE_CONTENT_WRAPPING, context)

    fun createParams(mailboxContextInfo: MailboxContextInfo, filter: Filter, useAnimatedEmptyState: Boolean): ItemsListParams<*> {
        val folderId = mailboxContextInfo.folderId
        return when {
            // Checked first, so any filter is ignored for virtual folders.
            ContextualMailBoxFolder.isVirtual(folderId) -> {
                val searchCriteria = MailboxSearch.createSearchForVirtualFolder(folderId)
                VirtualFolderItemsParams(searchCriteria, useAnimatedEmptyState, true)
            }
            !FilterUtils.isEmptyFilter(filter) -> {
                // folderObtainer is called only in this filtered branch.
                val folder = folderObtainer(folderId)
                val searchCriteria = filter.searchFactory.createSearch(folder)
                FilteredFolderItemsParams(searchCriteria, useAnimatedEmptyState, filter, true)
            }
            else -> {
                val login = mailboxContextInfo.login
                val useWideContentWrapping = isMailFeatureEnabled
                FolderItemsParams(folderId, login, useAnimatedEmptyState, true, useWideContentWrapping)
            }
        }
    }
}
