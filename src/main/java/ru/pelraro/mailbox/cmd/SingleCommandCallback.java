package ru.pelraro.mailbox.cmd;

/**
 * Told of each command of a SimultaneousCommandGroup as soon as that command is done.
 */
public interface SingleCommandCallback {
    void onCommandComplete(Command<?, ?> command, Object result);
}
