package ru.pelraro.logic.content;

/**
 * The priority the sender gave a letter.
 */
public enum MailPriority {
    LOW,
    NORMAL,
    HIGH
}
