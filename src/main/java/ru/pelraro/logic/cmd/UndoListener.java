package ru.pelraro.logic.cmd;

import ru.pelraro.util.sound.Sound;

/**
 * A screen that offers the undo of an edit (a snackbar with an undo button).
 */
public interface UndoListener {

    void showUndoSnackbar(Undoable undoable, String message, Sound sound);

    default void onUndoShown() {
    }

    /**
     * The edit can no longer be undone.
     */
    default void onUndoExpired() {
    }
}
