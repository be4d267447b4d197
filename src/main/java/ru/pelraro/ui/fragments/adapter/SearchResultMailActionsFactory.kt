/*
 * Builds the click listeners for a search result's quick actions. Each listener captures only the
 * letter id and, for folder actions, a SearchResultAction. The work is done when the view is
 * clicked. Folder actions show a dialog that carries the action. Read and flag marks edit the
 * letter through the data manager reached from the clicked view's context. The disable and option
 * listeners only log.
 */
package ru.pelraro.ui.fragments.adapter

import android.view.View
import androidx.fragment.app.FragmentManager
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.EditOperationContextImpl
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.dialogs.ActionTargetDialog
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory

/**
 * The quick actions of a search result. A search result has no list screen of its own, so
 * folder operations run in an ActionTargetDialog added to [fragmentManager]; marks are applied
 * at once. Spam marks, which are given no folder, count the letter as in the inbox.
 */
@LogConfig(logTag = "SearchResultMailActionsFactory")
class SearchResultMailActionsFactory(private val fragmentManager: FragmentManager) : MailsActionsFactory {

    /**
     * Every click creates a new dialog instance under the same TAG, and the dialog carries the
     * action that it will run.
     */
    private fun launch(action: SearchResultAction) = View.OnClickListener {
        ActionTargetDialog.newInstance(action).show(fragmentManager, TAG)
    }

    /**
     * The data manager is looked up from the clicked view's context when the click happens, so the
     * factory holds no Context of its own.
     */
    private fun mark(operation: MarkOperation, mailId: String) = View.OnClickListener { view ->
        try {
            // Unlike the factory in SearchResultAction, this operation context is given no folder
            // ids.
            EditorFactory.MailsEditorFactory(mailId, EditOperationContextImpl(false))
                .edit(CommonDataManager.getInstance(view.context))
                .mark(operation)
        } catch (e: AccessibilityException) {
            // A refused mark is logged as a warning and dropped, so the click has no other effect
            // and the exception does not reach the view.
            LOG.w("Mark $operation of $mailId refused", e)
        }
    }

    override fun createDisableAction(mailId: String): View.OnClickListener =
        View.OnClickListener { LOG.d("No disable action for search result $mailId") }

    override fun createArchiveAction(mailId: String, currentFolderId: Long): View.OnClickListener =
        launch(SearchResultAction.Archive(mailId, currentFolderId))

    override fun createMarkReadAction(operation: MarkOperation, mailId: String): View.OnClickListener =
        mark(operation, mailId)

    override fun createMoveAction(mailId: String, currentFolderId: Long): View.OnClickListener =
        launch(SearchResultAction.Move(mailId, currentFolderId))

    override fun createNoSpamAction(mailId: String): View.OnClickListener =
        launch(SearchResultAction.NoSpam(mailId, ContextualMailBoxFolder.INBOX))

    override fun createOptionAction(mailId: String): View.OnClickListener =
        View.OnClickListener { LOG.d("No option action for search result $mailId") }

    override fun createMarkFlagAction(operation: MarkOperation, mailId: String): View.OnClickListener =
        mark(operation, mailId)

    override fun createSpamAction(mailId: String): View.OnClickListener =
        launch(SearchResultAction.Spam(mailId, ContextualMailBoxFolder.INBOX))

    override fun createTrashAction(mailId: String, currentFolderId: Long): View.OnClickListener =
        launch(SearchResultAction.Trash(mailId, currentFolderId))

    companion object {
        private val LOG = Log.getLog(SearchResultMailActionsFactory::class.java)
        // One tag is shared by every dialog this factory shows.
        private const val TAG = "search_result_action"
    }
}
