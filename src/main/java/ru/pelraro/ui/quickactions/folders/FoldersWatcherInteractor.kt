package ru.pelraro.ui.quickactions.folders

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FoldersManager

/**
 * Follows the folder list of the data manager and tells whether all archive folders are system
 * ones (null until the first folder update).
 */
class FoldersWatcherInteractor(dataManager: DataManager) : FoldersManager.FoldersUpdatedListener {

    private val allArchiveSystem = MutableStateFlow<Boolean?>(null)

    init {
        dataManager.foldersManager.addFoldersUpdatedListener(this)
    }

    fun observeAllArchiveSystem(): StateFlow<Boolean?> = allArchiveSystem

    override fun onFoldersUpdated(folders: List<MailBoxFolder>, login: String?) {
        allArchiveSystem.value = folders.filter { it.isArchive }.all { it.isSystem }
    }
}
