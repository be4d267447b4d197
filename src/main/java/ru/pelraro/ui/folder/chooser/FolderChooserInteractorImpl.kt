package ru.pelraro.ui.folder.chooser

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager

/**
 * The folders of the current account, from the folder cache of the data manager.
 */
class FolderChooserInteractorImpl(
    private val dataManager: DataManager,
    private val analytics: MailAppAnalytics
) : FolderChooserInteractor {

    override fun getFolders(): List<MailBoxFolder> {
        val manager = dataManager as? CommonDataManager ?: return emptyList()
        val login = manager.mailboxContext.profile?.login
        return manager.mailCache.folderCache.folders.filter { it.accountName == login }
    }
}
