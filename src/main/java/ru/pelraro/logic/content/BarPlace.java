package ru.pelraro.logic.content;

/**
 * The screens whose action bar order the configuration sets.
 */
public enum BarPlace {
    MESSAGES_IN_THREAD
}
