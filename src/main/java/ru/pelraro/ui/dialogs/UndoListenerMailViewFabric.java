package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.ui.fragments.mailbox.MailsUndoStringProvider;

/**
 * Undo listeners of the letter screen: the edit of its one letter is offered for undo through the
 * data manager's undo controller, as in the mail list (the letter screen shows it, or the list it
 * closes to).
 */
public class UndoListenerMailViewFabric extends UndoListenerFabric {

    private static final long serialVersionUID = 1L;

    @Override
    public UndoPreparedListener getForFolder(long folderId) {
        return undoable -> new UndoListenerMailsFabric(undoable.getDataManager(), new MailsUndoStringProvider(1))
                .getForFolder(folderId).onUndoPrepared(undoable);
    }
}
