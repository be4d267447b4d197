package ru.pelraro.ui.fragments.mailbox.filter

import android.content.Context
import ru.pelraro.data.entities.MailBoxFolder

/**
 * Gives folders their names as the user sees them: system folders by their localized names.
 */
class MailboxFolderNameProviderImpl(private val context: Context) {

    fun getFolderName(folder: MailBoxFolder): String = folder.getName(context)

    fun getFolderName(folderId: Long): String = MailBoxFolder.getName(context, folderId)
}
