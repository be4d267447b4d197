package ru.pelraro.logic.cmd;

import androidx.annotation.Nullable;

import ru.pelraro.logic.content.Detachable;

/**
 * Keeps the edit that can be undone now, and the screen that offers its undo. A new edit flushes
 * the one before; a screen that registers late is shown the pending edit. Attached to a screen
 * (an undo handed back to it in a result), it offers the pending edit there.
 */
public class UndoController implements Detachable<UndoListener> {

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

    @Override
    public void onAttach(UndoListener target) {
        setUndoListener(target);
    }

    @Override
    public void onDetach() {
        setUndoListener(null);
    }

    @Override
    public synchronized boolean isEmpty() {
        return listener == null;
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
