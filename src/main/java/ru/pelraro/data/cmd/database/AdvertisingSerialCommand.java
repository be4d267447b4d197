/*
 * Wraps a command in a SerialCommand that runs on the single-command executor named ADVERTISING,
 * in place of the executor SerialCommand would choose.
 */
package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Runs ads loads one at a time, apart from the other serial commands.
 */
public class AdvertisingSerialCommand extends SerialCommand {

    /**
     * The constructor is private, so instances come only from create.
     */
    private AdvertisingSerialCommand(Command<?, ?> command) {
        super(command);
    }

    public static AdvertisingSerialCommand create(Command<?, ?> command) {
        return new AdvertisingSerialCommand(command);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("ADVERTISING");
    }
}
