package ru.pelraro.logic.content;

/**
 * The kinds of mail entity a list refers to.
 */
public enum MailEntityType {
    MESSAGE,
    THREAD
}
