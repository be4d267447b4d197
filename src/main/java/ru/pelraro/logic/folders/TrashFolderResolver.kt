/*
 * Picks the trash folder for the signed-in account each time a folder list arrives, and stores its
 * id and type through MailBoxFolder's setters. A configuration-loaded callback turns the child
 * trash choice on or off. Child trash is chosen only when that flag is on and the data manager
 * needs a PIN; otherwise, or when no child trash folder exists, the regular trash folder is used.
 * Updates for a null or different account are ignored.
 */
package ru.pelraro.logic.folders

import android.content.Context

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FolderType
import ru.pelraro.logic.content.FoldersManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "TrashFolderResolver")
class TrashFolderResolver(
    private val context: Context
) : FoldersManager.FoldersUpdatedListener, InitConfigurationRepoManager.LoadActualConfigurationListener {

    /**
     * Stays true until a configuration has loaded, so child trash can be chosen before then.
     */
    private var childTrashEnabled = true

    init {
        // Registers at construction, so each instance receives configuration loads from then on.
        Locator.from(context).locate(InitConfigurationRepoManager::class.java).addListener(this)
    }

    /**
     * Returns the first folder with the regular trash type, or null if the list has none or is
     * empty.
     */
    private fun findTrashFolder(folders: List<MailBoxFolder>) = folders.find { it.type == FolderType.TRASH.type }

    private fun isChildTrashAvailable(dataManager: DataManager) = childTrashEnabled && dataManager.isPinRequired

    override fun onConfigurationLoaded() {
        childTrashEnabled = ConfigurationRepository.from(context).configuration.childTrashConfig.isEnabled
        LOG.i("Child trash is ${if (childTrashEnabled) "enabled" else "disabled"}")
    }

    override fun onFoldersUpdated(folders: List<MailBoxFolder>, account: String?) {
        LOG.d("Process folders update")
        if (account == null) {
            LOG.w("Account is null, return")
            return
        }
        val dataManager = CommonDataManager.from(context)
        // Compared with the auth token, so folder lists for other accounts never change the stored
        // trash.
        if (account == dataManager.authToken) {
            // For example, with the flag on, a PIN required, and a list holding a regular trash
            // but no child trash, the regular trash is chosen.
            val trashFolder = if (isChildTrashAvailable(dataManager)) {
                LOG.d("Look for child trash")
                val childTrash = folders.find { it.type == FolderType.CHILD_TRASH.type }
                if (childTrash == null) {
                    LOG.w("Child trash not found, try fallback to regular trash")
                    findTrashFolder(folders)
                } else {
                    childTrash
                }
            } else {
                findTrashFolder(folders)
            }

            // With no matching folder, the earlier stored id and type are left as they were.
            if (trashFolder == null) {
                LOG.e("Trash folder not found")
                return
            }

            val type = FolderType.fromType(trashFolder.getType())
            // Writes only when the id or the type differs, so a repeated identical list causes no
            // writes.
            if (MailBoxFolder.trashFolderId() != trashFolder.getId() ||
                MailBoxFolder.trashFolderType() != type) {

                LOG.i("Set trash folder ${trashFolder.getId()} with type $type")
                MailBoxFolder.setTrashFolderId(trashFolder.getId().toLong())
                MailBoxFolder.setTrashFolderType(type)
            } else {
                LOG.d("Trash folder didn't changed")
            }
        } else {
            LOG.d("Not current account, return")
        }
    }

    companion object {
        private val LOG = Log.getLog(TrashFolderResolver::class.java)
    }
}
