package ru.pelraro.verify.core.api;

/**
 * Told of an exception the verification library did not catch, with its thread.
 */
public interface UncaughtExceptionListener {
    void uncaughtException(Thread thread, Throwable throwable);
}
