package ru.pelraro.mailbox.cmd;

/**
 * Something started that the caller may stop before it finishes.
 */
public interface Cancelable {
    void cancel();
}
