package ru.pelraro.logic.cmd;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

/**
 * Hands a prepared edit of an account to the data manager's undo controller, without a message of
 * its own. An urgent edit is not offered for undo: it is flushed at once.
 */
public class JustUndoPreparedListener implements UndoPreparedListener {

    private static final long serialVersionUID = 4286719870431525461L;

    private final transient CommonDataManager dataManager;
    private final String login;
    private final boolean urgent;
    private final UndoStringProvider undoStringProvider;

    public JustUndoPreparedListener(CommonDataManager dataManager, String login, boolean urgent,
                                    UndoStringProvider undoStringProvider) {
        this.dataManager = dataManager;
        this.login = login;
        this.urgent = urgent;
        this.undoStringProvider = undoStringProvider;
    }

    @Override
    public void onUndoPrepared(Undoable undoable) {
        if (urgent || dataManager == null || !dataManager.isCurrentAccount(login)) {
            undoable.flush();
        } else {
            dataManager.getUndoController().onUndoPrepared(undoable, null);
        }
    }
}
