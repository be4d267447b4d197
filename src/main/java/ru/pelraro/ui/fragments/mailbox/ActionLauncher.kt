package ru.pelraro.ui.fragments.mailbox

import androidx.fragment.app.Fragment
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.impl.MarkNoSpamOperation
import ru.pelraro.logic.content.impl.MoveArchiveOperation
import ru.pelraro.logic.content.impl.MoveTrashOperation
import ru.pelraro.logic.content.impl.RemoveFromTrashOperation
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamDialog

/**
 * Launches the mailbox operations on the edited letters of a screen (move, trash, delete,
 * archive, spam, not spam). Each runs through its operation dialog, whose result comes back to
 * the fragment under the operation's request code.
 */
class ActionLauncher(
    private val fragment: Fragment,
    private val moveDialogFactory: MoveCompleteDialogAbstractFactory
) {

    fun moveToFolder(folderId: Long, editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        MoveArchiveOperation.Builder()
            .setFolderId(folderId)
            .setEditorFactory(editorFactory)
            .setUndoStringProvider(undoStringProvider)
            .setMoveDialogFactory(moveDialogFactory)
            .setFragmentManager(fragment.parentFragmentManager)
            .setTargetFragment(fragment, RequestCode.MOVE_DIALOG)
            .build()
            .execute()
    }

    /**
     * The trash folder follows the grants of the folder the letters are in.
     */
    fun moveToTrash(folderId: Long, editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        MoveTrashOperation.Builder()
            .setFolderId(FolderGrantsManager.getTrashFolderId(folderId, MailBoxFolder.trashFolderId()))
            .setEditorFactory(editorFactory)
            .setUndoStringProvider(undoStringProvider)
            .setFragmentManager(fragment.parentFragmentManager)
            .setTargetFragment(fragment, RequestCode.REMOVE_DIALOG)
            .build()
            .execute()
    }

    /**
     * Meta threads hold many letters, so their removal is confirmed first by the trash operation's
     * dialog.
     */
    fun showDeleteMetaThreadsDialog(editorFactory: EditorFactory) {
        moveToTrash(MailBoxFolder.trashFolderId(), editorFactory, EditModeController.DefaultStringProvider())
    }

    fun deletePermanently(editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        RemoveFromTrashOperation.Builder()
            .setEditorFactory(editorFactory)
            .setUndoStringProvider(undoStringProvider)
            .setFragmentManager(fragment.parentFragmentManager)
            .setTargetFragment(fragment, RequestCode.REMOVE_FROM_TRASH_DIALOG)
            .build()
            .execute()
    }

    fun archive(folderId: Long, editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        MoveArchiveOperation.Builder()
            .setFolderId(FolderGrantsManager.resolveFolderId(folderId, ARCHIVE_FOLDER_ID))
            .setEditorFactory(editorFactory)
            .setUndoStringProvider(undoStringProvider)
            .setFragmentManager(fragment.parentFragmentManager)
            .setTargetFragment(fragment, RequestCode.ARCHIVE_MAIL_DIALOG)
            .build()
            .execute()
    }

    /**
     * Asks first; the dialog marks the letters as spam.
     */
    fun markSpam(editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        val dialog = ConfirmMarkSpamDialog.newInstance(editorFactory, false, undoStringProvider, null)
        dialog.setTargetFragmentWithCode(fragment, RequestCode.SPAM_DIALOG)
        fragment.parentFragmentManager.beginTransaction().add(dialog, "MarkSpam").commitAllowingStateLoss()
    }

    fun markNoSpam(editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        MarkNoSpamOperation.Builder()
            .setEditorFactory(editorFactory)
            .setUndoStringProvider(undoStringProvider)
            .setFragmentManager(fragment.parentFragmentManager)
            .setTargetFragment(fragment, RequestCode.NO_SPAM_DIALOG)
            .build()
            .execute()
    }

    private companion object {
        const val ARCHIVE_FOLDER_ID = 500010L
    }
}
