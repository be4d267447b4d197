package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;

/**
 * Undo listeners of the letter screen. The screen closes once the letter is moved, so no undo is
 * offered there: the edit is done for good at once.
 */
public class UndoListenerMailViewFabric extends UndoListenerFabric {

    private static final long serialVersionUID = 1L;

    @Override
    public UndoPreparedListener getForFolder(long folderId) {
        return new FlushListener();
    }

    private static class FlushListener implements UndoPreparedListener {

        private static final long serialVersionUID = 1L;

        @Override
        public void onUndoPrepared(Undoable undoable) {
            undoable.flush();
        }
    }
}
