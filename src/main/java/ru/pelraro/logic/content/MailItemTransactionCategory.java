package ru.pelraro.logic.content;

/**
 * The transaction category the server assigns to a letter (stored by name). NO_CATEGORIES is a
 * letter without one.
 */
public enum MailItemTransactionCategory {
    NO_CATEGORIES,
    FINANCE,
    ORDERS,
    TRAVEL,
    EVENTS,
    REGISTRATION,
    FINES
}
