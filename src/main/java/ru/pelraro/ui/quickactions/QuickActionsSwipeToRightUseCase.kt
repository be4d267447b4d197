/*
 * Maps the chosen option to at most one holder. The read choice follows the letter's current
 * state, the same way as the left swipe. Subclasses change only the NONE case, through
 * getNoOptionActions. For example, the search results return an empty list there.
 */
package ru.pelraro.ui.quickactions

import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory

/**
 * The one action a right swipe shows, the option the user chose: read or unread, delete, archive,
 * or, with no option chosen, the settings action that offers the choice. A letter already in the
 * archive gets no archive action.
 */
open class QuickActionsSwipeToRightUseCase(
    private val dataManager: CommonDataManager,
    private val infoProvider: QuickActionInfoProvider,
    private val actionsFactory: MailsActionsFactory
) {

    fun getActions(option: QuickActionOption, item: MailItem<*>): List<QuickActionsAdapter.ActionHolder> {
        val mailId = item.mailMessageId
        val folderId = item.folderId
        // The when covers all four options of the enum, so adding an option also needs a branch
        // here.
        return when (option) {
            // An unread letter gets "read" with UNREAD_UNSET. A read letter gets "unread" with
            // UNREAD_SET.
            QuickActionOption.READ -> listOf(
                if (item.isUnread) {
                    QuickActionsAdapter.ActionHolder(infoProvider.getReadInfo(),
                        actionsFactory.createMarkReadAction(MarkOperation.UNREAD_UNSET, mailId))
                } else {
                    QuickActionsAdapter.ActionHolder(infoProvider.getUnreadInfo(),
                        actionsFactory.createMarkReadAction(MarkOperation.UNREAD_SET, mailId))
                }
            )
            QuickActionOption.DELETE -> listOf(QuickActionsAdapter.ActionHolder(infoProvider.getDeleteInfo(),
                actionsFactory.createTrashAction(mailId, folderId)))
            // A letter already in the archive gets an empty list, so swiping it shows nothing.
            QuickActionOption.ARCHIVE -> if (folderId == ContextualMailBoxFolder.ARCHIVE) {
                emptyList()
            } else {
                listOf(QuickActionsAdapter.ActionHolder(infoProvider.getArchiveInfo(),
                    actionsFactory.createArchiveAction(mailId, folderId)))
            }
            QuickActionOption.NONE -> getNoOptionActions(mailId)
        }
    }

    /**
     * By default this is a single settings holder whose option action is built for this mail id.
     */
    protected open fun getNoOptionActions(mailId: String): List<QuickActionsAdapter.ActionHolder> =
        listOf(QuickActionsAdapter.ActionHolder(infoProvider.getSettingsInfo(), actionsFactory.createOptionAction(mailId)))
}
