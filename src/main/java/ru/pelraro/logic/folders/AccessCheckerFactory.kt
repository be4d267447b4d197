package ru.pelraro.logic.folders

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.PendingAccessChecker

/**
 * Makes the access checks that list features run before they touch a mailbox.
 */
class AccessCheckerFactory(private val context: Context, private val dataManager: CommonDataManager) {

    fun createAccessChecker(
        mailboxContext: MailboxContext,
        folderResolver: PendingAccessChecker.FolderResolver
    ): PendingAccessChecker = PendingAccessChecker(context, mailboxContext, dataManager, folderResolver)
}
