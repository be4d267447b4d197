package ru.pelraro.auth.request;

/**
 * How the server signs an account in: with its password or with a code sent by SMS.
 */
public enum AuthType {
    PASSWORD,
    SMS
}
