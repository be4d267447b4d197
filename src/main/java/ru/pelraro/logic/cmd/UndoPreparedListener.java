package ru.pelraro.logic.cmd;

import java.io.Serializable;

/**
 * Told when an edit is ready to be undone. It travels in dialog arguments, so it is Serializable.
 */
public interface UndoPreparedListener extends Serializable {

    void onUndoPrepared(Undoable undoable);
}
