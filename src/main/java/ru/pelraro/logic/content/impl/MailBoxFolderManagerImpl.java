/*
 * Makes editors that apply folder actions (move, trash, archive, mark and move to a resolved
 * default folder) to a list of mail folders. Each action checks access to the data manager's
 * current folder and, for moves, to the destination, then builds a sync action command for all the
 * folders. Every command goes through executeUndoable, which runs the general access check,
 * executes through BaseEditor and attaches an undo listener keyed by the profile login. prepare
 * always throws.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.JustUndoPreparedListener;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.MailBoxFolderManager;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;

public class MailBoxFolderManagerImpl implements MailBoxFolderManager {

    private final DefaultDataManagerImpl dataManager;

    public MailBoxFolderManagerImpl(@NonNull DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @NonNull
    @Override
    public Editor<? extends Editor<?>> createEditor(@NonNull List<MailBoxFolder> mailBoxFolders) {
        return new MailBoxFolderEditor(mailBoxFolders);
    }

    /**
     * Keeps the folder list as given; every command built here acts on all of those folders at
     * once.
     */
    private class MailBoxFolderEditor extends BaseEditor<MailBoxFolderEditor> {

        private final List<MailBoxFolder> folders;

        public MailBoxFolderEditor(List<MailBoxFolder> folders) {
            super(dataManager.getApplication(), dataManager);
            this.folders = folders;

        }

        /**
         * Shared by the plain move, the trash move and the default-folder move; archive builds its
         * own action type with the same move params.
         */
        private Command createMoveCommand(long dstFolder) {
            return SyncActionType.CHANGE_MAIL_FOLDER_MOVE.getAddActionsFactory().create(
                    dataManager.getApplication(), getMailboxContext(), UpdateFolderMoveParams.create(folders, dstFolder));
        }

        <V> Undoable executeUndoable(Command<?, ?> cmd, Class<V> cls, boolean urgent) throws AccessibilityException {
            // This general check runs on top of the per-folder checks each action makes before
            // calling executeCommand.
            getAccessChecker().check();
            Undoable undoable = super.executeCommand(cmd, cls);
            // getProfile() must be non-null here, because its login goes into the undo listener.
            undoable.setUndoPreparedListener(new JustUndoPreparedListener(dataManager,
                    getMailboxContext().getProfile().getLogin(), urgent, getUndoStringProvider()));
            return undoable;
        }

        @Override
        public MailBoxFolderEditor prepare() throws AccessibilityException {
            // Folder editors have no prepare step, so any call fails at once.
            throw new UnsupportedOperationException();
        }

        @Override
        public Undoable moveToFolder(long dstFolder) throws AccessibilityException {
            long currentFolderId = dataManager.getCurrentFolderId();
            getAccessChecker().checkFolder(currentFolderId)
                    .checkFolder(dstFolder);
            return executeCommand(createMoveCommand(dstFolder), MailBoxFolder.class);
        }

        @Override
        public Undoable moveToTrash() throws AccessibilityException {
            long currentFolderId = dataManager.getCurrentFolderId();
            // The access check covers the current folder and the trash folder, which is also the
            // move command's destination.
            long trashFolderId = MailBoxFolder.trashFolderId();
            getAccessChecker().checkFolder(currentFolderId)
                    .checkFolder(trashFolderId);
            return executeCommand(createMoveCommand(trashFolderId), MailBoxFolder.class);
        }

        @Override
        public Undoable archive() throws AccessibilityException {
            long currentFolderId = dataManager.getCurrentFolderId();
            // Both the current folder and the resolved archive destination are checked.
            long folderId = FolderGrantsManager.resolveFolderId(currentFolderId, 500010L);
            getAccessChecker().checkFolder(currentFolderId)
                    .checkFolder(folderId);
            return executeCommand(SyncActionType.CHANGE_MAIL_FOLDER_ARCHIVE.getAddActionsFactory()
                    .create(dataManager.getApplication(), getMailboxContext(),
                            UpdateFolderMoveParams.create(folders, folderId)), MailBoxFolder.class);
        }

        @Override
        public Undoable mark(MarkOperation markOperation) throws AccessibilityException {
            // Only the current folder is checked, since marking has no destination.
            getAccessChecker().checkFolder(dataManager.getCurrentFolderId());
            return executeCommand(SyncActionType.CHANGE_MAIL_FOLDER_MARK.getAddActionsFactory()
                    .create(dataManager.getApplication(), getMailboxContext(),
                            UpdateFolderMarkParams.create(folders, markOperation)), MailBoxFolder.class);
        }

        @Override
        public Undoable moveToDefaultFolder() throws AccessibilityException {
            long currentFolderId = dataManager.getCurrentFolderId();
            // The destination is resolved from the current folder, so the folder used depends on
            // where the folders are now.
            long folderId = FolderGrantsManager.resolveDestinationFolderId(currentFolderId, 950L);
            getAccessChecker().checkFolder(currentFolderId)
                    .checkFolder(folderId);
            return executeCommand(createMoveCommand(folderId), MailBoxFolder.class);
        }

        /**
         * Sends every action of this editor through executeUndoable with urgent set to false;
         * executeUndoable calls super.executeCommand, which keeps it from coming back into this
         * override.
         */
        @Override
        <V> Undoable executeCommand(Command<?, ?> cmd, Class<V> cls) throws AccessibilityException {
            return executeUndoable(cmd, cls, false);
        }
    }

}
