package ru.pelraro.logic.content;

/**
 * The meta threads (letters grouped by category) of the accounts.
 */
public interface MetaThreadManager {

    /**
     * Whether the current account groups its letters in meta threads.
     */
    boolean isMetaThreadsEnabled();
}
