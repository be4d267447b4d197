package ru.pelraro.data.cmd.database;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Forgets the undo operations of an earlier run at start. This data layer stores no undo
 * operations in the database, so there is nothing left to clear.
 */
public class ClearUndoOperations extends Command<Void, CommandStatus<?>> {

    public ClearUndoOperations(Context context) {
        super(null);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        return new CommandStatus.OK<>();
    }
}
