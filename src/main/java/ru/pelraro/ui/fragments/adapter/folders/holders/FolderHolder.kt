package ru.pelraro.ui.fragments.adapter.folders.holders

import android.view.View
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.MailBoxFolderEntry
import ru.pelraro.ui.fragments.adapter.folders.base.BaseFoldersHolder

/**
 * A folder row of the folders list.
 */
class FolderHolder(itemView: View) : BaseFoldersHolder<MailBoxFolderEntry>(itemView) {

    /**
     * The folder rows' params: the deepest nesting shown, the number of rows and the account.
     */
    class FolderHolderParams(
        maxNestingFoldersLevel: Int?,
        val itemCount: Int,
        val profile: MailboxProfile?
    ) : FolderParams(maxNestingFoldersLevel)
}
