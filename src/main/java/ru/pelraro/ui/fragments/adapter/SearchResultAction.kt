/*
 * Describes a quick action on one letter as a serializable value, so it can be placed in a dialog
 * and run later. Each subclass shown turns execute into one ActionLauncher call. That call gets an
 * editor factory for the letter and a MailsUndoStringProvider built the same way in every
 * subclass. The companion lists the dialog request codes whose results carry an undo key.
 */
package ru.pelraro.ui.fragments.adapter

import ru.pelraro.logic.content.EditOperationContextImpl
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.mailbox.ActionLauncher
import ru.pelraro.ui.fragments.mailbox.MailsUndoStringProvider
import java.io.Serializable

/**
 * A quick action on one letter of the search results, run by the host of ActionTargetDialog
 * through an [ActionLauncher]. The letter lies in [folderId].
 */
sealed class SearchResultAction(val mailId: String, val folderId: Long) : Serializable {

    /**
     * A new factory is built on every call. Its operation context holds a one-element folder array
     * with folderId, so the edit is tied to the folder the letter was shown in.
     */
    protected fun editorFactory(): EditorFactory =
        EditorFactory.MailsEditorFactory(mailId, EditOperationContextImpl(longArrayOf(folderId), false))

    abstract fun execute(launcher: ActionLauncher)

    class Move(mailId: String, folderId: Long) : SearchResultAction(mailId, folderId) {
        override fun execute(launcher: ActionLauncher) =
            launcher.moveToFolder(folderId, editorFactory(), MailsUndoStringProvider(1))
    }

    class Trash(mailId: String, folderId: Long) : SearchResultAction(mailId, folderId) {
        override fun execute(launcher: ActionLauncher) =
            launcher.moveToTrash(folderId, editorFactory(), MailsUndoStringProvider(1))
    }

    class Archive(mailId: String, folderId: Long) : SearchResultAction(mailId, folderId) {
        override fun execute(launcher: ActionLauncher) =
            launcher.archive(folderId, editorFactory(), MailsUndoStringProvider(1))
    }

    class Spam(mailId: String, folderId: Long) : SearchResultAction(mailId, folderId) {
        /**
         * Spam and NoSpam give the launcher no folder; folderId reaches only the editor factory's
         * context.
         */
        override fun execute(launcher: ActionLauncher) =
            launcher.markSpam(editorFactory(), MailsUndoStringProvider(1))
    }

    class NoSpam(mailId: String, folderId: Long) : SearchResultAction(mailId, folderId) {
        override fun execute(launcher: ActionLauncher) =
            launcher.markNoSpam(editorFactory(), MailsUndoStringProvider(1))
    }

    companion object {
        /**
         * A fixed serialVersionUID keeps serialized actions readable by this class.
         */
        private const val serialVersionUID = 1L

        /**
         * The request codes of the operation dialogs whose results carry an undo key.
         */
        @JvmStatic
        fun getAllowedUndoRequests(): Set<Int> = setOf(
            RequestCode.MOVE_DIALOG.id(),
            RequestCode.REMOVE_DIALOG.id(),
            RequestCode.ARCHIVE_MAIL_DIALOG.id(),
            RequestCode.SPAM_DIALOG.id(),
            RequestCode.NO_SPAM_DIALOG.id()
        )
    }
}
