package ru.pelraro.mailbox.cmd;

/**
 * Where observers of a future are called.
 */
public interface Scheduler {
    void schedule(Runnable runnable);
}
