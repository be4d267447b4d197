package ru.pelraro.ui.fragments.mailbox

import androidx.fragment.app.Fragment
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.MarkNoSpamOperation
import ru.pelraro.logic.content.impl.MoveArchiveOperation
import ru.pelraro.logic.content.impl.MoveTrashOperation
import ru.pelraro.logic.content.impl.RemoveFromTrashOperation
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.FolderSelectDialog
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory
import ru.pelraro.ui.dialogs.UndoListenerMailsFabric
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamDialog

/**
 * Launches the mailbox operations on the edited letters of a screen (move, trash, delete,
 * archive, spam, not spam). Each runs through its operation dialog, whose result comes back to
 * the fragment under the operation's request code; the screen offers the undo of the edit.
 */
class ActionLauncher(
    private val fragment: Fragment,
    private val moveDialogFactory: MoveCompleteDialogAbstractFactory
) {

    /**
     * Offers the folders to move to; the letters' own folder ([folderId], -1 when they lie in several)
     * is not offered.
     */
    fun moveToFolder(folderId: Long, editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        val dialog = FolderSelectDialog.newInstance(com.my.mail.R.string.action_move_to_folder, editorFactory,
            undoListeners(undoStringProvider), undoStringProvider, moveDialogFactory,
            FolderGrantsManager.getFolderGrants(folderId), folderId, ContextualMailBoxFolder.ALL_MAIL)
        dialog.setTargetFragmentWithCode(fragment, RequestCode.MOVE_DIALOG)
        dialog.setRequestCode(RequestCode.MOVE_DIALOG)
        fragment.parentFragmentManager.beginTransaction().add(dialog, "FOLDER_SELECTION_DIALOG").commitAllowingStateLoss()
    }

    /**
     * The trash folder follows the grants of the folder the letters are in.
     */
    fun moveToTrash(folderId: Long, editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        val trashFolderId = FolderGrantsManager.getTrashFolderId(folderId, MailBoxFolder.trashFolderId())
        MoveTrashOperation.Builder()
            .setFolderId(trashFolderId)
            .setEditorFactory(editorFactory)
            .setUndoStringProvider(undoStringProvider)
            .setUndoPreparedListener(undoListeners(undoStringProvider).getForFolder(trashFolderId))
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
        val archiveFolderId = FolderGrantsManager.resolveFolderId(folderId, ARCHIVE_FOLDER_ID)
        MoveArchiveOperation.Builder()
            .setFolderId(archiveFolderId)
            .setEditorFactory(editorFactory)
            .setUndoStringProvider(undoStringProvider)
            .setUndoPreparedListener(undoListeners(undoStringProvider).getForFolder(archiveFolderId))
            .setFragmentManager(fragment.parentFragmentManager)
            .setTargetFragment(fragment, RequestCode.ARCHIVE_MAIL_DIALOG)
            .build()
            .execute()
    }

    /**
     * Asks first; the dialog marks the letters as spam.
     */
    fun markSpam(editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        val dialog = ConfirmMarkSpamDialog.newInstance(editorFactory, false, undoStringProvider,
            undoListeners(undoStringProvider).getForFolder(ContextualMailBoxFolder.SPAM))
        dialog.setTargetFragmentWithCode(fragment, RequestCode.SPAM_DIALOG)
        fragment.parentFragmentManager.beginTransaction().add(dialog, "MarkSpam").commitAllowingStateLoss()
    }

    fun markNoSpam(editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        MarkNoSpamOperation.Builder()
            .setEditorFactory(editorFactory)
            .setUndoStringProvider(undoStringProvider)
            .setUndoPreparedListener(undoListeners(undoStringProvider).notSpamListener)
            .setFragmentManager(fragment.parentFragmentManager)
            .setTargetFragment(fragment, RequestCode.NO_SPAM_DIALOG)
            .build()
            .execute()
    }

    private fun undoListeners(undoStringProvider: UndoStringProvider) =
        UndoListenerMailsFabric(CommonDataManager.getInstance(fragment.requireContext()), undoStringProvider)

    private companion object {
        const val ARCHIVE_FOLDER_ID = 500010L
    }
}
