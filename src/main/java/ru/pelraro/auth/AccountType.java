package ru.pelraro.auth;

/**
 * The kind of a mail account as the cloud reports it; UNKNOWN when the report names none this app
 * knows.
 */
public enum AccountType {
    REGULAR,
    UNKNOWN
}
