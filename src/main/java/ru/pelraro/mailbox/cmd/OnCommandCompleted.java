package ru.pelraro.mailbox.cmd;

/**
 * Told once a command has finished (with a result, an error or a cancel).
 */
public interface OnCommandCompleted {
    void onCommandCompleted(Command command);
}
