package ru.pelraro.logic.cmd;

import androidx.annotation.Nullable;

/**
 * Keeps the edit that can be undone now, and the screen that offers its undo. A new edit flushes
 * the one before; a screen that registers late is shown the pending edit.
 */
public class UndoController {

    @Nullable
    private Undoable pending;
    @Nullable
    private String pendingMessage;
    @Nullable
    private UndoListener listener;

    public synchronized void onUndoPrepared(Undoable undoable, String message) {
        if (pending != null && pending != undoable) {
            pending.flush();
        }
        pending = undoable;
        pendingMessage = message;
        if (listener != null) {
            listener.showUndoSnackbar(undoable, message, null);
            listener.onUndoShown();
        }
    }

    public synchronized void setUndoListener(@Nullable UndoListener undoListener) {
        listener = undoListener;
        if (listener != null && pending != null) {
            listener.showUndoSnackbar(pending, pendingMessage, null);
            listener.onUndoShown();
        }
    }

    /**
     * The pending edit is done for good (undone or flushed).
     */
    public synchronized void onFinished(Undoable undoable) {
        if (pending == undoable) {
            pending = null;
            pendingMessage = null;
            if (listener != null) {
                listener.onUndoExpired();
            }
        }
    }
}
