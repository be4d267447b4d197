package ru.pelraro.ui.dialogs;

import android.content.Context;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

/**
 * Undo listeners of the mail list: the edit is offered for undo through the data manager's undo
 * controller (the list shows it in a snackbar), with the text for the folder the letters go to.
 * A listener restored without its data manager does the edit for good at once.
 */
public class UndoListenerMailsFabric extends UndoListenerFabric {

    private static final long serialVersionUID = 1L;

    private final transient CommonDataManager dataManager;
    private final UndoStringProvider strings;

    public UndoListenerMailsFabric(CommonDataManager dataManager, UndoStringProvider strings) {
        this.dataManager = dataManager;
        this.strings = strings;
    }

    @Override
    public UndoPreparedListener getForFolder(long folderId) {
        return new OfferUndoListener(dataManager, strings, folderId);
    }

    private static class OfferUndoListener implements UndoPreparedListener {

        private static final long serialVersionUID = 1L;

        private final transient CommonDataManager dataManager;
        private final UndoStringProvider strings;
        private final long folderId;

        OfferUndoListener(CommonDataManager dataManager, UndoStringProvider strings, long folderId) {
            this.dataManager = dataManager;
            this.strings = strings;
            this.folderId = folderId;
        }

        @Override
        public void onUndoPrepared(Undoable undoable) {
            if (dataManager == null) {
                undoable.flush();
            } else {
                dataManager.getUndoController().onUndoPrepared(undoable, getMessage(dataManager.getApplication()));
            }
        }

        private String getMessage(Context context) {
            if (folderId == MailBoxFolder.trashFolderId()) {
                return strings.getMoveToTrashMessage(context);
            }
            if (folderId == ContextualMailBoxFolder.SPAM) {
                return strings.getSpamMessage(context);
            }
            MailBoxFolder folder = dataManager.getFoldersManager().getFolder(null, folderId);
            return strings.getMoveToFolderMessage(context, folder != null ? folder.getName(context) : "");
        }
    }
}
