/*
 * Gives editors prepare, which runs the builder's checks, and executeCommand, which wraps a
 * Command in a CommandUndoable instead of running it. The undoable keeps the command together with
 * the complete listener set at that moment. flush sends the command through the data manager and
 * undo drops it, and each of them first tells the undo controller that the edit is finished.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.ui.fragments.mailbox.EditModeController;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Base of the editors: the access checks of the action builder, and edits kept as undoable
 * commands. An edit's command runs when it is flushed and never when it is undone; the complete
 * listener hears when it has run.
 */
@LogConfig(logLevel = Level.D, logTag = "BaseEditor")
public abstract class BaseEditor<T extends BaseEditor<?>> extends ActionBuilderImpl<T> implements Editor<T> {

    private static final Log log = Log.getLog(BaseEditor.class);

    /**
     * Read when executeCommand builds an undoable, so withCompleteListener must be called before
     * the edit method for the listener to be reached. Null means no one is told.
     */
    @Nullable
    private DataManager.OnCompleteListener completeListener;
    /**
     * Starts as the edit mode controller's default strings, and nothing shown here replaces it.
     */
    private UndoStringProvider undoStringProvider = new EditModeController.DefaultStringProvider();

    public BaseEditor(Context context, CommonDataManager dataManager) {
        super(context, dataManager);
    }

    @Override
    public T prepare() throws AccessibilityException {
        performChecks();
        return thisImpl();
    }

    @Override
    public T withCompleteListener(DataManager.OnCompleteListener listener) {
        completeListener = listener;
        return thisImpl();
    }

    protected UndoStringProvider getUndoStringProvider() {
        return undoStringProvider;
    }

    /**
     * The edit as an undoable command; cls names the entity edited.
     */
    <V> Undoable executeCommand(Command<?, ?> cmd, Class<V> cls) throws AccessibilityException {
        // With no revert and no answered step, an undo only drops the command.
        return executeCommand(cmd, cls, null, null);
    }

    /**
     * The same, for an edit already shown on the device: its undo runs revert, and answered runs
     * once the server has answered the edit sent.
     */
    <V> Undoable executeCommand(Command<?, ?> cmd, Class<V> cls, @Nullable Runnable revert, @Nullable Runnable answered)
            throws AccessibilityException {
        log.d("edit of " + cls.getSimpleName() + " prepared: " + cmd);
        // Nothing is sent here; the command waits in the undoable until flush.
        return new CommandUndoable(getDataManager(), cmd, completeListener, revert, answered);
    }

    private static class CommandUndoable implements Undoable {
        private final CommonDataManager dataManager;
        private final Command<?, ?> command;
        @Nullable
        private final DataManager.OnCompleteListener completeListener;
        @Nullable
        private final Runnable revert;
        @Nullable
        private final Runnable answered;
        /**
         * Set by whichever of undo or flush comes first, after which the other does nothing. So a
         * command is sent at most once, and never after an undo, and revert runs at most once.
         */
        private boolean finished;

        CommandUndoable(CommonDataManager dataManager, Command<?, ?> command,
                        @Nullable DataManager.OnCompleteListener completeListener, @Nullable Runnable revert,
                        @Nullable Runnable answered) {
            this.dataManager = dataManager;
            this.command = command;
            this.completeListener = completeListener;
            this.revert = revert;
            this.answered = answered;
        }

        /**
         * Synchronized together with flush, so an undo and a flush on different threads cannot
         * both pass the finished check.
         */
        @Override
        public synchronized void undo() {
            if (!finished) {
                finished = true;
                dataManager.getUndoController().onFinished(this);
                if (revert != null) {
                    revert.run();
                }
            }
        }

        @Override
        public synchronized void flush() {
            if (finished) {
                return;
            }
            finished = true;
            dataManager.getUndoController().onFinished(this);
            // The answered step runs before the complete listener, and both run only when the
            // command's callback fires.
            dataManager.executeCommandWithCallback(command, executed -> {
                if (answered != null) {
                    answered.run();
                }
                if (completeListener != null) {
                    completeListener.onCompleted();
                }
            });
        }

        @Override
        public void setUndoPreparedListener(UndoPreparedListener listener) {
            // The listener is told at once, because the undoable is ready as soon as it exists.
            listener.onUndoPrepared(this);
        }

        @Override
        public CommonDataManager getDataManager() {
            return dataManager;
        }
    }
}
