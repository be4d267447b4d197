/*
 * Resolves the folder behind a params object. Folder params are looked up by id through the folder
 * manager with the given callback holder, and every other params kind yields null.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.FoldersManager

internal class GetFolderItemsListParamsVisitor(
    private val folderManager: FoldersManager,
    private val accessCallBackHolder: AccessCallBackHolder
) : ItemsListParamsVisitor<MailBoxFolder?> {

    override fun visitFolder(itemsParams: FolderItemsParams): MailBoxFolder? {
        return folderManager.getFolder(accessCallBackHolder, itemsParams.container)
    }

    /**
     * Filtered, virtual, thread and search params all return null without any lookup.
     */
    override fun visitFilteredFolder(itemsParams: FilteredFolderItemsParams) = null

    override fun visitVirtualFolder(itemsParams: VirtualFolderItemsParams) = null

    override fun visitThread(itemsParams: ThreadItemsParams) = null

    override fun visitSearch(itemsParams: SearchItemsParams) = null
}
