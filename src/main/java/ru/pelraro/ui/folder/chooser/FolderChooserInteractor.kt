package ru.pelraro.ui.folder.chooser

import ru.pelraro.data.entities.MailBoxFolder

/**
 * The folders a letter can be moved to, for the folder chooser.
 */
interface FolderChooserInteractor {

    fun getFolders(): List<MailBoxFolder>
}
