package ru.pelraro.logic.folders.interactor

import ru.pelraro.util.push.ClearNotificationParams

/**
 * Notifications are cleared only for the folder the mailbox shows: all of the account's
 * notifications then. Other lists give null.
 */
class BuildClearNotificationParamsVisitor(
    private val login: String,
    private val folderId: Long
) : ItemsListParamsVisitor<ClearNotificationParams?> {

    override fun visitFolder(itemsParams: FolderItemsParams): ClearNotificationParams? =
        if (itemsParams.container == folderId) ClearNotificationParams.Builder(login).build() else null

    override fun visitFilteredFolder(itemsParams: FilteredFolderItemsParams): ClearNotificationParams? = null

    override fun visitVirtualFolder(itemsParams: VirtualFolderItemsParams): ClearNotificationParams? = null

    override fun visitThread(itemsParams: ThreadItemsParams): ClearNotificationParams? = null

    override fun visitSearch(itemsParams: SearchItemsParams): ClearNotificationParams? = null
}
