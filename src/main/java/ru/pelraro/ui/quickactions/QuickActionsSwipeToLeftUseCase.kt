/*
 * Builds a new list of exactly five holders on each call. Each holder pairs a look from the info
 * provider with an action from the factory, both keyed by the letter's mail id. The read, flag and
 * spam slots each pick one of two variants, so their order never changes.
 */
package ru.pelraro.ui.quickactions

import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory

/**
 * The actions a left swipe shows on a letter: delete, mark read or unread, flag or unflag, spam
 * or not spam, and move. Read, flag and spam follow the letter's current state and folder.
 */
class QuickActionsSwipeToLeftUseCase(
    private val dataManager: CommonDataManager,
    private val infoProvider: QuickActionInfoProvider,
    private val actionsFactory: MailsActionsFactory
) {

    fun getActions(item: MailItem<*>): List<QuickActionsAdapter.ActionHolder> {
        val mailId = item.mailMessageId
        val folderId = item.folderId
        val actions = ArrayList<QuickActionsAdapter.ActionHolder>()
        // The trash action takes the folder id as well as the mail id.
        actions.add(QuickActionsAdapter.ActionHolder(infoProvider.getDeleteInfo(),
            actionsFactory.createTrashAction(mailId, folderId)))
        // For an unread letter the slot shows "read" and clears the unread mark with UNREAD_UNSET.
        // For a read letter it shows "unread" and sets the mark with UNREAD_SET.
        actions.add(
            if (item.isUnread) {
                QuickActionsAdapter.ActionHolder(infoProvider.getReadInfo(),
                    actionsFactory.createMarkReadAction(MarkOperation.UNREAD_UNSET, mailId))
            } else {
                QuickActionsAdapter.ActionHolder(infoProvider.getUnreadInfo(),
                    actionsFactory.createMarkReadAction(MarkOperation.UNREAD_SET, mailId))
            }
        )
        // For a flagged letter the slot shows "unflag" with FLAG_UNSET. Any other letter gets
        // "flag" with FLAG_SET.
        actions.add(
            if (item.isFlagged) {
                QuickActionsAdapter.ActionHolder(infoProvider.getUnflagInfo(),
                    actionsFactory.createMarkFlagAction(MarkOperation.FLAG_UNSET, mailId))
            } else {
                QuickActionsAdapter.ActionHolder(infoProvider.getFlagInfo(),
                    actionsFactory.createMarkFlagAction(MarkOperation.FLAG_SET, mailId))
            }
        )
        // Only a letter in the spam folder gets "not spam". A letter in any other folder gets
        // "spam".
        actions.add(
            if (folderId == ContextualMailBoxFolder.SPAM) {
                QuickActionsAdapter.ActionHolder(infoProvider.getUnspamInfo(), actionsFactory.createNoSpamAction(mailId))
            } else {
                QuickActionsAdapter.ActionHolder(infoProvider.getSpamInfo(), actionsFactory.createSpamAction(mailId))
            }
        )
        actions.add(QuickActionsAdapter.ActionHolder(infoProvider.getMoveInfo(),
            actionsFactory.createMoveAction(mailId, folderId)))
        // The list always holds these five entries in this order: delete, read, flag, spam, move.
        return actions
    }
}
