package ru.pelraro.mailbox.cmd;

/**
 * Receives the progress a command reports while it runs.
 */
public interface ProgressListener<T> {
    void updateProgress(T progress);
}
