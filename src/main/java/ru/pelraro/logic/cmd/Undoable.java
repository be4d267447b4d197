package ru.pelraro.logic.cmd;

import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * An edit that can still be taken back: it is kept until it is flushed (done for good) or undone.
 * The prepared listener is told once the edit is ready to be undone (to offer the undo).
 */
public interface Undoable {

    void undo();

    void flush();

    void setUndoPreparedListener(UndoPreparedListener listener);

    /**
     * The data manager of the edit, whose undo controller offers its undo.
     */
    CommonDataManager getDataManager();
}
