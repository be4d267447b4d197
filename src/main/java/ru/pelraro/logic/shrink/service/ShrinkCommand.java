/*
 * Command that runs the SQLite VACUUM statement on the writable database of the helper registered
 * for the mailbox content authority. It runs on the executor named DATABASE and reports OK once
 * execSQL returns.
 */
package ru.pelraro.logic.shrink.service;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Gives the cache database's free space back to the system.
 */
public class ShrinkCommand extends Command<Void, CommandStatus<?>> {

    private static final String AUTHORITY = "com.my.mailbox.content";

    private final Context context;

    public ShrinkCommand(Context context) {
        super(null);
        // The application context is kept so the command does not hold on to a shorter-lived
        // context while it waits to run.
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        OrmContentProvider.getDataBaseHelper(context, AUTHORITY).getWritableDatabase().execSQL("VACUUM");
        return new CommandStatus.OK<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }
}
